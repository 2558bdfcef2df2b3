/*
 * Runs three text searches against a Room database and turns each result row into a model object:
 * channels joined with their playlists, EPG sources with a count of their channels, and playlists.
 * Every method follows the same sequence. It binds the query text, runs the SQL through DBUtil,
 * and looks up each column index once. It then walks the cursor, building nested value objects
 * before the outer record. Nested objects are left null when all of their columns are NULL. The
 * cursor and the statement are always released in a finally block, so neither outlives the call.
 */
package app.epg.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import androidx.room.RoomSQLiteQuery;

import app.catchup.Catchup;

import app.model.CacheInfo;
import app.model.ChannelRecord;
import app.model.PlayerMode;
import app.model.ProfileRef;
import app.model.StreamSource;
import app.model.TagSet;

import app.epg2.Channel;
import app.epg2.CounterRecord;
import app.epg2.Playlist;

/**
 * Concrete implementation of the three abstract search methods of ChannelSearchDao. It holds no
 * state besides the database, and each call acquires and releases its own statement.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class SearchDao extends ChannelSearchDao {
  // Database every query in this class runs against; it is set once in the constructor and never
  // replaced.
  private final RoomDatabase __db;

  // The caller owns the database's lifecycle. This class only issues reads through it and never
  // closes it.
  public SearchDao(final RoomDatabase __db) {
    this.__db = __db;
  }

  // No type converters are needed because every column is read as a plain string, int or long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Finds channels whose lower-cased name contains the query text. Each row is paired with its
  // owning playlist's name and catchup settings. Returns an empty list when nothing matches, never
  // null.
  @Override
  public List<Playlist> searchPrograms(final String query) {
    // The playlist columns are renamed with a playlist_ prefix so they cannot collide with the
    // channel's own catchup_state, mode_catchup, catchup_days and catchup_template from pc.*.
    // Example: query "news" becomes the pattern '%news%', which matches name_low "bbc news".
    // Results are sorted by channel name, and rows with equal channel names are then sorted by
    // playlist name.
    final String _sql = "SELECT pc.*, p.name playlist_name, p.catchup_state playlist_catchup_state, p.mode_catchup playlist_mode_catchup, p.catchup_days playlist_catchup_days, p.catchup_template playlist_catchup_template, p.is_normalizeicon playlist_is_normalizeicon FROM playlist_channels pc, playlists p WHERE p.sid=pc.sid_playlist AND pc.name_low LIKE '%' || ? || '%' ORDER BY pc.name, p.name";
    // One placeholder slot, filled from the query argument below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query binds SQL NULL. Concatenating NULL makes the whole LIKE pattern NULL, so the
    // WHERE clause is never true and the list comes back empty.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Room's guard against running this blocking read from inside a suspending transaction; it
    // throws instead of running the query.
    __db.assertNotSuspendingTransaction();
    // The false argument asks for no cursor copy, and the null argument means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before the loop, rather than per row.
      // getColumnIndexOrThrow throws if a column is missing from the result set; the finally block
      // still closes the cursor in that case.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSidPlaylist = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_playlist");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_title");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfInfoPageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_icon_url");
      final int _cursorIndexOfIsDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ishide");
      final int _cursorIndexOfIsLocalBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_local");
      final int _cursorIndexOfGlobalBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_global");
      final int _cursorIndexOfOrderPlaylist_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_order");
      final int _cursorIndexOfOrderList = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_list_order");
      final int _cursorIndexOfOrderPlaylist_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_order");
      final int _cursorIndexOfOrderLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "user_order_local");
      final int _cursorIndexOfOrderGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "user_order_group");
      final int _cursorIndexOfLastAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "user_use_time");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "user_use_count");
      final int _cursorIndexOfSidEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "user_sid_epg");
      final int _cursorIndexOfIdEpgChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id_epgchannel");
      final int _cursorIndexOfIsDashboard = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isdashboard");
      final int _cursorIndexOfCatchupState = CursorUtil.getColumnIndexOrThrow(_cursor, "user_catchupstate");
      final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "user_aspect");
      // Because the playlist's columns are only selected under playlist_ aliases, an unprefixed
      // "sid" here can only come from pc.*, the channel row.
      final int _cursorIndexOfSidPlaylist_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid_channel");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameLow = CursorUtil.getColumnIndexOrThrow(_cursor, "name_low");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_state");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_catchup");
      final int _cursorIndexOfCapableDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
      final int _cursorIndexOfReferrer = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer");
      final int _cursorIndexOfMode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "player_mode");
      // These six aliased columns carry the joined playlist's values, as named in the SELECT list.
      final int _cursorIndexOfName_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_name");
      final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_catchup_state");
      final int _cursorIndexOfMode_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_mode_catchup");
      final int _cursorIndexOfCapableDays_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_catchup_days");
      final int _cursorIndexOfTemplate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_catchup_template");
      final int _cursorIndexOfIsNormalizeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_is_normalizeicon");
      // Presizing to the row count avoids the list having to grow while rows are added.
      final List<Playlist> _result = new ArrayList<Playlist>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Playlist _item;
        final ChannelRecord _tmpMeta;
        // ChannelRecord is created only if at least one of its four columns is non-null. Example:
        // gid_channel, name and icon_url are NULL but name_low is "abc". The object is still
        // built, with only lowerName set. If all four are NULL, channelConfig stays null.
        if (!(_cursor.isNull(_cursorIndexOfGid) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfNameLow) && _cursor.isNull(_cursorIndexOfIconUrl))) {
          _tmpMeta = new ChannelRecord();
          if (_cursor.isNull(_cursorIndexOfGid)) {
            _tmpMeta.gidChannel = null;
          } else {
            _tmpMeta.gidChannel = _cursor.getString(_cursorIndexOfGid);
          }
          if (_cursor.isNull(_cursorIndexOfName_2)) {
            _tmpMeta.name = null;
          } else {
            _tmpMeta.name = _cursor.getString(_cursorIndexOfName_2);
          }
          if (_cursor.isNull(_cursorIndexOfNameLow)) {
            _tmpMeta.lowerName = null;
          } else {
            _tmpMeta.lowerName = _cursor.getString(_cursorIndexOfNameLow);
          }
          if (_cursor.isNull(_cursorIndexOfIconUrl)) {
            _tmpMeta.iconUrl = null;
          } else {
            _tmpMeta.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
          }
        } else {
          _tmpMeta = null;
        }
        final Catchup _tmpCatchup;
        // The channel's own catchup settings. State and days are read as ints directly, while mode
        // and template keep SQL NULL as Java null.
        if (!(_cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfMode) && _cursor.isNull(_cursorIndexOfCapableDays) && _cursor.isNull(_cursorIndexOfTemplate))) {
          _tmpCatchup = new Catchup();
          _tmpCatchup.catchupState = _cursor.getInt(_cursorIndexOfState);
          if (_cursor.isNull(_cursorIndexOfMode)) {
            _tmpCatchup.catchupMode = null;
          } else {
            _tmpCatchup.catchupMode = _cursor.getString(_cursorIndexOfMode);
          }
          _tmpCatchup.catchupDays = _cursor.getInt(_cursorIndexOfCapableDays);
          if (_cursor.isNull(_cursorIndexOfTemplate)) {
            _tmpCatchup.catchupTemplate = null;
          } else {
            _tmpCatchup.catchupTemplate = _cursor.getString(_cursorIndexOfTemplate);
          }
        } else {
          _tmpCatchup = null;
        }
        final StreamSource _tmpSource;
        // The stream URL, user agent and referrer are grouped into one object. It is null only
        // when all three columns are NULL.
        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfUserAgent) && _cursor.isNull(_cursorIndexOfReferrer))) {
          _tmpSource = new StreamSource();
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpSource.url = null;
          } else {
            _tmpSource.url = _cursor.getString(_cursorIndexOfUrl);
          }
          if (_cursor.isNull(_cursorIndexOfUserAgent)) {
            _tmpSource.userAgent = null;
          } else {
            _tmpSource.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
          }
          if (_cursor.isNull(_cursorIndexOfReferrer)) {
            _tmpSource.referrer = null;
          } else {
            _tmpSource.referrer = _cursor.getString(_cursorIndexOfReferrer);
          }
        } else {
          _tmpSource = null;
        }
        final PlayerMode _tmpPlayerMode;
        // PlayerMode depends on a single column, so it exists exactly when player_mode is
        // non-null.
        if (!_cursor.isNull(_cursorIndexOfMode_1)) {
          _tmpPlayerMode = new PlayerMode();
          if (_cursor.isNull(_cursorIndexOfMode_1)) {
            _tmpPlayerMode.mode = null;
          } else {
            _tmpPlayerMode.mode = _cursor.getString(_cursorIndexOfMode_1);
          }
        } else {
          _tmpPlayerMode = null;
        }
        final Catchup _tmpCatchup_1;
        // Same construction as the channel catchup, but it reads the playlist_-prefixed columns.
        // This object therefore holds the owning playlist's catchup settings.
        if (!(_cursor.isNull(_cursorIndexOfState_1) && _cursor.isNull(_cursorIndexOfMode_2) && _cursor.isNull(_cursorIndexOfCapableDays_1) && _cursor.isNull(_cursorIndexOfTemplate_1))) {
          _tmpCatchup_1 = new Catchup();
          _tmpCatchup_1.catchupState = _cursor.getInt(_cursorIndexOfState_1);
          if (_cursor.isNull(_cursorIndexOfMode_2)) {
            _tmpCatchup_1.catchupMode = null;
          } else {
            _tmpCatchup_1.catchupMode = _cursor.getString(_cursorIndexOfMode_2);
          }
          _tmpCatchup_1.catchupDays = _cursor.getInt(_cursorIndexOfCapableDays_1);
          if (_cursor.isNull(_cursorIndexOfTemplate_1)) {
            _tmpCatchup_1.catchupTemplate = null;
          } else {
            _tmpCatchup_1.catchupTemplate = _cursor.getString(_cursorIndexOfTemplate_1);
          }
        } else {
          _tmpCatchup_1 = null;
        }
        // The outer record is filled only after its nested parts are built. They are attached at
        // the end of the loop body.
        _item = new Playlist();
        _item.channelId = _cursor.getLong(_cursorIndexOfId);
        _item.playlistId = _cursor.getLong(_cursorIndexOfSidPlaylist);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.tvgName = null;
        } else {
          _item.tvgName = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfExternalId)) {
          _item.tvgId = null;
        } else {
          _item.tvgId = _cursor.getString(_cursorIndexOfExternalId);
        }
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _item.groupTitle = null;
        } else {
          _item.groupTitle = _cursor.getString(_cursorIndexOfMimeType);
        }
        if (_cursor.isNull(_cursorIndexOfName_1)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName_1);
        }
        if (_cursor.isNull(_cursorIndexOfInfoPageUrl)) {
          _item.iconUrl = null;
        } else {
          _item.iconUrl = _cursor.getString(_cursorIndexOfInfoPageUrl);
        }
        // Integer flags become booleans by comparing with zero. For example, 1 or 2 gives true and
        // 0 gives false.
        _item.hidden = _cursor.getInt(_cursorIndexOfIsDisabled) != 0;
        _item.bookmarkedLocal = _cursor.getInt(_cursorIndexOfIsLocalBookmark) != 0;
        _item.globalBookmarkId = _cursor.getLong(_cursorIndexOfGlobalBookmark);
        _item.bookmarkOrder = _cursor.getInt(_cursorIndexOfOrderPlaylist_2);
        _item.bookmarkListOrder = _cursor.getInt(_cursorIndexOfOrderList);
        _item.order = _cursor.getInt(_cursorIndexOfOrderPlaylist_1);
        _item.localOrder = _cursor.getInt(_cursorIndexOfOrderLocal);
        _item.groupOrder = _cursor.getInt(_cursorIndexOfOrderGroup);
        _item.useTime = _cursor.getLong(_cursorIndexOfLastAccess);
        _item.useCount = _cursor.getInt(_cursorIndexOfCounter);
        _item.epgSid = _cursor.getLong(_cursorIndexOfSidEpg);
        if (_cursor.isNull(_cursorIndexOfIdEpgChannel)) {
          _item.epgChannelId = null;
        } else {
          _item.epgChannelId = _cursor.getString(_cursorIndexOfIdEpgChannel);
        }
        _item.onDashboard = _cursor.getInt(_cursorIndexOfIsDashboard) != 0;
        _item.catchupState = _cursor.getInt(_cursorIndexOfCatchupState);
        if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
          _item.aspect = null;
        } else {
          _item.aspect = _cursor.getString(_cursorIndexOfAspectRatio);
        }
        // The channel row's sid is passed through the setter rather than assigned to a field.
        _item.setSyncId(_cursor.getLong(_cursorIndexOfSidPlaylist_1));
        _item.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        if (_cursor.isNull(_cursorIndexOfName_3)) {
          _item.playlistName = null;
        } else {
          _item.playlistName = _cursor.getString(_cursorIndexOfName_3);
        }
        _item.normalizeIcon = _cursor.getInt(_cursorIndexOfIsNormalizeIcon) != 0;
        // A null here means every column of that group was NULL in this row.
        _item.channelConfig = _tmpMeta;
        _item.catchupConfig = _tmpCatchup;
        _item.urlQueryConfig = _tmpSource;
        _item.playerMode = _tmpPlayerMode;
        // The playlist-level catchup object goes into sortedItems, separate from catchupConfig,
        // which holds the channel's own values.
        _item.sortedItems = _tmpCatchup_1;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds EPG sources by exact tag or by name substring. Each result carries the number of
  // channels linked to that source. Returns an empty list, never null, when nothing matches.
  @Override
  public List<CounterRecord> searchSummaries(final String query) {
    // The tag test wraps both sides in commas so that only whole tags match. Example: tags
    // "hd,sports" become ",hd,sports,", which matches "%,sports,%" for query "sports" but not
    // "%,sport,%" for "sport". LOWER(name) LIKE '%sport%' can still match that row by name. The
    // outer join plus count(ec.sid_epg) gives 0 for a source with no channels, because count skips
    // NULL. Rows whose sync_time is -1 are excluded.
    final String _sql = "SELECT e.*, count(ec.sid_epg) as items FROM epgs e LEFT OUTER JOIN epg_channels ec ON e.sid=ec.sid_epg WHERE e.sync_time<>-1 AND (','||e.tags||',' like '%,'||?||',%' OR LOWER(e.name) LIKE '%' || ? || '%') GROUP BY e.sid ORDER BY order_use";
    // Two placeholders, both bound to the same query text: the first for the tag test, the second
    // for the name test.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The second slot repeats the binding. A null query again makes both tests NULL and returns no
    // rows.
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_order");
      final int _cursorIndexOfMode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_download");
      final int _cursorIndexOfMode_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_format");
      final int _cursorIndexOfCapableHours = CursorUtil.getColumnIndexOrThrow(_cursor, "update_hours");
      // The order_use column is also the sort key of the query.
      final int _cursorIndexOfLastAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "order_use");
      final int _cursorIndexOfIsDashboard = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dashboard");
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
      final int _cursorIndexOfReferrer = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "server_lastmodifed");
      final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "server_contentlength");
      final int _cursorIndexOfLastRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "client_lastrefresh");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfSidProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "id_profile");
      // The aggregated count column from the SELECT, aliased items, which becomes the record's
      // counter.
      final int _cursorIndexOfSidEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final List<CounterRecord> _result = new ArrayList<CounterRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CounterRecord _item;
        final StreamSource _tmpEnclosure;
        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfUserAgent) && _cursor.isNull(_cursorIndexOfReferrer))) {
          _tmpEnclosure = new StreamSource();
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpEnclosure.url = null;
          } else {
            _tmpEnclosure.url = _cursor.getString(_cursorIndexOfUrl);
          }
          if (_cursor.isNull(_cursorIndexOfUserAgent)) {
            _tmpEnclosure.userAgent = null;
          } else {
            _tmpEnclosure.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
          }
          if (_cursor.isNull(_cursorIndexOfReferrer)) {
            _tmpEnclosure.referrer = null;
          } else {
            _tmpEnclosure.referrer = _cursor.getString(_cursorIndexOfReferrer);
          }
        } else {
          _tmpEnclosure = null;
        }
        final CacheInfo _tmpServerCache;
        // The three cache fields are read as longs whenever any of them is non-null. The object is
        // null only when all three are NULL.
        if (!(_cursor.isNull(_cursorIndexOfLastUpdate) && _cursor.isNull(_cursorIndexOfContentLength) && _cursor.isNull(_cursorIndexOfLastRefresh))) {
          _tmpServerCache = new CacheInfo();
          _tmpServerCache.serverLastModified = _cursor.getLong(_cursorIndexOfLastUpdate);
          _tmpServerCache.serverContentLength = _cursor.getLong(_cursorIndexOfContentLength);
          _tmpServerCache.clientLastRefresh = _cursor.getLong(_cursorIndexOfLastRefresh);
        } else {
          _tmpServerCache = null;
        }
        final TagSet _tmpMarker;
        // The raw comma-separated tags string is wrapped in TagSet only when the column is
        // non-null.
        if (!_cursor.isNull(_cursorIndexOfValue)) {
          _tmpMarker = new TagSet();
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpMarker.tags = null;
          } else {
            _tmpMarker.tags = _cursor.getString(_cursorIndexOfValue);
          }
        } else {
          _tmpMarker = null;
        }
        final ProfileRef _tmpSidProfile;
        // ProfileRef exists only when id_profile is non-null. Its profileId is then the column's
        // long value.
        if (!_cursor.isNull(_cursorIndexOfSidProfile)) {
          _tmpSidProfile = new ProfileRef();
          _tmpSidProfile.profileId = _cursor.getLong(_cursorIndexOfSidProfile);
        } else {
          _tmpSidProfile = null;
        }
        _item = new CounterRecord();
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.enabled = _cursor.getInt(_cursorIndexOfIsEnabled) != 0;
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _item.modeOrder = null;
        } else {
          _item.modeOrder = _cursor.getString(_cursorIndexOfMode);
        }
        if (_cursor.isNull(_cursorIndexOfMode_1)) {
          _item.modeDownload = null;
        } else {
          _item.modeDownload = _cursor.getString(_cursorIndexOfMode_1);
        }
        if (_cursor.isNull(_cursorIndexOfMode_2)) {
          _item.modeFormat = null;
        } else {
          _item.modeFormat = _cursor.getString(_cursorIndexOfMode_2);
        }
        _item.updateHours = _cursor.getInt(_cursorIndexOfCapableHours);
        _item.orderUse = _cursor.getInt(_cursorIndexOfLastAccess);
        _item.dashboard = _cursor.getInt(_cursorIndexOfIsDashboard) != 0;
        // The EPG source's sid is passed through the setter, like the channel's sid in the first
        // search.
        _item.setSid(_cursor.getLong(_cursorIndexOfSid));
        _item.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        // Holds the per-source channel count computed by the GROUP BY. For example, a source
        // linked to 3 epg_channels rows gives 3.
        if (_cursor.isNull(_cursorIndexOfSidEpg)) {
          _item.counter = null;
        } else {
          _item.counter = _cursor.getInt(_cursorIndexOfSidEpg);
        }
        _item.urlQuery = _tmpEnclosure;
        _item.contentParams = _tmpServerCache;
        _item.tags = _tmpMarker;
        _item.profile = _tmpSidProfile;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds playlists by exact tag or by name substring and sorts them by name. It builds stream,
  // cache, tag, catchup, player-mode and profile parts the same way as the other searches.
  @Override
  public List<Channel> searchAlerts(final String query) {
    // Uses the same comma-wrapped tag test and lower-cased name test as searchSummaries. Here the
    // filter sync_time>-1 also drops rows whose sync_time is NULL or below -1, not just -1.
    final String _sql = "SELECT * FROM playlists WHERE sync_time>-1 AND (','||tags||',' like '%,'||?||',%' OR LOWER(name) LIKE '%' || ? || '%') ORDER BY name";
    // Two slots again, both filled with the same query string.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // The refresh_time column is stored as an int in refreshTime.
      final int _cursorIndexOfCapableHours = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_time");
      final int _cursorIndexOfSidArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "id_internalepg");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_view");
      final int _cursorIndexOfMode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_iconbackground");
      final int _cursorIndexOfMode_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_order");
      final int _cursorIndexOfIsRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "is_radio");
      final int _cursorIndexOfIsNormalizeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_normalizeicon");
      final int _cursorIndexOfIsShowChannelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shownumber");
      final int _cursorIndexOfIsAllowInternalEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_allowinternalepg");
      final int _cursorIndexOfIsDashboard = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dashboard");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "hashcode");
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
      final int _cursorIndexOfReferrer = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "server_lastmodifed");
      final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "server_contentlength");
      final int _cursorIndexOfLastRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "client_lastrefresh");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_state");
      final int _cursorIndexOfMode_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_catchup");
      final int _cursorIndexOfCapableDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
      final int _cursorIndexOfMode_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "player_mode");
      final int _cursorIndexOfSidProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "id_profile");
      final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Channel _item;
        final StreamSource _tmpEnclosure;
        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfUserAgent) && _cursor.isNull(_cursorIndexOfReferrer))) {
          _tmpEnclosure = new StreamSource();
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpEnclosure.url = null;
          } else {
            _tmpEnclosure.url = _cursor.getString(_cursorIndexOfUrl);
          }
          if (_cursor.isNull(_cursorIndexOfUserAgent)) {
            _tmpEnclosure.userAgent = null;
          } else {
            _tmpEnclosure.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
          }
          if (_cursor.isNull(_cursorIndexOfReferrer)) {
            _tmpEnclosure.referrer = null;
          } else {
            _tmpEnclosure.referrer = _cursor.getString(_cursorIndexOfReferrer);
          }
        } else {
          _tmpEnclosure = null;
        }
        final CacheInfo _tmpServerCache;
        // Uses the same all-NULL rule as in searchSummaries, so cache data exists when any of its
        // three columns is set.
        if (!(_cursor.isNull(_cursorIndexOfLastUpdate) && _cursor.isNull(_cursorIndexOfContentLength) && _cursor.isNull(_cursorIndexOfLastRefresh))) {
          _tmpServerCache = new CacheInfo();
          _tmpServerCache.serverLastModified = _cursor.getLong(_cursorIndexOfLastUpdate);
          _tmpServerCache.serverContentLength = _cursor.getLong(_cursorIndexOfContentLength);
          _tmpServerCache.clientLastRefresh = _cursor.getLong(_cursorIndexOfLastRefresh);
        } else {
          _tmpServerCache = null;
        }
        final TagSet _tmpMarker;
        if (!_cursor.isNull(_cursorIndexOfValue)) {
          _tmpMarker = new TagSet();
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpMarker.tags = null;
          } else {
            _tmpMarker.tags = _cursor.getString(_cursorIndexOfValue);
          }
        } else {
          _tmpMarker = null;
        }
        // These are the playlist's own catchup settings. State and days are read as ints, while
        // mode and template keep NULL as Java null.
        final Catchup _tmpFlashback;
        if (!(_cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfMode_3) && _cursor.isNull(_cursorIndexOfCapableDays) && _cursor.isNull(_cursorIndexOfTemplate))) {
          _tmpFlashback = new Catchup();
          _tmpFlashback.catchupState = _cursor.getInt(_cursorIndexOfState);
          if (_cursor.isNull(_cursorIndexOfMode_3)) {
            _tmpFlashback.catchupMode = null;
          } else {
            _tmpFlashback.catchupMode = _cursor.getString(_cursorIndexOfMode_3);
          }
          _tmpFlashback.catchupDays = _cursor.getInt(_cursorIndexOfCapableDays);
          if (_cursor.isNull(_cursorIndexOfTemplate)) {
            _tmpFlashback.catchupTemplate = null;
          } else {
            _tmpFlashback.catchupTemplate = _cursor.getString(_cursorIndexOfTemplate);
          }
        } else {
          _tmpFlashback = null;
        }
        final PlayerMode _tmpEngineMode;
        // Like the channel search, the player mode exists exactly when player_mode is non-null.
        if (!_cursor.isNull(_cursorIndexOfMode_4)) {
          _tmpEngineMode = new PlayerMode();
          if (_cursor.isNull(_cursorIndexOfMode_4)) {
            _tmpEngineMode.mode = null;
          } else {
            _tmpEngineMode.mode = _cursor.getString(_cursorIndexOfMode_4);
          }
        } else {
          _tmpEngineMode = null;
        }
        final ProfileRef _tmpSidProfile;
        // The profile reference is built only for a non-null id_profile.
        if (!_cursor.isNull(_cursorIndexOfSidProfile)) {
          _tmpSidProfile = new ProfileRef();
          _tmpSidProfile.profileId = _cursor.getLong(_cursorIndexOfSidProfile);
        } else {
          _tmpSidProfile = null;
        }
        _item = new Channel();
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.refreshTime = _cursor.getInt(_cursorIndexOfCapableHours);
        _item.internalEpgId = _cursor.getLong(_cursorIndexOfSidArchive);
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _item.viewMode = null;
        } else {
          _item.viewMode = _cursor.getString(_cursorIndexOfMode);
        }
        if (_cursor.isNull(_cursorIndexOfMode_1)) {
          _item.iconBackground = null;
        } else {
          _item.iconBackground = _cursor.getString(_cursorIndexOfMode_1);
        }
        if (_cursor.isNull(_cursorIndexOfMode_2)) {
          _item.orderMode = null;
        } else {
          _item.orderMode = _cursor.getString(_cursorIndexOfMode_2);
        }
        _item.radio = _cursor.getInt(_cursorIndexOfIsRadio) != 0;
        _item.normalizeIcon = _cursor.getInt(_cursorIndexOfIsNormalizeIcon) != 0;
        _item.showNumber = _cursor.getInt(_cursorIndexOfIsShowChannelNumber) != 0;
        _item.allowInternalEpg = _cursor.getInt(_cursorIndexOfIsAllowInternalEpg) != 0;
        _item.dashboard = _cursor.getInt(_cursorIndexOfIsDashboard) != 0;
        // The integer hashcode column is copied unchanged into hash.
        _item.hash = _cursor.getInt(_cursorIndexOfVersionCode);
        // The playlist's sid goes through the setter. Its sync_time is guaranteed greater than -1
        // by the WHERE clause.
        _item.setSid(_cursor.getLong(_cursorIndexOfSid));
        _item.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        _item.urlQuery = _tmpEnclosure;
        _item.contentParams = _tmpServerCache;
        _item.tags = _tmpMarker;
        _item.catchup = _tmpFlashback;
        _item.playerMode = _tmpEngineMode;
        _item.profile = _tmpSidProfile;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released whether mapping finished or threw.
      _cursor.close();
      _statement.release();
    }
  }
}
