/*
 * Backs the bookmarks screen: loadItems queries the database on a background job and posts the
 * entry list and a title into two lazily created live data holders, which exportBookmarks,
 * checkAll and clearProcessed later read back. The sort field, sort mode and browsing mode are
 * read from AppSettings at construction, and each setter writes its value back there so the choice
 * persists. In folder browsing the list holds navigation entries, then child folders, then the
 * current folder's bookmarks; otherwise it holds every bookmark. addFolder reloads after its
 * dialog, while rename and delete report through the caller's callback.
 */
package app.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.room.BaseDatabase;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.callback.ActionCallback;
import app.callback.DoneCallback;
import app.callback.ValueCallback;
import app.core.UrlChecker;
import app.database.AppDatabase;
import app.epg.cache.EpgService;
import app.epg.dao.FolderTree;
import app.epg2.FolderNode;
import app.epg2.PlaylistChannel;
import app.epg2.SyncItem;
import app.epg2.SyncRecord;
import app.iptv.images.BrowsingMode;
import app.iptv.images.ChannelView;
import app.iptv.images.SortMode;
import app.iptv.images.UrlCheckStatus;
import app.iptv.prefs.AppSettings;
import app.iptv.prefs.DialogActions;
import app.lifecycle.bridge.ObservableLiveData;
import app.model.Playlist;
import app.util.DialogHelper;

import tasks.BackgroundTask;

public class BookmarksViewModel extends ViewModel {

    /**
     * Holds the mixed list from loadItems, FolderNode entries and bookmark rows side by side, so
     * every reader filters with instanceof.
     */
    private ObservableLiveData<ArrayList> items;
    private ObservableLiveData<String> title;
    /**
     * Created eagerly, unlike the live data holders; resetSelection fills it with every bookmark,
     * and the start and stop methods drive it.
     */
    private EpgService selection = new EpgService();
    /**
     * Current folder; 0 is the top level, where no root or level-up entries are added. reload and
     * addFolder reuse it.
     */
    private long folderId;
    private SortMode sortMode;
    private BrowsingMode viewMode;
    private ChannelView sortField;
    private UrlChecker actionMode;

    public BookmarksViewModel() {
        sortField = AppSettings.getBookmarkView();
        sortMode = AppSettings.getBookmarkModeOrder();
        viewMode = AppSettings.getBookmarkBrowsingMode();
        actionMode = new UrlChecker(false);
    }

    /**
     * Exports whatever list is currently loaded and does nothing before the first load has posted
     * a value. In folder mode the title is appended to the file name with slashes turned into
     * dashes, so a title "/Movies/Old" yields the bookmarks label followed by "-Movies-Old".
     */
    public void exportBookmarks(final Context context) {
        ArrayList items = getItems().getValue();
        if (items == null) return;

        String filename = context.getString(R.string.bookmarks);
        if (viewMode == BrowsingMode.folders) {
            filename += getTitle().getValue().replace("/", "-");
        }
        Playlist playlist = Playlist.fromList(items);
        playlist.exportToM3u(context, filename, null);
    }

