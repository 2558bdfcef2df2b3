/*
 * Two EPG download modes, full and used, each mapped by ordinal to a title string and an icon id.
 * Lookups by name or ordinal fall back to used.
 */
package app.iptv.images;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;

public enum EpgDownloadMode {


    full,
    used ;

    /**
     * The title and icon tables are indexed by ordinal and must follow the constant order.
     */
    static final int[] titles = new int[] {
            R.string.modedownloadepg_full,
            R.string.modedownloadepg_used ,
    };
    static final int[] icons = new int[] {
            R.drawable.ic_menu_modeview_list,
            R.drawable.ic_menu_modeview_grid
    };



    /**
     * Null or unknown names throw inside valueOf and are caught, returning used.
     */
    public static EpgDownloadMode fromName(String name) {
        EpgDownloadMode defaultValue = defaultMode();
        try {
            return valueOf(name);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }


    public static int[] getIcons() {
        return icons;
    }

    public static int[] getTitles() {
        return titles;
    }




    public String getName() {
        return this.name();
    }





    public String getTitle(Context context) {
        return context.getString(titles[this.ordinal()]);
    }



    public static  EpgDownloadMode defaultMode() {
        return used;
    }

    /**
     * An ordinal outside 0 to 1 is caught and returns used.
     */
    public static  EpgDownloadMode fromOrdinal(int ordinal) {
        EpgDownloadMode defaultValue = defaultMode();
        try {
            return values()[ordinal];
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

}
