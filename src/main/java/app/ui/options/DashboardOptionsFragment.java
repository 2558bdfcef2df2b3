/*
 * Builds a guided-step menu of dashboard options and routes each choice. Reorder (id 4) opens a
 * ReorderOptionsStep, visibility (id 5) opens the nested DashboardSectionsStep, and reset (id 10)
 * asks for confirmation before clearing both stored settings. These three save their own changes,
 * finish the host activity and post a dashboard refresh on RefreshBus. Any other clicked id goes
 * back to the calling activity as the "action_id" extra with RESULT_OK, so the caller handles the
 * sort actions. DashboardSectionsStep keeps the section list it loads, so its apply button can
 * match checked rows to section names by position.
 */
package app.ui.options;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.iptv.images.SettingsSection;
import app.iptv.prefs.AppSettings;
import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;
import app.tv.settings.BaseSettingsStep;
import app.tv.settings.ReorderOptionsStep;
import app.util.DialogHelper;
import app.util.StringUtils;
import app.res.DrawableLoader;
import tv.navigation.GuidedStepUtils;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import model.ParcelItem;

public class DashboardOptionsFragment extends BaseSettingsStep
{
    public static DashboardOptionsFragment newInstance()
    {
        return new DashboardOptionsFragment();
    }

    /**
     * Only sets the activity result. The caller must still close the steps, as the else branch of
     * onGuidedActionClicked does. The long id is narrowed to int, which holds every id used here.
     */
    private void sendResult(long actionId)
    {
        Intent intent = new Intent();
        intent.putExtra("action_id", (int) actionId);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState)
    {
        FragmentActivity activity = getActivity();

        // The id -1 row is the upper-cased heading. The -2 rows have no title or icon and sit
        // between the groups of actions.
        actions.add(new GuidedAction.Builder(activity)
                .id(-1)
                .title(getString(R.string.options_dashboard).toUpperCase())
                .build());

        // Ids 1 to 3 have no branch in onGuidedActionClicked. They reach the else branch and are
        // returned to the caller, which does the sorting.
        actions.add(new GuidedAction.Builder(activity)
                .id(1)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_sort))
                .title(R.string.options_dashboard_sort_playlist)
                .description(R.string.options_dashboard_sort_playlist_description)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(2)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_sort))
                .title(R.string.options_dashboard_sort_epg)
                .description(R.string.options_dashboard_sort_epg_description)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(3)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_sort))
                .title(R.string.options_dashboard_sort_channels)
                .description(R.string.options_dashboard_sort_channels_description)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(-2)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(4)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_order))
                .title(R.string.options_dashboard_sort)
                .description(R.string.options_dashboard_sort_description)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(5)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_onoff))
                .title(R.string.options_dashboard_enable)
                .description(R.string.options_dashboard_enable_description)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(-2)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(10)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_reset))
                .title(R.string.options_dashboard_reset)
                .description(R.string.options_dashboard_reset_description)
                .build());
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action)
    {
        Context context = getActivity();
        int actionId = (int) action.getId();
        // Ids 4, 5 and 10 open more UI and save the result here instead of returning an action id.
        if (actionId == 4)
        {
            // Let the user reorder the dashboard sections
            ReorderOptionsStep orderStep = ReorderOptionsStep.newInstance(action.getTitle().toString(),
                    action.getDescription().toString(), getString(R.string.options_dashboard),
                    R.drawable.tv_guidestep_info, SettingsSection.buildItems(getActivity()));
            // The new order is saved before the activity finishes and the refresh is posted, so
            // anything that reads the stored order in response to the event sees the new one.
            orderStep.setOrderListener(new ReorderOptionsStep.OrderListener() {
                @Override
                public void onOrderChanged(ArrayList<ParcelItem> items)
                {
                    SettingsSection.saveOrder(items);
                    DashboardOptionsFragment.this.getActivity().finish();
                    RefreshBus.post(RefreshEvent.refreshDashboard);
                }
            });
            GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), orderStep);
        }
        else if (actionId == 5)
        {
            // The step is pushed on the parent fragment manager, so its cancel button can pop back
            // to this menu.
            GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), new DashboardSectionsStep());
        }
        else if (actionId == 10)
        {
            // On confirm, both settings are set to empty strings, and DashboardSectionsStep reads
            // an empty visible list as all sections enabled. onCancel does nothing, so this menu
            // stays open.
            DialogHelper.showConfirmDialogFromResources(context, R.string.options_dashboard_reset,
                    R.string.options_dashboard_reset_description, R.string.reset, R.string.cancel,
                    new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm()
                        {
                            AppSettings.setDashboardModesVisible("");
                            AppSettings.setDashboardModesOrder("");
                            DashboardOptionsFragment.this.getActivity().finish();
                            RefreshBus.post(RefreshEvent.refreshDashboard);
                            // context was taken from getActivity() before the dialog opened and is
                            // captured by the listener, which can run after the activity has been
                            // told to finish.
                            ToastExtended.showDone(context);
                        }

                        @Override
                        public void onCancel() {}
                    });
        }
        else
        {
            // Also reached for the untitled -1 and -2 rows if they are clicked, which returns
            // those ids too.
            sendResult(action.getId());
            finishGuidedStepSupportFragments();
        }
    }

    /**
     * Lets the user choose which dashboard sections are shown.
     */
    public static class DashboardSectionsStep extends BaseSettingsStep
    {
        /**
         * Assigned in onCreateActions and read by the apply branch. Row i of getActions()
         * corresponds to sections.get(i) because the rows are added in the same order, so adding,
         * skipping or reordering rows would break the mapping.
         */
        private ArrayList<SettingsSection> sections;

        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState)
        {
            FragmentActivity activity = getActivity();
            // Turns the comma-separated names of enabled sections into a set for contains checks.
            HashSet set = StringUtils.splitToSet(AppSettings.getDashboardModesVisible(), ",");
            // An empty selection means every section is enabled
            for (SettingsSection section : sections = SettingsSection.loadOrder())
            {
                // The id is the enum ordinal. checkSetId(-1) is leanback's checkbox set id, so
                // each row toggles on its own instead of acting as a radio group.
                actions.add(new GuidedAction.Builder(activity)
                        .id(section.ordinal())
                        .title(section.getTitle(activity))
                        .checked(set.contains(section.getName()) || set.size() == 0)
                        .checkSetId(-1)
                        .build());
            }
        }

        @Override
        public void onCreateButtonActions(List<GuidedAction> actions, Bundle savedInstanceState)
        {
            // These are button actions, so they are not in getActions(), and the row indices used
            // by the apply loop stay aligned with sections.
            actions.add(new GuidedAction.Builder(getActivity()).id(-1).title(getString(R.string.apply)).build());
            actions.add(new GuidedAction.Builder(getActivity()).id(-2).title(getString(R.string.cancel)).build());
        }

        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState)
        {
            // The guidance shows the enable title, its description and the dashboard breadcrumb,
            // with no icon.
            return new GuidanceStylist.Guidance(getString(R.string.options_dashboard_enable),
                    getString(R.string.options_dashboard_enable_description), getString(R.string.options_dashboard),
                    null);
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action)
        {
            int actionId = (int) action.getId();
            // Cancel pops only this step and keeps the parent dashboard menu.
            if (actionId == -2)
            {
                getParentFragmentManager().popBackStack();
            }
            else if (actionId == -1)
            {
                // Example: with sections A, B, C and only A and C checked, the saved value is
                // "A,C". If nothing is checked, nothing is saved and an error toast is shown,
                // because an empty stored value would be read back as every section enabled.
                ArrayList list = new ArrayList<>();
                List<GuidedAction> actions = getActions();
                for (int i = 0; i < sections.size(); i++)
                {
                    if (actions.get(i).isChecked())
                    {
                        list.add(sections.get(i).getName());
                    }
                }
                if (list.size() > 0)
                {
                    AppSettings.setDashboardModesVisible(StringUtils.joinNonEmpty(",", list));
                    getActivity().finish();
                    RefreshBus.post(RefreshEvent.refreshDashboard);
                }
                else
                {
                    ToastExtended.showError(getActivity(), R.string.tv_emptyitems);
                }
            }
        }

        @Override
        public int onProvideTheme()
        {
            // Gives this nested step the same guided-step theme style.
            return R.style.Theme_TV_GuidedStep;
        }
    }
}
