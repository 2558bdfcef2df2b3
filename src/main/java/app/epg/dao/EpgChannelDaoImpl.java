/*
 * Reads and writes rows of the epg_channels table as ConnectionInfo objects through a Room
 * database. Writes go through one insertion adapter that binds six object fields to the six
 * columns by position, and saveAll runs it inside a transaction. Each read acquires a pooled
 * statement, runs it on the calling thread, maps every cursor row back onto the same six fields,
 * and closes the cursor and releases the statement in a finally block. Two of the reads join the
 * epgs table and wrap each channel in a Slot labelled with the epg's name. The database and the
 * insertion adapter are set once in the constructor and shared by every method.
 */
package app.epg.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.epg2.Slot;
import app.epg2.ConnectionInfo;
import app.model.TagSet;

import androidx.room.RoomDatabase;

/**
 * Implements DashboardQuery with blocking SQL calls; none of the methods open their own background
 * thread, so callers choose the thread.
 */
public final class EpgChannelDaoImpl implements DashboardQuery {
  /**
   * Database every statement, cursor and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Reusable INSERT OR REPLACE writer for ConnectionInfo rows; saveAll is its only user.
   */
  private final EntityInsertionAdapter<ConnectionInfo> __insertionAdapterOfEpgChannel;

  public EpgChannelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles the insert once and rebinds it for each entity it is given.
    this.__insertionAdapterOfEpgChannel = new EntityInsertionAdapter<ConnectionInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose id already exists is deleted and rewritten rather than
        // raising a constraint error.
        return "INSERT OR REPLACE INTO `epg_channels` (`id`,`sid_epg`,`id_channel`,`name`,`icon`,`alias_tags`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConnectionInfo value) {
        // Positions follow the column list above: expiresAt goes to id, createdAt to sid_epg, name
        // to id_channel, url to name, password to icon, and the tag string to alias_tags; each
        // null field binds SQL NULL.
        if (value.expiresAt == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.expiresAt);
        }
        if (value.createdAt == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.createdAt);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        if (value.password == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.password);
        }
        // alias_tags is NULL both when the TagSet object is missing and when its tags string is
        // null, so reading the row back yields a null tags object in either case.
        if (value.tags != null) {
          if (value.tags.tags == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, value.tags.tags);
          }
        } else {
          stmt.bindNull(6);
        }
      }
    };
    // The delete and update adapters are created but not kept.
    new EntityDeletionOrUpdateAdapter<ConnectionInfo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, which takes its value from expiresAt.
        return "DELETE FROM `epg_channels` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConnectionInfo value) {
        if (value.expiresAt == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.expiresAt);
        }
      }
    };
    // Binds seven arguments: the six columns in insert order, then expiresAt again as the id in
    // the WHERE clause.
    new EntityDeletionOrUpdateAdapter<ConnectionInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure, such as moving a row onto an id that is already
        // taken, fail the statement instead of replacing the other row.
        return "UPDATE OR ABORT `epg_channels` SET `id` = ?,`sid_epg` = ?,`id_channel` = ?,`name` = ?,`icon` = ?,`alias_tags` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConnectionInfo value) {
        if (value.expiresAt == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.expiresAt);
        }
        if (value.createdAt == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.createdAt);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        if (value.password == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.password);
        }
        if (value.tags != null) {
          if (value.tags.tags == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, value.tags.tags);
          }
        } else {
          stmt.bindNull(6);
        }
        // Argument 7 is the row key, so changing expiresAt on an object makes this update look for
        // a row under the new id, not the old one.
        if (value.expiresAt == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.expiresAt);
        }
      }
    };
  }

  /**
   * Returns the shared immutable empty list; adding to it throws UnsupportedOperationException.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public List<Slot> getAllEntries() {
    // Inner join keeps only channels whose sid_epg matches an epgs.sid, so channels with no
    // matching epg are left out; rows come sorted by the channel's name column.
    final String _sql = "SELECT e.name as epg_name, ec.* FROM epg_channels ec, epgs e WHERE ec.sid_epg=e.sid ORDER BY ec.name";
    // Takes a pooled statement with zero argument slots; it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room rejects this blocking call if the thread is inside a suspending transaction, where it
    // could deadlock.
    __db.assertNotSuspendingTransaction();
    // Runs the query with no copy of the cursor and no cancellation signal; the rows are read
    // lazily while the loop below walks the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up by column name and throws if the column is missing, so a schema
      // change shows up here rather than as wrong data.
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_name");
      final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_epg");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "id_channel");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_tags");
      // Sized from the cursor's row count so the list does not grow while filling.
      final List<Slot> _result = new ArrayList<Slot>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Slot _item;
        final ConnectionInfo _tmpEntry;
        // Entry stays null only when all six channel columns are NULL; if any one holds a value a
        // ConnectionInfo is built and the rest of its fields may still be null.
        if (!(_cursor.isNull(_cursorIndexOfExpiresAt) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfTags))) {
          final Long _tmpIdProfile;
          if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
            _tmpIdProfile = null;
          } else {
            _tmpIdProfile = _cursor.getLong(_cursorIndexOfCreatedAt);
          }
          final TagSet _tmpTags;
          // A TagSet is made only for a non-NULL alias_tags, so the inner null branch is never
          // taken and tags is either null or a wrapper around the stored string.
          if (!_cursor.isNull(_cursorIndexOfTags)) {
            _tmpTags = new TagSet();
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmpTags.tags = null;
            } else {
              _tmpTags.tags = _cursor.getString(_cursorIndexOfTags);
            }
          } else {
            _tmpTags = null;
          }
          // The constructor receives the sid_epg value, which may be null; the remaining fields
          // are set one by one afterwards.
          _tmpEntry = new ConnectionInfo(_tmpIdProfile);
          if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
            _tmpEntry.expiresAt = null;
          } else {
            _tmpEntry.expiresAt = _cursor.getLong(_cursorIndexOfExpiresAt);
          }
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpEntry.name = null;
          } else {
            _tmpEntry.name = _cursor.getString(_cursorIndexOfName);
          }
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpEntry.url = null;
          } else {
            _tmpEntry.url = _cursor.getString(_cursorIndexOfUrl);
          }
          if (_cursor.isNull(_cursorIndexOfPassword)) {
            _tmpEntry.password = null;
          } else {
            _tmpEntry.password = _cursor.getString(_cursorIndexOfPassword);
          }
          _tmpEntry.tags = _tmpTags;
        } else {
          _tmpEntry = null;
        }
        // A Slot is added for every row, even when its entry is null, so the list length always
        // equals the number of joined rows.
        _item = new Slot();
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item.label = null;
        } else {
          _item.label = _cursor.getString(_cursorIndexOfLabel);
        }
        // The label comes from the epgs row joined on sid_epg, so every channel under the same epg
        // gets the same label.
        _item.entry = _tmpEntry;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement runs on both the normal and the
      // exception path, so a failed mapping still returns the statement to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConnectionInfo> getEntriesByProfile(long idProfile) {
    // Plain single-table filter: every channel row whose sid_epg equals the argument, ordered by
    // the name column.
    final String _sql = "SELECT * FROM epg_channels WHERE sid_epg = ? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The long binds to the single placeholder; an id with no rows yields an empty list, never
    // null.
    _statement.bindLong(_argIndex, idProfile);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_epg");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "id_channel");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_tags");
      // Unlike the Slot queries, no all-NULL check is needed because each row becomes a
      // ConnectionInfo directly.
      final List<ConnectionInfo> _result = new ArrayList<ConnectionInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConnectionInfo _item;
        final Long _tmpIdProfile;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpIdProfile = null;
        } else {
          _tmpIdProfile = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final TagSet _tmpTags;
        if (!_cursor.isNull(_cursorIndexOfTags)) {
          _tmpTags = new TagSet();
          if (_cursor.isNull(_cursorIndexOfTags)) {
            _tmpTags.tags = null;
          } else {
            _tmpTags.tags = _cursor.getString(_cursorIndexOfTags);
          }
        } else {
          _tmpTags = null;
        }
        // Mapping matches the other reads, so a row written by saveAll comes back with the same
        // field values.
        _item = new ConnectionInfo(_tmpIdProfile);
        if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
          _item.expiresAt = null;
        } else {
          _item.expiresAt = _cursor.getLong(_cursorIndexOfExpiresAt);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _item.password = null;
        } else {
          _item.password = _cursor.getString(_cursorIndexOfPassword);
        }
        _item.tags = _tmpTags;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConnectionInfo> getEntriesByOwner(long idProfile) {
    // Keeps only channels of this sid_epg whose id_channel also appears in epg_programs under the
    // same sid_epg. Example: with argument 5, channel rows with id_channel a and b, and programs
    // under 5 only for a, the result holds only the a channel.
    final String _sql = "SELECT * FROM epg_channels WHERE sid_epg = ? AND id_channel in (SELECT id_channel FROM epg_programs WHERE sid_epg = ?) ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idProfile);
    _argIndex = 2;
    // The same id fills both placeholders, tying the outer filter and the subquery to one sid_epg.
    _statement.bindLong(_argIndex, idProfile);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_epg");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "id_channel");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_tags");
      final List<ConnectionInfo> _result = new ArrayList<ConnectionInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConnectionInfo _item;
        final Long _tmpIdProfile;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpIdProfile = null;
        } else {
          _tmpIdProfile = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final TagSet _tmpTags;
        if (!_cursor.isNull(_cursorIndexOfTags)) {
          _tmpTags = new TagSet();
          if (_cursor.isNull(_cursorIndexOfTags)) {
            _tmpTags.tags = null;
          } else {
            _tmpTags.tags = _cursor.getString(_cursorIndexOfTags);
          }
        } else {
          _tmpTags = null;
        }
        _item = new ConnectionInfo(_tmpIdProfile);
        if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
          _item.expiresAt = null;
        } else {
          _item.expiresAt = _cursor.getLong(_cursorIndexOfExpiresAt);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _item.password = null;
        } else {
          _item.password = _cursor.getString(_cursorIndexOfPassword);
        }
        _item.tags = _tmpTags;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConnectionInfo getEntry(long idEntry) {
    // Looks up by the id column, which maps to the expiresAt field of the returned object.
    final String _sql = "SELECT * FROM epg_channels WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEntry);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_epg");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "id_channel");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_tags");
      final ConnectionInfo _result;
      // Only the first row is read; with no matching id the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        final Long _tmpIdProfile;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpIdProfile = null;
        } else {
          _tmpIdProfile = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final TagSet _tmpTags;
        if (!_cursor.isNull(_cursorIndexOfTags)) {
          _tmpTags = new TagSet();
          if (_cursor.isNull(_cursorIndexOfTags)) {
            _tmpTags.tags = null;
          } else {
            _tmpTags.tags = _cursor.getString(_cursorIndexOfTags);
          }
        } else {
          _tmpTags = null;
        }
        _result = new ConnectionInfo(_tmpIdProfile);
        if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
          _result.expiresAt = null;
        } else {
          _result.expiresAt = _cursor.getLong(_cursorIndexOfExpiresAt);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _result.password = null;
        } else {
          _result.password = _cursor.getString(_cursorIndexOfPassword);
        }
        _result.tags = _tmpTags;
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
  public void saveAll(List<ConnectionInfo> entries) {
    // Checked before the transaction starts, so a misuse fails without leaving a transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entry goes through the same compiled INSERT OR REPLACE; an empty list inserts
      // nothing and still commits.
      __insertionAdapterOfEpgChannel.insert(entries);
      // Marks the batch for commit; if the insert throws, this line is skipped and the transaction
      // is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on every path, committing only when setTransactionSuccessful was
      // reached, so the batch is written entirely or not at all.
      __db.endTransaction();
    }
  }

  @Override
  public List<Slot> getAccountEntries(long idProfile) {
    // Same join and ordering as getAllEntries, narrowed to one sid_epg, so every returned Slot
    // carries that epg's name as its label.
    final String _sql = "SELECT e.name as epg_name, ec.* FROM epg_channels ec, epgs e WHERE ec.sid_epg=e.sid AND ec.sid_epg = ? ORDER BY ec.name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // An unknown id, or one with no matching epgs row, produces an empty list.
    _statement.bindLong(_argIndex, idProfile);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_name");
      final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_epg");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "id_channel");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_tags");
      final List<Slot> _result = new ArrayList<Slot>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Slot _item;
        final ConnectionInfo _tmpEntry;
        // Same all-NULL rule as getAllEntries: a Slot whose six channel columns are all NULL gets
        // a null entry.
        if (!(_cursor.isNull(_cursorIndexOfExpiresAt) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfTags))) {
          final Long _tmpIdProfile;
          if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
            _tmpIdProfile = null;
          } else {
            _tmpIdProfile = _cursor.getLong(_cursorIndexOfCreatedAt);
          }
          final TagSet _tmpTags;
          if (!_cursor.isNull(_cursorIndexOfTags)) {
            _tmpTags = new TagSet();
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmpTags.tags = null;
            } else {
              _tmpTags.tags = _cursor.getString(_cursorIndexOfTags);
            }
          } else {
            _tmpTags = null;
          }
          _tmpEntry = new ConnectionInfo(_tmpIdProfile);
          if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
            _tmpEntry.expiresAt = null;
          } else {
            _tmpEntry.expiresAt = _cursor.getLong(_cursorIndexOfExpiresAt);
          }
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpEntry.name = null;
          } else {
            _tmpEntry.name = _cursor.getString(_cursorIndexOfName);
          }
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpEntry.url = null;
          } else {
            _tmpEntry.url = _cursor.getString(_cursorIndexOfUrl);
          }
          if (_cursor.isNull(_cursorIndexOfPassword)) {
            _tmpEntry.password = null;
          } else {
            _tmpEntry.password = _cursor.getString(_cursorIndexOfPassword);
          }
          _tmpEntry.tags = _tmpTags;
        } else {
          _tmpEntry = null;
        }
        // One Slot per joined row, built after the entry so the finished entry and label are set
        // on it together.
        _item = new Slot();
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item.label = null;
        } else {
          _item.label = _cursor.getString(_cursorIndexOfLabel);
        }
        _item.entry = _tmpEntry;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
