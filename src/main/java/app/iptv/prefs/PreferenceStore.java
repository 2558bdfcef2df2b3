/*
 * Reads and writes four parental-control settings as rows in the app database's settings table,
 * each under a fixed key. Public methods only pick the key. Private helpers store strings in
 * valueString and booleans in valueLong as 1 or 0. Getters fall back to the caller's default.
 */
package app.iptv.prefs;

import app.database.AppDatabase;
import app.epg2.Setting;

public class PreferenceStore {


    public static String getParentPass(String def){
        return getStringPref("parentcontrol_pass", def);
    }
    public static void setParentPass(String sss){
        setStringPref("parentcontrol_pass", sss);
    }

    public static boolean isParentEnabled(boolean def){
        return getBooleanPref("parentcontrol_enable", def);
    }
    public static void setParentEnabled(boolean aa){
        setBooleanPref("parentcontrol_enable", aa);
    }

    public static boolean isParentShowChannels(boolean def){
        return getBooleanPref("parentcontrol_showchannels", def);
    }
    public static void setParentShowChannels(boolean aa){
        setBooleanPref("parentcontrol_showchannels", aa);
    }

    public static String getParentChannel(String def){
        return getStringPref("parentcontrol_channel", def);
    }
    public static void setParentChannel(String aa){
        setStringPref("parentcontrol_channel",aa);
    }
    /**
     * Returns def when no row exists or when the lookup throws; the exception is only printed. A
     * row whose valueString is null returns null, not def.
     */
    private static String getStringPref(String key, String def){
        try {
            Setting aa = AppDatabase.getDatabase().settingDao().findByKey(key);
            if (aa != null)
                return aa.valueString;
        }catch (Exception aa){aa.printStackTrace();}
        return def;
    }
    /**
     * Unlike the getters, setters catch nothing, so a database failure reaches the caller.
     */
    private static void setStringPref(String key, String value){
        Setting ss = new Setting.Builder().setKey(key).setValueString(value).build();
        AppDatabase.getDatabase().settingDao().insert(ss);
    }

    private static boolean getBooleanPref(String key, boolean def){
        try {
            Setting aa = AppDatabase.getDatabase().settingDao().findByKey(key);
            // Only a stored 1 reads as true; 0 or any other value reads as false, even when def is
            // true.
            if (aa != null)
                return aa.valueLong == 1;
        }catch (Exception aa){aa.printStackTrace();}
        return def;
    }
    private static void setBooleanPref(String key, boolean value){
        Setting ss = new Setting.Builder().setKey(key).setValueLong(value ? 1L : 0L).build();
        AppDatabase.getDatabase().settingDao().insert(ss);
    }
}
