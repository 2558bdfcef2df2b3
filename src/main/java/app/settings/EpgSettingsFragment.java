/*
 * Builds a leanback guided-step screen for programme guide and catch-up settings: two on/off rows,
 * two guide choice rows, a locale row and two catch-up choice rows. onCreateActions lays out the
 * rows by fixed id, refreshSummaries writes the current AppSettings values into their descriptions
 * and toggle states, and onGuidedActionClicked flips a toggle or pushes a ChoiceStep for the same
 * ids. Every change is written to AppSettings first and then followed by refreshSummaries.
 * onResume calls refreshSummaries too, so the rows match the stored values whenever the screen is
 * shown.
 */
package app.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.Arrays;
import java.util.List;

import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.res.DrawableLoader;

import tv.navigation.GuidedStepUtils;

import app.tv.settings.BaseSettingsStep;
import app.tv.settings.ChoiceStep;

import app.util.StringUtils;

import app.iptv.prefs.AppSettings;

public class EpgSettingsFragment extends BaseSettingsStep {
    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        // Toggle rows 1 and 5 get no icon; their on/off state is applied later by
        // refreshSummaries.
        actions.add(new GuidedAction.Builder(activity)
                .id(1)
                .title(R.string.settings_checkincorrecttime)
                .description(R.string.settings_checkincorrecttime_description)
                .build());

        // Header rows share id -1 and are never looked up or handled on click.
        actions.add(new GuidedAction.Builder(activity)
                .id(-1)
                .title(getString(R.string.settings_epg).toUpperCase())
                .build());
        actions.add(new GuidedAction.Builder(activity)
                .id(2)
                .icon(DrawableLoader.getDrawable(
                        getActivity(),
                        R.drawable.tv_guidedaction_list))
                .title(R.string.settings_epg_lines)
                .build());
        actions.add(new GuidedAction.Builder(activity)
                .id(3)
                .icon(DrawableLoader.getDrawable(
                        getActivity(),
                        R.drawable.tv_guidedaction_list))
                .title(R.string.settings_epg_refreshtime)
                .build());
        // The locale row shows the preferred guide locale but has no click case, so here it only
        // displays the value.
        actions.add(new GuidedAction.Builder(activity)
                .id(4)
                .icon(DrawableLoader.getDrawable(
                        getActivity(),
                        R.drawable.tv_guidedaction_list))
                .title(R.string.settings_epg_locale)
                .build());
        actions.add(new GuidedAction.Builder(activity)
                .id(5)
                .title(R.string.settings_epg_reparseonchangeplaylist)
                .description(R.string.settings_epg_reparseonchangeplaylist_description)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(-1)
                .title(getString(R.string.settings_catchup).toUpperCase())
                .build());
        actions.add(new GuidedAction.Builder(activity)
                .id(6)
                .icon(DrawableLoader.getDrawable(
                        getActivity(),
                        R.drawable.tv_guidedaction_list))
                .title(R.string.settings_catchup_pastdays)
                .build());
        actions.add(new GuidedAction.Builder(activity)
                .id(7)
                .icon(DrawableLoader.getDrawable(
                        getActivity(),
                        R.drawable.tv_guidedaction_list))
                .title(R.string.settings_catchup_deltamin)
                .build());
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        return new GuidanceStylist.Guidance(
                getString(R.string.settings_epgcatchup),
                getString(R.string.settings_epgcatchup_description),
                getString(R.string.settings), DrawableLoader.getDrawable(
                getActivity(),
                R.drawable.tv_guidestep_epg));

    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        final FragmentActivity activity = getActivity();

