/*
 * Shows the interface settings step and keeps each row's description in line with stored
 * preferences. A click flips a boolean in AppSettings, opens a ChoiceStep whose listener saves the
 * pick, opens a dialog, or starts the mode change. The toggles, the choices and the density dialog
 * each end in refreshItems, which rewrites the row descriptions and notifies the list.
 * onCreateActions gives most rows no value text, so refreshItems, run from onResume, fills them
 * when the step is shown.
 */
package app.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.calrinor.lazyiptvdeluxe.ActivityStart;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.Arrays;
import java.util.List;

import app.iptv.images.MainPage;
import app.iptv.prefs.AppSettings;
import app.iptv.prefs.DialogActions;
import app.iptv.prefs.ThemeUtils;

import app.callback.ClearCallback;

import tv.navigation.GuidedStepUtils;

import app.tv.settings.BaseSettingsStep;
import app.tv.settings.ChoiceStep;

import app.util.DeviceUtils;
import app.util.StringUtils;

import app.res.DrawableLoader;

public class InterfaceSettingsFragment extends BaseSettingsStep {

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        FragmentActivity context = getActivity();

        // Id -1 marks upper-cased section headers. refreshItems looks rows up by the ids set here,
        // so ids changed in one place must be changed in the other.
        actions.add(new GuidedAction.Builder(context).id(-1).title(getString(R.string.settings_group_interface).toUpperCase()).build());
        actions.add(new GuidedAction.Builder(context).id(1).icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_touch_mode)).title(R.string.settings_interface_mode).build());
        actions.add(new GuidedAction.Builder(context).id(2).icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_theme)).title(R.string.settings_interface_theme).build());
        actions.add(new GuidedAction.Builder(context).id(3).icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_language)).title(R.string.settings_interface_language).build());
        actions.add(new GuidedAction.Builder(context).id(4).title(R.string.settings_interface_loadonstart).description(R.string.settings_interface_loadonstart_description).build());
        actions.add(new GuidedAction.Builder(context).id(6).title(R.string.settings_interface_historykeep).description(R.string.settings_interface_historykeep_description).build());
        actions.add(new GuidedAction.Builder(context).id(10).title(R.string.settings_interface_showsourceurl).description(R.string.settings_interface_showsourceurl_description).build());
        actions.add(new GuidedAction.Builder(context).id(7).icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_list)).title(R.string.settings_interface_historykeepitems).description(R.string.settings_interface_historykeepitems_description).build());
        actions.add(new GuidedAction.Builder(context).id(-1).title(getString(R.string.settings_interface_density_group).toUpperCase()).build());
        actions.add(new GuidedAction.Builder(context).id(8).icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_info)).title(R.string.settings_interface_density_info).description(R.string.settings_interface_density_info_description).build());
        actions.add(new GuidedAction.Builder(context).id(9).icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_info)).title(R.string.settings_interface_density).build());
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.settings_interface);
        String breadcrumb = getString(R.string.settings);
        String description = getString(R.string.settings_interface_description);
        Drawable icon = DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidestep_interface);

        return new GuidanceStylist.Guidance(title, description, breadcrumb, icon);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction result) {
        FragmentActivity context = getActivity();
        int id = (int) result.getId();
        // This guidance icon is passed to every ChoiceStep opened below, so the sub-steps show the
        // same picture as this step.
        Integer icon = R.drawable.tv_guidestep_interface;

        if (id == 1){
            // Nothing is refreshed here; the mode row's text is rewritten by refreshItems when
            // onResume next runs.
            ActivityStart.startWithModeChange(getActivity());
        }else if (id == 2) {
            // The row's current description, written by refreshItems, is passed upper-cased as the
            // second argument. The saved theme index marks the preselected choice.
            ChoiceStep stepFragment = ChoiceStep.newInstance(result.getTitle().toString(), result.getDescription().toString().toUpperCase(), getString(R.string.settings_interface), icon, ThemeUtils.getThemeNames(), ThemeUtils.getSavedThemeIndex());
            stepFragment.setListener(new ChoiceStep.ChoiceListener() {
                @Override
                public void onChoiceSelected(String value, int selected) {
                    ThemeUtils.saveThemeIndex(selected);
                    // AppSettings.activateMode runs after the new index is saved, so it sees the
                    // chosen theme. The language choice uses the same order.
                    AppSettings.activateMode();
                    InterfaceSettingsFragment.this.refreshItems();
                }
            });
            GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), stepFragment);

        } else if (id == 3) {
            // set_language holds the labels and set_language_values the stored values. The two
            // arrays are matched by position, so they need the same order and length.
            final String[] languageValues = getResources().getStringArray(R.array.set_language_values);
            // The preselection is the position of the saved language in the values array. indexOf
            // gives -1 when the saved value is not in it.
            ChoiceStep stepFragment = ChoiceStep.newInstance(result.getTitle().toString(), result.getDescription().toString().toUpperCase(), getString(R.string.settings_interface), icon, getResources().getStringArray(R.array.set_language), Arrays.asList(languageValues).indexOf(AppSettings.getLanguage()));
            stepFragment.setListener(new ChoiceStep.ChoiceListener() {
                @Override
                public void onChoiceSelected(String value, int selected) {
                    // Maps the picked label position back to the value at the same position. The
                    // array is final so the listener can capture it.
                    AppSettings.setLanguage(languageValues[selected]);
                    AppSettings.activateMode();
                    InterfaceSettingsFragment.this.refreshItems();
                }
            });
            GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), stepFragment);

        } else if (id == 4) {
            // Flips the stored flag, and then refreshItems redraws the row. Rows 6 and 10 follow
            // the same pattern.
            AppSettings.setLoadOnStart(!AppSettings.isLoadOnStart());
            refreshItems();

        } else if (id == 5) {
            ChoiceStep stepFragment = ChoiceStep.newInstance(result.getTitle().toString(), result.getDescription().toString().toUpperCase(), getString(R.string.settings_interface), icon, MainPage.getTitles(context), AppSettings.getBootMode().ordinal());
            stepFragment.setListener(new ChoiceStep.ChoiceListener() {
                @Override
                public void onChoiceSelected(String value, int selected) {
                    AppSettings.setBootMode(MainPage.fromOrdinal(selected));
                    InterfaceSettingsFragment.this.refreshItems();
                }
            });
            GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), stepFragment);

        } else if (id == 6) {
            AppSettings.setHistorySaveEnabled(!AppSettings.isHistorySaveEnabled());
            refreshItems();

        } else if (id == 7) {
            final int[] historyItems = getResources().getIntArray(R.array.history_keep_items);
            // Arrays.binarySearch needs history_keep_items sorted ascending. For an array 10, 20,
            // 50, a saved 20 gives index 1. A saved 30, which is not in the array, gives -3, the
            // negative insertion-point code.
            ChoiceStep stepFragment = ChoiceStep.newInstance(result.getTitle().toString(), result.getDescription().toString().toUpperCase(), getString(R.string.settings_interface), icon, StringUtils.intsToStrings(historyItems), Arrays.binarySearch(historyItems, AppSettings.getHistorySaveItems()));
            stepFragment.setListener(new ChoiceStep.ChoiceListener() {
                @Override
                public void onChoiceSelected(String value, int selected) {
                    // Stores the number at the chosen position, not the position itself.
                    AppSettings.setHistorySaveItems(historyItems[selected]);
                    InterfaceSettingsFragment.this.refreshItems();
                }
            });
            GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), stepFragment);

        } else if (id == 8) {
            DeviceUtils.showScreenInfo(getActivity());

        } else if (id == 9) {
            // The ClearCallback refreshes the rows when the dialog calls onClear, which updates
            // the density label.
            DialogActions.showDensityDialog(getActivity(), result.getTitle().toString(), new ClearCallback() {
                @Override
                public void onClear() {
                    InterfaceSettingsFragment.this.refreshItems();
                }
            });

        } else if (id == 10) {
            AppSettings.setShowSourceUrl(!AppSettings.isShowSourceUrl());
            refreshItems();
        }
    }

    /**
     * Rewrites the descriptions of rows 1, 2, 3, 7 and 9 and the toggle states of rows 4, 6 and 10
     * from AppSettings. It calls notifyActionChanged after each one so the list redraws that row.
     * Rows are looked up by id, so each of those ids must exist among the actions. It also needs
     * an attached activity because it reads strings and resources.
     */
    public void refreshItems() {
        Context context = getActivity();
        // When isModeApp is true the row shows the TV interface label; when false it shows the
        // touch label.
        findActionById(1).setDescription(context.getString(AppSettings.isModeApp() ? R.string.init_interface_tv : R.string.init_interface_touch));
        notifyActionChanged(findActionPositionById(1));

        String selectedLang = AppSettings.getLanguage();
        // An empty stored language shows the autodetect label. Any other value is shown as stored,
        // not as its label from set_language.
        findActionById(3).setDescription(TextUtils.isEmpty(selectedLang) ? getString(R.string.autodetect) : selectedLang);
        notifyActionChanged(findActionPositionById(3));

        findActionById(2).setDescription(ThemeUtils.getThemeName(context));
        notifyActionChanged(findActionPositionById(2));

        findActionById(9).setDescription(AppSettings.getDensityLabel(getActivity()));
        notifyActionChanged(findActionPositionById(9));

        // getQuantityString picks the plural form for the saved count and inserts that same count,
        // so a count of 50 gives the plural form of items filled with 50.
        findActionById(7).setDescription(String.format(getResources().getQuantityString(R.plurals.items, AppSettings.getHistorySaveItems(), AppSettings.getHistorySaveItems())));
        notifyActionChanged(findActionPositionById(7));

        // All three toggles go through the base class helper updateToggleAction with the current
        // flag.
        updateToggleAction(context, findActionById(4), AppSettings.isLoadOnStart());
        notifyActionChanged(findActionPositionById(4));
        updateToggleAction(context, findActionById(6), AppSettings.isHistorySaveEnabled());
        notifyActionChanged(findActionPositionById(6));
        updateToggleAction(context, findActionById(10), AppSettings.isShowSourceUrl());
        notifyActionChanged(findActionPositionById(10));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here keeps the rows current whenever the step resumes, including the first
        // display.
        refreshItems();
    }
}
