/*
 * Shows a Leanback guided settings step for linking a Google account and controlling background
 * sync. refreshActions rebuilds the whole action list from two inputs: the sign-in state read
 * through the DriveHelper made in onCreate, and the enabled flag in AppSettings. It runs again
 * after each click that changes either input, after the sign-in activity returns, and on each sync
 * status change. onGuidedActionClicked dispatches on the numeric ids assigned in refreshActions,
 * so the two must stay in step.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.universalsync.DriveHelper;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncStatus;
import com.calrinor.lazyiptvdeluxe.universalsync.USWork;

import java.util.ArrayList;
import java.util.List;

import app.iptv.prefs.AppSettings;
import app.lifecycle.bridge.ValueConsumer;
import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;
import app.tv.settings.BaseSettingsStep;
import app.tv.settings.ChoiceStep;
import app.res.DrawableLoader;
import tv.navigation.GuidedStepUtils;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

public class SyncSettingsFragment extends BaseSettingsStep {

	/**
	 * Created in onCreate; refreshActions dereferences it, so refreshActions must not run before
	 * then.
	 */
	private DriveHelper syncAccount;


	@Override
	public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState)
	{
		Context context = getContext();
		return new GuidanceStylist.Guidance(
			getString(R.string.settings_sync),
			getString(R.string.settings_sync_description),
			getString(R.string.settings),
			DrawableLoader.getDrawable(context, R.drawable.tv_guidestep_sync));
	}

	@Override
	public void onGuidedActionClicked(GuidedAction action)
	{
		FragmentActivity ctx = getActivity();
		int actionId = (int) action.getId();
		switch (actionId) {
			case 1:
				// Request code 777 is matched in onActivityResult, which rebuilds the list once
				// the sign-in screen closes.
				startActivityForResult(DriveHelper.getSignInClient(getActivity()).getSignInIntent(), 777);
				break;

			case 2:
				// Sign-out completes asynchronously, so the list is rebuilt in the callback rather
				// than right away; the listener is tied to the activity.
				DriveHelper.getSignInClient(getActivity()).signOut().addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						refreshActions();
					}
				});
				break;

			case 4:
				// Flipping the flag adds or removes the mode, run and tools actions on rebuild,
				// and the dashboard is told to refresh as well.
				AppSettings.setSyncEnabled(!AppSettings.isSyncEnabled());
				RefreshBus.post(RefreshEvent.refreshDashboard);
				refreshActions();
				break;

			case 5:
				// The dialog lists SyncMode titles in ordinal order and preselects the current
				// mode's ordinal, so an option index equals a mode ordinal.
				ChoiceStep step = ChoiceStep.newInstanceWithArrays(action.getTitle().toString(), action.getDescription().toString(), getString(R.string.settings), R.drawable.tv_guidestep_sync, SyncModeSettings.SyncMode.getTitles(ctx), SyncModeSettings.SyncMode.getDescriptions(ctx), null, AppSettings.getSyncMode(ctx).ordinal());
				step.setListener(new ChoiceStep.ChoiceListener() {
					@Override
					public void onChoiceSelected(String title, int option) {
						// Only stores the mode; action 5's description shows it the next time
						// refreshActions runs.
						AppSettings.setSyncMode(SyncModeSettings.SyncMode.fromOrdinal(option));
					}
				});
				GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), step);
				break;


			case 6:
				USWork.scheduleNow();
				break;
		}
	}

	public void refreshActions() {
		FragmentActivity ctx = getActivity();

		boolean signedIn = syncAccount.isSignedIn();
		boolean active = AppSettings.isSyncEnabled();

		// Ids of -1 mark the uppercased section headers. Signed out gives account header, 1, sync
		// header, 3. Signed in and disabled gives header, 1, 2, header, 4. Signed in and enabled
		// adds 5, 6 and 7.
		List<GuidedAction> actions = new ArrayList<>();
		actions.add(new GuidedAction.Builder(ctx)
			.id(-1L).title(getString(R.string.settings_account).toUpperCase()).build());
		actions.add(new GuidedAction.Builder(ctx)
			.id(1) 
			.icon(DrawableLoader.getDrawable(ctx, R.drawable.tv_guidedaction_google)) 
			.title(R.string.settings_account_current)
			.description(signedIn ? DriveHelper.getAccountEmail(ctx) : getString(R.string.not_define)).build());
		if (signedIn) {
			actions.add(new GuidedAction.Builder(ctx)
				.id(2) 
				.icon(DrawableLoader.getDrawable(ctx, R.drawable.tv_guidedaction_logout)) 
				.title(R.string.settings_account_logout)
				.description(R.string.settings_account_logout_description).build());
		}
		actions.add(new GuidedAction.Builder(ctx)
			.id(-1L).title(getString(R.string.settings_sync).toUpperCase()).build());
		if (signedIn) {
			actions.add(new GuidedAction.Builder(ctx)
				.id(4) 
				.title(R.string.settings_sync_active) 
				.description(R.string.settings_sync_active_description) 
				.build());
			if (active) {
				actions.add(new GuidedAction.Builder(ctx)
					.id(5) 
					.icon(DrawableLoader.getDrawable(ctx, R.drawable.tv_guidedaction_sync_mode)) 
					.title(R.string.settings_sync_mode).build());
				actions.add(new GuidedAction.Builder(ctx)
					.id(6) 
					.icon(DrawableLoader.getDrawable(ctx, R.drawable.tv_guidedaction_play)) 
					.title(R.string.settings_sync_run).build());
				actions.add(new GuidedAction.Builder(ctx)
					.id(7) 
					.icon(DrawableLoader.getDrawable(ctx, R.drawable.tv_guidedaction_sync_settings)) 
					.title(R.string.settings_sync_tools)
					.description(R.string.settings_sync_tools_description).build());
			}
		}
		else {
			actions.add(new GuidedAction.Builder(ctx)
				.id(3)
				.icon(DrawableLoader.getDrawable(ctx, R.drawable.tv_guidedaction_info)) 
				.title(R.string.settings_sync_info)
				.description(R.string.settings_sync_info_description).build());
		}
		setActions(actions);
		// Applies the enabled flag to action 4 through updateToggleAction, after setActions so the
		// lookup finds the new action.
		updateToggleAction(ctx, findActionById(4), active);
		// Actions 5 and 6 exist only when signed in and active, so these lookups depend on both.
		if (signedIn && active) {
			findActionById(6).setDescription(SyncStatus.getStatusText(getActivity()));
			findActionById(5).setDescription(AppSettings.getSyncMode(ctx).getTitle(ctx));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes whatever the result code, since refreshActions reads the current sign-in state
		// itself; a cancelled sign-in leaves the list as it was.
		if (requestCode == 777) {
			refreshActions();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		syncAccount = new DriveHelper(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each new sync state rebuilds the list, which refreshes the status text shown under
		// action 6.
		SyncStatus.getInstance().observe(this, new ValueConsumer<SyncStatus.SyncState>() {
			@Override
			public void accept(SyncStatus.SyncState syncState) {
				refreshActions();
			};
		});
	}
}
