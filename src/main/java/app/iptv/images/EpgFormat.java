/*
 * Three EPG formats mapped by ordinal to titles and icons. Lookups by name or ordinal fall back to
 * auto when the input does not match a constant.
 */
package app.iptv.images;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;

public enum EpgFormat {

    auto,
    xmltv ,
    jtv ;

    /**
     * Indexed by ordinal, so a new constant needs an entry here or getTitle throws.
     */
    static final int[] titles = new int[] {
            R.string.modeformatepg_auto,
            R.string.modeformatepg_xmltv,
            R.string.modeformatepg_jtv ,
    };
    static final int[] icons = new int[] {
            R.drawable.ic_menu_modeview_list,
            R.drawable.ic_menu_modeview_grid,
            R.drawable.ic_menu_modeview_grid
    };



    /**
     * valueOf throws on null or unknown names, and the catch returns auto.
     */
    public static EpgFormat fromName(String name) {
        EpgFormat defaultValue = defaultFormat();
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



    public static  EpgFormat defaultFormat() {
        return auto;
    }

    /**
     * For example, fromOrdinal(3) or fromOrdinal(-1) hits the catch and gives auto.
     */
    public static  EpgFormat fromOrdinal(int ordinal) {
        EpgFormat defaultValue = defaultFormat();
        try {
            return values()[ordinal];
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
