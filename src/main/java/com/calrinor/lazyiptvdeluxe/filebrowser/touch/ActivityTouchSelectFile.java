/*
 * Shows a file browser titled and filtered by the caller's extras and returns the absolute path of
 * the clicked item as the activity result under "result_data". Callers start it through one of two
 * launchers, one for an activity and one for a fragment, each passing a request code. The browser
 * starts at the saved file manager path, and the current item's path is stored back on destroy
 * unless it is a Google Drive item.
 */
package com.calrinor.lazyiptvdeluxe.filebrowser.touch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.io.File;

import app.cast.CastActivity;
import app.filebrowser.FileBrowserCallback;
import app.filebrowser.FileItem;
import app.filebrowser.SelectMode;
import app.iptv.prefs.AppSettings;
import filemanager.touch.FileManagerFragment;

/**
 * Allows user to select a file as a result.
 */
public class ActivityTouchSelectFile extends CastActivity
{
    FileManagerFragment browserFragment;
    /**
     * Subtitle used when showError gets an empty message; it is read from resources in onCreate
     * before the listener is attached.
     */
    String rootTitle;

    /**
     * The extensions travel as a single "ext" string and are passed to the fragment unchanged.
     */
    public static void startForResult(Activity context, int requestCode, String title, String arrayOfExtensions)
    {
        Intent intent = new Intent(context, ActivityTouchSelectFile.class);
        intent.putExtra("title", title);
        intent.putExtra("ext", arrayOfExtensions);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting through the fragment routes the result to that fragment's onActivityResult instead
     * of only the host activity's.
     */
    public static void startForResultFromFragment(Fragment context, int requestCode, String title, String arrayOfExtensions)
    {
        Intent intent = new Intent(context.getActivity(), ActivityTouchSelectFile.class);
        intent.putExtra("title", title);
        intent.putExtra("ext", arrayOfExtensions);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_activity_container_toolbar);

        rootTitle = getString(R.string.folder_root);

        setSupportActionBar(findViewById(R.id.toolbar));

            // The fragment is built on every onCreate, saved state or not, so browserFragment is
            // always set by the time onDestroy reads it.
            browserFragment = FileManagerFragment.newInstance(getIntent().getStringExtra("title"), getIntent().getStringExtra("ext"), AppSettings.getFileManagerPath(), SelectMode.SelectFile);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, browserFragment)
                    .commit();

            browserFragment.setListener(new FileBrowserCallback() {

                @Override
                public void setLoading(boolean loading) {
                    // Checks the field for null before touching the fragment.
                    if (browserFragment != null) {
                        if (loading) browserFragment.startRefreshing();
                        else browserFragment.stopRefreshing();
                    }
                }

                @Override
                public void showError(String error) {
                    if (!TextUtils.isEmpty(error)) {
                        getSupportActionBar().setSubtitle(error);
                    }
                    else {
                        // A null or empty error restores the root-folder title instead of leaving
                        // the old message.
                        getSupportActionBar().setSubtitle(rootTitle);
                    }
                }

                @Override
                public void onFileSelected(File file) {
                }

                @Override
                public void onItemClicked(FileItem item) {
                    // One click ends the selection: the path is returned with RESULT_OK and the
                    // activity finishes at once, with no confirm step.
                    Intent intent = new Intent();
                    intent.putExtra("result_data", item.getAbsolutePath2());
                    setResult(RESULT_OK, intent);
                    finish();
                }

            });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_touch_base, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The loader's current item is saved as the next starting path, so the next launch opens
        // in the same place.
        FileItem file = browserFragment.getFileLoader().getCurrentItem();
        if (file != null && !file.getType().isGoogleDrive())
        {
            AppSettings.setFileManagerPath(file.getAbsolutePath2());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back, and true marks it handled.
        onBackPressed();
        return true;
    }

}
