/*
 * Shows refresh and delete rows under a title built from a Wizard passed in the "object" argument,
 * sending the clicked id to the hosting activity before closing every guided step.
 */
package app.ui.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.List;

import androidx.leanback.widget.GuidedAction;

import app.epg2.Wizard;

import app.tv.settings.BaseSettingsStep;

import app.res.DrawableLoader;

/**
 * Options menu for one wizard card, read from the "object" argument. Every row, the title included,
 * only returns its id as the result.
 */
public class WizardCardOptionsFragment extends BaseSettingsStep
{
    private static final int ACTION_TITLE = -1;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_REFRESH = 2;

    /**
     * Filled in onCreateActions and read there only, for the title.
     */
    private Wizard playlist;

    /**
     * The only caller passes null, so result_data_long always holds a null Long in this class.
     */
    private void sendResult(int actionId, Long data_long)
    {
        Intent data = new Intent();
        data.putExtra("action_id", actionId);
        data.putExtra("result_data_long", data_long);
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState)
    {
        FragmentActivity context = getActivity();
        Bundle extras = getArguments();
        // There is no null check, so a missing "object" argument fails when the title is built.
        playlist = (Wizard) extras.getSerializable("object");

        // region Title

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_TITLE)
                .title(TextUtils.isEmpty(playlist.displayName) ? "" : playlist.displayName.toUpperCase())
                .build());

        // endregion

        // region Refresh

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_REFRESH)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_update))
                .title(R.string.refresh)
                .build());

        // endregion

        // region Delete

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_DELETE)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_delete))
                .title(R.string.delete)
                .build());

        // endregion
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action)
    {
        // region Perform Action

        sendResult((int) action.getId(), null);
        finishGuidedStepSupportFragments();

        // endregion
    }
}
