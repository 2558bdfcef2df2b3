package app.epg.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o00000.OooO00o_2;

import o000000O.OooOOOO_2;
import o000000O.OooOOO_2;

import epg.EpgChanelElemCacheKey;

/**
 * Room-style DAO over the EPG tables. Each method is a single SQL statement, and every read
 * releases its cursor and query statement in a finally block, so an exception while mapping rows
 * still frees them.
 */
public final class EpgDaoImpl extends EpgDao {
    private final androidx.room.RoomDatabase database;

    private final OooOOOO_2 deleteChannelsStatement;

    private final OooOOOO_2 deleteProgramsStatement;

    private final OooOOOO_2 deleteExpiredProgramsStatement;

    private final OooOOOO_2 deleteOrphanProgramsStatement;

    public EpgDaoImpl(androidx.room.RoomDatabase __db) {
        this.database = __db;
        this.deleteChannelsStatement = new OooOOOO_2(__db) {
            @Override
            public String OooO0O0() {
                final String _query = "DELETE FROM epg_channels WHERE sid_epg = ?";
                return _query;
            }
        };
        this.deleteProgramsStatement = new OooOOOO_2(__db) {
            @Override
            public String OooO0O0() {
                final String _query = "DELETE FROM epg_programs WHERE sid_epg = ?";
                return _query;
            }
        };
        this.deleteExpiredProgramsStatement = new OooOOOO_2(__db) {
            @Override
            public String OooO0O0() {
                final String _query = "DELETE FROM epg_programs WHERE time_end < ?";
                return _query;
            }
        };
        this.deleteOrphanProgramsStatement = new OooOOOO_2(__db) {
            @Override
            public String OooO0O0() {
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
        // sync_time of -1 marks a source as not usable, and it is excluded here just like a
        // disabled one. A source linked from several playlists yields its sid once per playlist.
        final String _sql = "SELECT e.sid FROM playlists p, epgs e WHERE p.id_internalepg = e.sid AND e.enable=1 AND e.sync_time<>-1";
        final OooOOO_2 _statement = OooOOO_2.OooO0oO(_sql, 0);
        this.database.OooO0O0();
        final Cursor _cursor = OooO00o_2.ʻ(this.database, _statement, false, null);
        try {
            final java.util.List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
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
    public java.util.List<EpgChanelElemCacheKey> getAllPrograms() {
        // The inner join with playlist_channels keeps only channels that a playlist channel
        // explicitly points at through user_sid_epg/user_id_epgchannel. A channel mapped by
        // several playlist channels appears once per mapping.
        final String _sql = "SELECT ec.id, ec.sid_epg sid, ec.id_channel idChannel, ec.alias_tags, ec.icon, e.order_use FROM epg_channels ec, epgs e, playlist_channels pc WHERE ec.sid_epg=e.sid AND e.enable=1 AND e.sync_time<>-1 AND ec.sid_epg=pc.user_sid_epg AND ec.id_channel=pc.user_id_epgchannel ORDER BY e.order_use DESC";
        final OooOOO_2 _statement = OooOOO_2.OooO0oO(_sql, 0);
        this.database.OooO0O0();
        final Cursor _cursor = OooO00o_2.ʻ(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfSid = 1;
            final int _cursorIndexOfIdChannel = 2;
            final int _cursorIndexOfAliasTags = 3;
            final int _cursorIndexOfIcon = 4;
            final int _cursorIndexOfOrderUse = 5;
            final java.util.List<EpgChanelElemCacheKey> _result = new ArrayList<EpgChanelElemCacheKey>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EpgChanelElemCacheKey _item;
                _item = new EpgChanelElemCacheKey();
                // The column named id is stored into startTime and sid into epgId. Callers read
                // these fields by their names here, not by their column meaning.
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
                // order_use is read with getInt, so a NULL order_use comes back as 0 instead of
                // null.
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
    public void deleteOlderThan(final long sidEpg) {
        this.database.OooO0O0();
        final o00000O.OooOOOO_2 _stmt = this.deleteChannelsStatement.super__5();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sidEpg);
        // Begin, mark successful, then end. If executeUpdateDelete throws, the transaction ends
        // without the success mark and the delete is rolled back. The statement is handed back to
        // its owner in every case.
        this.database.OooO0OO();
        try {
            _stmt.executeUpdateDelete();
            this.database.OooOoo0();
        } finally {
            this.database.OooO0oo();
            this.deleteChannelsStatement.OooO0Oo(_stmt);
        }
    }

    @Override
    public void deleteForPlaylist(final long sidPlaylist) {
        this.database.OooO0O0();
        final o00000O.OooOOOO_2 _stmt = this.deleteProgramsStatement.super__5();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sidPlaylist);
        this.database.OooO0OO();
        try {
            _stmt.executeUpdateDelete();
            this.database.OooOoo0();
        } finally {
            this.database.OooO0oo();
            this.deleteProgramsStatement.OooO0Oo(_stmt);
        }
    }

    @Override
    public void purgeBefore(final long epoch) {
        // This wraps the inherited multi-step purge in one transaction, so its steps are committed
        // together or not at all.
        this.database.OooO0OO();
        try {
            super.purgeBefore(epoch);
            this.database.OooOoo0();
        } finally {
            this.database.OooO0oo();
        }
    }

    @Override
    public void deleteFrom(final long rowid) {
        this.database.OooO0O0();
        final o00000O.OooOOOO_2 _stmt = this.deleteExpiredProgramsStatement.super__5();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, rowid);
        this.database.OooO0OO();
        try {
            _stmt.executeUpdateDelete();
            this.database.OooOoo0();
        } finally {
            this.database.OooO0oo();
            this.deleteExpiredProgramsStatement.OooO0Oo(_stmt);
        }
    }

    @Override
    public void vacuum() {
        this.database.OooO0O0();
        final o00000O.OooOOOO_2 _stmt = this.deleteOrphanProgramsStatement.super__5();
        this.database.OooO0OO();
        try {
            _stmt.executeUpdateDelete();
            this.database.OooOoo0();
        } finally {
            this.database.OooO0oo();
            this.deleteOrphanProgramsStatement.OooO0Oo(_stmt);
        }
    }

    @Override
    public void purgeOld() {
        this.database.OooO0OO();
        try {
            super.purgeOld();
            this.database.OooOoo0();
        } finally {
            this.database.OooO0oo();
        }
    }

    @Override
    public java.util.List<EpgElemAlias> getAliases(final long sidEpg) {
        final String _sql = "SELECT id_channel, name, alias_tags FROM epg_channels WHERE sid_epg=?";
        final OooOOO_2 _statement = OooOOO_2.OooO0oO(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sidEpg);
        this.database.OooO0O0();
        final Cursor _cursor = OooO00o_2.ʻ(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfIdChannel = 0;
            final int _cursorIndexOfName = 1;
            final int _cursorIndexOfAliasTags = 2;
            final java.util.List<EpgElemAlias> _result = new ArrayList<EpgElemAlias>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EpgElemAlias _item;
                _item = new EpgElemAlias();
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
    public java.util.List<PlaylistElemAlias> getChannelInfos() {
        final String _sql = "SELECT sid_playlist, name, tvg_id, tvg_name, user_id_epgchannel FROM playlist_channels";
        final OooOOO_2 _statement = OooOOO_2.OooO0oO(_sql, 0);
        this.database.OooO0O0();
        final Cursor _cursor = OooO00o_2.ʻ(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfSidPlaylist = 0;
            final int _cursorIndexOfName = 1;
            final int _cursorIndexOfTvgId = 2;
            final int _cursorIndexOfTvgName = 3;
            final int _cursorIndexOfUserIdEpgchannel = 4;
            final java.util.List<PlaylistElemAlias> _result = new ArrayList<PlaylistElemAlias>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PlaylistElemAlias _item;
                _item = new PlaylistElemAlias();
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
        // GROUP BY collapses duplicate id_channel values into one entry. A null argument binds
        // NULL, and since "sid_epg = NULL" never matches, the result is an empty list.
        final String _sql = "SELECT ec.id_channel FROM epg_channels ec WHERE ec.sid_epg=? GROUP BY ec.id_channel";
        final OooOOO_2 _statement = OooOOO_2.OooO0oO(_sql, 1);
        int _argIndex = 1;
        if (sidPlaylist == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, sidPlaylist);
        }
        this.database.OooO0O0();
        final Cursor _cursor = OooO00o_2.ʻ(this.database, _statement, false, null);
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
    public Long getSyncTime(final long sidEpg) {
        // This returns a playlist sid, not a time. Only the first matching row is used when
        // several playlists share the EPG. It returns null when none match.
        final String _sql = "SELECT sid FROM playlists WHERE id_internalepg =? ";
        final OooOOO_2 _statement = OooOOO_2.OooO0oO(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sidEpg);
        this.database.OooO0O0();
        final Cursor _cursor = OooO00o_2.ʻ(this.database, _statement, false, null);
        try {
            final Long _result;
            // An empty cursor and a NULL sid both lead to null, so callers cannot tell the two
            // apart.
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
    public Cursor queryCursor(final o00000O.OooOOO_2 query) {
        // The caller owns the returned cursor and must close it.
        return this.database.OooOoO(query);
    }

    @Override
    public java.util.List<EpgChanelElemCacheKey> getAllEpgEntries() {
        // Same mapping as getAllPrograms but without the playlist join, so every channel of an
        // enabled, synced source is listed once.
        final String _sql = "SELECT ec.id, ec.sid_epg sid, ec.id_channel idChannel, ec.alias_tags, ec.icon, e.order_use FROM epg_channels ec, epgs e WHERE ec.sid_epg=e.sid AND e.enable=1 AND e.sync_time<>-1 ORDER BY e.order_use DESC";
        final OooOOO_2 _statement = OooOOO_2.OooO0oO(_sql, 0);
        this.database.OooO0O0();
        final Cursor _cursor = OooO00o_2.ʻ(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfSid = 1;
            final int _cursorIndexOfIdChannel = 2;
            final int _cursorIndexOfAliasTags = 3;
            final int _cursorIndexOfIcon = 4;
            final int _cursorIndexOfOrderUse = 5;
            final java.util.List<EpgChanelElemCacheKey> _result = new ArrayList<EpgChanelElemCacheKey>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EpgChanelElemCacheKey _item;
                _item = new EpgChanelElemCacheKey();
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
