/*
 * Static access to the app's default SharedPreferences. Each getter reads one key with a fixed
 * fallback, and each setter writes that same key. Enum-like values are stored as strings and
 * turned back into types through their fromName methods. Every call reaches the store through
 * getPrefs and the application context, so callers hold no instance and need no setup order.
 * Setters write with apply, and removePref commits. Touch actions are keyed by corner and zone
 * level, and getDefaultPlayerAction supplies the fallback when a key is unset. The modeActive flag
 * lives only in memory and starts false each time the class loads.
 */
package app.iptv.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;

import app.model.PlayerMode;

import app.iptv.images.BrowsingMode;
import app.iptv.images.ChannelView;
import app.iptv.images.IconBackground;
import app.iptv.images.MainPage;
import app.iptv.images.PlayerAction;
import app.iptv.images.ScreenCorner;
import app.iptv.images.SortMode;

import app.util.LocaleProvider;

import media.player.ScaleMode;

public class AppSettings {
    // In-memory flag, not persisted to preferences
    private static boolean modeActive;

    /**
     * Converts the stored period from minutes to milliseconds. With the default of 30 this gives
     * 30 * 60000 = 1800000. The long literal makes the product long, so large minute counts do not
     * overflow int arithmetic.
     */
    public static long getCatchupFakePeriodMs() {
        return getCatchupFakePeriod() * 60000L;
    }

    /**
     * Uses commit rather than apply, so it blocks until the removal is written and returns whether
     * it succeeded. Callers that clear several keys pay one synchronous write per key.
     */
    public static boolean removePref(String prefName) {
        return getPrefs().edit().remove(prefName).commit();
    }

    /**
     * Falls back to true when the key was never written. Use hasModeApp to tell an unset key from
     * an explicit true.
     */
    public static boolean isModeApp() {
        return getBooleanPref("mode_app", true);
    }

    public static boolean hasModeApp() {
        return hasPref("mode_app");
    }

    public static boolean hasPref(String key) {
        return getPrefs().contains(key);
    }

    public static boolean isAlwaysEnabled() {
        return true;
    }

    /**
     * Defaults to true. clearPlayerActionPrefs removes this key, so a reset brings back the true
     * default.
     */
    public static boolean isBrightnessAllowed() {
        return getBooleanPref("allow_brightness", true);
    }

    public static boolean isVolumeAllowed() {
        return getBooleanPref("allow_volume", true);
    }

    public static String getLanguage() {
        return getStringPref("language", "");
    }

    /**
     * If the key holds a value of another type, getBoolean throws ClassCastException. Only integer
     * reads, through getIntPrefOrDefault, catch that case.
     */
    public static boolean getBooleanPref(String prefName, boolean defValue) {
        return getPrefs().getBoolean(prefName, defValue);
    }

