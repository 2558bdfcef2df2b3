/*
 * Keeps the browser's navigation state: the current container item, the storage roots found at
 * startup, and the last loaded listing. It turns each listing into a sorted list for a single
 * listener. Navigation and reload go through FileItem methods, which report back through the
 * private listingCallback. That callback stores the list, adds root and parent entries when inside
 * a folder, sorts, and forwards the list to the listener. A null current item means the
 * storage-roots view, and listings reach no one until setListener has been called.
 */
package app.filebrowser;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.util.StorageHelper;

public class FileBrowserController {

    /***
     * Orders items by type, then by name.
     */
    Comparator comparator = new Comparator<FileItem>() {
        @Override
        public int compare(FileItem a, FileItem b) {
            if (a != null && b != null) {
                if (a.getType() != null && b.getType() != null) {
                    // Enum compareTo uses declaration order, so root (1) sorts before parent (2),
                    // folder (3), file (4), sdcard (5) and usb (6), and the two navigation entries
                    // lead the list.
                    if (b.getType() != a.getType()) return a.getType().compareTo(b.getType());
                }
                if (a.getName() != null && b.getName() != null) {
                    // Names compare case-sensitively, so "Zeta" sorts before "alpha"; a null item,
                    // type or name makes the pair compare equal.
                    return a.getName().compareTo(b.getName());
                }
            }
            return 0;
        }
    };

    private ListingCallback listener;
    private Fragment fragment;
    private ArrayList<FileItem> items;
    private FileItem currentItem;
    private ArrayList<FileItem> allRoots;

    private ListingCallback listingCallback = new ListingCallback() {
        @Override
        public void onItemsLoaded(ArrayList<FileItem> items) {
            // The list is stored even with no listener, so getItem reflects the latest load; at
            // the roots view this is allRoots itself, which the sort below reorders in place.
            FileBrowserController.this.items = items;
            if (FileBrowserController.this.listener != null) {
                if (FileBrowserController.this.items == null) {
                    // listChildren passes null when a folder can't be listed, which shows as a
                    // folder holding only the navigation entries.
                    FileBrowserController.this.items = new ArrayList<>();
                }

                if (FileBrowserController.this.currentItem != null) {
                    // Both entries are inserted at index 0, but the sort below decides their final
                    // positions.
                    FileBrowserController.this.items.add(0, FileBrowserController.this.currentItem.createParentItem());
                    FileBrowserController.this.items.add(0, new FileSystemItem(ItemType.root, null));
                }

                Collections.sort(FileBrowserController.this.items, FileBrowserController.this.comparator);
                FileBrowserController.this.listener.onItemsLoaded(FileBrowserController.this.items);
            }
        }

        @Override
        public void onCurrentItemChanged(FileItem fileItem) {
            // Reached from findParent; the listener hears of the new item, but nothing is reloaded
            // here.
            FileBrowserController.this.currentItem = fileItem;
            FileBrowserController.this.listener.onCurrentItemChanged(fileItem);
        }
    };

    public FileBrowserController(Fragment fragment, String path) {
        this.fragment = fragment;
        this.initialize();
        // A missing or empty path leaves the controller at the storage-roots view.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            openPath(path);
        }
    }

    public void openPath(String path) {
        // Any opened path is typed sdcard, so it shows the sdcard label and its absolute path as
        // details.
        currentItem = new FileSystemItem(ItemType.sdcard, new File(path));
        reload();
    }

    public void reload() {
        if (currentItem != null) {
            // For FileSystemItem the listing is synchronous, so onItemsLoaded runs before reload
            // returns.
            currentItem.listChildren(listingCallback);
        } else if (listener != null) {
            listingCallback.onItemsLoaded(allRoots);
        }
    }

    public FileItem getItem(int position) {
        // Positions past the end, or any position before a listing has loaded, give null.
        if (items != null && position < items.size()) return items.get(position);
        return null;
    }

    public boolean createFolder(String name, FileBrowserController.CreateFolderCallback callback) {
        if (currentItem != null) {
            // The outcome arrives only through the callback; the returned value does not reflect
            // it.
            currentItem.createFolder(name, callback);
        }
        return false;
    }

    public FileItem getCurrentItem() {
        return currentItem;
    }

    public String getCurrentPath() {
        // At the roots view the path is an empty string.
        return (currentItem != null) ? currentItem.getAbsolutePath2() : "";
    }

    public void loadStorageRoots() {
        ArrayList<String> paths = StorageHelper.getStorageVolumes(fragment.getActivity());
        if (paths != null) {
            for (String str : paths) {
                // Each reported volume path becomes one root, typed usb or sdcard by isUsbPath.
                allRoots.add(new FileSystemItem((StorageHelper.isUsbPath(str) ? ItemType.usb : ItemType.sdcard), new File(str)));
            }
        }
    }

    public void initialize() {
        currentItem = null;
        // loadStorageRoots only appends, so a fresh list keeps repeated initialize calls from
        // duplicating roots.
        allRoots = new ArrayList<FileItem>();
        resetState();
        loadStorageRoots();
    }

    public void resetState() {
    }


    public boolean isRootItem(FileItem fileItem) {
        for (FileItem item : allRoots) {
            // isSameAs for FileSystemItem compares the wrapped File paths.
            if (fileItem.isSameAs(item)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAtRoot() {
        return currentItem == null;
    }

    public void navigateTo(FileItem fileItem) {
        // Only currentItem changes here; the new location is listed when reload is next called.
        switch (fileItem.getType()) {
            case root:
                currentItem = null;
                break;
            case usb:
            case sdcard:
            case folder:
            case googledrive:
                currentItem = fileItem;
                break;
            case parent:
                // Leaving a storage root returns to the roots view; deeper folders get their
                // parent through findParent, which sets currentItem via onCurrentItemChanged.
                if (isRootItem(currentItem)) {
                    currentItem = null;
                } else {
                    fileItem.findParent(this.currentItem, listingCallback);
                    return;
                }
                break;
        }
    }

    public void setListener(ListingCallback listingCallback) {
        listener = listingCallback;
    }

    public void copyFile(File file, String name, CopyCallback callback) {
        // The file is copied into the folder currently shown.
        currentItem.copyFileInto(file, name, callback);
    }

    public interface ListingCallback {
        void onItemsLoaded(ArrayList<FileItem> items);

        void onCurrentItemChanged(FileItem fileItem);
    }

    public interface CreateFolderCallback {
        void onSuccess();

        void onError();

        void onStart();
    }

    public interface OperationCallback {
        void onSuccess();

        void onError();
    }

    public interface CopyCallback {
        void onSuccess();
        void onError();
    }

    public interface SelectCallback {
        void onSelected(File file);
        void onStart();
    }

    public interface EmptyOptions {
    }
}
