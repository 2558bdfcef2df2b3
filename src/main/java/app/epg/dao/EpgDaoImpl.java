/*
 * Reads and deletes EPG channel and programme rows through Room, joining them with the epgs,
 * playlists and playlist_channels tables. Each read acquires a pooled RoomSQLiteQuery and reads
 * the cursor by fixed column positions into plain objects. It then closes the cursor and releases
 * the query in a finally block. The deletes reuse four prepared statements built once in the
 * constructor, and each runs in its own transaction. The reads count an EPG as active only when
 * enable=1 and sync_time is not -1, while deleteEpgData and purgeOld wrap the base-class body in
 * one transaction.
 */
package app.epg.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;

import app.epg.cache.CacheKey;

public final class EpgDaoImpl extends EpgDao {
    /**
     * Every query, statement and transaction in this class goes through this one database, so
     * begin/end pairs here nest with any transaction the caller already holds.
     */
    private final androidx.room.RoomDatabase database;

    private final SharedSQLiteStatement deleteChannelsStatement;

    private final SharedSQLiteStatement deleteProgramsStatement;

    private final SharedSQLiteStatement deleteExpiredProgramsStatement;

    private final SharedSQLiteStatement deleteOrphanProgramsStatement;

    public EpgDaoImpl(androidx.room.RoomDatabase __db) {
        this.database = __db;
        // Each SharedSQLiteStatement compiles its SQL on first acquire and hands the same
        // statement back while it is free, so every acquire below is matched by a release in a
        // finally block.
        this.deleteChannelsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM epg_channels WHERE sid_epg = ?";
                return _query;
            }
        };
        this.deleteProgramsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM epg_programs WHERE sid_epg = ?";
                return _query;
            }
        };
        this.deleteExpiredProgramsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The comparison is strict: with time bound to 1000, a programme ending at 999 is
                // removed and one ending at exactly 1000 is kept.
                final String _query = "DELETE FROM epg_programs WHERE time_end < ?";
                return _query;
            }
        };
        // The key joins sid_epg and id_channel with a dash, so sid 3 and channel "abc" give
        // "3-abc", and a programme survives only if that exact string appears among the channel
        // keys. A programme with a NULL part gets a NULL key, and NOT IN then yields unknown, so
        // that row is not deleted.
        this.deleteOrphanProgramsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // removes programs whose epg channel no longer exists
                final String _query = "DELETE FROM epg_programs WHERE sid_epg||'-'||id_channel not in (SELECT sid_epg||'-'||id_channel FROM epg_channels)";
                return _query;
            }
        };
    }

    public static java.util.List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public java.util.List<Long> getAllIds() {
        // Returns the sid of each active EPG that some playlist uses as its internal EPG. There is
        // no DISTINCT, so an EPG referenced by two playlists appears twice.
        final String _sql = "SELECT e.sid FROM playlists p, epgs e WHERE p.id_internalepg = e.sid AND e.enable=1 AND e.sync_time<>-1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room throws here if the call is made from inside a suspending transaction, before any
        // cursor is opened.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // The list is presized to the row count, so an empty result gives an empty list, never
            // null.
            final java.util.List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                // A NULL sid is kept as a null element rather than skipped, so the list length
                // always equals the row count.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public java.util.List<CacheKey> getAllPrograms() {
        // Matches the same active channels as getAllEpgEntries, but also requires a playlist
        // channel that maps to the channel by user_sid_epg and user_id_epgchannel. A channel
        // mapped by three playlist channels therefore appears three times, and a channel mapped by
        // none is left out. Higher order_use values come first.
        final String _sql = "SELECT ec.id, ec.sid_epg sid, ec.id_channel idChannel, ec.alias_tags, ec.icon, e.order_use FROM epg_channels ec, epgs e, playlist_channels pc WHERE ec.sid_epg=e.sid AND e.enable=1 AND e.sync_time<>-1 AND ec.sid_epg=pc.user_sid_epg AND ec.id_channel=pc.user_id_epgchannel ORDER BY e.order_use DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfSid = 1;
            final int _cursorIndexOfIdChannel = 2;
            final int _cursorIndexOfAliasTags = 3;
            final int _cursorIndexOfIcon = 4;
            final int _cursorIndexOfOrderUse = 5;
            final java.util.List<CacheKey> _result = new ArrayList<CacheKey>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CacheKey _item;
                _item = new CacheKey();
                // The channel row id goes into startTime and the EPG sid into epgId. id_channel,
                // alias_tags and icon fill keySuffix, label and tag, and order_use fills version.
                _item.startTime = _cursor.getLong(_cursorIndexOfId);
                _item.epgId = _cursor.getLong(_cursorIndexOfSid);
                if (_cursor.isNull(_cursorIndexOfIdChannel)) {
                    _item.keySuffix = null;
                } else {
                    _item.keySuffix = _cursor.getString(_cursorIndexOfIdChannel);
                }
                if (_cursor.isNull(_cursorIndexOfAliasTags)) {
                    _item.label = null;
                } else {
                    _item.label = _cursor.getString(_cursorIndexOfAliasTags);
                }
                if (_cursor.isNull(_cursorIndexOfIcon)) {
                    _item.tag = null;
                } else {
                    _item.tag = _cursor.getString(_cursorIndexOfIcon);
                }
                // order_use is read with getInt without a null check, unlike the string columns
                // above.
                _item.version = _cursor.getInt(_cursorIndexOfOrderUse);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteEpgChannels(final long sidEpg) {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteChannelsStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sidEpg);
        // The delete runs in its own transaction. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the work back.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement is released only after endTransaction, so it goes back for reuse even
            // when the delete fails.
            this.deleteChannelsStatement.release(_stmt);
        }
    }

    @Override
    public void deleteEpgPrograms(final long sidEpg) {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteProgramsStatement.acquire();
        int _argIndex = 1;
        // Deletes every programme row whose sid_epg matches, regardless of channel. Channel rows
        // are left to deleteEpgChannels.
        _stmt.bindLong(_argIndex, sidEpg);
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteProgramsStatement.release(_stmt);
        }
    }

    @Override
    public void deleteEpgData(final long epgId) {
        // Whatever the base-class body does runs inside this one transaction. If it throws,
        // nothing it wrote is committed.
        this.database.beginTransaction();
        try {
            super.deleteEpgData(epgId);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteProgramsEndedBefore(final long time) {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteExpiredProgramsStatement.acquire();
        int _argIndex = 1;
        // The cutoff is bound as a long in the same units as time_end. Rows are compared only,
        // never converted.
        _stmt.bindLong(_argIndex, time);
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteExpiredProgramsStatement.release(_stmt);
        }
    }

    @Override
    public void deleteOrphanPrograms() {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteOrphanProgramsStatement.acquire();
        this.database.beginTransaction();
        try {
            // This statement has no placeholders, so nothing is bound before it executes.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteOrphanProgramsStatement.release(_stmt);
        }
    }

    @Override
    public void purgeOld() {
        // Same pattern as deleteEpgData: the base-class purge commits only if it returns normally.
        this.database.beginTransaction();
        try {
            super.purgeOld();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public java.util.List<ChannelAlias> getAliases(final long sidEpg) {
        // Reads every channel row of one EPG, including channels that no playlist maps. An unknown
        // sid gives an empty list.
        final String _sql = "SELECT id_channel, name, alias_tags FROM epg_channels WHERE sid_epg=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sidEpg);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfIdChannel = 0;
            final int _cursorIndexOfName = 1;
            final int _cursorIndexOfAliasTags = 2;
            final java.util.List<ChannelAlias> _result = new ArrayList<ChannelAlias>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChannelAlias _item;
                _item = new ChannelAlias();
                // id_channel lands in epgId, name in name and alias_tags in aliases, each kept
                // null when the column is NULL.
                if (_cursor.isNull(_cursorIndexOfIdChannel)) {
                    _item.epgId = null;
                } else {
                    _item.epgId = _cursor.getString(_cursorIndexOfIdChannel);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfAliasTags)) {
                    _item.aliases = null;
                } else {
                    _item.aliases = _cursor.getString(_cursorIndexOfAliasTags);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public java.util.List<ChannelInfo> getChannelInfos() {
        // No WHERE clause, so every playlist channel of every playlist is returned in table order.
        final String _sql = "SELECT sid_playlist, name, tvg_id, tvg_name, user_id_epgchannel FROM playlist_channels";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfSidPlaylist = 0;
            final int _cursorIndexOfName = 1;
            final int _cursorIndexOfTvgId = 2;
            final int _cursorIndexOfTvgName = 3;
            final int _cursorIndexOfUserIdEpgchannel = 4;
            final java.util.List<ChannelInfo> _result = new ArrayList<ChannelInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChannelInfo _item;
                _item = new ChannelInfo();
                // sid_playlist is read with getLong directly. The four text columns that follow
                // keep NULL as null.
                _item.sid = _cursor.getLong(_cursorIndexOfSidPlaylist);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfTvgId)) {
                    _item.altName1 = null;
                } else {
                    _item.altName1 = _cursor.getString(_cursorIndexOfTvgId);
                }
                if (_cursor.isNull(_cursorIndexOfTvgName)) {
                    _item.altName2 = null;
                } else {
                    _item.altName2 = _cursor.getString(_cursorIndexOfTvgName);
                }
                // The user-chosen EPG channel id goes into tvgId, while the tvg_id and tvg_name
                // columns go into altName1 and altName2.
                if (_cursor.isNull(_cursorIndexOfUserIdEpgchannel)) {
                    _item.tvgId = null;
                } else {
                    _item.tvgId = _cursor.getString(_cursorIndexOfUserIdEpgchannel);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public java.util.List<String> getNames(final Long sidPlaylist) {
        // GROUP BY collapses repeated id_channel values, so each channel id of the bound EPG
        // appears once.
        final String _sql = "SELECT ec.id_channel FROM epg_channels ec WHERE ec.sid_epg=? GROUP BY ec.id_channel";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument binds SQL NULL, and sid_epg = NULL is never true, so the result is then
        // an empty list.
        if (sidPlaylist == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, sidPlaylist);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final java.util.List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Long getInternalEpgPlaylist(final long sidEpg) {
        // This returns a playlist sid. Only the first matching row is used when
        // several playlists share the EPG. It returns null when none match.
        final String _sql = "SELECT sid FROM playlists WHERE id_internalepg =? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sidEpg);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final Long _result;
            // The query has no ORDER BY, so when several playlists match, which row is first is
            // not fixed by the query.
            if (_cursor.moveToFirst()) {
                final Long _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _result = _tmp;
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
    public Cursor queryCursor(final androidx.sqlite.db.SupportSQLiteQuery query) {
        // The cursor is returned open. The caller owns it and must close it, and this path skips
        // the suspending-transaction check the other reads make.
        return this.database.query(query);
    }

    @Override
    public java.util.List<CacheKey> getAllEpgEntries() {
        // Lists every channel of every active EPG, whether or not a playlist maps to it. Column
        // mapping and ordering match getAllPrograms.
        final String _sql = "SELECT ec.id, ec.sid_epg sid, ec.id_channel idChannel, ec.alias_tags, ec.icon, e.order_use FROM epg_channels ec, epgs e WHERE ec.sid_epg=e.sid AND e.enable=1 AND e.sync_time<>-1 ORDER BY e.order_use DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfSid = 1;
            final int _cursorIndexOfIdChannel = 2;
            final int _cursorIndexOfAliasTags = 3;
            final int _cursorIndexOfIcon = 4;
            final int _cursorIndexOfOrderUse = 5;
            final java.util.List<CacheKey> _result = new ArrayList<CacheKey>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CacheKey _item;
                _item = new CacheKey();
                _item.startTime = _cursor.getLong(_cursorIndexOfId);
                _item.epgId = _cursor.getLong(_cursorIndexOfSid);
                if (_cursor.isNull(_cursorIndexOfIdChannel)) {
                    _item.keySuffix = null;
                } else {
                    _item.keySuffix = _cursor.getString(_cursorIndexOfIdChannel);
                }
                if (_cursor.isNull(_cursorIndexOfAliasTags)) {
                    _item.label = null;
                } else {
                    _item.label = _cursor.getString(_cursorIndexOfAliasTags);
                }
                if (_cursor.isNull(_cursorIndexOfIcon)) {
                    _item.tag = null;
                } else {
                    _item.tag = _cursor.getString(_cursorIndexOfIcon);
                }
                // As in getAllPrograms, order_use becomes version, so higher-priority EPGs fill
                // the front of the list.
                _item.version = _cursor.getInt(_cursorIndexOfOrderUse);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