        // Ids 4 and -1 match no case, so clicking them does nothing.
        switch ((int) action.getId()) {
            case 1:
                // Flips the stored flag. refreshSummaries then redraws this toggle along with
                // every other row.
                AppSettings.setEpgTimeCheck(!AppSettings.isEpgTimeCheck());
                refreshSummaries();
                break;
            case 2:
                // Each choice case follows one pattern. It loads an int array resource, shows its
                // values as strings and preselects the stored value with Arrays.binarySearch,
                // which needs the array sorted ascending. A stored value missing from the array
                // gives a negative index, e.g. searching {1, 3, 7} for 5 gives -3, and that index
                // is passed on as it is.
                final int[] values_2 = getResources().getIntArray(R.array.epg_lines);

                // The row's current description, filled by refreshSummaries, is passed in upper
                // case, so this depends on onResume having run before any click.
                ChoiceStep choiceStep_2 = ChoiceStep.newInstance(action.getTitle().toString(), action.getDescription().toString().toUpperCase(),
                        getString(R.string.settings_epgcatchup), R.drawable.tv_guidestep_epg, StringUtils.intsToStrings(values_2), Arrays.binarySearch(values_2, AppSettings.getEpgLimitLines()));
                choiceStep_2.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String choice, int position) {
                        // position indexes the same array the choice strings were built from, so
                        // values_2[position] maps the picked string back to its int.
                        AppSettings.setEpgLimitLines(values_2[position]);
                        refreshSummaries();
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), choiceStep_2);
                break;
            case 3:
                final int[] values_3 = getResources().getIntArray(R.array.epg_refresh_time);

                ChoiceStep choiceStep_3 = ChoiceStep.newInstance(action.getTitle().toString(), action.getDescription().toString().toUpperCase(),
                        getString(R.string.settings_epgcatchup), R.drawable.tv_guidestep_epg,  StringUtils.intsToStrings(values_3), Arrays.binarySearch(values_3, AppSettings.getEpgRefreshTime()));
                choiceStep_3.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String choice, int position) {
                        // Stores the picked refresh interval, taken from the same array that built
                        // the choices.
                        AppSettings.setEpgRefreshTime(values_3[position]);
                        refreshSummaries();
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), choiceStep_3);
                break;
            case 5:
                AppSettings.setEpgRefreshOnPlaylistChange(!AppSettings.isEpgRefreshOnPlaylistChange());

                refreshSummaries();
                break;
            case 6:
                final int[] values_6 = getResources().getIntArray(R.array.catchup_past_days);

                ChoiceStep choiceStep_6 = ChoiceStep.newInstance(action.getTitle().toString(), action.getDescription().toString().toUpperCase(),
                        getString(R.string.settings_epgcatchup), R.drawable.tv_guidestep_epg,  StringUtils.intsToStrings(values_6), Arrays.binarySearch(values_6, AppSettings.getCatchupPastDays()));
                choiceStep_6.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String choice, int position) {
                        // Stores the picked number of past days for catch-up.
                        AppSettings.setCatchupPastDays(values_6[position]);
                        refreshSummaries();
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), choiceStep_6);
                break;
            case 7:
                final int[] values_7 = getResources().getIntArray(R.array.catchup_delta_mins);

                ChoiceStep choiceStep_7 = ChoiceStep.newInstance(action.getTitle().toString(), action.getDescription().toString().toUpperCase(),
                        getString(R.string.settings_epgcatchup), R.drawable.tv_guidestep_epg,  StringUtils.intsToStrings(values_7), Arrays.binarySearch(values_7, AppSettings.getCatchupFakePeriod()));
                choiceStep_7.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String choice, int position) {
                        // Stores the picked minute value as the catch-up period.
                        AppSettings.setCatchupFakePeriod(values_7[position]);
                        refreshSummaries();
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), choiceStep_7);
                break;

        }
    }


    /**
     * Each numeric row's description comes from getQuantityString, which picks the plural form for
     * the count and inserts that count as the format argument. In English, for example, a count of
     * 1 picks the singular form and 3 picks the plural. Each row is then redrawn through
     * notifyActionChanged at its position.
     */
    public void refreshSummaries() {
        FragmentActivity activity = getActivity();
        findActionById(2).setDescription(String.format(getResources()
                .getQuantityString(R.plurals.days, AppSettings.getEpgLimitLines(), AppSettings.getEpgLimitLines())));
        notifyActionChanged(findActionPositionById(2));
        findActionById(3).setDescription(String.format(getResources()
                .getQuantityString(R.plurals.mins, AppSettings.getEpgRefreshTime(), AppSettings.getEpgRefreshTime())));
        notifyActionChanged(findActionPositionById(3));
        findActionById(4).setDescription(AppSettings.getPreferredEpgLocale(activity));
        notifyActionChanged(findActionPositionById(4));
        findActionById(6).setDescription(String.format(getResources()
                .getQuantityString(R.plurals.days, AppSettings.getCatchupPastDays(), AppSettings.getCatchupPastDays())));
        notifyActionChanged(findActionPositionById(6));
        findActionById(7).setDescription(String.format(getResources()
                .getQuantityString(R.plurals.mins, AppSettings.getCatchupFakePeriod(), AppSettings.getCatchupFakePeriod())));
        notifyActionChanged(findActionPositionById(7));

        // Toggle rows are not given a text description here; instead the base class helper
        // receives the current flag.
        updateToggleAction(activity, findActionById(1), AppSettings.isEpgTimeCheck());
        notifyActionChanged(findActionPositionById(1));

        updateToggleAction(activity, findActionById(5), AppSettings.isEpgRefreshOnPlaylistChange());
        notifyActionChanged(findActionPositionById(5));
    }


    @Override
    public void onResume() {
        // Refreshing on every resume keeps the rows in line with values changed in a ChoiceStep or
        // elsewhere while this screen was hidden.
        super.onResume();
        refreshSummaries();
    }
}
