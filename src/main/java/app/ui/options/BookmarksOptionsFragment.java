/*
 * Builds a leanback guided-step menu of bookmark options and hands the chosen row's id back to the
 * hosting activity as an OK result under the "action_id" extra. onCreateActions reads the bookmark
 * browsing mode, the bookmark sort order and the URL checker state once. These decide which rows
 * appear and what their labels say. onGuidedActionClicked handles the order row differently from
 * the rest. That row first opens a choice step that saves the new sort mode; every other row
 * returns its id at once and closes the guided steps. isFolderActionId lets a caller tell which
 * returned ids concern folder browsing.
 */
package app.ui.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.List;

import app.core.UrlChecker;

import androidx.leanback.widget.GuidedAction;

import tv.navigation.GuidedStepUtils;

import app.tv.settings.ChoiceStep;
import app.tv.settings.BaseSettingsStep;

import app.util.StringUtils;

import app.iptv.images.BrowsingMode;
import app.iptv.images.SortMode;

import app.iptv.prefs.AppSettings;

import app.res.DrawableLoader;

public class BookmarksOptionsFragment extends BaseSettingsStep
{
    /**
     * The title and separator rows use negative ids, keeping them apart from the positive ids a
     * caller acts on. Every separator row reuses -2, so ids are not unique within the list.
     */
    private static final int ACTION_TITLE = -1;
    private static final int ACTION_SEPARATOR = -2;
    private static final int ACTION_FOLDER_ADD = 1;
    private static final int ACTION_MODE_VIEW = 2;
    private static final int ACTION_SETTINGS_GROUPOPERATIONMODE = 3;
    private static final int ACTION_SETTINGS_SORTMODE = 4;
    private static final int ACTION_CHANGE_ORDER = 5;
    private static final int ACTION_EXPORT_M3U = 6;
    private static final int ACTION_URLCHECKER_START = 7;
    private static final int ACTION_URLCHECKER_STOP = 8;

    public static BookmarksOptionsFragment newInstance()
    {
        return new BookmarksOptionsFragment();
    }

    /**
     * Only add folder, view mode and change order give true; group operations, sort, export and
     * both URL checker ids give false. For example, 5 gives true and 6 gives false.
     */
    public static boolean isFolderActionId(int actionId)
    {
        switch (actionId)
        {
            case ACTION_FOLDER_ADD:
            case ACTION_MODE_VIEW:
            case ACTION_CHANGE_ORDER:
                return true;
        }

        return false;
    }

    /**
     * Only sets the activity result and closes nothing, so each caller follows it with
     * finishGuidedStepSupportFragments. The receiver reads the id back from the "action_id" extra.
     */
    private void sendResult(int actionId)
    {
        Intent data = new Intent();
        data.putExtra("action_id", actionId);
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState)
    {
        FragmentActivity context = getActivity();
        BrowsingMode browsingMode = AppSettings.getBookmarkBrowsingMode();
        // Both the folder-add block and the view-mode row's title depend on this flag.
        boolean folderMode = browsingMode == BrowsingMode.folders;

        // region Title

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_TITLE)
                .title(R.string.options_bookmarks)
                .build());

        // endregion

        // region Folder Mode

        if (folderMode)
        {
            // The folder-add row and its separator exist only in folder mode. In list mode the
            // view-mode row follows the title directly.
            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_FOLDER_ADD)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_folder))
                    .title(R.string.folder_add)
                    .description(R.string.folder_add_description)
                    .build());

            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_SEPARATOR)
                    .build());
        }

        // endregion

        // region View Mode

        String currentModeName = browsingMode.getTitle(context);

        // The title names the mode the user would switch to: list while in folders, folder
        // otherwise. The description shows the current mode as "<selected>: <current mode title>".
        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_MODE_VIEW)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_linkepg))
                .title(folderMode ? R.string.options_bookmarks_modeview_list : R.string.options_bookmarks_modeview_folder)
                .description(getString(R.string.selected).concat(": ").concat(currentModeName))
                .build());

        // endregion

        // region Change Order

        SortMode orderMode = AppSettings.getBookmarkModeOrder();

        // The description shows the current sort mode's title; hasNext marks that clicking opens a
        // further step.
        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_CHANGE_ORDER)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_order))
                .title(R.string.option_changeorder)
                .description(orderMode.getTitle(getActivity()))
                .hasNext(true)
                .build());

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_SEPARATOR)
                .build());

        // endregion

        // region Group Operation Mode

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_SETTINGS_GROUPOPERATIONMODE)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_groupoperations))
                .title(R.string.option_groupoperationmode)
                .description(R.string.option_groupoperationmode_description)
                .build());

        // endregion

        // region Sort Mode

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_SETTINGS_SORTMODE)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_sort))
                .title(R.string.option_sortmode)
                .description(R.string.option_sortmode_description)
                .build());

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_SEPARATOR)
                .build());

        // endregion

        // region Export M3U

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_EXPORT_M3U)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_export))
                .title(R.string.option_export_m3u)
                .description(R.string.option_export_m3u_description)
                .build());
        // endregion

        // region URL Checker Start/Stop
        if (UrlChecker.isRunning())
        {
            // Exactly one of the stop or start rows is added, chosen from UrlChecker.isRunning
            // when the list is built. The state is not re-read while the menu stays open.
            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_URLCHECKER_STOP)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_urlchecker_stop))
                    .title(R.string.option_urlchecker_stop)
                    .description(R.string.option_urlchecker_stop_description)
                    .build());
        } else
        {
            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_URLCHECKER_START)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_urlchecker_start))
                    .title(R.string.option_urlchecker_start)
                    .description(R.string.option_urlchecker_start_description)
                    .build());
        }
        // endregion

    }

    @Override
    public void onGuidedActionClicked(GuidedAction action)
    {
        // GuidedAction ids are longs; they are cast so they can be matched against the int
        // constants.
        int actionId = (int) action.getId();

        switch (actionId)
        {
            // Every id except ACTION_CHANGE_ORDER goes straight back to the caller, and all guided
            // steps close.
            default:
                // region Send Action Result
                sendResult(actionId);
                finishGuidedStepSupportFragments();
                break;
            // endregion

            case ACTION_CHANGE_ORDER:
                // region Select Sort Mode
                ChoiceStep choiceStep = ChoiceStep.newInstance(
                        action.getTitle().toString().toUpperCase(),
                        StringUtils.resourcesToList(getActivity(), SortMode.getTitleIds()),
                        AppSettings.getBookmarkModeOrder().ordinal());

                // The chosen list position is read as a SortMode ordinal, so the titles from
                // getTitleIds must be in ordinal order; the current ordinal also preselects the
                // matching row. Picking position 2, for example, stores SortMode.fromOrdinal(2).
                choiceStep.setListener((content, position) ->
                {
                    // The new order is persisted here, before the caller gets the
                    // ACTION_CHANGE_ORDER id, so the caller only has to reload.
                    AppSettings.setBookmarkModeOrder(SortMode.fromOrdinal(position));
                    sendResult(actionId);
                    finishGuidedStepSupportFragments();
                });

                // If the choice step is left without a pick, the listener never runs and this
                // fragment sets no result.
                GuidedStepUtils.showGuidedStepFragment(
                        getParentFragmentManager(),
                        choiceStep);

                break;
            // endregion
        }
    }
}
