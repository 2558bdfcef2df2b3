/*
 * Stores Setting records in the settings_global table through a Room database. Inserts and updates
 * go through entity adapters that bind a Setting's five fields in column order, each inside its
 * own transaction. deleteBySid does not remove a row but sets its sync_time to -1, leaving removal
 * to the stale-row cleanup that deletes settings_global rows with that mark. findByKey and findAll
 * map rows by column name into new Setting objects and close the cursor and release the query in
 * every case.
 */
package app.epg.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.epg2.Setting;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsGlobalDao extends SettingsDao {
  private final RoomDatabase __db;

  // INSERT OR REPLACE: when the new row conflicts with a unique or primary key constraint, SQLite
  // deletes the old row and writes this one instead of failing.
  private final EntityInsertionAdapter<Setting> __insertAdapterOfSetting;

  private final EntityDeletionOrUpdateAdapter<Setting> __updateAdapterOfSetting;

  private final SharedSQLiteStatement __preparedStmtOfResetSyncTimeQuery;

  public SettingsGlobalDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSetting = new EntityInsertionAdapter<Setting>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `settings_global` (`key_setting`,`value_string`,`value_long`,`sid`,`sync_time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Setting value) {
        // Parameters 1 to 5 follow the column list; a null key or valueString is bound as SQL
        // NULL.
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.valueString == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.valueString);
        }
        stmt.bindLong(3, value.valueLong);
        // The sid column is written from getLocalId(), while the read methods fill it back through
        // setSid().
        stmt.bindLong(4, value.getLocalId());
        stmt.bindLong(5, value.syncTime);
      }
    };
    this.__updateAdapterOfSetting = new EntityDeletionOrUpdateAdapter<Setting>(__db) {
      @Override
      public String createQuery() {
        // Matches on sid; UPDATE OR ABORT stops the statement with an error on a constraint
        // conflict, and no row changes when no sid matches.
        return "UPDATE OR ABORT `settings_global` SET `key_setting` = ?,`value_string` = ?,`value_long` = ?,`sid` = ?,`sync_time` = ? WHERE `sid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Setting value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.valueString == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.valueString);
        }
        stmt.bindLong(3, value.valueLong);
        stmt.bindLong(4, value.getLocalId());
        stmt.bindLong(5, value.syncTime);
        // Parameter 6 is the WHERE sid value, again taken from getLocalId(), so the row chosen is
        // the one whose sid equals the object's local id.
        stmt.bindLong(6, value.getLocalId());
      }
    };
    this.__preparedStmtOfResetSyncTimeQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks the row stale rather than deleting it; rows with sync_time -1 are removed by the
        // sync cleanup's settings delete.
        final String _query = "UPDATE settings_global SET sync_time = -1 WHERE sid = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> requiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public void insert(final Setting setting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfSetting.insert(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBySid(final long synchronizedId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction and released in finally
    // after endTransaction, so it is returned even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetSyncTimeQuery.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, synchronizedId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetSyncTimeQuery.release(_stmt);
    }
  }

  @Override
  public void update(final Setting setting) {
    __db.assertNotSuspendingTransaction();
    // Without setTransactionSuccessful, endTransaction rolls the write back, so an exception from
    // the adapter leaves the table unchanged.
    __db.beginTransaction();
    try {
      __updateAdapterOfSetting.handle(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Setting findByKey(final String key) {
    final String _sql = "SELECT * FROM settings_global WHERE key_setting = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds SQL NULL, and key_setting = NULL is never true in SQL, so findByKey(null)
    // returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index lookup throws if the result lacks that column.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key_setting");
      final int _cursorIndexOfValueString = CursorUtil.getColumnIndexOrThrow(_cursor, "value_string");
      final int _cursorIndexOfValueLong = CursorUtil.getColumnIndexOrThrow(_cursor, "value_long");
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
      final Setting _result;
      // Only the first row is read: no match returns null, and further rows with the same key are
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = new Setting();
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _result.key = null;
        } else {
          _result.key = _cursor.getString(_cursorIndexOfKey);
        }
        if (_cursor.isNull(_cursorIndexOfValueString)) {
          _result.valueString = null;
        } else {
          _result.valueString = _cursor.getString(_cursorIndexOfValueString);
        }
        _result.valueLong = _cursor.getLong(_cursorIndexOfValueLong);
        _result.setSid(_cursor.getLong(_cursorIndexOfSid));
        _result.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Setting> findAll() {
    final String _sql = "SELECT * FROM settings_global";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key_setting");
      final int _cursorIndexOfValueString = CursorUtil.getColumnIndexOrThrow(_cursor, "value_string");
      final int _cursorIndexOfValueLong = CursorUtil.getColumnIndexOrThrow(_cursor, "value_long");
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
      // The list is sized from the row count; an empty table gives an empty list, never null.
      final List<Setting> _result = new ArrayList<Setting>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Setting _item;
        _item = new Setting();
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _item.key = null;
        } else {
          _item.key = _cursor.getString(_cursorIndexOfKey);
        }
        if (_cursor.isNull(_cursorIndexOfValueString)) {
          _item.valueString = null;
        } else {
          _item.valueString = _cursor.getString(_cursorIndexOfValueString);
        }
        _item.valueLong = _cursor.getLong(_cursorIndexOfValueLong);
        _item.setSid(_cursor.getLong(_cursorIndexOfSid));
        _item.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
