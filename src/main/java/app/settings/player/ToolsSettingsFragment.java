/*
 * Shows the info and tools screen. On resume it fills the version summary and three link entries
 * whose summaries hold URLs from string resources. Tapping a link opens the URL stored in its
 * summary, so the summary doubles as the link target. The logcat entry saves the log once storage
 * permission is held, and terms opens a dialog.
 */
package app.settings.player;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import app.util.DeviceUtils;
import app.util.DialogHelper;
import app.util.StringUtils;

public class ToolsSettingsFragment extends BasePreferenceFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    /**
     * A null or empty value disables the entry, and a disabled preference isn't clickable, so
     * openUrl is never reached with a blank summary. The key must exist, since pref isn't
     * null-checked.
     */
    public void setSummary(String key, String value) {
        Preference pref = findPreference(key);
        pref.setEnabled(!TextUtils.isEmpty(value));
        pref.setSummary(value);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_touch_tools);
        styleCategories();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(StringUtils.capitalizeLowerCase(getResources().getString(R.string.settings)));
        actionBar.setSubtitle(StringUtils.capitalizeLowerCase(getResources().getString(R.string.settings_infoandtools)));
        // The version summary is a fixed number formatted by DeviceUtils, not read from the
        // package.
        findPreference("version").setSummary(DeviceUtils.formatDecimalThousandths(1053));
        setSummary("homepage", getString(R.string.site_url));
        setSummary("telegram_channel", getString(R.string.telegram_channel_url));
        setSummary("telegram_chat", getString(R.string.telegram_chat_url));
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        FragmentActivity activity = getActivity();
        switch (preference.getKey()) {
            case "logcat":
                // On API 23 and up without write permission, the request is made and the case
                // stops without saving, so the user taps again after granting. Below API 23 the
                // save runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        break;
                    }
                }
                DeviceUtils.saveLogcat(activity, true);
                break;
            case "homepage":
            case "telegram_channel":
            case "telegram_chat":
                // Opens whatever text the summary holds, as set by setSummary in onResume.
                FileUtils.openUrl(getActivity(), preference.getSummary().toString());
                break;
            case "terms":
                DialogHelper.showTermsOfUseDialog(activity);
                break;
        }
        return true;
    }
}
