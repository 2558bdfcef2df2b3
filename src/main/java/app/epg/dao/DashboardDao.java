/*
 * Reads and writes rows of the Room table dashboard as ChannelRecord objects through one
 * RoomDatabase handle. The constructor builds insert, delete and update adapters that bind the
 * same eight columns in the same order, plus a shared statement that marks every row with
 * sync_time -1. The write methods run these inside a transaction that commits only once
 * setTransactionSuccessful has run. Rows with sync_time -1 are filtered out by the two ordered
 * readers, while getAll and getByPlaylist still return them. addDefaultLists, saveOrder and
 * syncChannels wrap the inherited PlaylistBase logic in one transaction each.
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
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.epg2.ChannelRecord;
import app.model.DashboardSection;
import app.model.ProfileRef;

/**
 * Extends PlaylistBase so that the inherited multi-step operations run inside transactions opened
 * here, while single-row operations use the adapters built in the constructor.
 */
public final class DashboardDao extends PlaylistBase {
   /**
    * Database that every query, statement and transaction in this class goes through.
    */
   private final RoomDatabase db;
   /**
    * Writes with INSERT OR REPLACE, so a row that conflicts on a key constraint is replaced
    * instead of making insert fail.
    */
   private final EntityInsertionAdapter<ChannelRecord> insertionAdapter;
   /**
    * Deletes the row whose sid equals the record's getLocalId() value.
    */
   private final EntityDeletionOrUpdateAdapter<ChannelRecord> deletionAdapter;
   /**
    * Rewrites all eight columns of the row whose sid matches the record.
    */
   private final EntityDeletionOrUpdateAdapter<ChannelRecord> updateAdapter;
   /**
    * Acquired and released around each clear call, so the compiled SQL is reused instead of
    * rebuilt.
    */
   private final SharedSQLiteStatement markAllUnsyncedStatement;