    /**
     * Stores folderId before starting the job so reload and addFolder target the folder just
     * requested. Each run builds a fresh list and posts it with a new title: for folder 5 whose
     * row exists, the list starts with a root entry and a level-up entry built from that row's
     * parentSid, followed by folder 5's child folders and then its bookmarks.
     */
    public void loadItems(final Context context, final long folderId) {
        this.folderId = folderId;
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                ArrayList items = new ArrayList();
                List playlists;

                FolderTree tree = AppDatabase.getDatabase().folderDao();
                if (viewMode == BrowsingMode.folders) {
                    // Reads the field rather than the parameter, so it sees the value current when
                    // the job runs, not when it was queued.
                    if (BookmarksViewModel.this.folderId != 0L) {
                        items.add(FolderNode.createRoot());
                        FolderNode parent = tree.getById(BookmarksViewModel.this.folderId);
                        // If the folder row is not found, only the root entry is added above the
                        // folders.
                        if (parent != null)
                            items.add(FolderNode.createLevelUp(parent.parentSid));
                    }

                    // folders
                    List<FolderNode> folders = AppDatabase.getDatabase().folderDao().getChildren(BookmarksViewModel.this.folderId);
                    if (folders != null) items.addAll(folders);

                    // bookmarks
                    playlists = AppDatabase.getDatabase().channelDao().getBookmarksOfFolder(BookmarksViewModel.this.folderId);
                    // The title is the folder path built by the folder DAO, posted from the
                    // background thread.
                    getTitle().postValue(tree.getFolderPath(context, BookmarksViewModel.this.folderId));
                }
                else {
                    // Flat mode ignores folderId and lists every bookmark; the title is the mode
                    // title, a comma and the plural quantity string, for example the string for 3
                    // when three bookmarks exist.
                    playlists = AppDatabase.getDatabase().channelDao().getAllBookmarks();
                    if (playlists != null) {
                        int length = playlists.size();
                        getTitle().postValue(viewMode.getTitle(context) + ", " +
                                String.format(context.getResources().getQuantityString(R.plurals.items, length, length)));
                    } else
                        getTitle().postValue(viewMode.getTitle(context));
                }

                // The comparator depends on both sort mode and browsing mode; null keeps the DAO
                // order. Only bookmarks are sorted, and folders stay ahead of them in the list.
                Comparator comparator = sortMode.comparatorForTree(viewMode);
                if (comparator != null) Collections.sort(playlists, comparator);

                if (playlists != null)
                    items.addAll(playlists);
                getItems().postValue(items);
            }
        });
    }

    /**
     * Created on first call so callers can observe the holder before loadItems posts into it.
     */
    public ObservableLiveData<ArrayList> getItems() {
        if (items == null) {
            items = new ObservableLiveData<>();
        }
        return items;
    }

    public long getFolderId() {
        return folderId;
    }

    public EpgService getSelection() {
        return selection;
    }

    public SortMode getSortMode() {
        return sortMode;
    }

    public BrowsingMode getViewMode() {
        return viewMode;
    }

    public ChannelView getSortField() {
        return sortField;
    }

    public ObservableLiveData<String> getTitle() {
        if (title == null) {
            title = new ObservableLiveData<>();
        }
        return title;
    }

    /**
     * Loads all bookmarks regardless of browsing mode or folder and hands them to the selection
     * service as its channel source.
     */
    public void resetSelection() {
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                List PLs = AppDatabase.getDatabase().channelDao().getAllBookmarks();
                Playlist histories = Playlist.fromList(PLs);
                // add all channels on list selection service
                selection.setChannelSource(histories, -1L);
            }
        });
    }

    public UrlChecker getActionMode() {
        return actionMode;
    }

    public boolean isActionPending() {
        return actionMode.hasPending();
    }

    /**
     * Cancel and empty input both leave the folder untouched, and empty input also shows an error
     * toast. A non-empty name is set on the node before saving, and completion runs only after the
     * asynchronous save finishes.
     */
    public void renameFolder(Context context, FolderNode item, DoneCallback completion) {
        DialogHelper.showTextInputDialogFromResources(context,
                R.string.folder_edit, R.string.folder_edit_request,
                R.string.folder_name, R.string.save, R.string.cancel, item.name, new DialogHelper.TextInputListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onInputConfirmed(String text) {
                        if (!TextUtils.isEmpty(text)) {
                            item.name = text;
                            item.saveAsync(new DoneCallback() {
                                @Override
                                public void onDone() {
                                    completion.onDone();
                                }
                            });
                        } else
                            ToastExtended.showError(context, R.string.toast_empty_name);
                    }
                });
    }

    public void reload(Context context) {
        loadItems(context, folderId);
    }

    public void stopActions() {
        actionMode.stop();
    }

    /**
     * Captures the folder at dialog time, so the reload after the dialog completes targets that
     * folder even if another load has changed folderId meanwhile.
     */
    public void addFolder(final Context context) {
        final long folderId = getFolderId();
        DialogActions.showAddFolderDialog(context, folderId, new ActionCallback() {
            @Override
            public void onDone() {
                loadItems(context, folderId);
            }

            @Override
            public void onBackgroundDone() {

            }
        });
    }

    /**
     * Deletion starts only after confirmation. deleteRecursiveAsync hands each value it reports to
     * the value callback, which casts it to FolderNode, removes that folder row and clears
     * bookmark links to its local id; the done callback then notifies the caller and shows a
     * toast.
     */
    public void deleteFolder(Context context, final FolderNode item, final DoneCallback complete) {
        final BaseDatabase database = AppDatabase.getDatabase();

        DialogHelper.showConfirmDialog(context, context.getString(R.string.folder_delete) + " " + item.name,
                context.getString(R.string.folder_delete_request),
                context.getString(R.string.save), context.getString(R.string.cancel), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        item.deleteRecursiveAsync(new DoneCallback() {
                                    @Override
                                    public void onDone() {
                                        complete.onDone();
                                        ToastExtended.showDone(context);
                                    }
                                },
                                new ValueCallback() {
                                    @Override
                                    public void onValue(Object value) {
                                        FolderNode folder = (FolderNode) value;
                                        database.folderDao().deleteById(folder.getLocalId());
                                        database.channelDao().clearGlobalBookmark(folder.getLocalId());

                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    public void setViewMode(BrowsingMode mode) {
        viewMode = mode;
        AppSettings.setBookmarkBrowsingMode(mode);
    }

    /**
     * Numbers only PlaylistChannel items, so navigation and folder entries use no index: for
     * [root, folder, chA, chB], chA gets 0 and chB gets 1. Folder mode writes bookmarkOrder and
     * flat mode bookmarkListOrder, so each mode keeps its own manual order; each channel is saved
     * one by one on a background job.
     */
    public void saveOrder(final List items) {
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                int i=0;
                for (Object item: items) {
                    if (item instanceof PlaylistChannel) {
                        PlaylistChannel playlist = (PlaylistChannel) item;
                        if (viewMode == BrowsingMode.folders) playlist.bookmarkOrder = i++;
                        else playlist.bookmarkListOrder = i++;
                        AppDatabase.getDatabase().channelDao().saveReminder(playlist);
                    }
                }
            }
        });

        // Switches to the user sort right away on the calling thread, without waiting for the
        // background writes, so later loads use the user sort mode.
        setSortMode(SortMode.user);
    }

    public void setSortMode(SortMode sortMode) {
        this.sortMode = sortMode;
        AppSettings.setBookmarkModeOrder(sortMode);
    }

    public void forceStartSelection() {
        selection.startServiceForced();
    }

    public void setSortField(ChannelView sortField) {
        this.sortField = sortField;
        AppSettings.setBookmarkView(sortField);
    }

    /**
     * Stops any running check, queues every loaded bookmark with its own urlQueryConfig, marks
     * each as processed, and starts the checker only once all are queued.
     */
    public void checkAll() {
        actionMode.stop();

        for (Object item: getItems().getValue()) {
            if (item instanceof PlaylistChannel) {
                PlaylistChannel playlist = (PlaylistChannel)item;
                actionMode.addRequest(playlist, playlist.urlQueryConfig);
                playlist.syncState = UrlCheckStatus.processed;
            }
        }

        actionMode.start();
    }

    public void stopSelectionService() {
        selection.stopService();
    }

    /**
     * Stops checks, then returns processed bookmarks to idle while other states are kept;
     * notifyIdle is called only when a list has been loaded.
     */
    public void clearProcessed() {
        actionMode.stop();
        // mark processed items as idle
        if (getItems().getValue() != null) {
            for (Object item : getItems().getValue()) {
                if (item instanceof PlaylistChannel) {
                    PlaylistChannel playlist = (PlaylistChannel) item;
                    if (playlist.syncState == UrlCheckStatus.processed) {
                        playlist.syncState = UrlCheckStatus.idle;
                    }
                }
            }

            actionMode.notifyIdle();
        }
    }
}
