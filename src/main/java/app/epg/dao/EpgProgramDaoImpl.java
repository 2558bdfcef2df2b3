/*
 * Reads and writes rows of epg_programs over a RoomDatabase, with some queries joined to
 * epg_channels. The constructor builds the statement adapters, and saveAll writes through the
 * INSERT OR REPLACE one inside a single transaction. Each read binds its arguments into a pooled
 * RoomSQLiteQuery, runs it on the caller's thread and maps every cursor row into a Program,
 * SearchProgram or ConnectionInfo. The reads use no transaction, and each always closes its cursor
 * and releases its statement in a finally block.
 */
package app.epg.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.epg2.ConnectionInfo;
import app.epg2.Program;
import app.epg2.SearchProgram;
import app.model.TagSet;

/**
 * Every method runs synchronously on the calling thread; none returns LiveData or defers work.
 */
public final class EpgProgramDaoImpl implements ChannelDao {
    /**
     * The database passed in is used for all queries and transactions here, and its lifetime is
     * owned by the caller.
     */
    private final RoomDatabase __db;

    /**
     * The only adapter kept in a field, used by saveAll; each call to it binds one Program to the
     * statement from createQuery.
     */
    private final EntityInsertionAdapter<Program> __insertionAdapterOfChannel;

    public EpgProgramDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChannel = new EntityInsertionAdapter<Program>(__db) {
            @Override
            public String createQuery() {
                // On a uniqueness conflict, such as a repeated id, the old row is replaced instead
                // of the insert failing.
                return "INSERT OR REPLACE INTO `epg_programs` (`id`,`sid_epg`,`id_channel`,`time_start`,`time_end`,`title`,`description`,`category_tags`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Program value) {
                if (value.sid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.sid);
                }
                if (value.channelSid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.channelSid);
                }
                if (value.eventId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.eventId);
                }
                if (value.startTime == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.startTime);
                }
                if (value.endTime == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.endTime);
                }
                if (value.title == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.title);
                }
                if (value.channelName == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.channelName);
                }
                // A null details object and a details object whose tags is null both store NULL in
                // category_tags.
                final TagSet _tmpDetails;
                _tmpDetails = value.details;
                if (_tmpDetails != null) {
                    if (_tmpDetails.tags == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpDetails.tags);
                    }
                } else {
                    stmt.bindNull(8);
                }
            }
        };
        // Delete adapter; the instance is not kept.
        new EntityDeletionOrUpdateAdapter<Program>(__db) {
            @Override
            public String createQuery() {
                // The single placeholder takes the Program's sid, so a Program with a null sid
                // binds NULL and matches no row.
                return "DELETE FROM `epg_programs` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Program value) {
                if (value.sid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.sid);
                }
            }
        };
        // Update adapter; the instance is not kept.
        new EntityDeletionOrUpdateAdapter<Program>(__db) {
            @Override
            public String createQuery() {
                // The statement has nine placeholders: the eight SET values in the insert order,
                // then the WHERE id.
                return "UPDATE OR ABORT `epg_programs` SET `id` = ?,`sid_epg` = ?,`id_channel` = ?,`time_start` = ?,`time_end` = ?,`title` = ?,`description` = ?,`category_tags` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Program value) {
                if (value.sid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.sid);
                }
                if (value.channelSid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.channelSid);
                }
                if (value.eventId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.eventId);
                }
                if (value.startTime == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.startTime);
                }
                if (value.endTime == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.endTime);
                }
                if (value.title == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.title);
                }
                if (value.channelName == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.channelName);
                }
                final TagSet _tmpDetails;
                _tmpDetails = value.details;
                if (_tmpDetails != null) {
                    if (_tmpDetails.tags == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpDetails.tags);
                    }
                } else {
                    stmt.bindNull(8);
                }
                // The ninth binding repeats sid, so the row is found by the same id it is written
                // with.
                if (value.sid == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.sid);
                }
            }
        };
    }

    /**
     * No type converters are needed because TagSet is mapped by hand to and from the single
     * category_tags string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }


    @Override
    public List<Program> getEntries(long idt, String t, long rt, int ib) {
        final String _sql = "SELECT * FROM epg_programs WHERE sid_epg=? AND id_channel=? AND time_end>? ORDER BY time_start LIMIT ? ";
        final int _argCount = 4;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, idt);
        _argIndex = 2;
        if (t == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, t);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, rt);
        _argIndex = 4;
        _statement.bindLong(_argIndex, ib);
        // Fails fast if this blocking query is called while a suspending Room transaction is in
        // progress.
        __db.assertNotSuspendingTransaction();
        // Runs the query directly on the caller's thread, without copying the cursor and with no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, and a missing column throws IllegalArgumentException.
            // The mapping is id to sid, sid_epg to the constructor argument, id_channel to eventId
            // and description to channelName.
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfChannelSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_epg");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_channel");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "category_tags");
            // The cursor's row count sizes the list. No rows gives an empty list, never null.
            final List<Program> _result = new ArrayList<Program>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Program _item;
                Long _tmpSid;
                // sid_epg is read before the object exists because Program takes it as its
                // constructor argument.
                if (_cursor.isNull(_cursorIndexOfChannelSid)) {
                    _tmpSid = null;
                } else {
                    _tmpSid = _cursor.getLong(_cursorIndexOfChannelSid);
                }
                final TagSet _tmpDetails;
                // A TagSet is created only when category_tags is non-null, so a NULL column leaves
                // details null rather than holding an empty TagSet.
                if (!_cursor.isNull(_cursorIndexOfTags)) {
                    _tmpDetails = new TagSet();
                    if (_cursor.isNull(_cursorIndexOfTags)) {
                        _tmpDetails.tags = null;
                    } else {
                        _tmpDetails.tags = _cursor.getString(_cursorIndexOfTags);
                    }
                } else {
                    _tmpDetails = null;
                }
                _item = new Program(_tmpSid);
                if (_cursor.isNull(_cursorIndexOfSid)) {
                    _item.sid = null;
                } else {
                    _item.sid = _cursor.getLong(_cursorIndexOfSid);
                }
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _item.eventId = null;
                } else {
                    _item.eventId = _cursor.getString(_cursorIndexOfEventId);
                }
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _item.startTime = null;
                } else {
                    _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                if (_cursor.isNull(_cursorIndexOfEndTime)) {
                    _item.endTime = null;
                } else {
                    _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfChannelName)) {
                    _item.channelName = null;
                } else {
                    _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
                }
                // details is assigned only after all the scalar fields are set.
                _item.details = _tmpDetails;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if mapping throws. Once released, the pooled statement goes back to Room
            // and must not be touched again.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Program> getEntriesByName(long idt, String t) {
        // Same filter and row mapping as getEntries but with no time_end bound and no LIMIT. It
        // returns every program stored for the sid_epg and id_channel pair in time_start order.
        final String _sql = "SELECT * FROM epg_programs WHERE sid_epg=? AND id_channel=? ORDER BY time_start";
        final int _argCount = 2;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, idt);
        _argIndex = 2;
        if (t == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, t);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfChannelSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_epg");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_channel");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "category_tags");
            final List<Program> _result = new ArrayList<Program>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Program _item;
                Long _tmpSid;
                if (_cursor.isNull(_cursorIndexOfChannelSid)) {
                    _tmpSid = null;
                } else {
                    _tmpSid = _cursor.getLong(_cursorIndexOfChannelSid);
                }
                final TagSet _tmpDetails;
                if (!_cursor.isNull(_cursorIndexOfTags)) {
                    _tmpDetails = new TagSet();
                    if (_cursor.isNull(_cursorIndexOfTags)) {
                        _tmpDetails.tags = null;
                    } else {
                        _tmpDetails.tags = _cursor.getString(_cursorIndexOfTags);
                    }
                } else {
                    _tmpDetails = null;
                }
                _item = new Program(_tmpSid);
                if (_cursor.isNull(_cursorIndexOfSid)) {
                    _item.sid = null;
                } else {
                    _item.sid = _cursor.getLong(_cursorIndexOfSid);
                }
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _item.eventId = null;
                } else {
                    _item.eventId = _cursor.getString(_cursorIndexOfEventId);
                }
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _item.startTime = null;
                } else {
                    _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                if (_cursor.isNull(_cursorIndexOfEndTime)) {
                    _item.endTime = null;
                } else {
                    _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfChannelName)) {
                    _item.channelName = null;
                } else {
                    _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
                }
                _item.details = _tmpDetails;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SearchProgram> getChannelsByPlaylist(String n, int c, long sortId) {
        // Joins each program to its channel on both sid_epg and id_channel. It keeps programs
        // whose title or description contains n and whose time_end is greater than sortId, takes
        // the earliest c by time_start, and adds the channel's name and icon under aliases. n goes
        // between % wildcards unescaped, so a % or _ inside n also acts as a wildcard. With a null
        // n, the concatenation is NULL and no row matches.
        final String _sql = "SELECT ep.*, ec.name epg_channelname, ec.icon epg_channelicon FROM epg_programs ep, epg_channels ec WHERE ep.sid_epg=ec.sid_epg AND ep.id_channel=ec.id_channel AND (lower(ep.title) like '%' || ? || '%' OR lower(ep.description) like '%' || ? || '%') AND ep.time_end>? ORDER BY ep.time_start LIMIT ?";
        final int _argCount = 4;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (n == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, n);
        }
        _argIndex = 2;
        // n is bound a second time because the title match and the description match each have
        // their own placeholder.
        if (n == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, n);
        }
        _argIndex = 3;
        // The parameter order differs from the method's: sortId fills the time_end bound at slot 3
        // and c fills the LIMIT at slot 4.
        _statement.bindLong(_argIndex, sortId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, c);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Only ep.* supplies the plain column names, because the two channel columns are
            // aliased. So id, sid_epg and id_channel resolve to the program's own columns.
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfChannelSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_epg");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_channel");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "category_tags");
            final int _cursorIndexOfEpgChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channelname");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channelicon");
            final List<SearchProgram> _result = new ArrayList<SearchProgram>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SearchProgram _item;
                Long _tmpSid;
                if (_cursor.isNull(_cursorIndexOfChannelSid)) {
                    _tmpSid = null;
                } else {
                    _tmpSid = _cursor.getLong(_cursorIndexOfChannelSid);
                }
                final TagSet _tmpDetails;
                if (!_cursor.isNull(_cursorIndexOfTags)) {
                    _tmpDetails = new TagSet();
                    if (_cursor.isNull(_cursorIndexOfTags)) {
                        _tmpDetails.tags = null;
                    } else {
                        _tmpDetails.tags = _cursor.getString(_cursorIndexOfTags);
                    }
                } else {
                    _tmpDetails = null;
                }
                _item = new SearchProgram(_tmpSid);
                if (_cursor.isNull(_cursorIndexOfSid)) {
                    _item.sid = null;
                } else {
                    _item.sid = _cursor.getLong(_cursorIndexOfSid);
                }
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _item.eventId = null;
                } else {
                    _item.eventId = _cursor.getString(_cursorIndexOfEventId);
                }
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _item.startTime = null;
                } else {
                    _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                if (_cursor.isNull(_cursorIndexOfEndTime)) {
                    _item.endTime = null;
                } else {
                    _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfChannelName)) {
                    _item.channelName = null;
                } else {
                    _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
                }
                // The channel name from epg_channelname is stored in searchQuery, and the channel
                // icon from epg_channelicon in searchTitle.
                if (_cursor.isNull(_cursorIndexOfEpgChannelName)) {
                    _item.searchQuery = null;
                } else {
                    _item.searchQuery = _cursor.getString(_cursorIndexOfEpgChannelName);
                }
                if (_cursor.isNull(_cursorIndexOfIcon)) {
                    _item.searchTitle = null;
                } else {
                    _item.searchTitle = _cursor.getString(_cursorIndexOfIcon);
                }
                _item.details = _tmpDetails;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SearchProgram> getChannelsAt(long idt, String n, int c, long sortId) {
        // Same as getChannelsByPlaylist, but the first placeholder also limits the search to
        // channels whose sid_epg equals idt. The five arguments are bound in this order: idt, n,
        // n, sortId, c.
        final String _sql = "SELECT ep.*, ec.name epg_channelname, ec.icon epg_channelicon FROM epg_programs ep, epg_channels ec WHERE ec.sid_epg = ? AND ep.sid_epg=ec.sid_epg AND ep.id_channel=ec.id_channel AND (lower(ep.title) like '%' || ? || '%' OR lower(ep.description) like '%' || ? || '%')  AND ep.time_end>? ORDER BY ep.time_start LIMIT ?";
        final int _argCount = 5;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, idt);
        _argIndex = 2;
        if (n == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, n);
        }
        _argIndex = 3;
        if (n == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, n);
        }
        _argIndex = 4;
        _statement.bindLong(_argIndex, sortId);
        _argIndex = 5;
        // c is bound last because LIMIT is the final placeholder in the SQL.
        _statement.bindLong(_argIndex, c);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfChannelSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_epg");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_channel");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "category_tags");
            final int _cursorIndexOfEpgChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channelname");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channelicon");
            final List<SearchProgram> _result = new ArrayList<SearchProgram>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SearchProgram _item;
                Long _tmpSid;
                if (_cursor.isNull(_cursorIndexOfChannelSid)) {
                    _tmpSid = null;
                } else {
                    _tmpSid = _cursor.getLong(_cursorIndexOfChannelSid);
                }
                final TagSet _tmpDetails;
                if (!_cursor.isNull(_cursorIndexOfTags)) {
                    _tmpDetails = new TagSet();
                    if (_cursor.isNull(_cursorIndexOfTags)) {
                        _tmpDetails.tags = null;
                    } else {
                        _tmpDetails.tags = _cursor.getString(_cursorIndexOfTags);
                    }
                } else {
                    _tmpDetails = null;
                }
                // The row mapping matches getChannelsByPlaylist field for field.
                _item = new SearchProgram(_tmpSid);
                if (_cursor.isNull(_cursorIndexOfSid)) {
                    _item.sid = null;
                } else {
                    _item.sid = _cursor.getLong(_cursorIndexOfSid);
                }
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _item.eventId = null;
                } else {
                    _item.eventId = _cursor.getString(_cursorIndexOfEventId);
                }
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _item.startTime = null;
                } else {
                    _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                if (_cursor.isNull(_cursorIndexOfEndTime)) {
                    _item.endTime = null;
                } else {
                    _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfChannelName)) {
                    _item.channelName = null;
                } else {
                    _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
                }
                if (_cursor.isNull(_cursorIndexOfEpgChannelName)) {
                    _item.searchQuery = null;
                } else {
                    _item.searchQuery = _cursor.getString(_cursorIndexOfEpgChannelName);
                }
                if (_cursor.isNull(_cursorIndexOfIcon)) {
                    _item.searchTitle = null;
                } else {
                    _item.searchTitle = _cursor.getString(_cursorIndexOfIcon);
                }
                _item.details = _tmpDetails;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void saveAll(List<Program> channel) {
        // The whole list is written in one transaction. setTransactionSuccessful is reached only
        // if every row is inserted. If any insert throws, endTransaction rolls back and none of
        // the list is kept. An empty list commits nothing.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfChannel.insert(channel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ConnectionInfo getEpgChannelOfProgram(long id) {
        // Finds the channel row joined to the program with the given id on both sid_epg and
        // id_channel. Only ec.* is selected, so the id column here is the channel's id, not the
        // program's.
        final String _sql = "SELECT ec.* FROM epg_programs ep, epg_channels ec WHERE ep.id = ? AND ep.sid_epg = ec.sid_epg AND ep.id_channel = ec.id_channel";
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The mapping is sid_epg to the constructor argument, id to expiresAt, id_channel to
            // name, name to url, icon to password and alias_tags to tags.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSidEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_epg");
            final int _cursorIndexOfIdChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "id_channel");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_tags");
            final ConnectionInfo _result;
            // Only the first joined row is read. If no program has this id, or it has no matching
            // channel, the result is null.
            if (_cursor.moveToFirst()) {
                Long _tmpSid;
                if (_cursor.isNull(_cursorIndexOfSidEpg)) {
                    _tmpSid = null;
                } else {
                    _tmpSid = _cursor.getLong(_cursorIndexOfSidEpg);
                }
                final TagSet _tmpDetails;
                // As in the program reads, a NULL alias_tags column leaves tags null instead of
                // holding an empty TagSet.
                if (!_cursor.isNull(_cursorIndexOfTags)) {
                    _tmpDetails = new TagSet();
                    if (_cursor.isNull(_cursorIndexOfTags)) {
                        _tmpDetails.tags = null;
                    } else {
                        _tmpDetails.tags = _cursor.getString(_cursorIndexOfTags);
                    }
                } else {
                    _tmpDetails = null;
                }
                _result = new ConnectionInfo(_tmpSid);
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.expiresAt = null;
                } else {
                    _result.expiresAt = _cursor.getLong(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfIdChannel)) {
                    _result.name = null;
                } else {
                    _result.name = _cursor.getString(_cursorIndexOfIdChannel);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _result.url = null;
                } else {
                    _result.url = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfIcon)) {
                    _result.password = null;
                } else {
                    _result.password = _cursor.getString(_cursorIndexOfIcon);
                }
                _result.tags = _tmpDetails;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closes the cursor and returns the statement to Room's pool on both the null and the
            // non-null path.
            _cursor.close();
            _statement.release();
        }
    }

}
