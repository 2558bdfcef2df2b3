/*
 * Hosts a single TV action menu for one card, chosen by the "type" extra. onCreate builds the
 * matching step, copies the card's serialized "object" extra into a fresh argument Bundle, and
 * adds the step to the content view through GuidedStepUtils. Density, locale and the options theme
 * are set up before super.onCreate so they apply to the window and fragments it creates.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.ThemeUtils;

import tv.navigation.GuidedStepUtils;

import app.tv.settings.BaseSettingsStep;

import app.ui.options.ChannelOptionsFragment;
import app.ui.options.FolderActionsFragment;
import app.ui.options.PlaylistActionFragment;
import app.ui.options.ProviderActionsFragment;
import app.ui.options.WizardCardOptionsFragment;
import app.ui.options.AddPlaylistFragment;

import app.util.DeviceUtils;
import app.util.LocaleProvider;

public class ActivityTvOptionsCard extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleProvider.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DeviceUtils.applyCustomDensity(this);
        LocaleProvider.apply(this);
        setTheme(ThemeUtils.getStyledResourceId(this, R.attr.styleActivityOptions, R.style.Theme_TV_Options));
        super.onCreate(savedInstanceState);

        // One Bundle serves whichever case runs. Each case fills it before calling setArguments,
        // and case 3001 attaches it empty.
        Bundle args = new Bundle();
        // An unmatched or missing type (default 0) leaves fragment null when it is passed on.
        int type = getIntent().getIntExtra("type", 0);

        BaseSettingsStep fragment = null;

        switch (type) {
            case 1000:
                fragment = new ChannelOptionsFragment();
                // The extra is forwarded unchanged under the same "object" key, so the step reads
                // it from its arguments rather than from the intent.
                args.putSerializable("object", getIntent().getSerializableExtra("object"));
                // Only the channel step receives "dashboard", which defaults to false when the
                // intent lacks it.
                args.putBoolean("dashboard", getIntent().getBooleanExtra("dashboard", false));
                fragment.setArguments(args);
                break;
            case 1001:
                fragment = new FolderActionsFragment();
                args.putSerializable("object", getIntent().getSerializableExtra("object"));
                fragment.setArguments(args);
                break;
            case 1002:
                fragment = new PlaylistActionFragment();
                args.putSerializable("object", getIntent().getSerializableExtra("object"));
                fragment.setArguments(args);
                break;
            case 1003:
                fragment = new ProviderActionsFragment();
                args.putSerializable("object", getIntent().getSerializableExtra("object"));
                fragment.setArguments(args);
                break;
            case 1004:
                fragment = new WizardCardOptionsFragment();
                args.putSerializable("object", getIntent().getSerializableExtra("object"));
                fragment.setArguments(args);
                break;
            case 3001:
                fragment = new AddPlaylistFragment();
                fragment.setArguments(args);
                break;
        }

        GuidedStepUtils.addGuidedStepToManager(this, fragment, android.R.id.content);
    }

}
