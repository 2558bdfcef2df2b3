/*
 * Room-style data access for the notifications table: each read maps every column of a row into a
 * NotificationRecord, and each write runs inside its own database transaction. A sync_time of -1
 * works as a removal marker. deleteBySid and deleteStale only set that marker, while getAllSids,
 * getCurrentSetting and getSettings skip marked rows and getAllSettings returns them too. The
 * insert and update adapters and the two shared statements are built once in the constructor and
 * reused, so each call acquires its statement or pooled query and releases it when done. Every
 * method first checks that no suspending transaction is open.
 */
package app.epg.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.epg2.NotificationRecord;

/**
 * Implements the SettingsRepository operations with concrete SQL for notification records, and
 * needs only the database from outside.
 */
public final class NotificationDaoImpl extends SettingsRepository {
   /**
    * All statements, queries and transactions below run against this one database.
    */
   private final androidx.room.RoomDatabase database;
   /**
    * Built once, and each insertSetting call binds a new entity to it.
    */
   private final EntityInsertionAdapter<NotificationRecord> insertAdapter;
   private final EntityDeletionOrUpdateAdapter<NotificationRecord> updateAdapter;
   /**
    * Marks one row by sid, and is shared so repeated calls reuse one compiled statement.
    */
   private final SharedSQLiteStatement resetSyncByIdStatement;
   /**
    * Marks every row whose time_start is before a bound time.
    */
   private final SharedSQLiteStatement resetSyncBeforeStatement;

   /**
    * Only builds the adapters and statement holders; no SQL runs until a method is called.
    */
   public NotificationDaoImpl(androidx.room.RoomDatabase database) {
      this.database = database;
      // Bind indexes 1 to 10 follow the column order of the INSERT below, so a column added to one
      // side must be added to the other at the same position.
      this.insertAdapter = new EntityInsertionAdapter<NotificationRecord>(database) {
         @Override
         public void bind(SupportSQLiteStatement statement, NotificationRecord entity) {
            statement.bindLong(1, entity.sidChannel);
            // Nullable fields bind SQL NULL explicitly because bindString and bindLong need a
            // value; the same pattern repeats for each nullable field below.
            if (entity.channelName == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.channelName);
            }

            if (entity.iconChannel == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.iconChannel);
            }

            if (entity.timeStart == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, entity.timeStart);
            }

            if (entity.timeEnd == null) {
               statement.bindNull(5);
            } else {
               statement.bindLong(5, entity.timeEnd);
            }

