/*
 * Keeps one lazily built Room database over base.db and manages its files: opening with schema
 * migrations, compacting, closing, and backing up or restoring the file set. Every method shares
 * the static database field. recreateDatabase and closeDatabase set it to null, so the next
 * getDatabase call builds a fresh instance. A restore first runs recreateDatabase and
 * deleteJournalFiles, so no open connection or stale -shm/-wal journal is left beside the restored
 * base.db.
 */
package app.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.room.BaseDatabase;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import io.requery.android.database.sqlite.RequerySQLiteOpenHelperFactory;

import java.io.File;
import java.util.concurrent.Executors;

import app.util.ArchiveUtils;

import net.lingala.zip4j.ZipFile;

public class AppDatabase {

    /**
     * Cached instance; null until the first getDatabase call, and null again after
     * recreateDatabase or closeDatabase.
     */
    private static BaseDatabase database;

    /**
     * Flushes the write-ahead log into base.db and compacts it. Afterwards the database is closed
     * and the cached instance is cleared.
     */
    public static void recreateDatabase() {

        // Disconnect existing database.
        getDatabase().close();

        // Reopen the database with TRUNCATE journal mode.
        database = Room.databaseBuilder(getContext(), BaseDatabase.class, "base.db")
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .fallbackToDestructiveMigration()
                .build();

        // getDatabase returns the instance built just above, because database is already non-null.
        // A full checkpoint copies any write-ahead log content into base.db.
        getDatabase().epgDao().queryCursor(new SimpleSQLiteQuery("pragma wal_checkpoint(full)"));

        // Compact the database file.
        database.getOpenHelper().getWritableDatabase().execSQL("VACUUM");

        // Close the database.
        database.close();
        // Clearing the field makes the next getDatabase reopen with the regular settings and
        // migrations.
        database = null;
    }

    /**
     * Builds the instance on first use and returns the cached one afterwards. Main-thread queries
     * are permitted, and the Requery open helper is used.
     */
    public static BaseDatabase getDatabase() {
        if (database == null) {
            database = Room.databaseBuilder(getContext(), BaseDatabase.class, "base.db")
                    .allowMainThreadQueries()
                    .addMigrations(MIGRATION_10_11, MIGRATION_11_12)
                    .openHelperFactory(new RequerySQLiteOpenHelperFactory())
                    .addCallback(new RoomDatabase.Callback() {
                        @Override
                        public void onCreate(SupportSQLiteDatabase db) {
                            super.onCreate(db);
                            // Run the playlist DAO task off the calling thread.
                            Executors.newSingleThreadScheduledExecutor().execute(new Runnable() {
                                @Override public void run() {
                                    // Room calls onCreate only when the database file is first
                                    // created, so the default dashboard lists are added once and
                                    // not on later opens or migrations.
                                    getDatabase().dashboardDao().addDefaultLists();
                                }
                            });
                        }
                    })
                    .build();
        }

        return database;
    }

    public static File getDatabaseFile() {
        return new File(BaseApplication.getAppContext().getDatabasePath("base.db").getAbsolutePath());
    }
    public static Context getContext() {
        return BaseApplication.getAppContext();
    }

    /**
     * Expects getDatabase to have built the instance first. Afterwards the field is null, and the
     * next getDatabase reopens it.
     */
    public static void closeDatabase() {
        // Compact the database file before closing.
        database.getOpenHelper().getWritableDatabase().execSQL("VACUUM");
        database.close();
        database = null;
    }

    /**
     * IF EXISTS keeps each drop from failing when that index is absent.
     */
    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Drop the EPG indices.
            database.execSQL("DROP INDEX IF EXISTS index_epg_channels_id");
            database.execSQL("DROP INDEX IF EXISTS index_epg_programs_time_start");
            database.execSQL("DROP INDEX IF EXISTS index_epg_programs_time_end");
        }
    };

    /**
     * SQLite needs a DEFAULT when it adds a NOT NULL column, so existing rows get 0.
     */
    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Add the user ordering columns.
            database.execSQL("ALTER TABLE dashboard ADD COLUMN order_user_tv INTEGER DEFAULT 0 NOT NULL");
            database.execSQL("ALTER TABLE playlist_channels ADD COLUMN user_order_local INTEGER DEFAULT 0 NOT NULL");
            database.execSQL("ALTER TABLE playlist_channels ADD COLUMN user_order_group INTEGER DEFAULT 0 NOT NULL");
        }
    };

    /**
     * Returns true only when the database directory exists and the extraction or copy ends without
     * an exception. Any exception is printed and gives false.
     */
    public static boolean restoreDatabase(File backupFile) {
        try {
            File databaseDirectory = new File(BaseApplication.getAppContext().getDatabasePath("base.db").getAbsolutePath()).getParentFile();

            // Recreate the database and remove its journal files.
            recreateDatabase();
            // Deleting base.db-shm and base.db-wal keeps old journals from being applied over the
            // restored base.db.
            deleteJournalFiles();

            if (databaseDirectory.exists()) {
                ZipFile backup = new ZipFile(backupFile);
                // A zip made by backupDatabase, which holds base.db with its journal files, is
                // unpacked into the database directory. Any other file is taken as a bare base.db
                // and copied over it.
                if (ArchiveUtils.isZipFile(backup.getFile())) {
                    backup.extractAll(databaseDirectory.getAbsolutePath());
                }
                else {
                    FileUtils.copyFile(backupFile, getDatabaseFile());
                }
                return true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Returns db.zip in the cache directory when a -shm or -wal file exists, base.db itself when
     * neither exists, and null when base.db is missing or an exception occurs. Example: base.db
     * plus base.db-wal gives db.zip with two entries.
     */
    public static File backupDatabase() {
        try {

            File databaseFile = new File(BaseApplication.getAppContext().getDatabasePath("base.db").getAbsolutePath());
            if (databaseFile.exists()) {
                File archiveFile = new File(BaseApplication.getCacheDirectory(), "db.zip");
                if (archiveFile.exists()) {
                    // The old archive is deleted first, so entries from an earlier backup are not
                    // mixed with the new ones.
                    archiveFile.delete();
                }

                // Set when a journal file exists, because then base.db alone may not hold every
                // committed change.
                boolean required = false;
                ZipFile backup = new ZipFile(archiveFile);
                backup.addFile(databaseFile);

                File dbShm = new File(databaseFile.getAbsolutePath().concat("-shm"));
                if (dbShm.exists()) {
                    backup.addFile(dbShm);
                    required = true;
                }

                File dbWal = new File(databaseFile.getAbsolutePath().concat("-wal"));
                if (dbWal.exists()) {
                    backup.addFile(dbWal);
                    required = true;
                }

                if (required) {
                    // Return archived database
                    return backup.getFile();
                }
                else {
                    // Or, if no shm / no wal, return original base.db
                    return databaseFile;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static void deleteJournalFiles() {
        File databaseFile = new File(BaseApplication.getAppContext().getDatabasePath("base.db").getAbsolutePath());

        File dbShm = new File(databaseFile.getAbsolutePath().concat("-shm"));
        if (dbShm.exists()) {
            dbShm.delete();
        }

        File dbWal = new File(databaseFile.getAbsolutePath().concat("-wal"));
        if (dbWal.exists()) {
            dbWal.delete();
        }
    }

}
