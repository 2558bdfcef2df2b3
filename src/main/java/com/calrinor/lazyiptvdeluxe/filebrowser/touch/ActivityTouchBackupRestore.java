/*
 * Opens a local file browser in one of two modes, chosen by a boolean "mode" extra. Backup mode
 * shows an upload-style browser with a backup menu action, and restore mode lets the user pick a
 * file to restore. The fragment reports loading, errors and clicks back through a listener set
 * here. A click in restore mode opens a restore confirmation, and the backup action opens a
 * create-backup confirmation against the fragment's file loader. The browser starts at the saved
 * file manager path, and the current item's path is written back on destroy, so the next visit
 * reopens there.
 */
package com.calrinor.lazyiptvdeluxe.filebrowser.touch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.io.File;

import app.callback.ClearCallback;
import app.cast.CastActivity;
import app.filebrowser.FileBrowserCallback;
import app.filebrowser.FileItem;
import app.filebrowser.SelectMode;
import app.iptv.prefs.AppSettings;
import app.iptv.prefs.DialogActions;
import app.iptv.prefs.StorageRoot;
import filemanager.touch.FileManagerFragment;

/**
 * Lets the user create a backup or pick a backup file to restore.
 */
public class ActivityTouchBackupRestore extends CastActivity
{
    /**
     * Assigned only when onCreate runs without saved state, so after the activity is recreated it
     * stays null; the methods below either guard against that or look the fragment up.
     */
    FileManagerFragment browserFragment;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context, such as the
     * application context; the restore launcher does the same.
     */
    public static void startBackup(Context context)
    {
        Intent intent = new Intent(context, ActivityTouchBackupRestore.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // true selects backup mode, read back by isBackupMode.
        intent.putExtra("mode", true);
        context.startActivity(intent);
    }

    public static void startRestore(Context context)
    {
        Intent intent = new Intent(context, ActivityTouchBackupRestore.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mode", false);
        context.startActivity(intent);
    }

    /**
     * A missing extra counts as backup mode because the default passed is true.
     */
    public boolean isBackupMode() {
        return getIntent().getBooleanExtra("mode", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_activity_container_toolbar);
        setSupportActionBar(findViewById(R.id.toolbar));

        // The fragment is created and added only on a fresh start; on recreation the fragment
        // manager restores the existing fragment into R.id.content.
        if (savedInstanceState == null)
        {
            if (isBackupMode()) {
                // Backup mode uses SelectMode.UploadFile, while restore below uses
                // SelectMode.SelectFile, each with its own title string.
                browserFragment = FileManagerFragment.newInstance(getString(R.string.settings_tools_backup), StorageRoot.LOCAL, AppSettings.getFileManagerPath(), SelectMode.UploadFile);
            }
            else {
                browserFragment = FileManagerFragment.newInstance(getString(R.string.settings_tools_restore), StorageRoot.LOCAL, AppSettings.getFileManagerPath(), SelectMode.SelectFile);
            }

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, browserFragment)
                    .commit();

            browserFragment.setListener(new FileBrowserCallback() {

                @Override
                public void setLoading(boolean loading) {
                    if (loading) browserFragment.startRefreshing();
                    else browserFragment.stopRefreshing();
                }

                @Override
                public void showError(String error) {
                    // A null or empty error puts the mode's description back as the subtitle, so
                    // an earlier error message does not linger.
                    if (!TextUtils.isEmpty(error)) {
                        getSupportActionBar().setSubtitle(error);
                    }
                    else {
                        getSupportActionBar().setSubtitle(isBackupMode() ? R.string.settings_tools_backup_description : R.string.settings_tools_restore_description);
                    }
                }

                @Override
                public void onFileSelected(File file) {
                }

                @Override
                public void onItemClicked(FileItem item) {
                    if (!isBackupMode()) {
                        // The clicked item's path becomes the next starting folder unless it is a
                        // Google Drive item; a null item skips this step but is still passed to
                        // the dialog.
                        if (item != null && !item.getType().isGoogleDrive())
                            AppSettings.setFileManagerPath(item.getPath());

                        // The callback does nothing here, so nothing on this screen changes after
                        // the dialog closes.
                        DialogActions.confirmRestoreBackup(browserFragment.getActivity(), item, new ClearCallback() {
                            @Override
                            public void onClear() {
                            }
                        });
                    }
                }

            });

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Only backup mode inflates the menu with the backup action; true is returned in both
        // modes.
        if (isBackupMode()) getMenuInflater().inflate(R.menu.activity_touch_backup, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (browserFragment != null)
        {
            // The loader's current item decides the saved path; Google Drive items are never
            // stored as the file manager path.
            FileItem file = browserFragment.getFileLoader().getCurrentItem();
            if (file != null && !file.getType().isGoogleDrive())
            {
                AppSettings.setFileManagerPath(file.getAbsolutePath2());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.action_backup)
        {
            // Falls back to the fragment held in R.id.content when the field was never set, as
            // happens after recreation.
            final FileManagerFragment fragment = browserFragment != null ? browserFragment
                    : (FileManagerFragment) getSupportFragmentManager().findFragmentById(R.id.content);
            DialogActions.confirmCreateBackup(this, fragment.getFileLoader(), new ClearCallback() {
                @Override
                public void onClear() {
                    // Runs after the backup dialog finishes, so the fragment's adapter is notified
                    // and the list can show the change.
                    fragment.notifyAdapterChanged();
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button, and true marks the event handled.
        onBackPressed();
        return true;
    }

}