            if (entity.title == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.title);
            }

            if (entity.description == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.description);
            }

            if (entity.typeEvent == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.typeEvent);
            }

            // The sid column is bound from getLocalId(), and reads set it back through setSid.
            statement.bindLong(9, entity.getLocalId());
            statement.bindLong(10, entity.syncTime);
         }

         @Override
         public String createQuery() {
            // OR REPLACE makes a row that breaks a key or uniqueness constraint replace the
            // existing row instead of failing.
            return "INSERT OR REPLACE INTO `notifications` (`sid_playlistchannel`,`name_channel`,`icon_channel`,`time_start`,`time_end`,`title`,`description`,`type_event`,`sid`,`sync_time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
         }
      };
      // Binds the same ten values as the insert, then an eleventh for the WHERE clause.
      this.updateAdapter = new EntityDeletionOrUpdateAdapter<NotificationRecord>(database) {
         @Override
         public void bind(SupportSQLiteStatement statement, NotificationRecord entity) {
            statement.bindLong(1, entity.sidChannel);
            if (entity.channelName == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.channelName);
            }

            if (entity.iconChannel == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.iconChannel);
            }

            if (entity.timeStart == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, entity.timeStart);
            }

            if (entity.timeEnd == null) {
               statement.bindNull(5);
            } else {
               statement.bindLong(5, entity.timeEnd);
            }

            if (entity.title == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.title);
            }

            if (entity.description == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.description);
            }

            if (entity.typeEvent == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.typeEvent);
            }

            statement.bindLong(9, entity.getLocalId());
            statement.bindLong(10, entity.syncTime);
            // Parameter 11 is the WHERE match. Parameter 9 is set from the same getLocalId(), so
            // the row keeps its sid while every other column is overwritten.
            statement.bindLong(11, entity.getLocalId());
         }

         @Override
         public String createQuery() {
            // OR ABORT stops and rolls back the statement on a constraint violation; a record
            // whose sid matches no row updates zero rows and raises no error.
            return "UPDATE OR ABORT `notifications` SET `sid_playlistchannel` = ?,`name_channel` = ?,`icon_channel` = ?,`time_start` = ?,`time_end` = ?,`title` = ?,`description` = ?,`type_event` = ?,`sid` = ?,`sync_time` = ? WHERE `sid` = ?";
         }
      };
      this.resetSyncByIdStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            // The row is kept and flagged, and the reads below that filter on sync_time > -1 then
            // skip it.
            return "UPDATE notifications SET sync_time = -1 WHERE sid = ?";
         }
      };
      this.resetSyncBeforeStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            // The comparison is strict. With a bound of 1000, a row starting at 900 is flagged and
            // one at 1000 is not. A row with NULL time_start is never matched, because comparing
            // NULL is never true.
            return "UPDATE notifications SET sync_time = -1 WHERE time_start < ?";
         }
      };
   }

   /**
    * Returns an immutable empty list, which must not be modified.
    */
   public static List<Class<?>> emptyClassList() {
      return Collections.emptyList();
   }

   @Override
   public List<NotificationRecord> getAllSettings() {
      // Takes zero bound arguments, and is the only read without the sync_time filter, so flagged
      // rows are included.
      RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM notifications", 0);
      // Room throws here when the call is made inside a suspending transaction.
      database.assertNotSuspendingTransaction();
      // The cursor is not copied and has no cancellation signal.
      Cursor cursor = DBUtil.query(database, sql, false, null);
      try {
         // Column indexes are looked up by name once, before the loop; a missing column throws
         // instead of reading the wrong column.
         int columnSidChannel = CursorUtil.getColumnIndexOrThrow(cursor, "sid_playlistchannel");
         int columnChannelName = CursorUtil.getColumnIndexOrThrow(cursor, "name_channel");
         int columnIconChannel = CursorUtil.getColumnIndexOrThrow(cursor, "icon_channel");
         int columnTimeStart = CursorUtil.getColumnIndexOrThrow(cursor, "time_start");
         int columnTimeEnd = CursorUtil.getColumnIndexOrThrow(cursor, "time_end");
         int columnTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int columnDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
         int columnTypeEvent = CursorUtil.getColumnIndexOrThrow(cursor, "type_event");
         int columnSid = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
         int columnSyncTime = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
         // Presized to the cursor's row count.
         List<NotificationRecord> result = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            NotificationRecord item = new NotificationRecord();
            item.sidChannel = cursor.getLong(columnSidChannel);
            // A NULL cell leaves the field null, matching how the adapters bind nulls, instead of
            // reading 0 or an empty string.
            if (cursor.isNull(columnChannelName)) {
               item.channelName = null;
            } else {
               item.channelName = cursor.getString(columnChannelName);
            }
            if (cursor.isNull(columnIconChannel)) {
               item.iconChannel = null;
            } else {
               item.iconChannel = cursor.getString(columnIconChannel);
            }
            if (cursor.isNull(columnTimeStart)) {
               item.timeStart = null;
            } else {
               item.timeStart = cursor.getLong(columnTimeStart);
            }
            if (cursor.isNull(columnTimeEnd)) {
               item.timeEnd = null;
            } else {
               item.timeEnd = cursor.getLong(columnTimeEnd);
            }
            if (cursor.isNull(columnTitle)) {
               item.title = null;
            } else {
               item.title = cursor.getString(columnTitle);
            }
            if (cursor.isNull(columnDescription)) {
               item.description = null;
            } else {
               item.description = cursor.getString(columnDescription);
            }
            if (cursor.isNull(columnTypeEvent)) {
               item.typeEvent = null;
            } else {
               item.typeEvent = cursor.getString(columnTypeEvent);
            }
            // sid and sync_time are read without a null check, unlike the fields above.
            item.setSid(cursor.getLong(columnSid));
            item.syncTime = cursor.getLong(columnSyncTime);
            result.add(item);
         }
         return result;
      } finally {
         // The cursor and the pooled query are freed even when mapping throws; the query must not
         // be used after release.
         cursor.close();
         sql.release();
      }
   }

   @Override
   public List<Long> getAllSids() {
      // Returns only rows not flagged by deleteBySid or deleteStale.
      RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT sid FROM notifications WHERE sync_time > -1", 0);
      database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(database, sql, false, null);
      try {
         List<Long> result = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            Long value;
            // Index 0 is the only selected column; a NULL value becomes a null element and is not
            // skipped.
            if (cursor.isNull(0)) {
               value = null;
            } else {
               value = cursor.getLong(0);
            }
            result.add(value);
         }
         return result;
      } finally {
         cursor.close();
         sql.release();
      }
   }

   // Marks the notification as removed by setting its sync_time to -1.
   @Override
   public void deleteBySid(long sid) {
      // The statement is acquired before the transaction and released after it ends, so it goes
      // back even when the update throws.
      database.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = resetSyncByIdStatement.acquire();
      statement.bindLong(1, sid);
      // setTransactionSuccessful is reached only when the update does not throw; otherwise
      // endTransaction rolls the change back.
      database.beginTransaction();
      try {
         statement.executeUpdateDelete();
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
         resetSyncByIdStatement.release(statement);
      }
   }

   @Override
   public void insertSetting(NotificationRecord entity) {
      // The insert commits only if insertAdapter.insert completes without throwing.
      database.assertNotSuspendingTransaction();
      database.beginTransaction();
      try {
         insertAdapter.insert(entity);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
   }

   // Marks every notification starting before the given time as removed.
   @Override
   public void deleteStale(long value) {
      // Follows the same acquire, transaction and release order as deleteBySid.
      database.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = resetSyncBeforeStatement.acquire();
      statement.bindLong(1, value);
      database.beginTransaction();
      try {
         // Flags every row that matches in one statement, so a caller sees either all matching
         // rows flagged or none.
         statement.executeUpdateDelete();
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
         resetSyncBeforeStatement.release(statement);
      }
   }

   /**
    * Writes every column of the stored row that matches the entity's local id.
    */
   @Override
   public void updateSetting(NotificationRecord entity) {
      database.assertNotSuspendingTransaction();
      database.beginTransaction();
      try {
         // handle returns the number of updated rows, but that count is not passed on, so a call
         // that matched no row looks the same to the caller as one that did.
         updateAdapter.handle(entity);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
   }

   @Override
   public NotificationRecord getCurrentSetting() {
      // Picks the earliest unflagged row by time_start. For example, with rows starting at 300 and
      // 100 where the 100 row is flagged -1, the 300 row is returned. SQLite sorts NULL before all
      // values in ascending order, so an unflagged row with NULL time_start comes first.
      RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM notifications WHERE sync_time > -1 ORDER BY time_start LIMIT 1", 0);
      database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(database, sql, false, null);
      try {
         int columnSidChannel = CursorUtil.getColumnIndexOrThrow(cursor, "sid_playlistchannel");
         int columnChannelName = CursorUtil.getColumnIndexOrThrow(cursor, "name_channel");
         int columnIconChannel = CursorUtil.getColumnIndexOrThrow(cursor, "icon_channel");
         int columnTimeStart = CursorUtil.getColumnIndexOrThrow(cursor, "time_start");
         int columnTimeEnd = CursorUtil.getColumnIndexOrThrow(cursor, "time_end");
         int columnTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int columnDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
         int columnTypeEvent = CursorUtil.getColumnIndexOrThrow(cursor, "type_event");
         int columnSid = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
         int columnSyncTime = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
         // Stays null when no row qualifies, so a caller gets null for an empty table or one whose
         // rows are all flagged.
         NotificationRecord item = null;
         // moveToFirst returns false on an empty cursor, and LIMIT 1 means at most one row is
         // mapped.
         if (cursor.moveToFirst()) {
            item = new NotificationRecord();
            item.sidChannel = cursor.getLong(columnSidChannel);
            if (cursor.isNull(columnChannelName)) {
               item.channelName = null;
            } else {
               item.channelName = cursor.getString(columnChannelName);
            }
            if (cursor.isNull(columnIconChannel)) {
               item.iconChannel = null;
            } else {
               item.iconChannel = cursor.getString(columnIconChannel);
            }
            if (cursor.isNull(columnTimeStart)) {
               item.timeStart = null;
            } else {
               item.timeStart = cursor.getLong(columnTimeStart);
            }
            if (cursor.isNull(columnTimeEnd)) {
               item.timeEnd = null;
            } else {
               item.timeEnd = cursor.getLong(columnTimeEnd);
            }
            if (cursor.isNull(columnTitle)) {
               item.title = null;
            } else {
               item.title = cursor.getString(columnTitle);
            }
            if (cursor.isNull(columnDescription)) {
               item.description = null;
            } else {
               item.description = cursor.getString(columnDescription);
            }
            if (cursor.isNull(columnTypeEvent)) {
               item.typeEvent = null;
            } else {
               item.typeEvent = cursor.getString(columnTypeEvent);
            }
            item.setSid(cursor.getLong(columnSid));
            item.syncTime = cursor.getLong(columnSyncTime);
         }
         // May be null; callers must check it before use.
         return item;
      } finally {
         cursor.close();
         sql.release();
      }
   }

   @Override
   public List<NotificationRecord> getSettings() {
      // Uses the same filter and ordering as getCurrentSetting without LIMIT, and gives an empty
      // list, not null, when nothing qualifies.
      RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM notifications WHERE sync_time > -1 ORDER BY time_start", 0);
      database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(database, sql, false, null);
      try {
         int columnSidChannel = CursorUtil.getColumnIndexOrThrow(cursor, "sid_playlistchannel");
         int columnChannelName = CursorUtil.getColumnIndexOrThrow(cursor, "name_channel");
         int columnIconChannel = CursorUtil.getColumnIndexOrThrow(cursor, "icon_channel");
         int columnTimeStart = CursorUtil.getColumnIndexOrThrow(cursor, "time_start");
         int columnTimeEnd = CursorUtil.getColumnIndexOrThrow(cursor, "time_end");
         int columnTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int columnDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
         int columnTypeEvent = CursorUtil.getColumnIndexOrThrow(cursor, "type_event");
         int columnSid = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
         int columnSyncTime = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
         List<NotificationRecord> result = new ArrayList<>(cursor.getCount());
         // The field-by-field mapping repeats the one in getAllSettings and getCurrentSetting, so
         // a column change has to be made in all three reads.
         while (cursor.moveToNext()) {
            NotificationRecord item = new NotificationRecord();
            item.sidChannel = cursor.getLong(columnSidChannel);
            if (cursor.isNull(columnChannelName)) {
               item.channelName = null;
            } else {
               item.channelName = cursor.getString(columnChannelName);
            }
            if (cursor.isNull(columnIconChannel)) {
               item.iconChannel = null;
            } else {
               item.iconChannel = cursor.getString(columnIconChannel);
            }
            if (cursor.isNull(columnTimeStart)) {
               item.timeStart = null;
            } else {
               item.timeStart = cursor.getLong(columnTimeStart);
            }
            if (cursor.isNull(columnTimeEnd)) {
               item.timeEnd = null;
            } else {
               item.timeEnd = cursor.getLong(columnTimeEnd);
            }
            if (cursor.isNull(columnTitle)) {
               item.title = null;
            } else {
               item.title = cursor.getString(columnTitle);
            }
            if (cursor.isNull(columnDescription)) {
               item.description = null;
            } else {
               item.description = cursor.getString(columnDescription);
            }
            if (cursor.isNull(columnTypeEvent)) {
               item.typeEvent = null;
            } else {
               item.typeEvent = cursor.getString(columnTypeEvent);
            }
            item.setSid(cursor.getLong(columnSid));
            item.syncTime = cursor.getLong(columnSyncTime);
            result.add(item);
         }
         return result;
      } finally {
         cursor.close();
         sql.release();
      }
   }
}
