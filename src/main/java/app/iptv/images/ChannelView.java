/*
 * Three channel layouts, each mapped by ordinal to a title and a menu icon, and by orientation to
 * a column array and a default column count. Lookups by ordinal or name fall back to list on bad
 * input. populateMenu fills an existing submenu with one checkable item per layout and checks the
 * current one.
 */
package app.iptv.images;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MenuItem;
import android.view.SubMenu;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;

public enum ChannelView {



    list ,
    grid,
    icons;

    /**
     * Both tables are indexed by ordinal and must keep the constant order.
     */
    static final int[] titles = new int[] {
            R.string.modeview_list ,
            R.string.modeview_grid,
            R.string.modeview_icon
    };
    static final int[] iconIds = new int[] {
            R.drawable.ic_menu_modeview_list,
            R.drawable.ic_menu_modeview_grid,
            R.drawable.ic_menu_modeview_icons
    };


    public static  ChannelView defaultView() {
        return list;
    }

    /**
     * An out-of-range ordinal such as 5 throws while indexing values() and yields list.
     */
    public static  ChannelView fromOrdinal(int ordinal) {
        ChannelView defaultValue = defaultView();
        try {
            return values()[ordinal];
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * A null or unknown name makes valueOf throw, so the result is list.
     */
    public static ChannelView fromName(String name) {
        ChannelView defaultValue = defaultView();
        try {
            return valueOf(name);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static int[] getIcons() {
        return iconIds;
    }

    public static int[] getTitles() {
        return titles;
    }

    /**
     * Reuses the submenu already attached to parentMenu and clears it first, so repeated calls
     * rebuild the menu rather than append to it.
     */
    public static  SubMenu populateMenu(Context context ,MenuItem parentMenu,  int groupId, ChannelView channelView) {
        SubMenu submenu = parentMenu.getSubMenu();
        submenu.clear();
        submenu.setHeaderTitle(context.getString(R.string.modeorder));

        for(int i=0 ; i< values().length ; i++) {
            // The item id is groupId plus the ordinal, so with groupId 100 the grid item gets id
            // 101, and subtracting groupId gives a value fromOrdinal accepts.
            MenuItem menu = submenu.add(groupId ,groupId+i ,i , ChannelView.values()[i].getTitle(context)).setIcon(iconIds[i]);
            if(i == channelView.ordinal()) {
                menu.setChecked(true);
            }
        }
        // The group is checkable and exclusive, so only one item shows as checked.
        submenu.setGroupCheckable(groupId ,true , true);
        return submenu;
    }






    public String getTitle(Context context) {
        return context.getString(titles[this.ordinal()]);
    }



    /**
     * Any orientation other than landscape, including undefined, selects the portrait arrays.
     */
    public int getColumnLayout(int orientation) {
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switch (this) {
                case list:
                    return R.array.column_playlistchannels_landscape_list;
                case grid:
                    return R.array.column_playlistchannels_landscape_grid;
                case icons:
                    return R.array.column_playlistchannels_landscape_icons;

            }
        }
        else {
            switch (this) {
                case list:
                    return R.array.column_playlistchannels_portrait_list;
                case grid:
                    return R.array.column_playlistchannels_portrait_grid;
                case icons:
                    return R.array.column_playlistchannels_portrait_icons;
            }
        }
        // Reached only if a constant is added without a case in the switch above.
        return R.array.column_playlistchannels_landscape_list;
    }




    public int getIcon() {
        return iconIds[this.ordinal()];
    }

    public String getName() {
        return this.name();
    }

    /**
     * Reads the count from integer resources chosen by layout and orientation. The final 1 is
     * reached only for a constant without a case.
     */
    public int getDefaultColumns(int orientation) {

        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {

            switch (this) {
                case list:
                    return BaseApplication.getIntResource(R.integer.column_list_landscape_default);
                case grid:
                    return BaseApplication.getIntResource(R.integer.column_grid_landscape_default);
                case icons:
                    return BaseApplication.getIntResource(R.integer.column_icon_landscape_default);
            }
        }
        else {
            switch (this) {
                case list:
                    return BaseApplication.getIntResource(R.integer.column_list_portrait_default);
                case grid:
                    return BaseApplication.getIntResource(R.integer.column_grid_portrait_default);
                case icons:
                    return BaseApplication.getIntResource(R.integer.column_icon_portrait_default);
            }

        }

        return 1;
    }
}
