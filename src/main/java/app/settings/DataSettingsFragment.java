/*
 * Builds a leanback guided-step settings screen for app data: size rows for the app folder, app
 * cache, database and image cache, plus actions to optimize the database, clear the image cache,
 * export a wizard file, back up and restore. onCreateActions lays out the rows with fixed ids,
 * refreshStorageInfo fills their descriptions, and onGuidedActionClicked dispatches on those same
 * ids, so the ids must stay in step across all three methods. Export, backup and restore first
 * check storage permission; when it is missing, one of three permission launchers asks for it, and
 * its callback carries on with the same action only if the user grants it. Backup and restore push
 * a file browser step whose callbacks remember the last folder in AppSettings and pop the back
 * stack when the confirm dialog's ClearCallback fires.
 */
package app.settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultCallback;

import androidx.activity.result.contract.ActivityResultContracts;

import app.res.DrawableLoader;

import android.Manifest;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.io.File;
import java.util.List;

import app.iptv.prefs.AppSettings;
import app.iptv.prefs.DialogActions;
import app.iptv.prefs.StorageRoot;

import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.filebrowser.FileBrowserCallback;
import app.filebrowser.FileItem;
import app.filebrowser.SelectMode;

import app.filebrowser2.FileBrowserFragment;

import app.callback.ClearCallback;


import app.tv.settings.BaseSettingsStep;

import app.util.ImageLoader;

import tv.navigation.GuidedStepUtils;

public class DataSettingsFragment extends BaseSettingsStep {

