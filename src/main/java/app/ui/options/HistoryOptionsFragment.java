/*
 * Builds the history options menu as a leanback guided step and reports the chosen entry to the
 * hosting activity as an "action_id" extra in a RESULT_OK intent. onCreateActions lays out the
 * entries, with a URL-checker entry that is start or stop depending on UrlChecker's state at build
 * time. onGuidedActionClicked reports most ids at once. For the sort entry it first opens a
 * ChoiceStep and saves the new history sort mode to AppSettings. Every path sets the result before
 * closing the guided steps.
 */
package app.ui.options;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.List;

import app.core.UrlChecker;

import app.iptv.images.SortMode;
import app.iptv.prefs.AppSettings;

import app.tv.settings.BaseSettingsStep;
import app.tv.settings.ChoiceStep;

import app.util.StringUtils;

import tv.navigation.GuidedStepUtils;

import androidx.leanback.widget.GuidedAction;
import app.res.DrawableLoader;

public class HistoryOptionsFragment extends BaseSettingsStep {
    private final static int HEADER = -1;
    private final static int SORT_ORDER = 1;
    private final static int GROUP_OPERATIONS = 2;
    private final static int CLEAR = 3;
    private final static int EXPORT_M3U = 4;
    private final static int URLCHECKER_START = 5;
    private final static int URLCHECKER_STOP = 6;

    /**
     * Only stores the result on the activity; callers follow it with
     * finishGuidedStepSupportFragments to close the steps. The long id from GuidedAction is
     * narrowed to int, which holds every id used here.
     */
    private void finishWithResult(long which) {
        Intent intent = new Intent();
        intent.putExtra("action_id", (int) which);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }
    public static HistoryOptionsFragment newInstance() {
        return new HistoryOptionsFragment();
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Context context = getActivity();
        actions.add(new GuidedAction.Builder(context)
                .id(HEADER)
                .title(getString(R.string.options_history).toUpperCase())
                .build());
        // The description shows the title of the currently saved sort mode. hasNext marks that
        // this entry leads to a further step instead of closing the menu.
        actions.add(new GuidedAction.Builder(context)
                .id(SORT_ORDER)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_order))
                .title(R.string.option_changeorder)
                .description(AppSettings.getHistoryModeOrder().getTitle(getActivity()))
                .hasNext(true)
                .build());
        actions.add(new GuidedAction.Builder(context)
                .id(GROUP_OPERATIONS)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_groupoperations))
                .title(R.string.option_groupoperationmode)
                .description(R.string.option_groupoperationmode_description)
                .build());
        actions.add(new GuidedAction.Builder(context)
                .id(CLEAR)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_clear))
                .title(R.string.clear)
                .description(R.string.options_history_clear_description)
                .build());
        // Untitled entry with id -2 and no constant; if clicked, its id is reported like any other
        // entry that is not the sort entry.
        actions.add(new GuidedAction.Builder(context)
                .id(-2)
                .build());
        actions.add(new GuidedAction.Builder(context)
                .id(EXPORT_M3U)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_export))
                .title(R.string.option_export_m3u)
                .description(R.string.option_export_m3u_description)
                .build());
        // The running state is read once when the list is built. Only one of start or stop
        // appears, and it does not change while the menu stays open.
        if (UrlChecker.isRunning()) {
            actions.add(new GuidedAction.Builder(context)
                    .id(URLCHECKER_STOP)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_urlchecker_stop))
                    .title(R.string.option_urlchecker_stop)
                    .description(R.string.option_urlchecker_stop_description)
                    .build());
        } else {
            actions.add(new GuidedAction.Builder(context)
                    .id(URLCHECKER_START)
                    .icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_urlchecker_start))
                    .title(R.string.option_urlchecker_start)
                    .description(R.string.option_urlchecker_start_description)
                    .build());
        }
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Every id except the sort entry is handed straight back as the result, including the
        // header's -1 and the untitled -2.
        if ((int) action.getId() != SORT_ORDER) {
            finishWithResult(action.getId());
            finishGuidedStepSupportFragments();
            return;
        }
        // The current mode's ordinal preselects its row; for example, a mode with ordinal 2
        // highlights the third title.
        ChoiceStep choice = ChoiceStep.newInstance(
                action.getTitle().toString().toUpperCase(),
                StringUtils.resourcesToList(getActivity(), SortMode.getSortTitleIds()),
                AppSettings.getHistoryModeOrder().ordinal());
        choice.setListener(new ChoiceStep.ChoiceListener() {
            @Override
            public void onChoiceSelected(String text, int index) {
                // The chosen row position is turned back into a mode with fromOrdinal, so the
                // titles from getSortTitleIds must be listed in ordinal order. The setting is
                // stored before the result is set.
                AppSettings.setHistoryModeOrder(SortMode.fromOrdinal(index));
                finishWithResult(action.getId());
                finishGuidedStepSupportFragments();
            }
        });
        GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), choice);
    }
}
