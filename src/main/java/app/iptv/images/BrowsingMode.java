/*
 * Two browsing modes, each paired by ordinal with a title string and a toolbar icon. Modes can be
 * parsed from a stored name or cycled to the next mode.
 */
package app.iptv.images;

import android.content.Context;
import android.text.TextUtils;

import com.calrinor.lazyiptvdeluxe.beta.R;

public enum BrowsingMode {

    list,
    folders;

    /**
     * Indexed by ordinal, so entries must follow the constant order.
     */
    static final int[] titles = new int[] {
            R.string.menu_modebrowsing_list ,
            R.string.menu_modebrowsing_folders
    };
    static final int[] icons = new int[] {
            R.drawable.ic_toolbar_browsing_list,
            R.drawable.ic_toolbar_browsing_folders
    };

    public static BrowsingMode defaultMode() {
        return folders;
    }

    /**
     * Null or empty names skip valueOf, and unknown names throw inside it and are caught. Both
     * cases fall back to folders.
     */
    public static BrowsingMode fromName(String name) {
        BrowsingMode defaultValue = defaultMode();
        try {
            if(!TextUtils.isEmpty(name)){
                return valueOf(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public String getName() {
        return name();
    }


    public String getTitle(Context context) {
        return context.getString(titles[this.ordinal()]);
    }

    /**
     * Wraps from the last constant to the first, so folders gives list.
     */
    public BrowsingMode next() {
        BrowsingMode[] values = BrowsingMode.values();
        if(this.ordinal() == values.length -1) {
            return values[0];
        }
        else {
            return values[ordinal() +1];
        }
    }

    public int getIcon() {
        return icons[ordinal()];
    }



}