    /**
     * Registered in a field initializer because AndroidX requires activity-result launchers to be
     * registered before the fragment is created. The callback goes on to startBackup only when the
     * permission is granted, so a denial leaves the screen as it was.
     */
    ActivityResultLauncher<String> backupPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean result) {
                    if (result)
                        startBackup();
                }
            });

    /**
     * Same pattern as the backup launcher, but a grant leads on to startRestore.
     */
    ActivityResultLauncher<String> restorePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean result) {
                    if (result)
                        startRestore();
                }
            });

    /**
     * A grant here goes straight to the wizard export with the host activity, as case 5 does when
     * permission is already held.
     */
    ActivityResultLauncher<String> folderPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean result) {
                    if (result)
                        DialogActions.exportWizardFile(DataSettingsFragment.this.getActivity());
                }
            });

    /**
     * Pushes a file browser in UploadFile mode that opens at the folder last remembered in
     * AppSettings, then waits for onFileSelected to drive the backup.
     */
    private void startBackup() {
        FileBrowserFragment backupStep = FileBrowserFragment.newInstance(R.string.settings_tools_backup_description,
                R.string.playlist_selectfile, R.string.settings_tools_backup,
                R.drawable.tv_guidestep_folder, "", SelectMode.UploadFile, 0,
                AppSettings.getFileManagerPath());
        // Stores the backup title resource under "title" in the arguments bundle built by
        // newInstance, before the step is shown at the end of this method.
        backupStep.getArguments().putInt("title", R.string.settings_tools_backup);

        backupStep.setListener(new FileBrowserCallback() {
            @Override
            public void setLoading(boolean loading) {

            }

            @Override
            public void onFileSelected(File file) {
                // Remember the chosen folder for the next file browser
                if (file != null && file.isDirectory()) {
                    AppSettings.setFileManagerPath(file.getPath());
                }


                // The confirm dialog is handed the browser's file manager rather than the selected
                // File. Its onClear pops the browser step off the parent back stack, which returns
                // the user to this screen.
                DialogActions.confirmCreateBackup(getActivity(), backupStep.getFileManager(), new ClearCallback() {
                    @Override
                    public void onClear() {
                        getParentFragmentManager().popBackStack();
                    }
                });
            }

            @Override
            public void showError(String error) {

            }

            @Override
            public void onItemClicked(FileItem item) {

            }
        });

        GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), backupStep);
    }

    /**
     * Opens a file browser showing the StorageRoot.LOCAL files to pick a backup file to restore.
     */
    private void startRestore() {
        // Roots the browser at StorageRoot.LOCAL in SelectFile mode. Unlike backup, this listener
        // acts in onItemClicked, not onFileSelected.
        FileBrowserFragment restoreStep = FileBrowserFragment.newInstance(R.string.settings_tools_restore_description, R.string.playlist_selectfile,
                R.string.settings_tools_restore, R.drawable.tv_guidestep_folder, StorageRoot.LOCAL, SelectMode.SelectFile,
                0, AppSettings.getFileManagerPath());

        restoreStep.setListener(new FileBrowserCallback() {
            @Override
            public void onItemClicked(FileItem item) {
                // A folder item updates the remembered path. Whatever was clicked, the item is
                // then passed to the restore confirmation, whose ClearCallback pops the browser.
                if (item != null && !item.isFile()) {
                    AppSettings.setFileManagerPath(item.getPath());
                }
                DialogActions.confirmRestoreBackup(getActivity(), item, new ClearCallback() {
                    @Override
                    public void onClear() {
                        getParentFragmentManager().popBackStack();
                    }
                });
            }

            @Override
            public void setLoading(boolean loading) {

            }

            @Override
            public void onFileSelected(File file) {

            }

            @Override
            public void showError(String error) {

            }
        });

        GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), restoreStep);
    }

    /**
     * Adds the rows in display order. Rows 1 and 2 have no hasNext and no click case, so they only
     * show sizes. Rows 3 and 4 open confirm dialogs, and rows 5 to 7 open the wizard export or a
     * file browser.
     */
    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        // Header rows all share id -1; they are never looked up by id and have no click case.
        actions.add(new GuidedAction.Builder(activity)
                .id(-1)
                .title(getString(R.string.settings_info).toUpperCase())
                .build());

        // Built without a description; refreshStorageInfo fills it once the screen resumes.
        actions.add(new GuidedAction.Builder(activity)
                .id(1)
                .icon(DrawableLoader.getDrawable(
                        getActivity(),
                        R.drawable.tv_guidedaction_info))
                .title(R.string.settings_data_folder_app)
                .build());
        actions.add(new GuidedAction.Builder(activity)
                .id(2)
                .icon(DrawableLoader.getDrawable(
                        getActivity(),
                        R.drawable.tv_guidedaction_info))
                .title(R.string.settings_data_cache_app)
                .build());
        actions.add(new GuidedAction.Builder(activity)
                .id(3)
                .icon(DrawableLoader.getDrawable(
                        getActivity(),
                        R.drawable.tv_guidedaction_info))
                .title(R.string.settings_data_database)
                .hasNext(true)
                .build());
        actions.add(new GuidedAction.Builder(activity)
                .id(4)
                .icon(DrawableLoader.getDrawable(
                        getActivity(),
                        R.drawable.tv_guidedaction_info))
                .title(R.string.settings_data_cache_images)
                .hasNext(true)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(-1)
                .title(getString(R.string.wizards).toUpperCase())
                .build());
        actions.add(new GuidedAction.Builder(activity)
                .id(5)
                .icon(DrawableLoader.getDrawable(
                        getActivity(),
                        R.drawable.tv_guidedaction_wizard))
                .title(R.string.settings_wizard_create)
                .description(R.string.settings_wizard_create_description)
                .hasNext(true)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(-1)
                .title(getString(R.string.settings_tools).toUpperCase())
                .build());
        actions.add(new GuidedAction.Builder(activity)
                .id(6)
                .icon(DrawableLoader.getDrawable(
                        getActivity(),
                        R.drawable.tv_guidedaction_backup))
                .title(R.string.settings_tools_backup)
                .description(R.string.settings_tools_backup_description)
                .hasNext(true)
                .build());
        actions.add(new GuidedAction.Builder(activity)
                .id(7)
                .icon(DrawableLoader.getDrawable(
                        getActivity(),
                        R.drawable.tv_guidedaction_restore))
                .title(R.string.settings_tools_restore)
                .description(R.string.settings_tools_restore_description)
                .hasNext(true)
                .build());
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        return new GuidanceStylist.Guidance(
                getString(R.string.settings_data),
                getString(R.string.settings_data_description),
                getString(R.string.settings), DrawableLoader.getDrawable(
                getActivity(),
                R.drawable.tv_guidestep_data));

    }

    /**
     * Clicks on ids 1, 2 and the -1 headers match no case and do nothing. For 5, 6 and 7, the
     * action runs at once if storage permission is already held. Otherwise the matching launcher
     * requests WRITE_EXTERNAL_STORAGE and its callback resumes the action.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        final FragmentActivity activity = getActivity();
        // Updates the shown sizes once data has been cleared
        final ClearCallback clearCallback = new ClearCallback() {
            @Override
            public void onClear() {
                refreshStorageInfo();
            }
        };

        switch ((int) action.getId()) {
            case 3:
                // The shared clearCallback refreshes the size rows once the dialog reports that
                // its work is done.
                DialogActions.confirmDatabaseOptimize(activity, clearCallback);
                break;
            case 4:
                DialogActions.confirmDeleteImageCache(activity, clearCallback);
                break;
            case 5:
                if (BaseApplication.hasStoragePermission(getActivity())) {
                    DialogActions.exportWizardFile(activity);
                } else {
                    folderPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case 6:
                if (BaseApplication.hasStoragePermission(getActivity())) {
                    startBackup();
                } else {
                    backupPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case 7:
                if (BaseApplication.hasStoragePermission(getActivity())) {
                    startRestore();
                } else {
                    restorePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
        }
    }


    /**
     * Writes a description into each size row, then calls notifyActionChanged with that row's
     * position so the list redraws it. The three folder rows use describeFolder from the
     * same-named class in app.settings.player, and the image row uses the image loader's own cache
     * summary. Relies on rows 1 to 4 created by onCreateActions.
     */
    public void refreshStorageInfo() {
        findActionById(1).setDescription(app.settings.player.DataSettingsFragment.describeFolder(BaseApplication.getAppDirectory()));
        notifyActionChanged(findActionPositionById(1));

        findActionById(3).setDescription(app.settings.player.DataSettingsFragment.describeFolder(BaseApplication.getDatabaseDirectory()));
        notifyActionChanged(findActionPositionById(3));

        findActionById(2).setDescription(app.settings.player.DataSettingsFragment.describeFolder(BaseApplication.getCacheDirectory()));
        notifyActionChanged(findActionPositionById(2));

        findActionById(4).setDescription(ImageLoader.getInstance().getCacheSummary());
        notifyActionChanged(findActionPositionById(4));
    }

    @Override
    public void onResume() {
        // Refreshing here picks up changes made in the backup, restore or confirm steps once the
        // user comes back to this screen.
        super.onResume();
        refreshStorageInfo();
    }

}
