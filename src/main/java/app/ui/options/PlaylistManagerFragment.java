/*
 * Builds the playlist manager menu as a guided step and reports the choice to the host as
 * "action_id". When a tag was picked, the tag string goes in "result_data_string". Most entries
 * are reported at once. The tag entry first loads playlist tag names in a CallbackTask, offers
 * them in a ChoiceStep and then reports the picked text. The URL-checker entry is start or stop
 * depending on UrlChecker's state when the list is built.
 */
package app.ui.options;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.List;

import app.core.UrlChecker;

import app.iptv.prefs.AppSettings;

import app.database.AppDatabase;

import tasks.CallbackTask;

import dialogs.TagsSelectDialog;

import app.tv.settings.BaseSettingsStep;
import app.tv.settings.ChoiceStep;

import app.util.StringUtils;

import tv.navigation.GuidedStepUtils;

import androidx.leanback.widget.GuidedAction;
import app.res.DrawableLoader;

public class PlaylistManagerFragment extends BaseSettingsStep {
    private final static int HEADER = -1;
    private final static int VIEW_ALL = 2;
    private final static int VIEW_TAG = 3;
    private final static int URLCHECKER_START = 4;
    private final static int URLCHECKER_STOP = 5;

    /**
     * Only sets the activity result; callers close the steps afterwards. tag is null for every
     * entry except a tag choice.
     */
    final void finishWithResult(int which, String tag) {
        Intent intent = new Intent();
        intent.putExtra("action_id", which);
        intent.putExtra("result_data_string", tag);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    public static PlaylistManagerFragment newInstance() {
        return new PlaylistManagerFragment();
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Context context = getActivity();
        AppSettings.getBookmarkBrowsingMode();
        actions.add(new GuidedAction.Builder(context)
                .id(HEADER)
                .title(R.string.options_manageplaylists)
                .build());
        actions.add(new GuidedAction.Builder(context)
                .id(VIEW_ALL)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_tag))
                .title(R.string.option_view_all)
                .description(R.string.option_view_all_description)
                .build());
        actions.add(new GuidedAction.Builder(context)
                .id(VIEW_TAG)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_tag))
                .title(R.string.option_view_tag)
                .description(R.string.option_view_tag_description)
                .hasNext(true)
                .build());
        // Untitled entry with id -2; clicking it reports -2 through the default path.
        actions.add(new GuidedAction.Builder(context)
                .id(-2L)
                .build());
        // Read once at build time, so the entry does not flip if the checker changes state while
        // the menu is open.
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
        final int actionId = (int) action.getId();
        // View all, the URL-checker entries and the untitled entries are reported immediately with
        // no tag.
        if (actionId != VIEW_TAG) {
            finishWithResult(actionId, null);
            finishGuidedStepSupportFragments();
            return;
        }
        CallbackTask.runAsync(new CallbackTask.Listener() {
            // Filled by onRun and read by onDone, carrying the query result from one callback to
            // the other.
            private List<String> tags;

            @Override
            public void onRun() {
                // Names come from playlistDao().getAlertNames(), and empty strings are dropped by
                // filterNonEmpty.
                tags = StringUtils.filterNonEmpty(
                        AppDatabase
                                .getDatabase()
                                .playlistDao()
                                .getAlertNames());
            }

            @Override
            public void onDone() {
                // With no tags left, a warning toast is shown and the menu stays open without a
                // result.
                if (tags == null || tags.size() <= 0) {
                    ToastExtended.showWarning(getActivity(), R.string.toast_empty_tags);
                    return;
                }
                // The names are passed to collectTags with "," as separator to build the choice
                // list, and the first entry is preselected.
                ChoiceStep choice = ChoiceStep.newInstance(
                        action.getTitle().toString().toUpperCase(),
                        TagsSelectDialog.collectTags(tags, ","),
                        0);
                choice.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String text, int index) {
                        // The picked text, not its index, is returned as the tag together with the
                        // VIEW_TAG id.
                        finishWithResult(actionId, text);
                        finishGuidedStepSupportFragments();
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), choice);
            }
        });
    }
}