    /**
     * Resolves the default preferences file of the application context on every call, so all
     * accessors in this class share one store. The framework caches the SharedPreferences
     * instance, so repeated lookups are cheap.
     */
    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getAppContext());
    }

    public static boolean isCatchupConfirmed() {
        return getBooleanPref("confirm_catchup", false);
    }

    public static boolean isNotModeApp() {
        return !isModeApp();
    }

    /**
     * Period in minutes, default 30. getCatchupFakePeriodMs scales this value, so the two share
     * one stored number.
     */
    public static int getCatchupFakePeriod() {
        return getIntPrefOrDefault("catchup_fakeperiod", 30);
    }

    public static int getCatchupPastDays() {
        return getIntPrefOrDefault("catchup_past_days", 0);
    }

    /**
     * Alias for getIntPrefOrDefault, so it also returns defVal when the stored value is not an
     * int.
     */
    public static int getIntPref(String prefName, int defVal) {
        return getIntPrefOrDefault(prefName, defVal);
    }

    /**
     * The fallback is read from an integer resource, so it can differ by resource configuration. A
     * stored value overrides it.
     */
    public static int getDashboardLandscapeColumns() {
        return getIntPrefOrDefault("column_dashboard_landscape", BaseApplication.getAppContext()
                .getResources().getInteger(R.integer.column_dashboard_landscape_default));
    }

    public static boolean isDashboardLocked() {
        return getBooleanPref("dashboard_lock", false);
    }

    /**
     * Reads the exact key that setDashboardPortraitColumns writes. Both must keep the same
     * spelling, or reads fall back to the resource default.
     */
    public static int getDashboardPortraitColumns() {
        return getIntPrefOrDefault("column_dashboard_portraite", BaseApplication.getAppContext()
                .getResources().getInteger(R.integer.column_dashboard_portrait_default));
    }

    public static IconBackground getModeIconBackground() {
        return IconBackground.fromName(getStringPref("dashboard_modeiconbackground", "black10"));
    }

    public static String getDashboardModesOrder() {
        return getStringPref("dashboard_modes_order", "");
    }

    /**
     * Returns a boxed Float. Zero is both the unset default and the value that getDensityLabel
     * shows as off.
     */
    public static Float getDensity() {
        return getFloatPref("density", 0);
    }

    public static String getDashboardModesVisible() {
        return getStringPref("dashboard_modes_visible", "");
    }

    /**
     * A density of zero, whether stored or unset, yields the localized off string. Any other value
     * is shown with Float.toString, so 1.5 becomes "1.5". The comparison unboxes density before
     * comparing it with 0.
     */
    public static String getDensityLabel(Context context) {
        Float density = getDensity();
        if (density == 0) {
            return context.getString(R.string.off);
        }
        return density.toString();
    }

    public static String getFileManagerPath() {
        return getStringPref("filemanager_path", "");
    }

    public static int getEpgLimitLines() {
        return getIntPrefOrDefault("epg_limitlines", 3);
    }

    public static boolean isEpgTimeCheck() {
        return getBooleanPref("epg_timecheck", true);
    }

    public static int getEpgRefreshTime() {
        return getIntPrefOrDefault("epg_refreshtime", 1);
    }

    /**
     * Keeps one flag per playlist, so id 7 uses key "epg_viewused_7". playlistId must be non-null,
     * since toString is called on it. setEpgViewUsed builds the same key.
     */
    public static boolean isEpgViewUsed(Long playlistId) {
        return getBooleanPref("epg_viewused_" + playlistId.toString(), false);
    }

    public static boolean isHistorySaveEnabled() {
        return getBooleanPref("history_save", true);
    }

    /**
     * Like the other typed reads except integers, a value of another type under this key makes
     * getFloat throw ClassCastException.
     */
    public static float getFloatPref(String key, float defValue) {
        return getPrefs().getFloat(key, defValue);
    }

    public static int getHistorySaveItems() {
        return getIntPrefOrDefault("history_save_items", 50);
    }

    public static int getSyncLastStatus() {
        return getIntPrefOrDefault("sync_laststatus", 0);
    }

    /**
     * Any exception from getInt, such as a ClassCastException when the key holds a string, is
     * caught, and defaultValue is returned. A wrongly typed value therefore reads the same as an
     * unset key. Every int getter in this class goes through here.
     */
    public static int getIntPrefOrDefault(String key, int defaultValue) {
        SharedPreferences settings = getPrefs();
        try {
            return settings.getInt(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean isLoadOnStart() {
        return getBooleanPref("load_onstart", false);
    }

    /**
     * defValue is unboxed to call getLong, so it must be non-null. The result is boxed back into a
     * Long.
     */
    public static Long getLongPref(String prefName, Long defValue) {
        return getPrefs().getLong(prefName, defValue);
    }

    /**
     * The Integer argument is unboxed into zoneLevel, so it must be non-null. Only levels 1 and 2
     * have per-corner defaults.
     */
    public static PlayerAction getLeftUpAction(Integer action) {
        return getPlayerActionForZone(ScreenCorner.leftup, action);
    }

    /**
     * -1 signals that no playlist id has been stored yet. setBootLastPlayed writes this key.
     */
    public static long getBootLastPlayedPlaylistId() {
        return getLongPref("mode_bootload_lastplayedplaylistsid", -1l);
    }

    /**
     * An unset key passes the empty string to MainPage.fromName, and that method alone decides
     * what it maps to. The value is written by setBootMode with getName().
     */
    public static MainPage getBootMode() {
        return MainPage.fromName(getStringPref("mode_bootload", ""));
    }

    public static long getBootLastPlayedChannel() {
        return getLongPref("mode_bootload_lastplayedchannel", -1l);
    }

    public static MainPage getBootLastPlayedMode() {
        return MainPage.fromName(getStringPref("mode_bootload_lastplayedmode", ""));
    }

    public static long getBootLastUsedPlaylist() {
        return getLongPref("mode_bootload_lastusedplaylist", -1l);
    }

    public static BrowsingMode getBookmarkBrowsingMode() {
        return BrowsingMode.fromName(getStringPref("bookmark_modebrowsing", ""));
    }

    public static SortMode getHistoryModeOrder() {
        return SortMode.fromName(getStringPref("history_modeorder", ""));
    }

    public static SortMode getBookmarkModeOrder() {
        return SortMode.fromName(getStringPref("bookmark_modeorder", ""));
    }

    /**
     * Example: rightup at level 2 reads key "modeplayeraction_touch_rightup2". If that key is
     * unset, the empty string and the fallback channel_up both go to PlayerAction.fromName.
     */
    public static PlayerAction getPlayerActionForZone(ScreenCorner screenCorner, int zoneLevel) {
        return PlayerAction.fromName(getStringPref(getTouchKey(screenCorner, zoneLevel), ""),
                getDefaultPlayerAction(screenCorner, zoneLevel));
    }

    public static PlayerAction getLeftDownAction(Integer action) {
        return getPlayerActionForZone(ScreenCorner.leftdown, action);
    }

    /**
     * Reads the key that setDownAction writes and clearModeActionPrefs removes. Its fallback is
     * channel_down.
     */
    public static PlayerAction getDownAction() {
        return PlayerAction.fromName(getStringPref("modeplayeraction_dwn", ""), PlayerAction.channel_down);
    }

    public static PlayerAction getRightUpAction(Integer value) {
        return getPlayerActionForZone(ScreenCorner.rightup, value);
    }

    public static PlayerAction getRightDownAction(Integer value) {
        return getPlayerActionForZone(ScreenCorner.rightdown, value);
    }

    /**
     * Level 1 maps left corners to listchannels and right corners to controls. Level 2 gives each
     * corner its own action. Any other level, such as 0 or 3, and any corner not listed, falls
     * through to none.
     */
    public static PlayerAction getDefaultPlayerAction(ScreenCorner screenCorner, int zoneLevel) {
        if (zoneLevel == 1) {
            switch (screenCorner) {
                case leftup:
                    return PlayerAction.listchannels;
                case leftdown:
                    return PlayerAction.listchannels;
                case rightup:
                    return PlayerAction.controls;
                case rightdown:
                    return PlayerAction.controls;
            }
        } else if (zoneLevel == 2) {
            switch (screenCorner) {
                case leftup:
                    return PlayerAction.close;
                case leftdown:
                    return PlayerAction.info;
                case rightup:
                    return PlayerAction.channel_up;
                case rightdown:
                    return PlayerAction.channel_down;
            }
        }
        return PlayerAction.none;
    }

    public static PlayerAction getLeftAction() {
        return PlayerAction.fromName(getStringPref("modeplayeraction_left", ""), PlayerAction.controls);
    }

    public static PlayerAction getOkAction() {
        return PlayerAction.fromName(getStringPref("modeplayeraction_ok", ""), PlayerAction.listchannels);
    }

    public static PlayerAction getRightAction() {
        return PlayerAction.fromName(getStringPref("modeplayeraction_right", ""), PlayerAction.controls);
    }

    /**
     * Appends the corner's enum name and the level to the prefix, so leftdown with level 1 gives
     * "modeplayeraction_touch_leftdown1". Callers of setTouchAction must pass the same suffix for
     * the getters to find the value.
     */
    public static String getTouchKey(ScreenCorner screenCorner, int zoneLevel) {
        return "modeplayeraction_touch_".concat(screenCorner.name().concat(String.valueOf(zoneLevel)));
    }

    /**
     * Shares the touch prefix with the corner keys. clearPlayerActionPrefs removes it, which
     * brings back the close fallback.
     */
    public static PlayerAction getSwipeLeftAction() {
        return PlayerAction.fromName(getStringPref("modeplayeraction_touch_swipeleft", ""), PlayerAction.close);
    }

    public static PlayerAction getSwipeRightAction() {
        return PlayerAction.fromName(getStringPref("modeplayeraction_touch_swiperight", ""), PlayerAction.listchannels);
    }

    public static PlayerAction getUpAction() {
        return PlayerAction.fromName(getStringPref("modeplayeraction_up", ""), PlayerAction.channel_up);
    }

    public static ChannelView getBookmarkView() {
        return ChannelView.fromName(getStringPref("bookmark_modeview", ""));
    }

    public static ChannelView getHistoryView() {
        return ChannelView.fromName(getStringPref("history_modeview", ""));
    }

    /**
     * Checks that the key exists first, so an unset key yields ScaleMode.getDefault instead of
     * sending an empty string to fromName.
     */
    public static ScaleMode getPlayerAspect() {
        if (hasPref("player_aspect")) {
            return ScaleMode.fromName(getStringPref("player_aspect", ""));
        }
        return ScaleMode.getDefault();
    }

    public static boolean isSoftwareAudio() {
        return getBooleanPref("audio_software", false);
    }

    /**
     * Value in seconds, default 15. Like every int read, a wrongly typed stored value also yields
     * 15.
     */
    public static int getAutoCloseControlsSeconds() {
        return getIntPrefOrDefault("player_autoclose_controls", 15);
    }

    public static int getAutoCloseChannelsSeconds() {
        return getIntPrefOrDefault("player_autoclose_channels", 15);
    }

    public static boolean isPlayerLandscape() {
        return getBooleanPref("player_landscape", false);
    }

    /**
     * The fallback is computed by PlayerMode.getDefaultMode on each read, so an unset key follows
     * whatever that method returns at that time.
     */
    public static String getDefaultPlayerMode() {
        return getStringPref("playermode_default", PlayerMode.getDefaultMode());
    }

    // Setters

    public static void setLeftAction(PlayerAction action) {
        // Stores the enum constant's name(). The matching getter passes that string to
        // PlayerAction.fromName with controls as its fallback.
        setStringPref("modeplayeraction_left", action.name());
    }

    public static void setDashboardModesOrder(String order) {
        setStringPref("dashboard_modes_order", order);
    }

    public static void setLanguage(String language) {
        setStringPref("language", language);
    }

    /**
     * Removes the eight corner-zone keys (four corners at levels 1 and 2), the brightness and
     * volume flags, and both swipe keys. Afterwards each getter returns its default. Each removal
     * commits separately. The ok, menu and arrow-key actions stay; clearModeActionPrefs removes
     * those.
     */
    public static void clearPlayerActionPrefs() {
        removePref(getTouchKey(ScreenCorner.leftup, 1));
        removePref(getTouchKey(ScreenCorner.leftdown, 1));
        removePref(getTouchKey(ScreenCorner.rightup, 1));
        removePref(getTouchKey(ScreenCorner.rightdown, 1));
        removePref(getTouchKey(ScreenCorner.leftup, 2));
        removePref(getTouchKey(ScreenCorner.leftdown, 2));
        removePref(getTouchKey(ScreenCorner.rightup, 2));
        removePref(getTouchKey(ScreenCorner.rightdown, 2));
        removePref("allow_brightness");
        removePref("allow_volume");
        removePref("modeplayeraction_touch_swipeleft");
        removePref("modeplayeraction_touch_swiperight");
    }

    public static void setBrightnessAllowed(boolean allow) {
        setBooleanPref("allow_brightness", allow);
    }

    public static void setVolumeAllowed(boolean allow) {
        setBooleanPref("allow_volume", allow);
    }

    public static void setCatchupConfirmed(boolean confirm) {
        setBooleanPref("confirm_catchup", confirm);
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background. A later read
     * in this process sees the new value, but no success result is returned.
     */
    public static void setBooleanPref(String prefName, boolean value) {
        getPrefs().edit().putBoolean(prefName, value).apply();
    }

    public static void setCatchupFakePeriod(int period) {
        putIntPref("catchup_fakeperiod", period);
    }

    public static void setCatchupPastDays(int days) {
        putIntPref("catchup_past_days", days);
    }

    public static void setIntPref(String key, int value) {
        putIntPref(key, value);
    }

    public static void setDashboardPortraitColumns(int columns) {
        putIntPref("column_dashboard_portraite", columns);
    }

    public static void setDashboardLocked(boolean dashboardLock) {
        setBooleanPref("dashboard_lock", dashboardLock);
    }

    public static void setFileManagerPath(String path) {
        setStringPref("filemanager_path", path);
    }

    public static void setEpgLimitLines(int limitLines) {
        putIntPref("epg_limitlines", limitLines);
    }

    public static void setDashboardModesVisible(String modesVisible) {
        setStringPref("dashboard_modes_visible", modesVisible);
    }

    public static void setEpgRefreshTime(int refreshTime) {
        putIntPref("epg_refreshtime", refreshTime);
    }

    public static void setHistorySaveEnabled(boolean save) {
        setBooleanPref("history_save", save);
    }

    public static void setFloatPref(String prefName, float value) {
        getPrefs().edit().putFloat(prefName, value).apply();
    }

    public static void setHistorySaveItems(int saveItems) {
        putIntPref("history_save_items", saveItems);
    }

    /**
     * Shared by all int setters. A key written here is read back through getIntPrefOrDefault.
     */
    public static void putIntPref(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void setLoadOnStart(boolean loadOnStart) {
        setBooleanPref("load_onstart", loadOnStart);
    }

    public static void setSyncLastStatus(int status) {
        putIntPref("sync_laststatus", status);
    }

    /**
     * value is unboxed for putLong, so it must be non-null.
     */
    public static void setLongPref(String prefName, Long value) {
        getPrefs().edit().putLong(prefName, value).apply();
    }

    public static void setDashboardLandscapeColumns(int columns) {
        putIntPref("column_dashboard_landscape", columns);
    }

    public static void setBootLastUsedPlaylist(long id) {
        setLongPref("mode_bootload_lastusedplaylist", id);
    }

    /**
     * Stored with getName(), not name(). getBootMode reads it back through MainPage.fromName.
     */
    public static void setBootMode(MainPage mainPage) {
        setStringPref("mode_bootload", mainPage.getName());
    }

    public static void setBootLastPlayedChannel(long id) {
        setLongPref("mode_bootload_lastplayedchannel", id);
    }

    /**
     * Writes the mode and the playlist id as two separate edits. getBootLastPlayedMode and
     * getBootLastPlayedPlaylistId read them back.
     */
    public static void setBootLastPlayed(MainPage mode, long playlistId) {
        setStringPref("mode_bootload_lastplayedmode", mode.getName());
        setLongPref("mode_bootload_lastplayedplaylistsid", playlistId);
    }

    public static void setEpgTimeCheck(boolean check) {
        setBooleanPref("epg_timecheck", check);
    }

    public static void setBookmarkBrowsingMode(BrowsingMode browsingMode) {
        setStringPref("bookmark_modebrowsing", browsingMode.getName());
    }

    public static void setBookmarkModeOrder(SortMode sortMode) {
        setStringPref("bookmark_modeorder", sortMode.getName());
    }

    public static void setHistoryModeOrder(SortMode sortMode) {
        setStringPref("history_modeorder", sortMode.getName());
    }

    public static void setDensity(Context activity, Float density) {
        setFloatPref("density", density);
    }

    /**
     * actionKey is the suffix after "modeplayeraction_touch_", such as "rightup2" from
     * getTouchKey's format or "swipeleft". It must match the key the getters build, or the write
     * is never read.
     */
    public static void setTouchAction(String actionKey, PlayerAction action) {
        setStringPref("modeplayeraction_touch_".concat(actionKey), action.name());
    }

    public static void setDownAction(PlayerAction action) {
        setStringPref("modeplayeraction_dwn", action.name());
    }

    public static void setAutoCloseControlsSeconds(int seconds) {
        putIntPref("player_autoclose_controls", seconds);
    }

    public static void setBookmarkView(ChannelView channelView) {
        setStringPref("bookmark_modeview", channelView.getName());
    }

    /**
     * Writes through the given context rather than getPrefs. The default preferences of the same
     * package resolve to the same file, so isModeApp sees the change.
     */
    public static void enableModeApp(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("mode_app", true).apply();
    }

    public static void setMenuAction(PlayerAction action) {
        setStringPref("modeplayeraction_menu", action.name());
    }

    public static void disableModeApp(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("mode_app", false).apply();
    }

    public static void setSwipeRightAction(PlayerAction action) {
        setStringPref("modeplayeraction_touch_swiperight", action.name());
    }

    /**
     * Changes only the static field. Nothing is persisted, so the flag is false again after the
     * process restarts.
     */
    public static void deactivateMode() {
        modeActive = false;
    }

    public static void setHistoryView(ChannelView channelView) {
        setStringPref("history_modeview", channelView.getName());
    }

    public static void setRightAction(PlayerAction action) {
        setStringPref("modeplayeraction_right", action.name());
    }

    /**
     * Stores name() here, while most other enums in this class are stored with getName().
     * getPlayerAspect reads the value back through ScaleMode.fromName.
     */
    public static void setPlayerAspect(ScaleMode scaleMode) {
        setStringPref("player_aspect", scaleMode.name());
    }

    public static void setSoftwareAudio(boolean softwareAudio) {
        setBooleanPref("audio_software", softwareAudio);
    }

    public static void setAutoCloseChannelsSeconds(int seconds) {
        putIntPref("player_autoclose_channels", seconds);
    }

    public static void setEpgViewUsed(Long playlistId, boolean isUsed) {
        setBooleanPref("epg_viewused_" + playlistId.toString(), isUsed);
    }

    public static void setPlayerLandscape(boolean landscape) {
        setBooleanPref("player_landscape", landscape);
    }

    public static boolean isModeActive() {
        return modeActive;
    }

    public static void activateMode() {
        modeActive = true;
    }

    public static void setPlayerSleepOnPause(boolean sleepOnPause) {
        setBooleanPref("player_sleeponpause", sleepOnPause);
    }

    public static void setPlayerUserAgent(String userAgent) {
        setStringPref("player_useragent", userAgent);
    }

    /**
     * Removes the six keyed actions: ok, menu, left, right, up and dwn. Their getters then return
     * their fallbacks, so getOkAction gives listchannels and getMenuAction gives info.
     */
    public static void clearModeActionPrefs() {
        removePref("modeplayeraction_ok");
        removePref("modeplayeraction_menu");
        removePref("modeplayeraction_left");
        removePref("modeplayeraction_right");
        removePref("modeplayeraction_up");
        removePref("modeplayeraction_dwn");
    }

    public static void setEpgRefreshOnPlaylistChange(boolean refresh) {
        setBooleanPref("epg_refreshonplaylistchange", refresh);
    }

    public static void setSearchShowFuture(boolean future) {
        setBooleanPref("searchprogram_showfuture", future);
    }

    /**
     * Stored through getKey(). getSyncMode hands the stored string to SyncMode.fromName.
     */
    public static void setSyncMode(SyncModeSettings.SyncMode syncMode) {
        setStringPref("sync_mode", syncMode.getKey());
    }

    public static void setUpAction(PlayerAction action) {
        setStringPref("modeplayeraction_up", action.name());
    }

    public static void setShowSourceUrl(boolean visibility) {
        setBooleanPref("show_sourceurl", visibility);
    }

    public static void setStringPref(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static void setSyncEnabled(boolean enabled) {
        setBooleanPref("sync_enable", enabled);
    }

    public static void setOkAction(PlayerAction action) {
        setStringPref("modeplayeraction_ok", action.name());
    }

    public static void setSyncTime(long value) {
        setLongPref("sync_time", value);
    }

    public static void setUpdateTime(long value) {
        setLongPref("update_time", value);
    }

    public static void setSwipeLeftAction(PlayerAction action) {
        setStringPref("modeplayeraction_touch_swipeleft", action.name());
    }

    public static PlayerAction getMenuAction() {
        return PlayerAction.fromName(getStringPref("modeplayeraction_menu", ""), PlayerAction.info);
    }

    /**
     * The fallback is the language of the locale that LocaleProvider returns, evaluated on each
     * call. An unset key therefore follows locale changes.
     */
    public static String getPreferredEpgLocale(Context context) {
        return getStringPref("epg_preferlocale", LocaleProvider.getLocale(context).getLanguage());
    }

    public static boolean isEpgRefreshOnPlaylistChange() {
        return getBooleanPref("epg_refreshonplaylistchange", false);
    }

    public static int getSearchProgramLimit() {
        return getIntPrefOrDefault("searchprogram_limit", 200);
    }

    public static boolean isSearchShowFuture() {
        return getBooleanPref("searchprogram_showfuture", true);
    }

    public static boolean isSyncEnabled() {
        return getBooleanPref("sync_enable", false);
    }

    /**
     * A non-string value under prefName makes getString throw ClassCastException. Most
     * string-based getters in this class route through here.
     */
    public static String getStringPref(String prefName, String defaultValue) {
        return getPrefs().getString(prefName, defaultValue);
    }

    public static void setDefaultPlayerMode(String playerMode) {
        setStringPref("playermode_default", playerMode);
    }

    public static boolean isPlayerSleepOnPause() {
        return getBooleanPref("player_sleeponpause", false);
    }

    /**
     * An unset key passes the empty string to SyncMode.fromName.
     */
    public static SyncModeSettings.SyncMode getSyncMode(Context context) {
        return SyncModeSettings.SyncMode.fromName(getStringPref("sync_mode", ""));
    }

    /**
     * Zero when no sync time has been stored. setSyncTime writes this key.
     */
    public static Long getSyncTime() {
        return getLongPref("sync_time", 0l);
    }

    public static long getUpdateTime() {
        return getLongPref("update_time", 0l);
    }

    public static boolean isShowSourceUrl() {
        return getBooleanPref("show_sourceurl", true);
    }

    /**
     * Used as the player's user agent whenever setPlayerUserAgent has not stored one.
     */
    public static String getPlayerUserAgent() {
        return getStringPref("player_useragent", "LazyIptv Deluxe");
    }

    /**
     * Removes the key rather than writing an empty string. getDashboardModesOrder then returns its
     * empty default, and the removal commits synchronously.
     */
    public static void clearDashboardModesOrder() {
        removePref("dashboard_modes_order");
    }

    public static void clearDashboardModesVisible() {
        removePref("dashboard_modes_visible");
    }

}
