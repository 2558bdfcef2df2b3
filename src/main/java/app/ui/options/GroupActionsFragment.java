/*
 * Builds a Leanback guided-step menu of bulk operations on the channels selected in a TV grid, and
 * applies the chosen operation. onCreateActions lists the actions, each with a numeric id. A click
 * stores that id, plus an optional long value, as the hosting activity's result through
 * deliverResult, then closes the steps. The static handleResult takes a TvActionResult carrying
 * such an id and acts on a FragmentTvVerticalGrid. It either changes the grid's selection
 * directly, or saves changed channels through applyToSelected, or updates the parent-control keys
 * through ParentControl.
 */
package app.ui.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.fragments.FragmentTvVerticalGrid;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.ArrayList;
import java.util.List;

import app.core.UrlChecker;

import app.iptv.prefs.TvActivityContracts;

import app.iptv.images.UrlCheckStatus;

import app.refresh.RefreshEvent;
import app.refresh.RefreshBus;

import app.database.AppDatabase;

import app.epg2.PlaylistChannel;

import tasks.CallbackTask;

import app.callback.ValueCallback;
import app.callback.DoneCallback;

import tv.navigation.GuidedStepUtils;

import app.guide.ui.FolderBrowserFragment;

import app.tv.settings.BaseSettingsStep;

import app.iptv.util.ParentControl;

import androidx.leanback.widget.GuidedAction;

import app.res.DrawableLoader;

/**
 * The class has no fields, so the only state shared between a click and handleResult is the id and
 * long value travelling in the result.
 */
public class GroupActionsFragment extends BaseSettingsStep {


    /**
     * Each case id has to match an id given to a GuidedAction in onCreateActions. The title (-1) and
     * separator (-2) ids have no case, so they fall through and do nothing.
     */
    public static void handleResult(final FragmentTvVerticalGrid frag, TvActivityContracts.TvActionResult event) {
        // A null result returns here, leaving both the grid selection and the database untouched.
        if (event == null) return;
        // the ids are the ones given to the actions in onCreateActions
        switch (event.actionId) {
            case 1:
                // Cases 1 to 3, 20 and 21 only change the grid's selection. They run on the
                // calling thread and write nothing to the database.
                frag.selectAll(PlaylistChannel.class);
                break;
            case 2:
                frag.unselectAll();
                break;
            case 3:
                frag.inverseSelected(PlaylistChannel.class);
                break;
            case 4:
                // Ids 4 to 11 and 14 to 15 each set one PlaylistChannel field through applyToSelected,
                // which saves the whole selection afterwards.
                applyToSelected(frag, new ValueCallback() {
                    @Override
                    public void onValue(Object channel) {
                        ((PlaylistChannel) channel).hidden = false;
                    }
                });
                break;
            case 5:
                applyToSelected(frag, new ValueCallback() {
                    @Override
                    public void onValue(Object channel) {
                        ((PlaylistChannel) channel).hidden = true;
                    }
                });
                break;
            case 6:
                applyToSelected(frag, new ValueCallback() {
                    @Override
                    public void onValue(Object channel) {
                        ((PlaylistChannel) channel).bookmarkedLocal = true;
                    }
                });
                break;
            case 7:
                applyToSelected(frag, new ValueCallback() {
                    @Override
                    public void onValue(Object channel) {
                        ((PlaylistChannel) channel).bookmarkedLocal = false;
                    }
                });
                break;
            case 8:
                // A null resultLong skips the whole case. Then nothing is saved and the back stack
                // is not popped.
                if (event.resultLong != null) {
                    applyToSelected(frag, new ValueCallback() {
                        @Override
                        public void onValue(Object channel) {
                            ((PlaylistChannel) channel).globalBookmarkId = event.resultLong;
                        }
                    });
                    // The pop is issued right after the background save is started, without
                    // waiting for it.
                    frag.getParentFragmentManager().popBackStack();
                }
                break;
            case 9:
                applyToSelected(frag, new ValueCallback() {
                    @Override
                    public void onValue(Object channel) {
                        ((PlaylistChannel) channel).globalBookmarkId = -1L;
                    }
                });
                break;
            case 10:
                applyToSelected(frag, new ValueCallback() {
                    @Override
                    public void onValue(Object channel) {
                        ((PlaylistChannel) channel).onDashboard = true;
                    }
                });
                // Both dashboard cases also post refreshDashboard. The post comes right after the
                // save is started, not from its onDone.
                RefreshBus.post(RefreshEvent.refreshDashboard);
                break;
            case 11:
                applyToSelected(frag, new ValueCallback() {
                    @Override
                    public void onValue(Object channel) {
                        ((PlaylistChannel) channel).onDashboard = false;
                    }
                });
                RefreshBus.post(RefreshEvent.refreshDashboard);
                break;
            case 12:
                // Parent control works on channelConfig.name rather than the custom name field,
                // and goes through ParentControl instead of updateChannels. The names are gathered
                // in onRun, and addKeys is called from onDone with that array.
                CallbackTask.runAsync(new CallbackTask.Listener() {
                    // The list lives in the listener instance, so onRun fills it and onDone reads
                    // it; each click makes its own listener and list.
                    ArrayList<String> keys = new ArrayList<>();

                    @Override
                    public void onRun() {
                        for (Object chan : frag.getSelectedItems()) {
                            keys.add(((PlaylistChannel) chan).channelConfig.name);
                        }
                    }

                    @Override
                    public void onDone() {

                        DoneCallback onFinish = new DoneCallback() {
                            @Override
                            public void onDone() {
                                // The toast and adapter refresh run only when ParentControl
                                // reports completion through this DoneCallback, not when the
                                // CallbackTask finishes.
                                ToastExtended.showDone(frag.getActivity());
                                frag.refreshAdapter();
                            }
                        };
                        // With two selected channels, the names are copied into a two-element
                        // String array and passed as the varargs of addKeys.
                        ParentControl.addKeys(onFinish, keys.toArray(new String[keys.size()]));
                    }
                });
                break;
            case 13:
                // Case 13 follows the same steps as case 12, but calls removeKeys with the
                // gathered names.
                CallbackTask.runAsync(new CallbackTask.Listener() {
                    ArrayList<String> keys = new ArrayList<>();

                    @Override
                    public void onRun() {
                        for (Object chan : frag.getSelectedItems()) {
                            keys.add(((PlaylistChannel) chan).channelConfig.name);
                        }
                    }

                    @Override
                    public void onDone() {

                        DoneCallback onFinish = new DoneCallback() {
                            @Override
                            public void onDone() {
                                ToastExtended.showDone(frag.getActivity());
                                frag.refreshAdapter();
                            }
                        };
                        ParentControl.removeKeys(onFinish, keys.toArray(new String[keys.size()]));
                    }
                });
                break;
            // The custom name is set to null for every selected PlaylistChannel.
            case 14:
                applyToSelected(frag, new ValueCallback() {
                    @Override
                    public void onValue(Object o) {
                        ((PlaylistChannel) o).name = null;
                    }
                });
                break;
            // The custom icon is replaced with an empty string for every selected PlaylistChannel.
            case 15:
                applyToSelected(frag, new ValueCallback() {
                    @Override
                    public void onValue(Object o) {
                        ((PlaylistChannel) o).iconUrl = "";
                    }
                });
                break;
            case 20:
                // Ids 20 and 21 appear in the menu only while UrlChecker.isRunning() was true when
                // the actions were built.
                frag.selectUrlChecked(UrlCheckStatus.success);
                break;
            case 21:
                frag.selectUrlChecked(UrlCheckStatus.failure);
                break;
        }

    }

