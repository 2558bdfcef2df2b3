/*
 * Shows the actions for one playlist as a guided step, and the static handleAction carries out a
 * reported action once the host passes the result back. onCreateActions reads the playlist from
 * the "object" argument and fills the playlist field used by the click handler. Open, edit and URL
 * copy are handled inside the fragment. Delete and dashboard changes are only reported as an
 * "action_id" and applied later by handleAction.
 */
package app.ui.options;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvFragments;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.List;

import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;

import app.epg2.Channel;

import app.callback.ActionCallback;
import app.callback.DoneCallback;
import app.callback.ItemCallback;

import app.guide.ui.PlaylistEditFragment;

import app.iptv.prefs.TvActivityContracts;

import app.tv.settings.BaseSettingsStep;

import app.util.DialogHelper;
import app.util.StringUtils;

import tv.navigation.GuidedStepUtils;

import androidx.leanback.widget.GuidedAction;
import app.res.DrawableLoader;

public class PlaylistActionFragment extends BaseSettingsStep {
    private final static int BACK = -2;
    private final static int HEADER = -1;
    private final static int OPEN = 1;
    private final static int EDIT = 2;
    private final static int DELETE = 3;
    private final static int REMOVE_DASHBOARD = 4;
    private final static int ADD_DASHBOARD = 5;
    private final static int COPY_URL = 6;
    /**
     * Set from the arguments in onCreateActions, which must run before onGuidedActionClicked reads
     * it.
     */
    private Channel playlist;

    /**
     * Only stores the result on the activity; every call in this class passes null for the long
     * payload.
     */
    private void finishWithResult(int which, Long result) {
        Intent intent = new Intent();
        intent.putExtra("action_id", which);
        intent.putExtra("result_data_long", result);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Applies a result previously reported by this fragment. Dashboard changes flip the flag and
     * save asynchronously. Delete asks for confirmation and calls onDeleted only after the delete
     * completes, and edit only calls onDone. Ids such as OPEN or COPY_URL match no case, so
     * nothing is done. onDone and onDeleted are called without null checks, so they must be
     * supplied whenever their path can be reached.
     */
    public static void handleAction(Context context, TvActivityContracts.TvActionResult result, Channel playlist,
                                    boolean andRefreshDashboard, DoneCallback onDone, DoneCallback onDeleted) {
        // A null result means nothing was reported, so nothing is done.
        if (result == null) return;
        switch (result.actionId) {
            // The refresh event is posted once the asynchronous update is done, so dashboard
            // listeners reload with the new flag saved.
            case ADD_DASHBOARD:
                playlist.dashboard = true;
                playlist.updateAsync(refreshAfter(andRefreshDashboard, onDone));
                return;
            case REMOVE_DASHBOARD:
                playlist.dashboard = false;
                playlist.updateAsync(refreshAfter(andRefreshDashboard, onDone));
                return;
            case DELETE:
                // Cancelling leaves the playlist untouched and calls neither callback.
                DialogHelper.showConfirmDialog(
                        context,
                        context.getString(R.string.delete),
                        String.format(context.getString(R.string.delete_param), playlist.name),
                        context.getString(R.string.delete),
                        context.getString(R.string.cancel),
                        new DialogHelper.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                playlist.deleteAsync(new ActionCallback() {
                                    @Override
                                    public void onDone() {
                                        onDeleted.onDone();
                                    }

                                    @Override
                                    public void onBackgroundDone() {
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case EDIT:
                onDone.onDone();
                break;
        }
    }

    /**
     * Wraps onDone so that, after the save has finished, the dashboard refresh event is posted
     * when requested and then the caller's own callback runs.
     */
    private static DoneCallback refreshAfter(boolean andRefreshDashboard, DoneCallback onDone) {
        return new DoneCallback() {
            @Override
            public void onDone() {
                if (andRefreshDashboard) {
                    RefreshBus.post(RefreshEvent.refreshDashboard);
                }
                onDone.onDone();
            }
        };
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Context context = getActivity();
        // Must be a Channel stored in the arguments under "object"; the header, dashboard entry
        // and URL entry all read from it.
        playlist = (Channel) getArguments().getSerializable("object");

        actions.add(new GuidedAction.Builder(context)
                .id(HEADER)
                .title(playlist.name.toUpperCase())
                .build());
        actions.add(new GuidedAction.Builder(context)
                .id(OPEN)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_open))
                .title(R.string.open)
                .build());
        actions.add(new GuidedAction.Builder(context)
                .id(EDIT)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_edit))
                .title(R.string.edit)
                .build());
        actions.add(new GuidedAction.Builder(context)
                .id(DELETE)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_delete))
                .title(R.string.delete)
                .build());

        // Only the entry matching the current flag is offered. For a playlist not on the
        // dashboard, ADD_DASHBOARD (5) appears; choosing it reports 5, and handleAction turns that
        // into dashboard = true.
        if (!playlist.dashboard) {
            actions.add(new GuidedAction.Builder(context)
                    .id(ADD_DASHBOARD)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_dashboard_add))
                    .title(R.string.option_adddashboard)
                    .build());
        } else {
            actions.add(new GuidedAction.Builder(context)
                    .id(REMOVE_DASHBOARD)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_dashboard_remove))
                    .title(R.string.option_removedashboard)
                    .build());
        }

        // Untitled entry using the BACK id; a click on it reaches the default path at the end of
        // the click handler and reports -2.
        actions.add(new GuidedAction.Builder(context)
                .id(BACK)
                .build());

        // The description carries the playlist URL, so the click handler can copy it straight from
        // the action.
        actions.add(new GuidedAction.Builder(context)
                .id(COPY_URL)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_info))
                .title(R.string.playlist_url)
                .description(playlist.urlQuery.url)
                .build());
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Context context = getActivity();
        int which = (int) action.getId();
        // OPEN opens the playlist and then, through break, also reports OPEN and closes. EDIT and
        // COPY_URL return early and manage the step themselves.
        switch (which) {
            case OPEN:
                ActivityTvFragments.openPlaylist(this, playlist.getLocalId());
                break;
            case EDIT:
                PlaylistEditFragment playlistEditFragment = PlaylistEditFragment.newEditInstance(playlist);
                // Resetting the edit step closes everything without setting a result, while a
                // saved item reports EDIT so handleAction runs onDone.
                playlistEditFragment.setListener(new ItemCallback() {
                    @Override
                    public void onReset() {
                        finishGuidedStepSupportFragments();
                    }

                    @Override
                    public void onItem(Object object) {
                        finishWithResult(EDIT, null);
                        finishGuidedStepSupportFragments();
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), playlistEditFragment);
                return;
            case COPY_URL:
                // The title is used as the clipboard label and the URL as the copied text; the
                // step stays open after the toast.
                StringUtils.copyToClipboard(context, action.getTitle().toString(), action.getDescription().toString());
                ToastExtended.showWarning(context, R.string.savedclipboard);
                return;
        }

        // Delete, the dashboard entries, the header and BACK all end here and are reported without
        // a payload for handleAction to apply.
        finishWithResult(which, null);
        finishGuidedStepSupportFragments();
    }
}
