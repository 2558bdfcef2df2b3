/*
 * Stores and reads folder rows through Room, mapping each row to a FolderNode whose profile is
 * kept only as an id_profile number. New folders go through an insert-or-replace adapter and edits
 * through an update adapter keyed on sid. Removal is soft: deleteById sets sync_time to -1 and
 * leaves the row in place. getById and getChildren hide those rows, while getAllFolders returns
 * them too. Reads look up columns by name, so they follow the folders schema rather than a fixed
 * column order.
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
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

import app.epg2.FolderNode;
import app.model.ProfileRef;

public final class FolderDaoImpl extends FolderTree {
    private final androidx.room.RoomDatabase database;

    /**
     * Writes all six columns of a FolderNode, with its sid taken from getLocalId.
     */
    private final EntityInsertionAdapter<FolderNode> folderInsertionAdapter;

    private final EntityDeletionOrUpdateAdapter<FolderNode> folderUpdateAdapter;

    private final SharedSQLiteStatement markFolderDeletedStatement;

    public FolderDaoImpl(androidx.room.RoomDatabase __db) {
        this.database = __db;
        this.folderInsertionAdapter = new EntityInsertionAdapter<FolderNode>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that a new row which clashes with an existing one on a
                // uniqueness constraint deletes the old row and inserts the new one, instead of
                // failing.
                final String _query = "INSERT OR REPLACE INTO `folders` (`type_record`,`name`,`parent_sid`,`sid`,`sync_time`,`id_profile`) VALUES (?,?,?,?,?,?)";
                return _query;
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final FolderNode value) {
                if (value.typeRecord == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.typeRecord);
                }
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                // parentSid and syncTime are primitives bound as they are, so they are never NULL
                // in a written row.
                stmt.bindLong(3, value.parentSid);
                stmt.bindLong(4, value.getLocalId());
                stmt.bindLong(5, value.syncTime);
                // Only profileId is stored from the ProfileRef. A null profile writes NULL to
                // id_profile.
                final ProfileRef _tmpProfile = value.profile;
                if (_tmpProfile != null) {
                    stmt.bindLong(6, _tmpProfile.profileId);
                } else {
                    stmt.bindNull(6);
                }
            }
        };
        this.folderUpdateAdapter = new EntityDeletionOrUpdateAdapter<FolderNode>(__db) {
            @Override
            public String createQuery() {
                // sid is rewritten to its own value. OR ABORT makes a constraint failure undo just
                // this statement.
                final String _query = "UPDATE OR ABORT `folders` SET `type_record` = ?,`name` = ?,`parent_sid` = ?,`sid` = ?,`sync_time` = ?,`id_profile` = ? WHERE `sid` = ?";
                return _query;
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final FolderNode value) {
                if (value.typeRecord == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.typeRecord);
                }
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                stmt.bindLong(3, value.parentSid);
                stmt.bindLong(4, value.getLocalId());
                stmt.bindLong(5, value.syncTime);
                final ProfileRef _tmpProfile = value.profile;
                if (_tmpProfile != null) {
                    stmt.bindLong(6, _tmpProfile.profileId);
                } else {
                    stmt.bindNull(6);
                }
                // sid again for the WHERE clause
                stmt.bindLong(7, value.getLocalId());
            }
        };
        // Marks a folder as deleted by setting sync_time to -1. The row stays, and the other reads
        // filter it out with sync_time>-1.
        this.markFolderDeletedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE folders SET sync_time = -1 WHERE sid = ?";
                return _query;
            }
        };
    }

    public static java.util.List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public java.util.List<FolderNode> getAllFolders() {
        // Unlike getById and getChildren, this read has no sync_time filter, so soft-deleted
        // folders with sync_time -1 are included.
        final String _sql = "SELECT * FROM folders";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Each column index is looked up by name. A missing column throws before any row is
            // read.
            final int _cursorIndexOfTypeRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "type_record");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfParentSid = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_sid");
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
            final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "id_profile");
            final java.util.List<FolderNode> _result = new ArrayList<FolderNode>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A ProfileRef is created only when id_profile is not NULL, and only its profileId
                // is filled.
                final ProfileRef _tmpProfile;
                if (!_cursor.isNull(_cursorIndexOfProfile)) {
                    _tmpProfile = new ProfileRef();
                    _tmpProfile.profileId = _cursor.getLong(_cursorIndexOfProfile);
                } else {
                    _tmpProfile = null;
                }
                final FolderNode _item;
                _item = new FolderNode();
                if (_cursor.isNull(_cursorIndexOfTypeRecord)) {
                    _item.typeRecord = null;
                } else {
                    _item.typeRecord = _cursor.getString(_cursorIndexOfTypeRecord);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                _item.parentSid = _cursor.getLong(_cursorIndexOfParentSid);
                // The sid read back goes through setSid, matching the getLocalId value the
                // adapters write into the same column.
                _item.setSid(_cursor.getLong(_cursorIndexOfSid));
                _item.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _item.profile = _tmpProfile;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insertFolder(final FolderNode folder) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The id returned is the SQLite rowid of the inserted row, and it is returned only
            // after the transaction is marked successful.
            final long _result = this.folderInsertionAdapter.insertAndReturnId(folder);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateFolder(final FolderNode folder) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of rows changed, which is dropped here. A folder whose sid
            // matches no row changes nothing and raises no error.
            this.folderUpdateAdapter.handle(folder);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteById(final long sid) {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.markFolderDeletedStatement.acquire();
        int _argIndex = 1;
        // The sid is bound before the transaction opens. A sid with no row, or one already marked,
        // still runs without error.
        _stmt.bindLong(_argIndex, sid);
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.markFolderDeletedStatement.release(_stmt);
        }
    }

    @Override
    public FolderNode getById(final long sid) {
        // Returns null both for an unknown sid and for a folder already marked deleted.
        final String _sql = "SELECT * FROM folders WHERE sync_time>-1 AND sid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sid);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfTypeRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "type_record");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfParentSid = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_sid");
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
            final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "id_profile");
            final FolderNode _result;
            // Only the first row is read, and a missing row gives null rather than an exception.
            if (_cursor.moveToFirst()) {
                final ProfileRef _tmpProfile;
                if (!_cursor.isNull(_cursorIndexOfProfile)) {
                    _tmpProfile = new ProfileRef();
                    _tmpProfile.profileId = _cursor.getLong(_cursorIndexOfProfile);
                } else {
                    _tmpProfile = null;
                }
                _result = new FolderNode();
                if (_cursor.isNull(_cursorIndexOfTypeRecord)) {
                    _result.typeRecord = null;
                } else {
                    _result.typeRecord = _cursor.getString(_cursorIndexOfTypeRecord);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _result.name = null;
                } else {
                    _result.name = _cursor.getString(_cursorIndexOfName);
                }
                _result.parentSid = _cursor.getLong(_cursorIndexOfParentSid);
                _result.setSid(_cursor.getLong(_cursorIndexOfSid));
                _result.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _result.profile = _tmpProfile;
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
    public java.util.List<FolderNode> getChildren(final long parentSid) {
        // Children come back sorted by name ascending. SQLite sorts NULL names ahead of all
        // others, so a child with no name is listed first.
        final String _sql = "SELECT * FROM folders WHERE sync_time>-1 AND parent_sid = ? ORDER BY name";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, parentSid);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfTypeRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "type_record");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfParentSid = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_sid");
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
            final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "id_profile");
            final java.util.List<FolderNode> _result = new ArrayList<FolderNode>(_cursor.getCount());
            // Each child is built the same way as in getAllFolders, with profile null when
            // id_profile is NULL.
            while (_cursor.moveToNext()) {
                final ProfileRef _tmpProfile;
                if (!_cursor.isNull(_cursorIndexOfProfile)) {
                    _tmpProfile = new ProfileRef();
                    _tmpProfile.profileId = _cursor.getLong(_cursorIndexOfProfile);
                } else {
                    _tmpProfile = null;
                }
                final FolderNode _item;
                _item = new FolderNode();
                if (_cursor.isNull(_cursorIndexOfTypeRecord)) {
                    _item.typeRecord = null;
                } else {
                    _item.typeRecord = _cursor.getString(_cursorIndexOfTypeRecord);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                _item.parentSid = _cursor.getLong(_cursorIndexOfParentSid);
                _item.setSid(_cursor.getLong(_cursorIndexOfSid));
                _item.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _item.profile = _tmpProfile;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