    public static GroupActionsFragment newInstance() {
        // No arguments are placed in a Bundle; the fragment's content depends only on UrlChecker's
        // state when its actions are built.
        return new GroupActionsFragment();
    }

    /**
     * The id is narrowed to int for the "action_id" extra, and the long is stored boxed under
     * "result_data_long". The method only sets RESULT_OK on the host activity and does not close
     * anything; the caller does that.
     */
    private void deliverResult(long action_id, Long data) {
        Intent intent = new Intent();
        intent.putExtra("action_id", (int) action_id);
        intent.putExtra("result_data_long", data);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        // The header uses id -1, and its title is the option string converted to upper case.
        actions.add(new GuidedAction.Builder(activity).id(-1L).title(getString(R.string.option_groupoperationmode).toUpperCase()).build());
        actions.add(new GuidedAction.Builder(activity).id(1L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_selectall)).title(R.string.option_select_all).description(R.string.option_select_all_description).build());
        actions.add(new GuidedAction.Builder(activity).id(2L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_unselectall)).title(getString(R.string.option_unselect_all)).description(R.string.option_unselect_all_description).build());

        actions.add(new GuidedAction.Builder(activity).id(3L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_inverse)).title(R.string.option_inverse).description(R.string.option_inverse_description).build());
        // The two URL-check selection entries are inserted after the three selection actions,
        // ahead of the first separator.
        if (UrlChecker.isRunning()) {
            actions.add(new GuidedAction.Builder(activity).id(20L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_groupoperations)).title(R.string.option_select_checker_active).description(R.string.option_select_checker_active_description).build());
            actions.add(new GuidedAction.Builder(activity).id(21L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_groupoperations)).title(R.string.option_select_checker_notactive).description(R.string.option_select_checker_notactive_description).build());

        }

        // Every separator is built with the same id -2 and no title, icon or description.
        actions.add(new GuidedAction.Builder(activity).id(-2L).build());

        actions.add(new GuidedAction.Builder(activity).id(4L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_channel_show)).title(R.string.options_showchannels).description(R.string.options_showchannels_description).build());
        actions.add(new GuidedAction.Builder(activity).id(5L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_channel_hide)).title(R.string.options_hidechannels).description(R.string.options_hidechannels_description).build());

        actions.add(new GuidedAction.Builder(activity).id(-2L).build());

        actions.add(new GuidedAction.Builder(activity).id(6L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_localbookmark_add)).title(R.string.option_addlocalbookbark).description(R.string.option_addlocalbookbark_description).build());
        actions.add(new GuidedAction.Builder(activity).id(7L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_localbookmark_remove)).title(R.string.option_removelocalbookbark).description(R.string.option_removelocalbookbark_description).build());

        actions.add(new GuidedAction.Builder(activity).id(-2L).build());
        actions.add(new GuidedAction.Builder(activity).id(8L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_globalbookmark_add)).title(R.string.option_addglobalbookbark).description(R.string.option_addglobalbookbark_description).build());
        actions.add(new GuidedAction.Builder(activity).id(9L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_globalbookmark_remove)).title(R.string.option_removeglobalbookbark).description(R.string.option_removeglobalbookbark_description).build());

        actions.add(new GuidedAction.Builder(activity).id(-2L).build());
        actions.add(new GuidedAction.Builder(activity).id(10L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_dashboard_add)).title(R.string.option_adddashboard).description(R.string.option_adddashboard_description).build());
        actions.add(new GuidedAction.Builder(activity).id(11L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_dashboard_remove)).title(R.string.option_removedashboard).description(R.string.option_removedashboard_description).build());


        actions.add(new GuidedAction.Builder(activity).id(-2L).build());
        actions.add(new GuidedAction.Builder(activity).id(12L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_parentcontrol_on)).title(R.string.option_parentcontrol_on).description(R.string.option_parentcontrol_on_description).build());
        actions.add(new GuidedAction.Builder(activity).id(13L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_parentcontrol_off)).title(R.string.option_parentcontrol_off).description(R.string.option_parentcontrol_off_description).build());
        actions.add(new GuidedAction.Builder(activity).id(-2L).build());

        // Ids 14 and 15 are added one after the other with no separator between them, and they end
        // the list.
        actions.add(new GuidedAction.Builder(activity).id(14L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_channelname)).title(R.string.option_useoriginalname).description(R.string.option_useoriginalname_description).build());


        actions.add(new GuidedAction.Builder(activity).id(15L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_icon)).title(R.string.option_icon_clear).description(R.string.option_icon_clear_description).build());


    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {

        // The long id is narrowed to int to select a case; the ids built in onCreateActions all
        // fit in an int.
        switch ((int) action.getId()) {
            case 8:
                // a global bookmark has to be picked before the result is sent
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), FolderBrowserFragment.newInstance(new FolderBrowserFragment.FolderListener() {
                    @Override
                    public void onFolderSelected(Long bookmarkId) {
                        // The id is cast to int here and widened back to long by deliverResult's
                        // parameter; for id 8 the value stays 8.
                        deliverResult((int) action.getId(), bookmarkId);
                        finishGuidedStepSupportFragments();
                    }

                    @Override
                    public void onCancel() {

                    }
                }));

                break;
            default:
                // Every other id lands here, with 0L as the long value. For example, a click on id
                // 5 sets action_id 5 and result_data_long 0, then closes the steps. handleResult
                // ignores resultLong for id 5.
                deliverResult((int) action.getId(), 0L);
                finishGuidedStepSupportFragments();
        }

    }

    /**
     * This runs the given change on every selected PlaylistChannel off the main thread, then writes the
     * selection back in one updateChannels call. The toast and adapter refresh wait for onDone, so
     * the grid redraws only after the write.
     */
    public static void applyToSelected(FragmentTvVerticalGrid frag, final ValueCallback onAfter) {

        // The ValueCallback is called once per selected PlaylistChannel and changes that object in
        // place. Nothing is written until every callback has run.
        CallbackTask.runAsync(new CallbackTask.Listener() {
            @Override
            public void onRun() {
                // Selected items that are not PlaylistChannel instances are left unchanged by the action.
                for (Object channel : frag.getSelectedItems()) {
                    if (channel instanceof PlaylistChannel) {
                        onAfter.onValue(channel);
                    }
                }
                // The write passes frag.getListSelectedItems() as one list to updateChannels, so
                // all the changed channels are saved in a single DAO call.
                app.database.AppDatabase.getDatabase().channelDao().updateChannels(frag.getListSelectedItems());
            }

            @Override
            public void onDone() {
                ToastExtended.showDone(frag.getActivity());
                frag.refreshAdapter();
            }
        });

    }
}
