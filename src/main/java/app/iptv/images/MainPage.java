/*
 * Six main pages mapped by ordinal to title strings. Lookups by name or ordinal fall back to
 * dashboard on bad input.
 */
package app.iptv.images;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.util.StringUtils;

public enum MainPage {



    dashboard,
    history,
    bookmark ,
    playlists,
    lastplaylist ,
    lastchannel;



    /**
     * Indexed by ordinal, so the order must match the constants above.
     */
    static final int[] titles = new int[] {
            R.string.dashboard ,
            R.string.history,
            R.string.bookmarks,
            R.string.playlists,
            R.string.modebootload_lastplaylist ,
            R.string.modebootload_lastchannel ,
    };

    /**
     * Null or unknown names are caught and give dashboard.
     */
    public static  MainPage fromName(String name) {
        MainPage defaultValue = defaultPage();
        try {
            return valueOf(name);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }




    public String getName() {
        return name();
    }

    public String getTitle(Context context) {
        return context.getString(titles[this.ordinal()]);
    }



    /**
     * Passes all title ids, in ordinal order, to StringUtils.resourcesToArray.
     */
    public static String[] getTitles(Context context) {
        return StringUtils.resourcesToArray(context ,titles);
    }


    public static  MainPage defaultPage() {
        return dashboard;
    }

    /**
     * An ordinal outside 0 to 5 is caught and gives dashboard.
     */
    public static  MainPage fromOrdinal(int ordinal) {
        MainPage defaultValue = defaultPage();
        try {
            return values()[ordinal];
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

}
