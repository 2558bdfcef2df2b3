/*
 * Guided settings step listing actions for one EPG provider, plus a static handler for the ids
 * those actions produce. onCreateActions reads the provider from the arguments into item and
 * builds the list, choosing the toggle and parse entries from the provider's current state.
 * onGuidedActionClicked runs open, parse, stop, edit and copy directly and, for most ids, returns
 * the id as an OK activity result and closes the steps. handleAction switches on the same numeric
 * ids to run the saving, clearing and deleting work, reporting back through two callbacks.
 */
package app.ui.options;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.work.WorkInfo;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvFragments;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.List;

import app.epg.cache.EpgActions;
import app.epg.cache.EpgWorkScheduler;
import app.epg2.ProviderSettings;
import app.callback.ActionCallback;
import app.callback.DoneCallback;
import app.callback.ItemCallback;
import app.guide.ui.EpgEditStep;
import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;
import app.res.DrawableLoader;
import app.iptv.prefs.TvActivityContracts.TvActionResult;
import app.tv.settings.BaseSettingsStep;
import app.util.DialogHelper;
import app.util.StringUtils;
import app.util.WorkStatusUtils;
import androidx.leanback.widget.GuidedAction;
import tv.navigation.GuidedStepUtils;

public class ProviderActionsFragment extends BaseSettingsStep {

    /**
     * Set in onCreateActions and read by the click branches, so clicks rely on the actions having
     * been created first.
     */
    private ProviderSettings item;

    /**
     * Every call here passes null for result, so result_data_long carries no value.
     */
    private void setResultAction(int action, Long result) {
        Intent response = new Intent();
        response.putExtra("action_id", action);
        response.putExtra("result_data_long", result);
        getActivity().setResult(Activity.RESULT_OK, response);
    }

    /**
     * Ids follow the menu: 1 edit, 2 delete, 3 and 4 dashboard off and on, 8 clear program EPG, 9
     * clear all EPG, 10 and 11 enable and disable; any other id, such as 0 or 12, does nothing.
     * done fires for edit, dashboard, enable and program clear, and otherDone for delete and the
     * full clear.
     */
    public static void handleAction(Context context, TvActionResult result, ProviderSettings epg, boolean refreshDashboard, DoneCallback done, DoneCallback otherDone) {
        // A null result is ignored and neither callback runs.
        if (result == null) {
            return;
        }
        switch (result.actionId) {
            case 1:
                done.onDone();
                break;
            case 2:
                // Deletion waits for the user's confirmation; cancelling leaves the provider
                // untouched and calls neither callback.
                DialogHelper.showConfirmDialog(context, context.getString(R.string.delete), String.format(context.getString(R.string.delete_param), epg.name),
                        context.getString(R.string.delete), context.getString(R.string.cancel),
                        new DialogHelper.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                EpgActions.clearPlaylistEpg(context, epg, new ActionCallback() {
                                    // Once the clear has run, a partial sync is started from the background thread.
                                    @Override
                                    public void onBackgroundDone() {
                                        EpgWorkScheduler.startPartialSync();
                                    }

                                    @Override
                                    public void onDone() {
                                        // otherDone runs first, then the dashboard refresh is
                                        // posted whatever refreshDashboard says.
                                        otherDone.onDone();
                                        RefreshBus.post(RefreshEvent.refreshDashboard);
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case 3:
                // The refresh is posted before saveAsync is started, so it does not wait for the
                // save; done is handed to saveAsync.
                if (refreshDashboard) {
                    RefreshBus.post(RefreshEvent.refreshDashboard);
                }
                // Id 3 is offered only while the provider is on the dashboard, so it removes it;
                // id 4 below adds it.
                epg.dashboard = false;
                epg.saveAsync(done);
                break;
            case 4:
                if (refreshDashboard) {
                    RefreshBus.post(RefreshEvent.refreshDashboard);
                }
                epg.dashboard = true;
                epg.saveAsync(done);
                break;
            case 8:
                // Clears by the provider's local id; done runs once the clear completes.
                EpgActions.clearChannelEpg(context, epg.getLocalId(), new ActionCallback() {
                    @Override
                    public void onBackgroundDone() {

                    }

                    @Override
                    public void onDone() {
                        done.onDone();
                    }
                });
                break;
            case 9:
                // Unlike id 8, this reports through otherDone.
                EpgActions.clearEpgOnly(context, epg.getLocalId(), new ActionCallback() {
                    @Override
                    public void onBackgroundDone() {

                    }

                    @Override
                    public void onDone() {
                        otherDone.onDone();
                    }
                });
                break;
            case 10:
                if (refreshDashboard) {
                    RefreshBus.post(RefreshEvent.refreshDashboard);
                }
                // Ids 10 and 11 switch enabled on and off with the same refresh-then-save order as
                // the dashboard cases.
                epg.enabled = true;
                epg.saveAsync(done);
                break;
            case 11:
                if (refreshDashboard) {
                    RefreshBus.post(RefreshEvent.refreshDashboard);
                }
                epg.enabled = false;
                epg.saveAsync(done);
                break;
        }
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        // Keeps the provider for the click handler; the parse check below looks up work named
        // EpgParseWork followed by its local id.
        item = (ProviderSettings) getArguments().getSerializable("object");
        // parse options are offered only while no parse work is queued or running for this provider
        boolean shouldReparse = WorkStatusUtils.findWorkStatusByName("EpgParseWork" + item.getLocalId(), new WorkInfo.State[]{WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING}) == null;
        // Id -1 is a title row with the upper-cased name, or blank when the name is null or empty;
        // clicking it returns -1 and closes the step.
        actions.add(new GuidedAction.Builder(activity).id(-1L).title(TextUtils.isEmpty(item.name) ? "" : item.name.toUpperCase()).build());

        actions.add(new GuidedAction.Builder(activity).id(0L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_open)).title(R.string.open).build());
        actions.add(new GuidedAction.Builder(activity).id(1L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_edit)).title(R.string.edit).build());
        actions.add(new GuidedAction.Builder(activity).id(2L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_delete)).title(R.string.delete).build());

        // Id -2 entries have no title and separate the groups; if clicked they too return their
        // id.
        actions.add(new GuidedAction.Builder(activity).id(-2L).build());

        // Each toggle shows only the opposite of the current state: 11 to deactivate when enabled,
        // 10 to activate when not.
        if (item.enabled) {
            actions.add(new GuidedAction.Builder(activity).id(11L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_off)).title(R.string.deactivate).build());
        } else {
            actions.add(new GuidedAction.Builder(activity).id(10L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_on)).title(R.string.activate).build());
        }

