/*
 * Shows options for one EPG source and reports the chosen id back to the host activity. The source
 * arrives serialized under "object" and is stored in epgSource by onCreateActions, which
 * onGuidedActionClicked then reads. The toggle and parse actions take effect here before
 * returning. Every click ends by setting the id as the result and finishing the steps. The static
 * handleResult is the caller's half: it calls the callback for id 1 at once, and for ids 6 and 7
 * from the onDone of the EpgActions confirm calls.
 */
package app.ui.options;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkInfo;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.List;

import app.epg2.ProviderSettings;
import app.iptv.prefs.AppSettings;
import app.iptv.prefs.TvActivityContracts;
import app.tv.settings.BaseSettingsStep;
import app.util.WorkStatusUtils;
import app.callback.DoneCallback;
import app.callback.ActionCallback;
import app.res.DrawableLoader;
import app.epg.cache.EpgActions;
import androidx.leanback.widget.GuidedAction;

public class EpgOptionsFragment extends BaseSettingsStep
{
    /**
     * Null until onCreateActions reads the arguments, so clicks depend on that having run.
     */
    private ProviderSettings epgSource;

    private void sendResult(int actionId)
    {
        Intent intent = new Intent();
        intent.putExtra("action_id", actionId);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * putSerializable requires ProviderSettings to be Serializable. The step receives a
     * deserialized copy of the source.
     */
    public static EpgOptionsFragment newInstance(ProviderSettings epgSource)
    {
        EpgOptionsFragment fragment = new EpgOptionsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", epgSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs the follow-up work for an action chosen in this step and notifies the callback when done.
     */
    public static void handleResult(Context context, TvActivityContracts.TvActionResult result, ProviderSettings epgSource,
                                    DoneCallback callback)
    {
        // A null result returns without calling the callback.
        if (result == null)
        {
            return;
        }
        // Other ids, such as refresh 2 or parse ids 3 to 5, fall through and the callback is not
        // called.
        switch (result.actionId)
        {
            case 1:
                callback.onDone();
                break;
            case 6:
                // Only the foreground onDone forwards to the callback; onBackgroundDone is
                // ignored.
                EpgActions.confirmClearProgramEpg(context, epgSource.getLocalId(), new ActionCallback() {
                    @Override
                    public void onDone()
                    {
                        callback.onDone();
                    }

                    @Override
                    public void onBackgroundDone() {}
                });
                break;
            case 7:
                EpgActions.confirmClearEpg(context, epgSource.getLocalId(), new ActionCallback() {
                    @Override
                    public void onDone()
                    {
                        callback.onDone();
                    }

                    @Override
                    public void onBackgroundDone() {}
                });
                break;
        }
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState)
    {
        FragmentActivity activity = getActivity();
        // The arguments must come from newInstance, or the "object" lookup yields nothing for the
        // calls below.
        epgSource = (ProviderSettings) getArguments().getSerializable("object");
        // No queued or running parse work for this source
        boolean parseIdle = WorkStatusUtils.findWorkStatusByName("EpgParseWork" + epgSource.getLocalId(), WorkInfo.State.ENQUEUED,
                WorkInfo.State.RUNNING) == null;

        actions.add(new GuidedAction.Builder(activity)
                .id(-1)
                .title(epgSource.name.toUpperCase())
                .build());

        // The icon and the description both show the current only-used-channels flag for this
        // source, which a click on id 1 inverts.
        actions.add(new GuidedAction.Builder(activity)
                .id(1)
                .icon(getToggleIcon(activity, AppSettings.isEpgViewUsed(Long.valueOf(epgSource.getLocalId()))))
                .title(R.string.menu_epg_onlyusedchannels)
                .description(getToggleText(activity, AppSettings.isEpgViewUsed(Long.valueOf(epgSource.getLocalId()))))
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(-2)
                .build());

        // Refresh is not acted on here. Only its id 2 is returned for the caller to handle.
        actions.add(new GuidedAction.Builder(activity)
                .id(2)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_update))
                .title(R.string.refresh)
                .build());

        // Parse work that is idle offers soft (3) and hard (4) parse, otherwise only stop (5). The
        // choice reflects the work state when the list was built.
        if (parseIdle)
        {
            actions.add(new GuidedAction.Builder(activity)
                    .id(3)
                    .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_update))
                    .title(R.string.parse_soft)
                    .build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(4)
                    .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_update))
                    .title(R.string.parse_hard)
                    .build());
        }
        else
        {
            actions.add(new GuidedAction.Builder(activity)
                    .id(5)
                    .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_stop))
                    .title(R.string.stop_parse)
                    .build());
        }

        actions.add(new GuidedAction.Builder(activity)
                .id(-2)
                .build());

        // The clear actions only return ids 6 and 7. Their confirmation and deletion run later in
        // handleResult.
        actions.add(new GuidedAction.Builder(activity)
                .id(6)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_delete))
                .title(R.string.clear_program_epg)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(7)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_delete))
                .title(R.string.clear_all_epg)
                .build());
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action)
    {
        getActivity();
        long sourceId = epgSource.getLocalId();
        int actionId = (int) action.getId();
        // Ids 1, 3, 4 and 5 change settings or parse work at once. Ids 1, 6 and 7 also lead to
        // follow-up work in handleResult.
        switch (actionId)
        {
            case 1:
            {
                boolean onlyUsed = !AppSettings.isEpgViewUsed(sourceId);
                AppSettings.setEpgViewUsed(sourceId, onlyUsed);
                break;
            }
            case 3:
                EpgActions.reparseEpg(sourceId);
                break;
            case 4:
                EpgActions.reparseEpgOrReplace(sourceId, false);
                break;
            case 5:
                EpgActions.cancelParse(sourceId);
                break;
        }
        // Runs for every id, including ones handled in the switch, so the caller always gets the
        // clicked id.
        sendResult(actionId);
        finishGuidedStepSupportFragments();
    }
}
