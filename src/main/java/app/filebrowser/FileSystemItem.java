/*
 * Implements FileItem over a java.io.File, covering storage roots, folders and files, plus the
 * root and parent navigation entries, which carry a null File. Each operation runs on the calling
 * thread and reports through the given callback. Listing wraps each child as a folder or file,
 * parent lookup builds a folder item from getParentFile, and create, delete and copy end in
 * onSuccess or onError. Exceptions from file operations are printed and reported as onError.
 */
package app.filebrowser;

import android.text.TextUtils;

import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import app.util.TimeRangeFormatter;
import app.util.StringUtils;

public class FileSystemItem extends FileItem {
    private File file;

    public FileSystemItem(ItemType type, File file) {
        super(type);
        this.file = file;
    }

    @Override
    public void findParent(FileItem child, FileBrowserController.ListingCallback callback) {
        if (child != null) {
            // The child must be a FileSystemItem; at a filesystem root getParentFile is null,
            // giving a folder item with a null File.
            File parent = ((FileSystemItem) child).file.getParentFile();
            callback.onCurrentItemChanged(new FileSystemItem(ItemType.folder, parent));
        } else {
            // A null child reports null, which the controller treats as the roots view.
            callback.onCurrentItemChanged(null);
        }
    }

    @Override
    public boolean isSameAs(FileItem other) {
        if (other != null && (other instanceof FileSystemItem)) {
            return file.equals(((FileSystemItem) other).file);
        }
        return false;
    }

    @Override
    public void createFolder(String name, FileBrowserController.CreateFolderCallback callback) {
        try {
            // onStart always fires first, then exactly one of onSuccess or onError.
            callback.onStart();

            if (!TextUtils.isEmpty(name) && file != null) {
                // mkdir creates a single level and returns false when the name already exists or
                // the parent is missing.
                if (new File(file, name).mkdir()) {
                    callback.onSuccess();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.onError();
    }

    @Override
    public String getPath() {
        if (file != null) {
            // For a file this returns its containing directory, so /a/b.txt gives /a; a folder
            // returns its own path.
            return file.isFile() ? file.getParentFile().getAbsolutePath() : file.getAbsolutePath();
        }
        return null;
    }

    @Override
    public void delete(FileBrowserController.OperationCallback callback) {
        try {
            // File.delete() returns false when nothing was removed, which is reported as an error.
            if (file.delete()) {
                callback.onSuccess();
            } else {
                callback.onError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError();
        }
    }

    @Override
    public String getName() {
        return file != null ? file.getName() : null;
    }

    @Override
    public String getDetails() {
        if (file != null) {
            switch (type) {
                case file:
                    // Files show modification time and size joined by a comma, storage roots show
                    // their path, and folders and navigation entries get null.
                    String dateTimeStr = TimeRangeFormatter.formatLongDateTime(file.lastModified());
                    String sizeStr = StringUtils.formatBytes(file.length());
                    return StringUtils.joinTrimmed(", ", dateTimeStr, sizeStr);
                case sdcard:
                case usb:
                    return file.getAbsolutePath();
            }
        }
        return null;
    }

    @Override
    public String getAbsolutePath2() {
        return file != null ? file.getAbsolutePath() : null;
    }

    @Override
    public boolean isImage() {
        try {
            // guessContentTypeFromName returns null for unrecognized names; the resulting
            // exception is caught and the item counts as not an image.
            return isFile() && URLConnection.guessContentTypeFromName(file.getName()).contains("image/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void select(FileBrowserController.SelectCallback callback) {
        callback.onStart();
        callback.onSelected(file);
    }

    @Override
    public void copyFileInto(File file, String fileName, FileBrowserController.CopyCallback callback) {
        try {
            // The parameter shadows the field, so this.file names the destination folder, and the
            // copy is written there under fileName.
            if (FileUtils.copyFile(file, new File(this.file.getPath(), fileName))) {
                callback.onSuccess();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onError();
    }

    @Override
    public void listChildren(FileBrowserController.ListingCallback callback) {
        if (callback != null) {
            //scan and add items
            ArrayList<FileItem> items = null;
            // listFiles returns null when this is not a directory or can't be read, and that null
            // reaches the callback as the list.
            File[] files = file.listFiles();
            if (files != null) {
                items = new ArrayList<>();

                ItemType itemType;
                for (File childFile : files) {
                    // Children keep listFiles order; the controller sorts them afterwards.
                    itemType = (childFile.isDirectory() ? ItemType.folder : ItemType.file);
                    items.add(new FileSystemItem(itemType, childFile));
                }
            }
            callback.onItemsLoaded(items);
        }
    }

    @Override
    public FileItem createParentItem() {
        // The null File is never read for navigation, because the controller passes its current
        // item to findParent.
        return new FileSystemItem(ItemType.parent, null);
    }
}
