package app.filebrowser;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Base for one entry in the browser; the ItemType decides file versus container, label and icon.
 */
public abstract class FileItem {
    protected ItemType type;

    public FileItem(ItemType type) {
        this.type = type;
    }

    /**
     * Return true to permit the action of opening of this item.
     *
     * Returns true if and only if isFile() returns true.
     */
    public boolean isOpenable() {
        return isFile();
    }

    /**
     * Get the displayable name of this item.
     */
    public String getDisplayName(Context context) {
        // Types with a label resource (root, parent, sdcard, usb, googledrive) show that label;
        // folders and files fall back to getName().
        String label = type.getLabel(context);
        return (TextUtils.isEmpty(label)) ? getName() : label;
    }


    public ItemType getType() {
        return type;
    }

    /**
     * Returns true if this item is a file, as opposed to a 'container' type that contains
     * other items such as a source or a folder.
     * The default implementation is simply (getType() == ItemType.file).
     */
    public boolean isFile() {
        return type == ItemType.file;
    }

    /**
     * Returns true if this item is a container that can have children. Equivalent to
     * !isFile()
     */
    public boolean isContainer() {
        // Every type except file counts as a container, including root and parent entries.
        return type != ItemType.file;
    }

    /**
     * Finds the parent of the given item and passes it to the callback's
     * onCurrentItemChanged(...) method.
     */
    public abstract void findParent(FileItem child, FileBrowserController.ListingCallback callback);

    /**
     * Checks whether this item can be selected in a selection operation. The default implementation
     * of this method returns false.
     */
    public boolean isSelectable() {
        return false;
    }

    /**
     * Check if the passed FileItem represents the same as this File item.
     * @return true if the other file is identical to this file.
     */
    public abstract boolean isSameAs(FileItem other);

    public abstract void createFolder(String name, FileBrowserController.CreateFolderCallback callback);

    public abstract String getPath();

    public abstract void delete(FileBrowserController.OperationCallback callback);

    public abstract String getName();

    public abstract String getDetails();

    /**
     * Unlike getPath(), this gives the item's own path even when the item is a file.
     */
    public abstract String getAbsolutePath2();
    /**
     * Returns true if this item is an image. The default implementation returns false.
     */
    public boolean isImage() {
        return false;
    }


    public abstract void select(FileBrowserController.SelectCallback callback);

    public abstract void copyFileInto(File file, String fileName, FileBrowserController.CopyCallback callback);

    /**
     * Lists the children of this item and passes them to the callback's onItemsLoaded(...)
     * method.
     */
    public abstract void listChildren(FileBrowserController.ListingCallback callback);

    /**
     * Returns a new item that stands for the parent entry.
     */
    public abstract FileItem createParentItem();

    /**
     * Default implementation does nothing.
     */
    public void configure(FileBrowserController.EmptyOptions emptyOptions) {

    }
}
