package app.iptv.prefs;

/**
 * Backups are written as zip archives (AppDatabase.backupDatabase); LOCAL is the extension under
 * which they are saved and listed in the local file browser.
 */
public class StorageRoot {
    /**
     * The bare extension, without a leading dot.
     */
    public static final String LOCAL = "zip";
}
