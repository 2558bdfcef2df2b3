/*
 * A list fragment that browses folders through a FileBrowserController and shows every folder,
 * plus files whose name passes the "ext" check in SelectFile or UploadFile mode. newInstance
 * stores the arguments, onCreate reads them and builds the adapter, and onCreateView wires the
 * list and starts the first load. loadFiles creates the controller on first use; its onItemsLoaded
 * callback refills the adapter and reports to the listener. Mount and unmount broadcasts,
 * registered from onResume to onPause, reach the same reload through a delayed handler message.
 * Tapping a folder navigates into it, and the row menus delete items or create folders, each
 * ending in a reload.
 */
package filemanager.touch;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.ArrayList;

import app.filebrowser.FileBrowserCallback;
import app.filebrowser.FileBrowserController;
import app.filebrowser.FileItem;
import app.filebrowser.SelectMode;

import app.epg3.SearchableListFragment;

import app.list.RendererAdapter;
import app.list.RendererListener;

import app.util.DialogHelper;
import app.util.StringUtils;

public class FileManagerFragment extends SearchableListFragment {

    private String extension;
    private FileBrowserController fileLoader;
    private RendererAdapter adapter2;
    private SelectMode mode;
    private FileBrowserCallback listener;

    /**
     * Each broadcast cancels the pending message and schedules a new one 3000 ms later, so a burst
     * of mount events gives one reload 3 s after the last event.
     */
    BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    };

    /**
     * Built without a Looper, so it posts to the thread that creates the fragment; a message that
     * arrives before the first load does nothing, because fileLoader is still null.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(fileLoader != null)
                loadFiles();

            return false;
        }
    });

    /**
     * The first call asks for storage access, creates the controller from the "initpath" argument
     * and sets the listing callback; every call, the first included, then reloads. The permission
     * request does not block, so that first reload runs before the user answers.
     */
    private void loadFiles() {
        if(fileLoader == null) {
            requestStoragePermission();
            fileLoader = new FileBrowserController(this, getArguments().getString("initpath"));
            fileLoader.setListener(new FileBrowserController.ListingCallback() {
                @Override
                public void onCurrentItemChanged(FileItem item) {
                }

                @Override
                public void onItemsLoaded(ArrayList<FileItem> items) {
                    // Clearing first makes the list show only the new listing, filtered through
                    // isSelectable.
                    adapter2.clearItems();

                    for (FileItem item : items) {
                        if (isSelectable(item))
                            adapter2.addItem(item);
                    }

                    // Triggers onPrepareOptionsMenu so the toolbar option follows the newly loaded
                    // folder.
                    getActivity().invalidateOptionsMenu();
                    setRefreshing(false);

                    if(listener != null)
                        listener.showError(fileLoader.getCurrentPath());
                }
            });
        }
        fileLoader.reload();
    }

    /**
     * Only FolderRenderer is registered, so each row, folder or file, is drawn by the same
     * FileRenderer code.
     */
    private void setupAdapter() {
        adapter2 = new RendererAdapter();
        adapter2.registerRenderer(new FolderRenderer(adapter2));
        adapter2.setListener(new RendererListener() {
            @Override
            public void onClick(Object item, View view) {
                FileItem fi = (FileItem) item;
                // A folder navigates and reloads; a file goes to the listener only in SelectFile
                // mode, so in UploadFile mode tapping a file does nothing here.
                if(fi.isContainer()) {
                    fileLoader.navigateTo(fi);
                    notifyAdapterChanged();
                }
                else if(mode == SelectMode.SelectFile && listener != null) {
                    listener.onItemClicked(fi);
                }
            }

            @Override
            public void onBind(Object item, View view) {
            }

            @Override
            public void onItemClick(Object item, View view) {
                // Item clicks and long clicks both open the same row menu.
                showItemMenu((FileItem) item, view);
            }

            @Override
            public void onLongClick(Object item, View view) {
                showItemMenu((FileItem) item, view);
            }

            @Override
            public void onFocusChanged(Object item, View view, boolean hasFocus, int position) {
            }
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter2);
    }

    /**
     * The keys here must match those read back in onCreate and onCreateView, and the extension
     * must be non-null because onCreate lowercases it.
     */
    public static FileManagerFragment newInstance(String title, String extension, String initPath, SelectMode selectMode) {
        FileManagerFragment frag = new FileManagerFragment();

        Bundle args = new Bundle();
        args.putString("ext", extension);
        args.putString("title", title);
        args.putString("initpath", initPath);
        args.putSerializable("mode", selectMode);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Only openable items get a menu, which matches the options button FileRenderer shows. The
     * context is taken from the anchor when an entry is picked.
     */
    private void showItemMenu(final FileItem fi, View view) {
        if(fi.isOpenable()) {
            final View anchor = view;
            final Context ctx = view.getContext();
            PopupMenu popup = new PopupMenu(ctx, view);
            popup.inflate(R.menu.option_touch_filemanager_file);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final MenuItem item) {
                    Context ctx = anchor.getContext();
                    switch (item.getItemId()) {
                        case R.id.action_delete:
                            // Deletion runs only after confirmation; on success the folder is
                            // reloaded so the removed entry disappears, and both outcomes clear
                            // the loading state and show a toast.
                            DialogHelper.showConfirmDialog(ctx, ctx.getString(R.string.delete), ctx.getString(R.string.delete) + " " + fi.getName() + "?", ctx.getString(R.string.delete), ctx.getString(R.string.cancel), new DialogHelper.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    fi.delete(new FileBrowserController.OperationCallback() {
                                        @Override
                                        public void onSuccess() {
                                            notifyAdapterChanged();
                                            setRefreshing(false);
                                            ToastExtended.showWarning(ctx, ctx.getString(R.string.success));
                                        }

                                        @Override
                                        public void onError() {
                                            setRefreshing(false);
                                            ToastExtended.showWarning(ctx, ctx.getString(R.string.failure));
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            break;

                        case R.id.action_createfolder:
                            // Creates the folder through the controller: onStart turns on the
                            // loading state, success reloads the listing, and an error only turns
                            // loading off.
                            DialogHelper.showTextInputDialogFromResources(ctx, R.string.folder_add, null, R.string.folder_name, R.string.create, R.string.cancel, "", new DialogHelper.TextInputListener() {
                                @Override
                                public void onInputConfirmed(String text) {
                                    fileLoader.createFolder(text, new FileBrowserController.CreateFolderCallback() {
                                        @Override
                                        public void onSuccess() {
                                            notifyAdapterChanged();
                                            setRefreshing(false);
                                        }

                                        @Override
                                        public void onError() {
                                            setRefreshing(false);
                                        }

                                        @Override
                                        public void onStart() {
                                            setRefreshing(true);
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {
                                }
                            });

                            break;
                    }
                    // Returning false reports the click as not consumed by this listener.
                    return false;
                }
            });
            popup.show();
        }
    }

    @Override
    public void notifyAdapterChanged() {
        loadFiles();
    }

    public void requestStoragePermission() {
        // Runtime permissions exist from API 23 on
        if (Build.VERSION.SDK_INT >= 23) {
            // Both read and write access are requested when write access is missing; request code
            // 0.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        }
    }

    public void setListener(FileBrowserCallback listener) {
        this.listener = listener;
    }

    /**
     * Loading state is shown only through the listener; without one this does nothing.
     */
    public void setRefreshing(boolean refreshing) {
        if(listener != null)
            listener.setLoading(refreshing);
    }

    /**
     * Null until loadFiles has run once.
     */
    public FileBrowserController getFileLoader() {
        return fileLoader;
    }
    // ==========================================================================
    // Fragment
    // ==========================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no mode was stored, mode is null and isSelectable hides every file.
        mode = (SelectMode) getArguments().getSerializable("mode");
        // Lowercased so it can be compared with lowercased file names; for example "MKV" and
        // "Movie.mkv" line up.
        extension = getArguments().getString("ext").toLowerCase();
        // The retained instance keeps adapter, controller and mode across configuration changes,
        // so onCreate runs once while onCreateView runs again and reuses the existing controller.
        setRetainInstance(true);
        setupAdapter();
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_touch_filemanager, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The host must be an AppCompatActivity with a support action bar, or this cast or the
        // calls after it fail.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getArguments().getString("title"));
        actionBar.setSubtitle(getArguments().getInt("desc"));
        setupRecyclerView();
        loadFiles();

        // Returns to the saved list position when the saved state carries "pos".
        if (savedInstanceState != null && savedInstanceState.containsKey("pos")) {
            recyclerView.smoothScrollToPosition(savedInstanceState.getInt("pos"));
        }

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Offers the same create-folder flow as the row menu, from the fragment's own options
        // menu.
        if ((item.getItemId()) == R.id.action_createfolder) {
            DialogHelper.showTextInputDialogFromResources(getActivity(), R.string.folder_add, null, R.string.folder_name, R.string.create, R.string.cancel, "", new DialogHelper.TextInputListener() {
                @Override
                public void onInputConfirmed(String text) {
                    fileLoader.createFolder(text, new FileBrowserController.CreateFolderCallback() {
                        @Override
                        public void onSuccess() {
                            notifyAdapterChanged();
                            setRefreshing(false);
                        }

                        @Override
                        public void onError() {
                            setRefreshing(false);
                        }

                        @Override
                        public void onStart() {
                            setRefreshing(true);
                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must use the same application context as the registration in onResume, so every pause
        // undoes exactly one registration.
        getActivity().getApplicationContext().unregisterReceiver(mediaReceiver);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides toolbar_option at the root folder. It needs fileLoader, which loadFiles in
        // onCreateView creates.
        menu.findItem(R.id.toolbar_option).setVisible(!fileLoader.isAtRoot());
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Mount intents carry a file URI, so without this scheme the filter would not match them.
        mediaFilter.addDataScheme("file");
        getActivity().getApplicationContext().registerReceiver(mediaReceiver, mediaFilter);
    }

    /**
     * Folders always pass, so the user can still navigate. In the other modes, files pass only if
     * their lowercased name's extension matches the "ext" argument, checked with "," as the
     * separator. Any other mode shows folders only.
     */
    public boolean isSelectable(FileItem item) {
        if (item.isContainer())
            return true;

        if(mode == SelectMode.SelectFile || mode == SelectMode.UploadFile) {
            String path = item.getName().toLowerCase();
            // An empty name is rejected before the extension check.
            boolean viewable = TextUtils.isEmpty(path) ? false : StringUtils.matchesSurrounded(StringUtils.getFileExtension(path), extension, ",");
            return viewable;
        }
        return false;
    }
}
