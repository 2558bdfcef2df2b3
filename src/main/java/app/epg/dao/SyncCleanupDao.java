/*
 * Carries out SyncDao's cleanup cycle on a Room database with one prepared SQL statement per
 * operation. Nine delete statements remove rows whose sync_time is -1, one of them removing
 * epg_programs rows whose epg is marked, and eight update statements set sync_time on every row of
 * a table. Each single operation binds its argument, runs in its own transaction and then returns
 * its statement. resetSyncTimes and deleteAllStale wrap the inherited call sequences in one outer
 * transaction, so the inner transactions join it and all changes commit or roll back together.
 */
package app.epg.dao;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncCleanupDao extends SyncDao {
  // Database on which every statement is created and every transaction is begun and ended.
  private final RoomDatabase __db;

  // Each field holds one SharedSQLiteStatement built in the constructor and reused across calls
  // through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteStaleEpgs;

  private final SharedSQLiteStatement __preparedStmtOfSetChannelSyncTimeQuery;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStaleEpgPrograms;

  private final SharedSQLiteStatement __preparedStmtOfSetFolderSyncTimeQuery;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStaleFolders;

  private final SharedSQLiteStatement __preparedStmtOfSetPlaylistSyncTimeQuery;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStalePlaylists;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStaleChannels;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStaleNotifications;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStaleSettings;

  private final SharedSQLiteStatement __preparedStmtOfSetNotificationSyncTimeQuery;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStaleWizards;

  private final SharedSQLiteStatement __preparedStmtOfSetWizardSyncTimeQuery;

  private final SharedSQLiteStatement __preparedStmtOfSetDashboardSyncTimeQuery;

  private final SharedSQLiteStatement __preparedStmtOfSetEpgSyncTimeQuery;

  private final SharedSQLiteStatement __preparedStmtOfSetSettingSyncTimeQuery;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStaleDashboard;

  // Only SQL text is given here; each statement takes at most one argument, the timestamp of an
  // update.
  public SyncCleanupDao(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteStalePlaylists = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // sync_time -1 is the stale mark that these deletes look for; deleteBySid in the settings
        // DAO writes the same value.
        final String _query = "DELETE FROM playlists WHERE sync_time=-1";
        return _query;
      }
    };
    // playlist_channels rows marked -1 are removed only through this class's override of
    // deleteAllStale.
    this.__preparedStmtOfDeleteStaleChannels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM playlist_channels WHERE sync_time=-1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStaleEpgPrograms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes programs through their epg: a program goes when an epgs row with sync_time -1
        // has sid equal to its sid_epg. With epg sid 7 marked and sid 8 not, programs with sid_epg
        // 7 are removed and those with sid_epg 8 stay.
        final String _query = "DELETE FROM epg_programs WHERE id IN (SELECT ep.id FROM epgs e, epg_programs ep WHERE e.sync_time=-1 AND e.sid=ep.sid_epg)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStaleEpgs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removing these epg rows also removes what deleteStaleEpgPrograms needs to find their
        // programs.
        final String _query = "DELETE FROM epgs WHERE sync_time=-1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStaleFolders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM folders WHERE sync_time=-1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStaleWizards = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wizards WHERE sync_time=-1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStaleNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notifications WHERE sync_time=-1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStaleSettings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same settings_global rows that deleteBySid marks with -1.
        final String _query = "DELETE FROM settings_global WHERE sync_time=-1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStaleDashboard = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dashboard WHERE sync_time=-1";
        return _query;
      }
    };
    this.__preparedStmtOfSetNotificationSyncTimeQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row gets the timestamp, including rows still marked -1, which is
        // why stale rows have to be deleted before these run.
        final String _query = "UPDATE notifications SET sync_time=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetEpgSyncTimeQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE epgs SET sync_time=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetSettingSyncTimeQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Stamps all settings_global rows, which also clears any -1 mark set by deleteBySid since
        // the last delete pass.
        final String _query = "UPDATE settings_global SET sync_time=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetWizardSyncTimeQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE wizards SET sync_time=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDashboardSyncTimeQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE dashboard SET sync_time=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetChannelSyncTimeQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE playlist_channels SET sync_time=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetFolderSyncTimeQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE folders SET sync_time=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetPlaylistSyncTimeQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Last of the eight stamp statements; together they cover dashboard, playlists,
        // playlist_channels, epgs, folders, wizards, notifications and settings_global.
        final String _query = "UPDATE playlists SET sync_time=?";
        return _query;
      }
    };
  }

  // No type converters are needed by these statements.
  public static List<Class<?>> requiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public void resetSyncTimes(final long timestamp) {
    // One outer transaction spans the inherited delete-and-stamp sequence; the inner transactions
    // nest in it, so if any step throws, setTransactionSuccessful is skipped and every delete and
    // update of the cycle rolls back.
    __db.beginTransaction();
    try {
      super.resetSyncTimes(timestamp);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllStale() {
    __db.beginTransaction();
    try {
      // playlist_channels is cleared first, inside the same transaction, since the inherited
      // sequence has no channel delete.
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStaleChannels.acquire();
      try {
        _stmt.executeUpdateDelete();
      } finally {
        __preparedStmtOfDeleteStaleChannels.release(_stmt);
      }
      // Runs the inherited per-table deletes, each opening a transaction nested in this one.
      super.deleteAllStale();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStaleEpgs() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStaleEpgs.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the deleted row count, which is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStaleEpgs.release(_stmt);
    }
  }

  @Override
  public void deleteStaleEpgPrograms() {
    // Must run before deleteStaleEpgs: its subquery finds programs through epgs rows still marked
    // -1, so once those rows are deleted it matches nothing.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStaleEpgPrograms.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStaleEpgPrograms.release(_stmt);
    }
  }

  @Override
  public void deleteStaleFolders() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStaleFolders.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStaleFolders.release(_stmt);
    }
  }

  @Override
  public void deleteStalePlaylists() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStalePlaylists.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStalePlaylists.release(_stmt);
    }
  }

  @Override
  public void deleteStaleNotifications() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStaleNotifications.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStaleNotifications.release(_stmt);
    }
  }

  @Override
  public void deleteStaleSettings() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStaleSettings.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStaleSettings.release(_stmt);
    }
  }

  @Override
  public void deleteStaleWizards() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStaleWizards.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStaleWizards.release(_stmt);
    }
  }

  @Override
  public void setDashboardSyncTime(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDashboardSyncTimeQuery.acquire();
    int _argIndex = 1;
    // The timestamp is bound at position 1 before the transaction begins; the statement sets it on
    // all rows of dashboard.
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDashboardSyncTimeQuery.release(_stmt);
    }
  }

  @Override
  public void setEpgSyncTime(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetEpgSyncTimeQuery.acquire();
    int _argIndex = 1;
    // Epg rows stamped here are no longer marked -1, so an epg_programs delete after this point
    // finds none of them.
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetEpgSyncTimeQuery.release(_stmt);
    }
  }

  @Override
  public void setFolderSyncTime(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFolderSyncTimeQuery.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetFolderSyncTimeQuery.release(_stmt);
    }
  }

  @Override
  public void setChannelSyncTime(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetChannelSyncTimeQuery.acquire();
    int _argIndex = 1;
    // Channel rows get the timestamp too, although the inherited delete pass does not remove
    // channels; only the override of deleteAllStale here does.
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetChannelSyncTimeQuery.release(_stmt);
    }
  }

  @Override
  public void setNotificationSyncTime(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetNotificationSyncTimeQuery.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetNotificationSyncTimeQuery.release(_stmt);
    }
  }

  @Override
  public void setPlaylistSyncTime(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPlaylistSyncTimeQuery.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPlaylistSyncTimeQuery.release(_stmt);
    }
  }

  @Override
  public void setSettingSyncTime(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSettingSyncTimeQuery.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetSettingSyncTimeQuery.release(_stmt);
    }
  }

  @Override
  public void setWizardSyncTime(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetWizardSyncTimeQuery.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetWizardSyncTimeQuery.release(_stmt);
    }
  }

  @Override
  public void deleteStaleDashboard() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStaleDashboard.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStaleDashboard.release(_stmt);
    }
  }

  @Override
  public Cursor queryCursor(final SupportSQLiteQuery query) {
    // No transaction is opened and the cursor is returned open; closing it is left to the caller.
    __db.assertNotSuspendingTransaction();
    return __db.query(query);
  }
}