   public DashboardDao(RoomDatabase database) {
      this.db = database;
      this.insertionAdapter = new EntityInsertionAdapter<ChannelRecord>(database) {
         @Override
         public void bind(SupportSQLiteStatement supportSQLiteStatement, ChannelRecord user) {
            String typeRecord = user.typeRecord;
            // A null typeRecord is stored as SQL NULL rather than passed to bindString.
            if (typeRecord == null) {
               supportSQLiteStatement.bindNull(1);
            } else {
               supportSQLiteStatement.bindString(1, typeRecord);
            }

            supportSQLiteStatement.bindLong(2, user.dataId);
            supportSQLiteStatement.bindLong(3, user.orderUser);
            supportSQLiteStatement.bindLong(4, user.orderUserTv);
            supportSQLiteStatement.bindLong(5, user.comment);
            supportSQLiteStatement.bindLong(6, user.getLocalId());
            supportSQLiteStatement.bindLong(7, user.syncTime);
            // Only the profileId of the ProfileRef is stored; a null reference leaves id_profile
            // NULL, which the readers turn back into a null profileConfig.
            ProfileRef profileRef = user.profileConfig;
            if (profileRef != null) {
               supportSQLiteStatement.bindLong(8, profileRef.profileId);
            } else {
               supportSQLiteStatement.bindNull(8);
            }

         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `dashboard` (`type_record`,`data_id`,`order_user`,`order_user_tv`,`comment`,`sid`,`sync_time`,`id_profile`) VALUES (?,?,?,?,?,?,?,?)";
         }
      };
      this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ChannelRecord>(database) {
         @Override
         public void bind(SupportSQLiteStatement supportSQLiteStatement, ChannelRecord user) {
            // Only sid is bound, so the record's other fields don't affect which row is deleted.
            supportSQLiteStatement.bindLong(1, user.getLocalId());
         }

         @Override
         public String createQuery() {
            return "DELETE FROM `dashboard` WHERE `sid` = ?";
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter<ChannelRecord>(database) {
         @Override
         public void bind(SupportSQLiteStatement supportSQLiteStatement, ChannelRecord user) {
            String typeRecord = user.typeRecord;
            if (typeRecord == null) {
               supportSQLiteStatement.bindNull(1);
            } else {
               supportSQLiteStatement.bindString(1, typeRecord);
            }

            supportSQLiteStatement.bindLong(2, user.dataId);
            supportSQLiteStatement.bindLong(3, user.orderUser);
            supportSQLiteStatement.bindLong(4, user.orderUserTv);
            supportSQLiteStatement.bindLong(5, user.comment);
            supportSQLiteStatement.bindLong(6, user.getLocalId());
            supportSQLiteStatement.bindLong(7, user.syncTime);
            ProfileRef profileRef = user.profileConfig;
            if (profileRef != null) {
               supportSQLiteStatement.bindLong(8, profileRef.profileId);
            } else {
               supportSQLiteStatement.bindNull(8);
            }

            // Index 6 sets sid and index 9 selects the row by the same getLocalId() value: for a
            // record with id 42 this runs SET ... sid = 42 WHERE sid = 42, so an update never
            // moves a row to a new sid.
            supportSQLiteStatement.bindLong(9, user.getLocalId());
         }

         @Override
         public String createQuery() {
            // OR ABORT makes a constraint violation abort the statement with an exception, which
            // skips setTransactionSuccessful in update and rolls the transaction back.
            return "UPDATE OR ABORT `dashboard` SET `type_record` = ?,`data_id` = ?,`order_user` = ?,`order_user_tv` = ?,`comment` = ?,`sid` = ?,`sync_time` = ?,`id_profile` = ? WHERE `sid` = ?";
         }
      };
      this.markAllUnsyncedStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            // Has no WHERE clause, so it marks every row; afterwards getAllSorted and
            // getAllEntries return empty lists.
            return "UPDATE dashboard SET sync_time=-1";
         }
      };
      new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "UPDATE dashboard SET sync_time=-1 WHERE type_record=?";
         }
      };
   }

   /**
    * Room asks each generated DAO which type converters it needs; none are needed because every
    * column is bound as text, integer or null.
    */
   public static List<Class<?>> requiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public void update(ChannelRecord channelRecord) {
      // Throws if called inside a coroutine-based Room transaction; most methods here start with
      // this check, but addDefaultLists, saveOrder and syncChannels don't.
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      try {
         // Matches by sid; if no row has that sid, nothing changes and no error is raised.
         this.updateAdapter.handle(channelRecord);
         this.db.setTransactionSuccessful();
      } finally {
         // If setTransactionSuccessful hasn't run, endTransaction rolls back, so an exception from
         // handle leaves the table unchanged.
         this.db.endTransaction();
      }

   }

   @Override
   public List<ChannelRecord> getAllSorted() {
      // Returns only rows with sync_time of 0 or more, ordered by order_user_tv.
      RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM dashboard WHERE sync_time>-1 ORDER BY order_user_tv", 0);
      this.db.assertNotSuspendingTransaction();
      // false means the cursor is not copied into memory first, and null means no cancellation
      // signal is passed.
      Cursor query = DBUtil.query(this.db, roomSQLiteQuery, false, null);

      List<ChannelRecord> arrayList;
      try {
         // Column positions are looked up by name once before the loop; a missing column throws
         // IllegalArgumentException.
         int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "type_record");
         int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "data_id");
         int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "order_user");
         int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "order_user_tv");
         int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "comment");
         int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "sid");
         int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "sync_time");
         int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "id_profile");
         // Sized to the row count; an empty result yields an empty list, never null.
         arrayList = new ArrayList<>(query.getCount());

         while(query.moveToNext()) {
            ProfileRef profileRef;
            // A ProfileRef is built only when id_profile holds a value, mirroring how bind stores
            // a null profileConfig.
            if (!query.isNull(columnIndexOrThrow8)) {
               profileRef = new ProfileRef();
               profileRef.profileId = query.getLong(columnIndexOrThrow8);
            } else {
               profileRef = null;
            }

            ChannelRecord channelRecord = new ChannelRecord();
            if (query.isNull(columnIndexOrThrow)) {
               channelRecord.typeRecord = null;
            } else {
               channelRecord.typeRecord = query.getString(columnIndexOrThrow);
            }

            channelRecord.dataId = query.getLong(columnIndexOrThrow2);
            channelRecord.orderUser = query.getInt(columnIndexOrThrow3);
            channelRecord.orderUserTv = query.getInt(columnIndexOrThrow4);
            channelRecord.comment = query.getLong(columnIndexOrThrow5);
            // The stored sid is passed to setSid, while the writers read it back with getLocalId.
            channelRecord.setSid(query.getLong(columnIndexOrThrow6));
            channelRecord.syncTime = query.getLong(columnIndexOrThrow7);
            channelRecord.profileConfig = profileRef;
            arrayList.add(channelRecord);
         }
      } finally {
         // The cursor is closed and the query object returned to Room's pool even if reading a row
         // throws.
         query.close();
         roomSQLiteQuery.release();
      }
      return arrayList;
   }

   @Override
   public List<ChannelRecord> getAll() {
      // Has no sync_time filter, so rows marked -1 by clear are included, in whatever order SQLite
      // returns them.
      RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM dashboard", 0);
      this.db.assertNotSuspendingTransaction();
      Cursor query = DBUtil.query(this.db, roomSQLiteQuery, false, null);

      List<ChannelRecord> arrayList;
      try {
         int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "type_record");
         int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "data_id");
         int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "order_user");
         int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "order_user_tv");
         int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "comment");
         int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "sid");
         int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "sync_time");
         int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "id_profile");
         arrayList = new ArrayList<>(query.getCount());

         while(query.moveToNext()) {
            ProfileRef profileRef;
            if (!query.isNull(columnIndexOrThrow8)) {
               profileRef = new ProfileRef();
               profileRef.profileId = query.getLong(columnIndexOrThrow8);
            } else {
               profileRef = null;
            }

            ChannelRecord channelRecord = new ChannelRecord();
            if (query.isNull(columnIndexOrThrow)) {
               channelRecord.typeRecord = null;
            } else {
               channelRecord.typeRecord = query.getString(columnIndexOrThrow);
            }

            channelRecord.dataId = query.getLong(columnIndexOrThrow2);
            channelRecord.orderUser = query.getInt(columnIndexOrThrow3);
            channelRecord.orderUserTv = query.getInt(columnIndexOrThrow4);
            channelRecord.comment = query.getLong(columnIndexOrThrow5);
            channelRecord.setSid(query.getLong(columnIndexOrThrow6));
            channelRecord.syncTime = query.getLong(columnIndexOrThrow7);
            channelRecord.profileConfig = profileRef;
            arrayList.add(channelRecord);
         }
      } finally {
         query.close();
         roomSQLiteQuery.release();
      }
      return arrayList;
   }

   @Override
   public List<ChannelRecord> getByPlaylist(String typeRecord) {
      // Matches rows regardless of sync_time, unlike getAllSorted and getAllEntries.
      RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM dashboard WHERE type_record=?", 1);
      // A null argument binds NULL, and type_record=NULL is never true in SQL, so null yields an
      // empty list even when rows have a null type_record.
      if (typeRecord == null) {
         roomSQLiteQuery.bindNull(1);
      } else {
         roomSQLiteQuery.bindString(1, typeRecord);
      }

      this.db.assertNotSuspendingTransaction();
      Cursor query = DBUtil.query(this.db, roomSQLiteQuery, false, null);

      List<ChannelRecord> arrayList;
      try {
         int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "type_record");
         int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "data_id");
         int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "order_user");
         int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "order_user_tv");
         int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "comment");
         int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "sid");
         int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "sync_time");
         int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "id_profile");
         arrayList = new ArrayList<>(query.getCount());

         while(query.moveToNext()) {
            ProfileRef profileRef;
            if (!query.isNull(columnIndexOrThrow8)) {
               profileRef = new ProfileRef();
               profileRef.profileId = query.getLong(columnIndexOrThrow8);
            } else {
               profileRef = null;
            }

            ChannelRecord channelRecord = new ChannelRecord();
            if (query.isNull(columnIndexOrThrow)) {
               channelRecord.typeRecord = null;
            } else {
               channelRecord.typeRecord = query.getString(columnIndexOrThrow);
            }

            channelRecord.dataId = query.getLong(columnIndexOrThrow2);
            channelRecord.orderUser = query.getInt(columnIndexOrThrow3);
            channelRecord.orderUserTv = query.getInt(columnIndexOrThrow4);
            channelRecord.comment = query.getLong(columnIndexOrThrow5);
            channelRecord.setSid(query.getLong(columnIndexOrThrow6));
            channelRecord.syncTime = query.getLong(columnIndexOrThrow7);
            channelRecord.profileConfig = profileRef;
            arrayList.add(channelRecord);
         }
      } finally {
         query.close();
         roomSQLiteQuery.release();
      }
      return arrayList;
   }

   @Override
   public long insert(ChannelRecord channelRecord) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      long id;
      try {
         // Returns the SQLite row ID of the inserted or replacing row, or -1 if the insert failed
         // without throwing.
         id = this.insertionAdapter.insertAndReturnId(channelRecord);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

      return id;
   }

   @Override
   public void addDefaultLists() {
      // The inherited work runs in one transaction, so its writes commit together or, if it
      // throws, none of them do.
      this.db.beginTransaction();

      try {
         super.addDefaultLists();
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   // Sets sync_time to -1 on every row.
   @Override
   public void clear() {
      this.db.assertNotSuspendingTransaction();
      // Acquired before the transaction begins and released in finally after it ends, so a failed
      // update still returns the statement for reuse.
      SupportSQLiteStatement acquire = this.markAllUnsyncedStatement.acquire();
      this.db.beginTransaction();

      try {
         acquire.executeUpdateDelete();
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
         this.markAllUnsyncedStatement.release(acquire);
      }

   }

   @Override
   public void saveOrder(ArrayList<ChannelRecord> list) {
      this.db.beginTransaction();

      try {
         // Writes the inherited saveOrder makes through this database commit as one unit; a
         // failure partway leaves the previous state intact.
         super.saveOrder(list);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   @Override
   public void syncChannels(List list, DashboardSection section) {
      this.db.beginTransaction();

      try {
         // The inherited syncChannels runs for the given list and section inside one transaction,
         // so a throw rolls back all its writes.
         super.syncChannels(list, section);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   @Override
   public void remove(ChannelRecord channelRecord) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      try {
         // If no row has the record's sid, the table is left unchanged and no error is raised.
         this.deletionAdapter.handle(channelRecord);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   @Override
   public List<ChannelRecord> getAllEntries() {
      // Same filter as getAllSorted but ordered by order_user instead of order_user_tv, so the
      // same rows can come back in a different order.
      RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM dashboard WHERE sync_time>-1 ORDER BY order_user", 0);
      this.db.assertNotSuspendingTransaction();
      Cursor query = DBUtil.query(this.db, roomSQLiteQuery, false, null);

      List<ChannelRecord> arrayList;
      try {
         int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "type_record");
         int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "data_id");
         int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "order_user");
         int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "order_user_tv");
         int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "comment");
         int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "sid");
         int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "sync_time");
         int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "id_profile");
         arrayList = new ArrayList<>(query.getCount());

         while(query.moveToNext()) {
            ProfileRef profileRef;
            if (!query.isNull(columnIndexOrThrow8)) {
               profileRef = new ProfileRef();
               profileRef.profileId = query.getLong(columnIndexOrThrow8);
            } else {
               profileRef = null;
            }

            ChannelRecord channelRecord = new ChannelRecord();
            if (query.isNull(columnIndexOrThrow)) {
               channelRecord.typeRecord = null;
            } else {
               channelRecord.typeRecord = query.getString(columnIndexOrThrow);
            }

            channelRecord.dataId = query.getLong(columnIndexOrThrow2);
            channelRecord.orderUser = query.getInt(columnIndexOrThrow3);
            channelRecord.orderUserTv = query.getInt(columnIndexOrThrow4);
            channelRecord.comment = query.getLong(columnIndexOrThrow5);
            channelRecord.setSid(query.getLong(columnIndexOrThrow6));
            channelRecord.syncTime = query.getLong(columnIndexOrThrow7);
            channelRecord.profileConfig = profileRef;
            arrayList.add(channelRecord);
         }
      } finally {
         query.close();
         roomSQLiteQuery.release();
      }
      return arrayList;
   }
}
