/*
 * Guided settings step that offers edit and delete for one folder. On any click it stores the
 * clicked action's id as an OK activity result under action_id, then closes the guided steps.
 */
package app.ui.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.List;

import app.epg2.FolderNode;
import app.res.DrawableLoader;
import app.tv.settings.BaseSettingsStep;
import androidx.leanback.widget.GuidedAction;

public class FolderActionsFragment extends BaseSettingsStep {

    private void setResultAction(int action) {
        Intent response = new Intent();
        response.putExtra("action_id", action);
        getActivity().setResult(Activity.RESULT_OK, response);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        // The folder must be passed as a Serializable under object; if it is absent the cast
        // yields null and item.name then throws NullPointerException.
        final FolderNode item = (FolderNode) getArguments().getSerializable("object");

        // Id -1 shows the folder name as a first row; clicking it still returns -1 as the result.
        actions.add(new GuidedAction.Builder(activity).id(-1L).title(item.name).build());

        actions.add(new GuidedAction.Builder(activity).id(1L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guideaction_edit)).title(R.string.folder_edit).description(R.string.folder_edit_description).build());
        actions.add(new GuidedAction.Builder(activity).id(2L).icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guideaction_delete)).title(R.string.folder_delete).description(R.string.folder_delete_description).build());
    }

    @Override
    public void onGuidedActionClicked(final GuidedAction action) {
        setResultAction((int) action.getId());
        finishGuidedStepSupportFragments();
    }

}
