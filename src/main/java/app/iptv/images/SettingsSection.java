/*
 * Five settings sections with titles by ordinal and a user-chosen order, kept in AppSettings as a
 * comma-separated list of names. buildItems turns the loaded order into ParcelItems whose row id
 * is the ordinal. saveOrder maps those row ids back to names and stores them.
 */
package app.iptv.images;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;

import app.iptv.prefs.AppSettings;

import model.ParcelItem;

import app.util.StringUtils;

public enum SettingsSection {


    modes, playlists , epgs, channels, settings ;


    /**
     * Returns null rather than a default, so loadOrder can drop unknown stored names.
     */
    public static  SettingsSection fromName(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }





    static final int[] titles = new int[]  {
            R.string.modes,
            R.string.playlists,
            R.string.epgs,
            R.string.channels,
            R.string.settings ,
    };



    public static ArrayList<ParcelItem> buildItems(Context context) {
        ArrayList<ParcelItem> items = new ArrayList<>();
        for(SettingsSection mode: loadOrder()) {
            // The ordinal goes in as the row id so saveOrder can map the item back to its section.
            items.add(new ParcelItem(mode.ordinal() , mode.getTitle(context), null, null, null));
        }
        return items;
    }
    public static void saveOrder(ArrayList<ParcelItem> items) {
        ArrayList<String> names  = new ArrayList<>();
        for(ParcelItem item: items) {
            // A row id outside the ordinal range becomes modes through fromOrdinal.
            names.add(fromOrdinal(item.rowId.intValue()).getName());
        }
        AppSettings.setDashboardModesOrder(StringUtils.joinNonEmpty("," , names));
    }
    public static ArrayList<SettingsSection> loadOrder() {
        ArrayList<SettingsSection> values = new ArrayList<>();
        ArrayList<String> names  = StringUtils.splitToList(AppSettings.getDashboardModesOrder() , ",");
        for(String name: names) {
            SettingsSection mode = fromName(name);
            if(mode != null) {
                values.add(mode);
            }
        }
        // Appends, in declaration order, any section missing from the stored list. For example, a
        // stored "epgs,modes" gives epgs, modes, playlists, channels, settings.
        for (SettingsSection current : values()) {
            if(!names.contains(current.getName())) {
                values.add(current);
            }
        }
        return values;
    }


    public String getName() {
        return name();
    }

    public String getTitle(Context context) {
        return StringUtils.capitalize(context.getString(titles[this.ordinal()]));
    }

    public static  SettingsSection defaultSection() {
        return modes;
    }
    public static  SettingsSection fromOrdinal(int ordinal) {
        SettingsSection defaultValue = defaultSection();
        try {
            return values()[ordinal];
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

}
