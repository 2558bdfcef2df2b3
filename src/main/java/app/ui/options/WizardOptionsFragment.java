/*
 * Builds the options menu for one wizard as a guided step and reports the choice as "action_id".
 * When a tag is picked, the tag string goes in "result_data_string". newInstance stores the wizard
 * in the arguments, and the tag entry reads it back inside a CallbackTask to load that wizard's
 * names before showing them in a ChoiceStep. Other entries are reported at once. The URL-checker
 * entry is start or stop depending on UrlChecker's state when the list is built.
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

import app.epg2.Wizard;

import app.database.AppDatabase;

import tasks.CallbackTask;

import dialogs.TagsSelectDialog;

import app.tv.settings.BaseSettingsStep;
import app.tv.settings.ChoiceStep;

import app.util.StringUtils;

import tv.navigation.GuidedStepUtils;

import androidx.leanback.widget.GuidedAction;
import app.res.DrawableLoader;

public class WizardOptionsFragment extends BaseSettingsStep {
    private final static int HEADER = -1;
    private final static int VIEW_ALL = 1;
    private final static int VIEW_TAG = 2;
    private final static int URLCHECKER_START = 4;
    private final static int URLCHECKER_STOP = 5;
    /**
     * Only sets the activity result; callers close the steps afterwards. tag is null except after
     * a tag choice.
     */
    final void finishWithResult(int which, String tag) {
        Intent intent = new Intent();
        intent.putExtra("action_id", which);
        intent.putExtra("result_data_string", tag);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }
    /**
     * The fragment must be created here, because onRun reads the wizard from the "wizard" argument
     * and would otherwise find no arguments.
     */
    public static WizardOptionsFragment newInstance(Wizard wizard) {
        WizardOptionsFragment fragment = new WizardOptionsFragment();
        Bundle args = new Bundle();
        args.putSerializable("wizard", wizard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Context context = getActivity();
        actions.add(new GuidedAction.Builder(context)
                .id(HEADER)
                .title(R.string.options_wizard)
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
        // Untitled entry with id -2, reported like any other entry that is not the tag entry if
        // clicked.
        actions.add(new GuidedAction.Builder(context)
                .id(-2)
                .build());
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
        // All ids other than VIEW_TAG are returned at once with no tag.
        if (actionId != VIEW_TAG) {
            finishWithResult(actionId, null);
            finishGuidedStepSupportFragments();
            return;
        }
        CallbackTask.runAsync(new CallbackTask.Listener() {
            // Carries the loaded names from onRun to onDone.
            private List<String> tags;
            @Override
            public void onRun() {
                // The wizard is read from the arguments inside the task, and its local id limits
                // the names to this wizard. Empty names are then dropped.
                Wizard wizard = (Wizard)getArguments().getSerializable("wizard");
                tags = StringUtils.filterNonEmpty(
                        AppDatabase.getDatabase()
                                .wizardDao()
                                .getNames(wizard.getLocalId()));
            }
            @Override
            public void onDone() {
                // When nothing is left, a warning toast is shown and the menu stays open with no
                // result.
                if (tags == null || tags.size() <= 0) {
                    ToastExtended.showWarning(getActivity(), R.string.toast_empty_tags);
                    return;
                }
                // Names go through collectTags with "," as separator, and the first tag is
                // preselected.
                ChoiceStep choice = ChoiceStep.newInstance(
                        action.getTitle().toString().toUpperCase(),
                        TagsSelectDialog.collectTags(tags, ","),
                        0);
                choice.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String text, int index) {
                        // The chosen text is returned as the tag together with VIEW_TAG (2), while
                        // VIEW_ALL (1) is reported without one.
                        finishWithResult(actionId, text);
                        finishGuidedStepSupportFragments();
                    }
                });
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), choice);
            }
        });
    }
}
