/*
 * Builds a guided-step menu of option rows and reports the chosen one to the host activity as a
 * RESULT_OK Intent carrying action_id. The tag choice also puts the chosen tag in
 * result_data_string. Two rows reflect background state when the menu is built: the parse row
 * reads EpgWorkScheduler.isWorkQueued, and the URL checker row is id 6 or 5 depending on
 * UrlChecker.isRunning. Clicking the parse row also toggles the scheduler itself. The tag row
 * first loads channel names and opens a ChoiceStep, while every other row just returns its id.
 */
package app.ui.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.List;

import app.core.UrlChecker;
import app.epg.cache.EpgWorkScheduler;
import app.tv.settings.BaseSettingsStep;
import app.tv.settings.ChoiceStep;
import app.database.AppDatabase;
import app.util.StringUtils;
import dialogs.TagsSelectDialog;
import androidx.leanback.widget.GuidedAction;
import app.res.DrawableLoader;
import tasks.CallbackTask;
import tv.navigation.GuidedStepUtils;

public class ChannelOrder extends BaseSettingsStep {
	
	/**
	 * The text extra is null for every action except the tag choice (id 2).
	 */
	final void setResult(int id,String text) {
		Intent intent=new Intent();
		intent.putExtra("action_id",id);
		intent.putExtra("result_data_string",text);
		getActivity().setResult(Activity.RESULT_OK, intent);			
	}		
	
	public static ChannelOrder create() {
		return new ChannelOrder();
	}

	@Override
	public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
		FragmentActivity activity=getActivity();
		actions.add(new GuidedAction.Builder(activity)
				.id(-1)
				.title(R.string.options_manageepgs)
				.build());
		actions.add(new GuidedAction.Builder(activity)
				.id(1)
				.icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_tag))
				.title(R.string.option_view_all)
				.description(R.string.option_view_all_description)
				.build());
		actions.add(new GuidedAction.Builder(activity)
				.id(2)
				.icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_tag))
				.title(R.string.option_view_tag)
				.description(R.string.option_view_tag_description)
				.checked(true)
				.build());
		actions.add(new GuidedAction.Builder(activity)
				.id(3)
				.icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_sort))
				.title(R.string.option_sortmode)
				.description(R.string.option_sortmode_description)
				.build());
		// Built with only id -2 and no title, so a click on it falls to the default branch.
		actions.add(new GuidedAction.Builder(activity).id(-2).build()); 
		actions.add(new GuidedAction.Builder(activity)
			.id(4)
			.icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_update))
			.title(EpgWorkScheduler.isWorkQueued() ? R.string.stop_parse : R.string.run_parse)
			.description(EpgWorkScheduler.isWorkQueued() ? R.string.stop_parse_description : R.string.run_parse_description)
			.build());
		// Only one of the two URL checker rows is added; both end in the default branch.
		if (UrlChecker.isRunning()) {
			actions.add(new GuidedAction.Builder(activity)
			.id(6)
			.icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_urlchecker_stop))
			.title(R.string.option_urlchecker_stop)
			.description(R.string.option_urlchecker_stop_description)
			.build());
		} else {
			actions.add(new GuidedAction.Builder(activity)
			.id(5)
			.icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_urlchecker_start))
			.title(R.string.option_urlchecker_start)
			.description(R.string.option_urlchecker_start_description)
			.build());
		}		
	}
	
	@Override
	public void onGuidedActionClicked(final GuidedAction action) {
		final int id=(int)action.getId();
		switch (id) {
		case 2: //select tag
				CallbackTask.runAsync(new CallbackTask.Listener() {
					// Carries the filtered names from onRun to onDone; the null check there covers
					// it never being assigned.
					private List<String>tags;
					@Override
					public void onRun() {
						tags=StringUtils.filterNonEmpty(AppDatabase.getDatabase().providerDao().getChannelNames());
					}
					@Override
					public void onDone() {
						// With no non-empty names, a warning toast is shown instead of the choice
						// step, and no result is set.
						if (tags!=null && tags.size()>0) {
							// The step title is the clicked row's title in upper case.
							ChoiceStep step=ChoiceStep.newInstance(action.getTitle().toString().toUpperCase(),TagsSelectDialog.collectTags(tags,","),0);
							step.setListener(new ChoiceStep.ChoiceListener() {
									@Override
									public void onChoiceSelected(String value, int position) {
										setResult(id,value);
										finishGuidedStepSupportFragments();
									}
								});
							GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), step);							
						} 
						else {ToastExtended.showWarning(getActivity(),R.string.toast_empty_tags);}
					}
				});
			break;
			case 4: //start/stop epg parsing
				// The queue state is read again at click time, not taken from the row's title, so
				// the toggle matches the scheduler even if its state changed after the menu was
				// built.
				if (EpgWorkScheduler.isWorkQueued()) {
					EpgWorkScheduler.cancelPendingWork();	
				} else EpgWorkScheduler.startPlaylistSync();
				setResult(id,null);
				finishGuidedStepSupportFragments();
				break;	
			// Covers ids 1, 3, 5 and 6, and also -1 and -2, each returning only its id.
			default: //return the chosen option            		
				setResult(id,null);
				finishGuidedStepSupportFragments();
				break;	
			}
		}
}
