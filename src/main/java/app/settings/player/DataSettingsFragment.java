/*
 * Runs the data settings screen. On each resume it writes the path, total size and file count of
 * the app, database and cache folders into the matching summaries, plus the image loader's own
 * cache summary. Taps on backup, restore and wizard hand off to other screens or dialogs. Clearing
 * the image cache recomputes the summaries through a callback.
 */
package app.settings.player;

import android.os.Bundle;
import android.util.Pair;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.filebrowser.touch.ActivityTouchBackupRestore;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchPreferences;

import java.io.File;

import app.callback.ClearCallback;
import app.iptv.prefs.DialogActions;
import app.util.DeviceUtils;
import app.util.ImageLoader;
import app.util.StringUtils;

public class DataSettingsFragment extends BasePreferenceFragment {


    /**
     * Returns "read error" when the folder is null or any exception is thrown, and keeps that text
     * for a folder that doesn't exist. Otherwise it returns two lines: the canonical path, then
     * the formatted byte total from the pair's first value, a comma, and the file count from its
     * second value followed by " files".
     */
    public static String describeFolder(File folder) {
        String msg = "read error";
        if (folder != null) {
            try {
                if (folder.exists()) {
                    Pair<Long, Long> sizesCount = DeviceUtils.getDirectorySize(folder);
                    msg = folder.getCanonicalFile().toString() +
                            '\n' +
                            StringUtils.formatBytes(sizesCount.first).concat(", ")
                                    .concat(sizesCount.second.toString()).concat(" files");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    /**
     * Each key must exist in preference_touch_data, since findPreference results are used without
     * a null check. Called from onResume and again after the image cache is cleared.
     */
    private void refreshCacheSummaries() {
        findPreference("folder_app").setSummary(describeFolder(BaseApplication.getAppDirectory()));
        findPreference("database_app").setSummary(describeFolder(BaseApplication.getDatabaseDirectory()));
        findPreference("cache_app").setSummary(describeFolder(BaseApplication.getCacheDirectory()));
        findPreference("cache_image").setSummary(ImageLoader.getInstance().getCacheSummary());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are added once super.onCreate has set up the preference manager, and before
        // styleCategories, which needs them present.
        addPreferencesFromResource(R.xml.preference_touch_data);
        styleCategories();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(StringUtils.capitalizeLowerCase(getResources().getString(R.string.settings)));
        actionBar.setSubtitle(StringUtils.capitalizeLowerCase(getResources().getString(R.string.settings_data)));

        // Running this on every resume keeps the sizes current after returning from the backup or
        // restore screens.
        refreshCacheSummaries();

    }


    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        FragmentActivity activity = getActivity();
        ActivityTouchPreferences preferencesActivity = (ActivityTouchPreferences) getActivity();
        switch (preference.getKey()) {
            case "restore":
                ActivityTouchBackupRestore.startRestore(getActivity());
                break;
            case "backup":
                ActivityTouchBackupRestore.startBackup(getActivity());
                break;
            case "wizard":
                DialogActions.exportWizardFile(activity);
                break;
            case "cache_image":
                // The refresh happens inside onClear rather than right after this call, so sizes
                // are read again only once the dialog reports the cache cleared.
                DialogActions.confirmDeleteImageCache(activity, new ClearCallback() {
                    @Override
                    public void onClear() {
                        refreshCacheSummaries();
                    }
                });
                break;

        }
        // Returns true for every key, including unlisted ones, so the click always counts as
        // handled here.
        return true;
    }
}
