/*
 * Shows the sync settings screen, where the user signs in or out of a Google account, turns sync
 * on, picks a mode, starts a run and opens a nested tools screen. The outer fragment holds a
 * DriveHelper and rebuilds enabled states and summaries in updatePreferences. That method runs on
 * create, on resume, after sign-in or sign-out, after a toggle or mode change, and whenever
 * SyncStatus reports a new state. The nested SyncToolsFragment works on the remote file named by
 * DriveHelper.FILE_NAME: it reads its size and time, uploads a chosen local file, downloads it
 * into the app directory or deletes it. Each remote action restores the sign-in inside a
 * CallbackTask, then updates the screen in onDone.
 */
package app.settings.player;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.filebrowser.touch.ActivityTouchSelectFile;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchPreferences;
import com.calrinor.lazyiptvdeluxe.universalsync.DriveHelper;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncStatus;
import com.calrinor.lazyiptvdeluxe.universalsync.USWork;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.io.File;

import android.util.Pair;
import app.iptv.prefs.AppSettings;
import app.lifecycle.bridge.ValueConsumer;
import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;
import app.util.TimeRangeFormatter;
import app.util.DialogHelper;
import app.util.StringUtils;
import tasks.CallbackTask;

public class SyncSettingsFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {
	
	/**
	 * Created in onCreate and read by updatePreferences for the sign-in check, so
	 * updatePreferences needs it set before it runs.
	 */
	private DriveHelper syncManager;
	
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		addPreferencesFromResource(R.xml.preference_touch_sync);		
		styleCategories();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Sign in result
    	if (requestCode == 777) {
    		// Refreshes whatever the resultCode is, so a cancelled sign-in just redraws the
    		// current state.
    		updatePreferences();
		}		
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Preference enablePref = findPreference("sync_enabled");
		enablePref.setOnPreferenceChangeListener(this);
				
		// Each SyncState reported by SyncStatus redraws the screen, so the run entry's summary
		// follows the sync status text.
		SyncStatus.getInstance().observe(this, new ValueConsumer<SyncStatus.SyncState>() {
			@Override
			public void accept(SyncStatus.SyncState data) {updatePreferences();}
		});
		
    	// Assigned before the updatePreferences call below, which reads syncManager.isSignedIn.
    	syncManager = new DriveHelper(getActivity());
		
