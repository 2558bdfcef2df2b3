/*
 * Shows the interface settings screen and keeps its summaries and checkboxes in step with values
 * stored in AppSettings and ThemeUtils. The preference hierarchy is loaded in onCreate. onResume
 * sets the action bar titles and calls updatePreferences to reread every shown value. Tapping a
 * list-style entry in onPreferenceTreeClick opens a choice dialog, and the selection is written to
 * storage and followed by updatePreferences. Checkbox toggles arrive through onPreferenceChange
 * instead, and both handlers return true, so every click and change is treated as accepted.
 */
package app.settings.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.calrinor.lazyiptvdeluxe.ActivityStart;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.Arrays;

import app.callback.ClearCallback;
import app.iptv.images.MainPage;
import app.iptv.prefs.AppSettings;
import app.iptv.prefs.DialogActions;
import app.iptv.prefs.ThemeUtils;
import app.util.DeviceUtils;
import app.util.DialogHelper;

public class InterfaceSettingsFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {
	
    /**
     * Left empty because the XML is added in onCreate instead; the base class still calls this
     * method while its own onCreate runs.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Load from resource
		addPreferencesFromResource(R.xml.preference_touch_interface);
		styleCategories();
		
		// findPreference only finds entries after the resource above has been added, so these
		// lookups must stay after it. The change listener is attached to load_start and
		// historykeep here.
		Preference preference = findPreference("load_start");
		preference.setOnPreferenceChangeListener(this);
		
		preference = findPreference("historykeep");
		preference.setOnPreferenceChangeListener(this);		
	}
	
    @Override
    public void onResume() {
		super.onResume();
		
		// Set screen title
		ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
		actionBar.setTitle(R.string.settings);
		actionBar.setSubtitle(R.string.settings_interface);
		
		// Called on every resume, so values changed on other screens or in dialogs show up when
		// the user comes back.
		updatePreferences();
	}
	
	@Override
	public boolean onPreferenceTreeClick(Preference preference) {		
		final Context context = getActivity();
		
		// Keys not listed here take no action but still return true below.
		switch (preference.getKey()) {
			case "mode": {
				ActivityStart.startWithModeChange(context);
				
				break;
			}
			case "theme": {
				final String[] themesTitles = ThemeUtils.getThemeNames();
				
				// The dialog preselects the saved theme index, and the chosen index is saved as it
				// is, so the order of the names array must match the indices ThemeUtils stores.
				DialogHelper.showSingleChoiceDialog(context, preference.getTitle().toString(), themesTitles,
					ThemeUtils.getSavedThemeIndex(),
				new DialogHelper.CancelableChoiceListener() {
					@Override
					public void onItemSelected(int index, String option) {
						ThemeUtils.saveThemeIndex(index);
						
						AppSettings.activateMode();
						
						updatePreferences();
					}
					
					@Override
					public void onCancel() {						
					}
				});
				
				break;
			}
			case "language": {
				// Load the descriptions and values that are mapped together.
				final String[] languages = getResources().getStringArray(R.array.set_language_values);	
				// indexOf returns -1 when the saved language is not in the values array, and the
				// ternary then preselects entry 0. Names come from set_language and stored values
				// from set_language_values, so both arrays must have the same length and order.
				int index = Arrays.asList(languages).indexOf(AppSettings.getLanguage());
				    				
				DialogHelper.showSingleChoiceDialog(context, preference.getTitle().toString(), context.getResources().getStringArray(
					R.array.set_language), (index > 0 ? index : 0),
				new DialogHelper.CancelableChoiceListener() {
					@Override
					public void onItemSelected(int index, String option) {
						// index is applied to the values array, not the display names, so the
						// stored value is the one paired with the chosen name.
						AppSettings.setLanguage(languages[index]);
						AppSettings.activateMode();
						
						updatePreferences();
					}
					
					@Override
					public void onCancel() {						
					}
				});
				
				break;
			}
			case "density": {
				DialogActions.showDensityDialog(getActivity(), preference.getTitle().toString(), new ClearCallback() {
					@Override
					public void onClear() {
						updatePreferences();						
					}
				});
				
				break;
			}
			case "density_info": {
				DeviceUtils.showScreenInfo(getActivity());
				
				break;
			}
			case "bootload": {
				String[] modes = MainPage.getTitles(context);
				// The current boot mode's enum ordinal is the preselected row, and the chosen row
				// goes back through fromOrdinal. getTitles must therefore list the modes in
				// ordinal order.
				int selected = AppSettings.getBootMode().ordinal();
				
				DialogHelper.showSingleChoiceDialog(context, preference.getTitle().toString(), modes, selected,
				new DialogHelper.CancelableChoiceListener() {
					@Override
					public void onItemSelected(int index, String option) {
						AppSettings.setBootMode(MainPage.fromOrdinal(index));
						updatePreferences();
					}

					@Override
					public void onCancel() {						
					}
				});
				
				break;
			}
			case "historykeep_items": {
				
				// Unlike the other dialogs, this one is given the int values and the current
				// value. Its listener receives the chosen value itself, which is stored as the
				// item count.
				DialogHelper.showIndexChoiceDialog(context, getString(R.string.settings_interface_historykeepitems),
					getResources().getIntArray(R.array.history_keep_items), AppSettings.getHistorySaveItems(),
				new DialogHelper.IndexChoiceListener() {
					@Override
					public void onItemSelected(int option) {
						AppSettings.setHistorySaveItems(option);
						
						updatePreferences();
					}

					@Override
					public void onCancel() {						
					}
				});
				
				break;
			}
		}
		
		return true;
	}
	
	private void updatePreferences() {	
		FragmentActivity activity = getActivity();

		// Preference state
		findPreference("mode").setSummary(AppSettings.isModeApp() ? 
			R.string.init_interface_tv : R.string.init_interface_touch);
		findPreference("theme").setSummary(ThemeUtils.getThemeName(activity));

		String language = AppSettings.getLanguage();
		// A null or empty stored language shows the autodetect label instead of a blank summary.
		findPreference("language").setSummary(TextUtils.isEmpty(language) ? getString(R.string.autodetect) : language);
		
		((CheckBoxPreference)findPreference("load_start")).setChecked(AppSettings.isLoadOnStart());
		((CheckBoxPreference)findPreference("show_sourceurl")).setChecked(AppSettings.isShowSourceUrl());
		((CheckBoxPreference)findPreference("historykeep")).setChecked(AppSettings.isHistorySaveEnabled());

		findPreference("bootload").setSummary(AppSettings.getBootMode().getTitle(activity));
		findPreference("density").setSummary(AppSettings.getDensityLabel(getActivity()));
		// getQuantityString gets the count twice: once to pick the plural form and once as the
		// format argument. The summary therefore reads as the count with the matching plural word.
		findPreference("historykeep_items").setSummary(String.format(getResources().
			getQuantityString(R.plurals.items, AppSettings.getHistorySaveItems(), AppSettings.getHistorySaveItems())));
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		// The cast assumes a Boolean, which holds for the checkbox preferences this listener is
		// attached to; any other value type would throw ClassCastException.
		boolean isEnabled = (boolean)value;
		
		switch (preference.getKey()) {
			case "load_start": AppSettings.setLoadOnStart(isEnabled); break;
			case "show_sourceurl": AppSettings.setShowSourceUrl(isEnabled); break;
			case "historykeep": AppSettings.setHistorySaveEnabled(isEnabled); break;
		}

		// Returning true lets the checkbox keep its new checked state.
		return true;
	}
}
