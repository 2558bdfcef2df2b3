/*
 * Hosts a single TV options screen chosen by the integer "type" extra of the launching intent.
 * onCreate maps each known type to a settings step, reading any payload from the "object" and
 * "object2" extras, and adds that step to the content view through GuidedStepUtils. Types 3000 and
 * 203 let the user pick something and hand it back to the caller as a RESULT_OK result carrying
 * "result_data_string" (plus "result_data_long" for 203), then finish. The other types leave all
 * further work to the step itself.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;

import app.epg2.ProviderSettings;
import app.epg2.Channel;
import app.epg2.Wizard;

import app.iptv.prefs.ThemeUtils;

import tv.navigation.GuidedStepUtils;

import app.guide.ui.PlayerSourceStep;

import app.tv.settings.BaseSettingsStep;
import app.tv.settings.ChoiceStep;

import app.ui.options.BookmarksOptionsFragment;
import app.ui.options.HistoryOptionsFragment;
import app.ui.options.PlaylistManagerFragment;
import app.ui.options.ChannelOrder;
import app.ui.options.EpgOptionsFragment;
import app.ui.options.WizardOptionsFragment;
import app.ui.options.WizardManagerFragment;
import app.ui.options.PlaylistChannelsOptionsFragment;
import app.ui.options.DashboardOptionsFragment;
import app.ui.options.GroupActionsFragment;

import app.util.DeviceUtils;
import app.util.LocaleProvider;

public class ActivityTvOptions extends FragmentActivity {

    /**
     * Passes the base context through LocaleProvider.wrap before the framework stores it, so
     * resources later resolved through this activity's context come from the wrapped one.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleProvider.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Density, locale and theme are applied before super.onCreate so they are already in place
        // when the framework builds the window and recreates any saved fragments.
        DeviceUtils.applyCustomDensity(this);
        LocaleProvider.apply(this);
        setTheme(ThemeUtils.getStyledResourceId(this, R.attr.styleActivityOptions, R.style.Theme_TV_Options));
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // A missing "type" yields 0, which matches no case, so fragment stays null when it reaches
        // GuidedStepUtils.
        int type = intent.getIntExtra("type", 0);

        BaseSettingsStep fragment = null;

        switch (type) {
            case 100:
                fragment = HistoryOptionsFragment.newInstance();
                break;
            case 101:
                fragment = BookmarksOptionsFragment.newInstance();
                break;
            case 102:
                fragment = PlaylistManagerFragment.newInstance();
                break;
            case 103:
                fragment = ChannelOrder.create();
                break;
            case 104:
                // Cases 104 and 105 cast the serialized "object" extra to the type their step
                // expects, so the caller must store exactly that type or the cast throws
                // ClassCastException.
                ProviderSettings epgSource = (ProviderSettings) getIntent().getSerializableExtra("object");
                fragment = EpgOptionsFragment.newInstance(epgSource);
                break;
            case 105:
                Wizard favoritesSourceAlt = (Wizard) getIntent().getSerializableExtra("object");
                fragment = WizardOptionsFragment.newInstance(favoritesSourceAlt);
                break;
            case 3000:
                fragment = PlayerSourceStep.createInternalOnly();
                ((PlayerSourceStep) fragment).setListener(new PlayerSourceStep.SourceListener() {
                    @Override
                    public void onSourceSelected(String packageName) {
                        Intent resultData = new Intent();
                        resultData.putExtra("result_data_string", packageName);
                        setResult(RESULT_OK, resultData);
                        finish();
                    }
                });
                break;
            case 202:
                Channel playlistAlt = (Channel) getIntent().getSerializableExtra("object");
                // "object2" defaults to true when the caller omits it.
                boolean dashboard = getIntent().getBooleanExtra("object2", true);
                fragment = PlaylistChannelsOptionsFragment.newInstance(playlistAlt, dashboard);
                break;
            case 207:
                fragment = DashboardOptionsFragment.newInstance();
                break;
            case 203:
                ArrayList<String> groups = (ArrayList<String>) getIntent().getSerializableExtra("object");
                String selectedGroup = getIntent().getStringExtra("object2");

                // The localized all-channels label is inserted in upper case at index 0, which
                // shifts every real group up by one. Ids reported back count that entry: groups
                // [News, Sports] become [label, News, Sports], so Sports is id 2.
                groups.add(0,getString(R.string.all_channels).toUpperCase());

                // An empty or null selection preselects index 0, the all-channels entry. A name
                // that is not in the list makes indexOf return -1.
                int selectedGroupId = !TextUtils.isEmpty(selectedGroup) ? groups.indexOf(selectedGroup) : 0;

                fragment = ChoiceStep.newInstance(getString(R.string.select_playlist_group), groups, selectedGroupId);
                ((ChoiceStep)fragment).setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String choice, int id) {
                        Intent resultData = new Intent();
                        resultData.putExtra("result_data_string", choice);
                        // The int position is widened to Long so that it is stored as a long extra
                        // under "result_data_long".
                        resultData.putExtra("result_data_long", Long.valueOf(id));
                        setResult(RESULT_OK, resultData);
                        finish();
                    }
                });
                break;
            case 204:
                fragment = WizardManagerFragment.newInstance();
                break;
            case 2000:
                fragment = GroupActionsFragment.newInstance();
                break;
        }

        GuidedStepUtils.addGuidedStepToManager(this, fragment, android.R.id.content);
    }

}
