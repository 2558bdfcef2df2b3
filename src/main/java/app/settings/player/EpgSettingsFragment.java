/*
 * Runs the EPG and catch-up settings screen. Four numeric settings are picked through index
 * dialogs built from integer arrays. Each choice goes straight to an AppSettings setter, and then
 * updateEpgSummaries redraws every summary from the getters. Two checkboxes report to
 * onPreferenceChange, which stores their new value. updateEpgSummaries also resets their checked
 * state from AppSettings, so the screen mirrors the stored values.
 */
package app.settings.player;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.AppSettings;
import app.util.DialogHelper;
import app.util.StringUtils;

public class EpgSettingsFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {


    /**
     * Left empty; the XML is loaded in onCreate instead.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_touch_epgcatchup);
        styleCategories();
        // Only these two keys get the change listener; the other entries are handled through
        // clicks.
        findPreference("reparse_onchange_playlist").setOnPreferenceChangeListener(this);
        findPreference("time_check").setOnPreferenceChangeListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(StringUtils.capitalizeLowerCase(getResources().getString(R.string.settings)));
        actionBar.setSubtitle(StringUtils.capitalizeLowerCase(getResources().getString(R.string.settings_epgcatchup)));

        // Redrawn on every resume, so values changed elsewhere show when the screen returns.
        updateEpgSummaries();
    }

    /**
     * Each getter value is passed twice to getQuantityString: once to pick the plural form and
     * once as the format argument. For example, in English a value of 1 picks the singular entry
     * and fills in 1. Every key here must be in preference_touch_epgcatchup, as results aren't
     * null-checked.
     */
    public void updateEpgSummaries() {
        findPreference("epg_lines").setSummary(String.format(getResources().getQuantityString(R.plurals.days, AppSettings.getEpgLimitLines(), AppSettings.getEpgLimitLines())));
        findPreference("epg_refreshtime").setSummary(String.format(getResources().getQuantityString(R.plurals.mins, AppSettings.getEpgRefreshTime(), AppSettings.getEpgRefreshTime())));
        // The locale getter takes the activity, so this needs the fragment attached.
        findPreference("epg_locale").setSummary(AppSettings.getPreferredEpgLocale(getActivity()));
        findPreference("catchup_pastdays").setSummary(String.format(getResources().getQuantityString(R.plurals.days, AppSettings.getCatchupPastDays(), AppSettings.getCatchupPastDays())));
        findPreference("catchup_deltamins").setSummary(String.format(getResources().getQuantityString(R.plurals.mins, AppSettings.getCatchupFakePeriod(), AppSettings.getCatchupFakePeriod())));
        ((CheckBoxPreference) findPreference("reparse_onchange_playlist")).setChecked(AppSettings.isEpgRefreshOnPlaylistChange());
        ((CheckBoxPreference) findPreference("time_check")).setChecked(AppSettings.isEpgTimeCheck());
    }


    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        FragmentActivity activity = getActivity();
        switch (preference.getKey()) {
            case "epg_lines":
                // All four dialogs follow one pattern: a title, choices from an integer array, and
                // the current getter value. The chosen which goes unchanged into the setter.
                DialogHelper.showIndexChoiceDialog(
                        activity,
                        getString(R.string.settings_epg_lines),
                        getResources().getIntArray(R.array.epg_lines),
                        AppSettings.getEpgLimitLines(),
                        new DialogHelper.IndexChoiceListener() {
                            @Override
                            public void onItemSelected(int which) {
                                AppSettings.setEpgLimitLines(which);
                                // Summaries are redrawn right after storing, so the new choice
                                // shows without leaving the screen.
                                updateEpgSummaries();
                            }

                            // Cancelling writes nothing, so the stored value stays as it was.
                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case "epg_refreshtime":
                // Same pattern for the refresh interval, shown with the minutes plural.
                DialogHelper.showIndexChoiceDialog(
                        activity,
                        getString(R.string.settings_epg_refreshtime),
                        getResources().getIntArray(R.array.epg_refresh_time),
                        AppSettings.getEpgRefreshTime(),
                        new DialogHelper.IndexChoiceListener() {
                            @Override
                            public void onItemSelected(int which) {
                                AppSettings.setEpgRefreshTime(which);
                                updateEpgSummaries();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case "catchup_pastdays":
                // Same pattern for catch-up past days, shown with the days plural.
                DialogHelper.showIndexChoiceDialog(
                        activity,
                        getString(R.string.settings_catchup_pastdays),
                        getResources().getIntArray(R.array.catchup_past_days),
                        AppSettings.getCatchupPastDays(),
                        new DialogHelper.IndexChoiceListener() {
                            @Override
                            public void onItemSelected(int which) {
                                AppSettings.setCatchupPastDays(which);
                                updateEpgSummaries();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case "catchup_deltamins":
                // Same pattern; the catch-up minutes are stored through the FakePeriod getter and
                // setter.
                DialogHelper.showIndexChoiceDialog(
                        activity,
                        getString(R.string.settings_catchup_deltamin),
                        getResources().getIntArray(R.array.catchup_delta_mins),
                        AppSettings.getCatchupFakePeriod(),
                        new DialogHelper.IndexChoiceListener() {
                            @Override
                            public void onItemSelected(int which) {
                                AppSettings.setCatchupFakePeriod(which);
                                updateEpgSummaries();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
        }

        // Returning true for any key marks the click as handled.
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (preference.getKey()) {
            case "reparse_onchange_playlist":
                AppSettings.setEpgRefreshOnPlaylistChange((Boolean) newValue);
                break;
            case "time_check":
                AppSettings.setEpgTimeCheck((Boolean) newValue);
                break;
        }
        return true;
    }
}
