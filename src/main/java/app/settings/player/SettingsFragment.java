/*
 * Hosts the top settings menu. It loads its XML, styles the categories, and routes taps on each
 * entry to a sub-screen shown through the hosting activity. The update entry's summary follows
 * UpdateStatus through an observer and is also set once at creation, along with its enabled state
 * from AppConfigCache. Tapping that entry opens the update dialog only while no download is
 * running.
 */
package app.settings.player;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchPreferences;

import app.lifecycle.bridge.ValueConsumer;
import app.updater.AppConfigCache;
import app.updater.UpdateDownloadTask;
import app.updater.UpdateStatus;

public class SettingsFragment extends BasePreferenceFragment {

    /**
     * Unlike the sibling screens, this one loads its XML here, which the base onCreate triggers.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preference_touch);
        styleCategories();

        // Observes with this fragment as owner. Each new state rewrites only the summary and
        // leaves the enabled state unchanged.
        UpdateStatus.getInstance().observe(this, new ValueConsumer<Integer>() {
            @Override
            public void accept(Integer state) {
                Preference update = findPreference("update");
                if (update != null) {
                    update.setSummary(UpdateStatus.textForState(getActivity(), state));
                }
            }
        });
        // Sets the enabled state and the current status text together before any new state
        // arrives.
        updateUpdateSummary();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void updateUpdateSummary() {
        // findPreference gives null when no preference has the key, so both the observer and this
        // method check before use.
        Preference p = findPreference("update");
        if (p != null) {
            p.setEnabled(AppConfigCache.isUpdateEnabled());
            p.setSummary(UpdateStatus.getStatusText(getActivity()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(R.string.settings);
        // The top menu clears the subtitle that each sub-screen sets in its own onResume.
        actionBar.setSubtitle(null);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // The cast requires the host activity to be ActivityTouchPreferences, which supplies
        // showFragment.
        ActivityTouchPreferences activity = (ActivityTouchPreferences) getActivity();
        switch (preference.getKey()) {
            case "interface":
                activity.showFragment(new InterfaceSettingsFragment());
                break;
            case "player":
                activity.showFragment(new PlayerPreferenceFragment());
                break;
            case "epgcatchup":
                activity.showFragment(new EpgSettingsFragment());
                break;
            case "parentcontrol":
                activity.showFragment(new ParentControlFragment());
                break;
            case "data":
                activity.showFragment(new DataSettingsFragment());
                break;
            case "sync":
                activity.showFragment(new SyncSettingsFragment());
                break;
            case "update":
                // A tap while a download is in progress is ignored.
                if (!UpdateStatus.isDownloading())
                    UpdateDownloadTask.showUpdateDialog(activity, false);
                break;
            case "tools":
                activity.showFragment(new ToolsSettingsFragment());
                break;
        }
        return true;
    }
}
