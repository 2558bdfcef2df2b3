/*
 * Enumerates browser entry kinds and maps each to icon and label resources through arrays indexed
 * by ordinal(). A null slot yields no icon or label, and getDisplayName then falls back to the
 * item's own name.
 */
package app.filebrowser;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.AppSettings;
import app.res.DrawableLoader;

public enum ItemType {
    googledrive,
    root,
    parent,
    folder,
    file,
    sdcard,
    usb;

    /**
     * Slots follow the constant declaration order, so adding or reordering a constant needs
     * matching changes in all three arrays; files have no icon.
     */
    private static Integer[] iconIds = new Integer[]{
        R.drawable.ic_filebrowser_googledrive,
        R.drawable.ic_filebrowser_root,
        R.drawable.ic_filebrowser_parent,
        R.drawable.ic_filebrowser_directory,
        null,
        R.drawable.ic_filebrowser_sdcard,
        R.drawable.ic_filebrowser_usb,
    };
    private static Integer[] guidedIconIds = new Integer[]{
            R.drawable.ic_filebrowser_googledrive,
            R.drawable.tv_guidedaction_folder_root,
            R.drawable.tv_guidedaction_folder_parent,
            R.drawable.tv_guidedaction_folder_dir,
            null,
            R.drawable.tv_guidedaction_sdcard,
            R.drawable.tv_guidedaction_usb
    };

    private static Integer[] labelIds = new Integer[]{
        R.string.filebrowser_googledrive,
        R.string.folder_root,
        R.string.folder_levelup,
        null,
        null,
        R.string.filebrowser_sdcard,
        R.string.filebrowser_usbcard
    };

    public boolean isGoogleDrive() {
        return this == googledrive;
    }

    public Drawable getIcon(Context context) {
        Integer resId = null;
        // App mode selects the guided icon set, which uses the same ordinal layout.
        if (AppSettings.isModeApp()) {
            resId = guidedIconIds[ordinal()];
        } else {
            resId = iconIds[ordinal()];
        }

        return (resId != null ? DrawableLoader.getDrawable(context, resId) : null);
    }

    public String getLabel(Context context) {
        Integer resId = labelIds[ordinal()];
        // folder and file have null label ids, so those items display their own names.
        return (resId != null ? context.getResources().getString(resId) : null);
    }
}
