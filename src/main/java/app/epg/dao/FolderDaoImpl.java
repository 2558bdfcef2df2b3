package app.epg.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o00000.OooO00o_2;
import o00000.u2bb_2;

import o000000O.OooO0o_2;
import o000000O.OooOOO_2;
import o000000O.OooOOOO_2;
import o000000O.OooO_2;

import app.epg2.FolderNode;
import profile.ProfileRef;

/**
 * Room-style DAO for the folders table. A folder is soft-deleted by setting sync_time to -1, and
 * the single-row and child lookups skip such rows.
 */
public final class FolderDaoImpl extends FolderTree {
    private final androidx.room.RoomDatabase database;

    private final OooO_2<FolderNode> folderInsertionAdapter;

    private final OooO0o_2<FolderNode> folderUpdateAdapter;

    private final OooOOOO_2 markFolderDeletedStatement;

    public FolderDaoImpl(androidx.room.RoomDatabase __db) {
        this.database = __db;
        this.folderInsertionAdapter = new OooO_2<FolderNode>(__db) {
            @Override
            public String OooO0O0() {
                // REPLACE means an insert with an existing sid overwrites that row instead of
                // failing, and it clears any soft-delete mark because sync_time comes from the
                // node.
                final String _query = "INSERT OR REPLACE INTO `folders` (`type_record`,`name`,`parent_sid`,`sid`,`sync_time`,`id_profile`) VALUES (?,?,?,?,?,?)";
                return _query;
            }

            @Override
            public void OooO0o0(final o00000O.OooOOOO_2 stmt, final FolderNode value) {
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
                // The primary key sid is taken from getLocalId(), and the same value is bound
                // again as the WHERE key in the update adapter.
                stmt.bindLong(4, value.getLocalId());
                stmt.bindLong(5, value.syncTime);
                final ProfileRef _tmpProfile = value.profile;
                if (_tmpProfile != null) {
                    // A missing profile is stored as NULL id_profile. On read, a NULL id_profile
                    // gives back a null profile, not an empty ProfileRef.
                    stmt.bindLong(6, _tmpProfile.profileId);
                } else {
                    stmt.bindNull(6);
                }
            }
        };
        this.folderUpdateAdapter = new OooO0o_2<FolderNode>(__db) {
            @Override
            public String OooO0O0() {
                // ABORT makes a constraint violation fail the statement and roll back the
                // surrounding transaction. A sid with no matching row updates nothing and raises
                // no error.
                final String _query = "UPDATE OR ABORT `folders` SET `type_record` = ?,`name` = ?,`parent_sid` = ?,`sid` = ?,`sync_time` = ?,`id_profile` = ? WHERE `sid` = ?";
                return _query;
            }

            @Override
            public void OooO0o0(final o00000O.OooOOOO_2 stmt, final FolderNode value) {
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
        this.markFolderDeletedStatement = new OooOOOO_2(__db) {
            @Override
            public String OooO0O0() {
                // This is a soft delete: the row stays in the table and getAllFolders still
                // returns it.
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
        // Unlike getById and getChildren, there is no sync_time filter here, so soft-deleted
        // folders (sync_time -1) are included.
        final String _sql = "SELECT * FROM folders";
        final OooOOO_2 _statement = OooOOO_2.OooO0oO(_sql, 0);
        this.database.OooO0O0();
        final Cursor _cursor = OooO00o_2.ʻ(this.database, _statement, false, null);
        try {
            // Indexes are resolved by column name because SELECT * gives no fixed column order.
            final int _cursorIndexOfTypeRecord = u2bb_2.OooO0OO(_cursor, "type_record");
            final int _cursorIndexOfName = u2bb_2.OooO0OO(_cursor, "name");
            final int _cursorIndexOfParentSid = u2bb_2.OooO0OO(_cursor, "parent_sid");
            final int _cursorIndexOfSid = u2bb_2.OooO0OO(_cursor, "sid");
            final int _cursorIndexOfSyncTime = u2bb_2.OooO0OO(_cursor, "sync_time");
            final int _cursorIndexOfProfile = u2bb_2.OooO0OO(_cursor, "id_profile");
            final java.util.List<FolderNode> _result = new ArrayList<FolderNode>(_cursor.getCount());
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
                // setSid is used on read while writes use getLocalId(), so a round trip depends on
                // the two referring to the same value.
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
        // The insert runs inside a transaction. Its return value is passed through from the
        // insertion adapter, and the transaction commits only if the insert did not throw.
        this.database.OooO0O0();
        this.database.OooO0OO();
        try {
            final long _result = this.folderInsertionAdapter.OooO0oo(folder);
            this.database.OooOoo0();
            return _result;
        } finally {
            this.database.OooO0oo();
        }
    }

    @Override
    public void updateFolder(final FolderNode folder) {
        this.database.OooO0O0();
        this.database.OooO0OO();
        try {
            this.folderUpdateAdapter.OooO0o(folder);
            this.database.OooOoo0();
        } finally {
            this.database.OooO0oo();
        }
    }

    @Override
    public void deleteById(final long sid) {
        this.database.OooO0O0();
        final o00000O.OooOOOO_2 _stmt = this.markFolderDeletedStatement.super__5();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sid);
        this.database.OooO0OO();
        try {
            _stmt.executeUpdateDelete();
            this.database.OooOoo0();
        } finally {
            this.database.OooO0oo();
            this.markFolderDeletedStatement.OooO0Oo(_stmt);
        }
    }

    @Override
    public FolderNode getById(final long sid) {
        // sync_time>-1 also excludes any value below -1 as well as -1 itself. A missing or
        // soft-deleted sid returns null.
        final String _sql = "SELECT * FROM folders WHERE sync_time>-1 AND sid = ?";
        final OooOOO_2 _statement = OooOOO_2.OooO0oO(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sid);
        this.database.OooO0O0();
        final Cursor _cursor = OooO00o_2.ʻ(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfTypeRecord = u2bb_2.OooO0OO(_cursor, "type_record");
            final int _cursorIndexOfName = u2bb_2.OooO0OO(_cursor, "name");
            final int _cursorIndexOfParentSid = u2bb_2.OooO0OO(_cursor, "parent_sid");
            final int _cursorIndexOfSid = u2bb_2.OooO0OO(_cursor, "sid");
            final int _cursorIndexOfSyncTime = u2bb_2.OooO0OO(_cursor, "sync_time");
            final int _cursorIndexOfProfile = u2bb_2.OooO0OO(_cursor, "id_profile");
            final FolderNode _result;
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
        // Only direct children are returned, not deeper descendants. Names are ordered by SQLite's
        // default BINARY collation, so case matters and NULL names come first.
        final String _sql = "SELECT * FROM folders WHERE sync_time>-1 AND parent_sid = ? ORDER BY name";
        final OooOOO_2 _statement = OooOOO_2.OooO0oO(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, parentSid);
        this.database.OooO0O0();
        final Cursor _cursor = OooO00o_2.ʻ(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfTypeRecord = u2bb_2.OooO0OO(_cursor, "type_record");
            final int _cursorIndexOfName = u2bb_2.OooO0OO(_cursor, "name");
            final int _cursorIndexOfParentSid = u2bb_2.OooO0OO(_cursor, "parent_sid");
            final int _cursorIndexOfSid = u2bb_2.OooO0OO(_cursor, "sid");
            final int _cursorIndexOfSyncTime = u2bb_2.OooO0OO(_cursor, "sync_time");
            final int _cursorIndexOfProfile = u2bb_2.OooO0OO(_cursor, "id_profile");
            final java.util.List<FolderNode> _result = new ArrayList<FolderNode>(_cursor.getCount());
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