		updatePreferences();
	}

    @Override
    public void onResume() {
		super.onResume();
		
		// Set screen title
		ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
		actionBar.setTitle(StringUtils.capitalizeLowerCase(getResources().getString(R.string.settings_sync)));
		actionBar.setSubtitle(StringUtils.capitalizeLowerCase(getResources().getString(R.string.settings)));
		
		updatePreferences();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		// In onCreate only sync_enabled is given this listener, and value is that checkbox's
		// Boolean.
		if (preference.getKey().equals("sync_enabled")) {
			AppSettings.setSyncEnabled((Boolean) value);
			// Posts refreshDashboard on RefreshBus so other screens listening there can react to
			// the new enabled flag.
			RefreshBus.post(RefreshEvent.refreshDashboard);
			
			updatePreferences();
		}
		
		return true;
	}
    
	@Override
	public boolean onPreferenceTreeClick(Preference preference) {		
		final FragmentActivity activity = getActivity();
	
		switch (preference.getKey()) {
			case "sync_mode": {				
				// The listener ignores index and option and only redraws; updatePreferences reads
				// the mode back from AppSettings for the summary.
				SyncModeSettings.showModeDialog(activity, new DialogHelper.IndexedChoiceListener() {
					@Override
					public void onItemSelected(int index, String option) {
						updatePreferences();
					}
				});
				
				break;
			}
			case "sync_tools": {				
				((ActivityTouchPreferences)getActivity()).showFragment(new SyncToolsFragment());

				break;
			}
			case "account": {				
				GoogleSignInClient signInClient = DriveHelper.getSignInClient(getActivity());
				Intent signInIntent = signInClient.getSignInIntent();
				// The sign-in screen's result returns to onActivityResult under this same request
				// code, which triggers the redraw there.
				startActivityForResult(signInIntent, 777);
				
				break;
			}
			case "logout": {						
				GoogleSignInClient signInClient = DriveHelper.getSignInClient(getActivity());
				// Passing the activity scopes the completion listener to it. The redraw runs
				// whether sign-out succeeded or not, since the task result is not checked.
				signInClient.signOut().addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
			        @Override
			        public void onComplete(Task<Void> task) {
			        	updatePreferences();
			        }
			    });
				
				break;
			}
			case "sync_run": {	
				// Launch manually
				USWork.scheduleNow();
				
				break;
			}	
		}
		
		return true;
	}
	
	private void updatePreferences() {	
		Context context = getActivity();

		boolean isEnabled = AppSettings.isSyncEnabled();
		// Together with isEnabled, this sign-in check decides every enabled state below.
		boolean signedIn = syncManager.isSignedIn();

		// Account section
		Preference accountsPref = findPreference("account");
		Preference logoutPref = findPreference("logout");
		logoutPref.setEnabled(signedIn);

		// Info section
		Preference infoPref = findPreference("sync_info");
		CheckBoxPreference enablePref = (CheckBoxPreference)findPreference("sync_enabled");
		Preference runPref = findPreference("sync_run");
		Preference modePref = findPreference("sync_mode");
		Preference toolsPref = findPreference("sync_tools");

		// Worked states: signed out with sync stored on gives an enabled info entry, a disabled
		// unchecked checkbox and disabled mode, run and tools entries, while the stored flag stays
		// on. Signed in with sync off enables the checkbox unchecked and leaves mode, run and
		// tools disabled. Signed in with sync on enables and checks all of them.
		infoPref.setEnabled(!signedIn);
		enablePref.setEnabled(signedIn);
		enablePref.setChecked(signedIn && isEnabled);
		modePref.setEnabled(signedIn && isEnabled);
		runPref.setEnabled(signedIn && isEnabled);
		toolsPref.setEnabled(signedIn && isEnabled);
		
		// The account e-mail and the status text are set only while signed in. When signed out,
		// the account shows the not-defined label and the run summary keeps whatever it last
		// showed.
		if (signedIn) {
			// e-mail as summary
			accountsPref.setSummary(DriveHelper.getAccountEmail(context));
			
			runPref.setSummary(SyncStatus.getStatusText(getActivity()));
		} else {
			accountsPref.setSummary(context.getString(R.string.not_define));
		}
		
		// Show mode
		if (isEnabled)
			modePref.setSummary(AppSettings.getSyncMode(context).getTitle(context));
	}
		
    /**
     * Sync tools preferences fragment
     */
    public static class SyncToolsFragment extends BasePreferenceFragment {
    	
    	/**
    	 * Shared by the info, upload, download and delete tasks, each of which calls restoreSignIn
    	 * on it before its remote call.
    	 */
    	DriveHelper syncManager;
    	    	
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			// Load from resource
			addPreferencesFromResource(R.xml.preference_touch_sync_tools);		
			styleCategories();			
			// Delete and download start disabled and are enabled only when updateSyncInfo gets
			// remote info back.
			setToolsEnabled(false);
			
			updateSyncInfo();
        }        
    	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			// Set before super.onCreate, which runs onCreatePreferences and its background read.
			syncManager = new DriveHelper(getActivity());
			super.onCreate(savedInstanceState);
		}
		   
		@Override
		public void onResume() {
			super.onResume();
			
			// Set screen title
			ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
			actionBar.setTitle(StringUtils.capitalizeLowerCase(getResources().getString(R.string.settings_sync_tools)));
			actionBar.setSubtitle(StringUtils.capitalizeLowerCase(getResources().getString(R.string.settings_sync_tools_description)));
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			// 3000 is the request code that sync_upload passes to the file picker. The chosen path
			// arrives in the result_data extra, and a null intent is ignored.
			if (requestCode == 3000 && data != null) {
				String path = data.getStringExtra("result_data");
				importSyncFile(path);
			}
		}
	 
		@Override
	    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    	
			// Only the first grant result is checked. exportSyncData runs when code 40000, the one
			// sync_load passes to requestStoragePermission, comes back granted.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (requestCode == 40000)
					exportSyncData();
			}
		}
		
		private void updateSyncInfo() {
  			Preference infoPref = findPreference("sync_info");
  			// The loading text stays until onDone replaces it with the file info or the error
  			// text.
  			infoPref.setSummary(R.string.loading);
  			
  			CallbackTask.runAsync(new CallbackTask.Listener() {
				// Set in onRun and read in onDone. Null means no remote info came back, which
				// keeps the tools disabled.
				Pair<Long, Long> result;
  			
				@Override
				public void onRun() {
	    			// Restore up logins
					syncManager.restoreSignIn();
					
		  			result = syncManager.getRemoteInfo(DriveHelper.FILE_NAME);
				 }
				
				@Override
				public void onDone() {
					Preference deletePref = findPreference("sync_delete");
					Preference loadPref = findPreference("sync_load");
					
					// result.first is formatted as a byte size and result.second as a long
					// date-time in the info summary.
					if (result != null) {
						infoPref.setSummary(String.format(getActivity().getString(R.string.settings_sync_tools_info_symmary),
							StringUtils.formatBytes(result.first),
							TimeRangeFormatter.formatLongDateTime(result.second)));
							
						setToolsEnabled(true);
					} else {
						infoPref.setSummary(R.string.settings_sync_tools_error);
						
						setToolsEnabled(false);
					}
				}
			});
  		}

		@Override
		public boolean onPreferenceTreeClick(Preference preference) {		
			final Context activity = getActivity();
			
			switch (preference.getKey()) {
				case "sync_upload": {
					// Limits the picker to gz files; the chosen path comes back to
					// onActivityResult under request code 3000.
					ActivityTouchSelectFile.startForResultFromFragment(this, 3000, activity.getString(R.string.settings_sync_tools_upload), "gz");
					
					break;
				}
				case "sync_info": {
					// Tapping the info entry reads the remote file info again.
					updateSyncInfo();
										
					break;
				}
				case "sync_load": {					
					// A true return starts the export here. On a false return the export waits for
					// onRequestPermissionsResult with code 40000.
					if (BaseApplication.requestStoragePermission(this, 40000)) {					
						exportSyncData();
					}
					
					break;
				}
				case "sync_delete": {
					DialogHelper.showConfirmDialog(activity,
						activity.getString(R.string.settings_sync_tools_delete),
						activity.getString(R.string.settings_sync_tools_delete_warning),
						activity.getString(R.string.delete),
						activity.getString(R.string.cancel),
					new DialogHelper.ConfirmListener() {
						@Override
						public void onConfirm() {
							// Display progress dialog
					    	final ProgressDialog progress = DialogHelper.showProgressDialog(activity,  activity.getString(R.string.settings_sync_tools_delete),
					    		activity.getString(R.string.processing), true, false);
							
			  				// Run async
							CallbackTask.runAsync(new CallbackTask.Listener() {
								boolean success;
								
								@Override
								public void onRun() {
					    			// Restore up logins
									syncManager.restoreSignIn();
									
									// success stays false unless deleteRemote returns true.
									success = syncManager.deleteRemote(DriveHelper.FILE_NAME);	
								}
								
								@Override
								public void onDone() {
						    		if (success) {
						    			ToastExtended.showDone(getActivity());
						    			
						    			// Rereads the remote info after the delete, so the summary
						    			// and tool states match what is left on the remote side.
						    			updateSyncInfo();
						    		} else
						    			ToastExtended.showError(getActivity(), R.string.toast_error_processing);
						    		
						    		// The progress dialog is dismissed on both outcomes.
						    		progress.dismiss();
								}
							});
						}
						
						@Override
						public void onCancel() {						
						}
					});
					
					break;
				}
			}
			
			return true;
		}
		
		public void importSyncFile(String filePath) {
			final Context activity = getActivity();
			
			// A null or empty path shows no dialog and uploads nothing.
			if (!TextUtils.isEmpty(filePath)) {				
				DialogHelper.showConfirmDialog(activity,
					activity.getString(R.string.settings_sync_tools_upload),
					activity.getString(R.string.settings_sync_tools_upload_warning),
					activity.getString(R.string.ok),
					activity.getString(R.string.cancel),
				new DialogHelper.ConfirmListener() {
					@Override
					public void onConfirm() {
				    	final ProgressDialog progress = DialogHelper.showProgressDialog(activity, activity.getString(R.string.settings_sync_tools_load),
							activity.getString(R.string.processing), true, false);
						
		  				// Run async
						CallbackTask.runAsync(new CallbackTask.Listener() {
							boolean success;
							
							@Override
							public void onRun() {
				    			// Restore up logins
								syncManager.restoreSignIn();

								// The local file is sent only after the user confirms the
								// overwrite warning.
								success = syncManager.upload(new File(filePath));
							}
							
							@Override
							public void onDone() {
					    		if (success) {
					    			ToastExtended.showDone(getActivity());
					    							    			
					    			// Rereads the remote info so the summary shows the new size
					    			// and time.
					    			updateSyncInfo();
					    		} else
					    			ToastExtended.showError(getActivity(), R.string.toast_error_processing);
					    		
					    		progress.dismiss();
							}
						});
					}
					
					@Override
					public void onCancel() {						
					}
				});
			}
		}
		
		/**
		 * Downloads the remote sync file into the app directory behind a progress dialog, then
		 * shows the saved path or an error toast.
		 */
		public void exportSyncData() {
			final Context activity = getActivity();
			
	    	final ProgressDialog progress = DialogHelper.showProgressDialog(activity, activity.getString(R.string.settings_sync_tools_load),
	    		activity.getString(R.string.loading), true, false);
			
			CallbackTask.runAsync(new CallbackTask.Listener() {
				boolean success;
				// Set in onRun and read in onDone to show where the file was saved.
				File target;
				
				@Override
				public void onRun() {
					// The file name below is built by putting the current time, in compact form,
					// in place of {s} in BACKUP_NAME_FORMAT, so the name carries the export time.
					syncManager.restoreSignIn();
					
					// Download into the app directory
					target = new File(BaseApplication.getAppDirectory(), DriveHelper.BACKUP_NAME_FORMAT.replace("{s}", 
						TimeRangeFormatter.formatCompactDateTime(System.currentTimeMillis())));
						
					success = syncManager.downloadFile(DriveHelper.FILE_NAME, target);		
				}
				
				@Override
				public void onDone() {
		    		// On success a message dialog appends the saved path to the loaded-to text;
		    		// otherwise an error toast is shown.
		    		if (success)
		    			DialogHelper.showMessageDialog(activity,  activity.getString(R.string.settings_sync_tools_load),
		    				activity.getString(R.string.toast_loadedto).concat(target.getPath()),
		    					activity.getString(R.string.close));
		    		else
		    			ToastExtended.showError(getActivity(), R.string.toast_error_processing);
		    		
		    		progress.dismiss();
				}
			});
		}
		
		/**
		 * Only delete and download are toggled here. Upload and info are left as they are, so
		 * upload stays usable even when no remote info is found.
		 */
		public void setToolsEnabled(boolean enabled) {
			Preference deletePref = findPreference("sync_delete");
			Preference loadPref = findPreference("sync_load");
			
			deletePref.setEnabled(enabled);
			loadPref.setEnabled(enabled);
		}
    }
}