        // The same holds for the dashboard: 4 adds it when absent, 3 removes it when present.
        if (!item.dashboard) {
            actions.add(new GuidedAction.Builder(activity).id(4L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_dashboard_add)).title(R.string.option_adddashboard).build());
        } else {
            actions.add(new GuidedAction.Builder(activity).id(3L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_dashboard_remove)).title(R.string.option_removedashboard).build());
        }

        actions.add(new GuidedAction.Builder(activity).id(-2L).build());
        // While parse work is active, 7 replaces the two parse options so the work can be stopped.
        if (shouldReparse) {
            actions.add(new GuidedAction.Builder(activity).id(5L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_update)).title(R.string.parse_soft).build());
            actions.add(new GuidedAction.Builder(activity).id(6L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_update)).title(R.string.parse_hard).build());
        } else {
            actions.add(new GuidedAction.Builder(activity).id(7L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_stop)).title(R.string.stop_parse).build());
        }

        actions.add(new GuidedAction.Builder(activity).id(8L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_delete)).title(R.string.clear_program_epg).build());
        actions.add(new GuidedAction.Builder(activity).id(9L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_delete)).title(R.string.clear_all_epg).build());
        actions.add(new GuidedAction.Builder(activity).id(-2L).build());

        // The URL sits in the description so id 12 can copy it; a null urlQuery here throws
        // NullPointerException.
        actions.add(new GuidedAction.Builder(activity).id(12L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_info)).title(R.string.epg_url).description(item.urlQuery.url).build());
    }

    @Override
    public void onGuidedActionClicked(final GuidedAction action) {
        int actionId = (int) action.getId();
        Activity activity = getActivity();
        switch (actionId) {
            // Both parse ids share one call; true is passed only for 5, the entry titled as the
            // soft parse.
            case 6:
            case 5:
                EpgActions.reparseEpgOrReplace(item.getLocalId(), actionId == 5);
                break;
            case 0:
                // Opening the provider also falls through to return 0 as the result and close the
                // step.
                ActivityTvFragments.openEpg(this, item.getLocalId());
                break;
            case 1:
                // Edit runs a nested step; the result is set and the steps are closed only when it
                // delivers an item, hence the early return.
                EpgEditStep step = EpgEditStep.createForEpg(item);
                step.setCallback(new ItemCallback() {
                    @Override
                    public void onItem(Object object) {
                        setResultAction(actionId, null);
                        finishGuidedStepSupportFragments();
                    }

                    @Override
                    public void onReset() {
                        // A reset finishes the whole activity without setting any result here.
                        getActivity().finish();
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), step);
                return;
            case 7:
                // Stopping the parse then returns 7 and closes the step.
                EpgActions.cancelParse(item.getLocalId());
                break;
            case 12:
                // Passes the title and the URL description to the clipboard helper; the step stays
                // open after the warning toast.
                StringUtils.copyToClipboard(activity, action.getTitle().toString(), action.getDescription().toString());
                ToastExtended.showWarning(activity, R.string.savedclipboard);
                return;
        }
        // Every id that does not return early, including 2, 3, 4 and 8 to 11 that handleAction
        // acts on, is returned here as the OK result before the steps close.
        setResultAction(actionId, null);
        finishGuidedStepSupportFragments();
    }

}
