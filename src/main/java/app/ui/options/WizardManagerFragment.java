/*
 * Offers only a start or a stop URL-checker entry under a header and reports the clicked id to the
 * host as "action_id", with a null "result_data_string". Which entry shows depends on
 * UrlChecker.isRunning() when the list is built.
 */
package app.ui.options;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.List;

import app.core.UrlChecker;

import androidx.leanback.widget.GuidedAction;

import app.tv.settings.BaseSettingsStep;

import app.res.DrawableLoader;

public class WizardManagerFragment extends BaseSettingsStep {
    private final static int HEADER = -1;
    private final static int URLCHECKER_START = 1;
    private final static int URLCHECKER_STOP = 2;

    public static WizardManagerFragment newInstance() {
        return new WizardManagerFragment();
    }

    /**
     * Only sets the activity result; onGuidedActionClicked closes the steps right after. tag is
     * null from the shown call.
     */
    private void finishWithResult(int which, String tag) {
        Intent intent = new Intent();
        intent.putExtra("action_id", which);
        intent.putExtra("result_data_string", tag);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Context context = getActivity();
        actions.add(new GuidedAction.Builder(context)
                .id(HEADER)
                .title(R.string.options_managewizards)
                .build());
        // Start uses id 1 and stop uses id 2. The state is read once, so the entry does not update
        // while the menu stays open.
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
        // Every click, the header included, is reported the same way with a null tag.
        finishWithResult((int) action.getId(), null);
        finishGuidedStepSupportFragments();
    }
}
