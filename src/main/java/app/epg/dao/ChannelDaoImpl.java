/*
 * Reads and writes rows of the playlist_channels table for ScheduleDao through Room, mapping each
 * row's 36 columns to and from PlaylistChannel and its four nested groups: channel record,
 * catchup, stream source and player mode. Writes go through an insert adapter, an update adapter
 * keyed on id, and shared prepared statements that are acquired, bound, run inside a transaction
 * and then released. Reads map channel rows alone, join them with their playlists through one
 * shared row reader that also pulls the playlist's name, catchup and player mode, or load a
 * playlist with all its channels through a batched IN query. Each reset and clear statement also
 * sets sync_time to 0 alongside the user fields it changes.
 */
package app.epg.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.epg2.Playlist;
import app.epg2.PlaylistChannel;
import app.model.CacheInfo;
import app.model.CachedPlaylist;
import app.model.ChannelRecord;
import app.model.PlayerMode;
import app.model.ProfileRef;
import app.model.StreamSource;
import app.model.TagSet;
import app.catchup.Catchup;

/**
 * Implements the abstract ScheduleDao methods against one RoomDatabase; the adapters and
 * statements are built once in the constructor and reused by the methods below. Write methods run
 * in their own transaction, while reads query directly without opening one.
 */
public final class ChannelDaoImpl extends ScheduleDao {
  /**
   * Database that every adapter and statement below is bound to; each method uses it both for
   * DBUtil.query and for the begin, success and end transaction calls, so they all share its
   * transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole PlaylistChannel rows with INSERT OR REPLACE; insertReminder and insertReminders
   * use it, and each wraps the insert in a transaction.
   */
  private final EntityInsertionAdapter<PlaylistChannel> __insertionAdapterOfPlaylistChannel;

  /**
   * Rewrites every column of a row matched by its id; updateChannelRow and updateChannelRows use
   * it, and the latter adds up the rows it affects.
   */
  private final EntityDeletionOrUpdateAdapter<PlaylistChannel> __updateAdapterOfPlaylistChannel;

  /**
   * Deletes every channel whose sid_playlist equals the bound value; clearRemindersFor acquires
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByPlaylist;

  /**
   * Resets the user fields of all channels of one playlist; resetChannelsOfPlaylist acquires it.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetPlaylistUser;

  /**
   * Resets the user fields of one channel matched on sid; resetChannel acquires it.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetChannelUser;

  /**
   * Sets user_bookmark_global back to -1 for every channel holding a given value;
   * clearGlobalBookmark acquires it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearBookmarkGlobal;

  /**
   * Zeroes user_use_time on every row; clearHistory acquires it.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetAllUseTime;

  /**
   * Writes the editable user fields of one channel matched on sid; updateUserData acquires it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUserData;

  /**
   * Only builds the adapters and statements. Room compiles a statement's SQL when it is first
   * acquired, so an error in any query string here shows up when its method first runs, not when
   * the DAO is constructed.
   */
  public ChannelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylistChannel = new EntityInsertionAdapter<PlaylistChannel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL in place of a channelId of 0, and any other id is written as
        // given. OR REPLACE then overwrites a stored row that clashes on a unique constraint
        // instead of failing. The 36 placeholders follow the column list in order, so bind
        // position N must fill the Nth column named here.
        return "INSERT OR REPLACE INTO `playlist_channels` (`id`,`sid_playlist`,`tvg_name`,`tvg_id`,`group_title`,`user_name`,`user_icon_url`,`user_ishide`,`user_bookmark_local`,`user_bookmark_global`,`user_bookmark_order`,`user_bookmark_list_order`,`user_order`,`user_order_local`,`user_order_group`,`user_use_time`,`user_use_count`,`user_sid_epg`,`user_id_epgchannel`,`user_isdashboard`,`user_catchupstate`,`user_aspect`,`sid`,`sync_time`,`gid_channel`,`name`,`name_low`,`icon_url`,`catchup_state`,`mode_catchup`,`catchup_days`,`catchup_template`,`url`,`user_agent`,`referrer`,`player_mode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills positions 1 to 36 for one channel: 1 id, 2 sid_playlist, 3 to 7 the tvg and user
      // text fields, 8 to 22 the user settings, 23 and 24 sid and sync_time, and 25 to 36 the four
      // nested groups. Room calls this once per inserted item.
      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistChannel value) {
        stmt.bindLong(1, value.channelId);
        stmt.bindLong(2, value.playlistId);
        // A null text field binds SQL NULL, not an empty string, so it reads back as null; the
        // reset statements write '' instead, which reads back as an empty string.
        if (value.tvgName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.tvgName);
        }
        if (value.tvgId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.tvgId);
        }
        if (value.groupTitle == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.groupTitle);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.iconUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.iconUrl);
        }
        // Booleans are stored as 1 or 0; the readers turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.hidden ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.bookmarkedLocal ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.globalBookmarkId);
        stmt.bindLong(11, value.bookmarkOrder);
        stmt.bindLong(12, value.bookmarkListOrder);
        stmt.bindLong(13, value.order);
        stmt.bindLong(14, value.localOrder);
        stmt.bindLong(15, value.groupOrder);
        stmt.bindLong(16, value.useTime);
        stmt.bindLong(17, value.useCount);
        stmt.bindLong(18, value.epgSid);
        if (value.epgChannelId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.epgChannelId);
        }
        final int _tmp_2;
        _tmp_2 = value.onDashboard ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        stmt.bindLong(21, value.catchupState);
        if (value.aspect == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.aspect);
        }
        // The sid column is written from getLocalId() and read back through setSyncId;
        // resetChannel, updateUserData and getReminder match rows by this column, not by id.
        stmt.bindLong(23, value.getLocalId());
        stmt.bindLong(24, value.syncTime);
        // A null channelConfig writes NULL to all four of its columns. The readers rebuild the
        // group only when at least one of those four is non-null, so a ChannelRecord whose four
        // fields are all null also reads back as a null channelConfig.
        if (value.channelConfig != null) {
          if (value.channelConfig.gidChannel == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, value.channelConfig.gidChannel);
          }
          if (value.channelConfig.name == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, value.channelConfig.name);
          }
          if (value.channelConfig.lowerName == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, value.channelConfig.lowerName);
          }
          if (value.channelConfig.iconUrl == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, value.channelConfig.iconUrl);
          }
        } else {
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
        // A present Catchup always binds catchupState and catchupDays as numbers, so its
        // catchup_state column is never NULL and the readers always rebuild it. Only a null
        // catchupConfig writes four NULLs and reads back as null.
        if (value.catchupConfig != null) {
          stmt.bindLong(29, value.catchupConfig.catchupState);
          if (value.catchupConfig.catchupMode == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, value.catchupConfig.catchupMode);
          }
          stmt.bindLong(31, value.catchupConfig.catchupDays);
          if (value.catchupConfig.catchupTemplate == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, value.catchupConfig.catchupTemplate);
          }
        } else {
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
        }
        // The stream source group covers url, user_agent and referrer under the same rule: it
        // reads back as null only when all three are NULL.
        if (value.urlQueryConfig != null) {
          if (value.urlQueryConfig.url == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, value.urlQueryConfig.url);
          }
          if (value.urlQueryConfig.userAgent == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, value.urlQueryConfig.userAgent);
          }
          if (value.urlQueryConfig.referrer == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, value.urlQueryConfig.referrer);
          }
        } else {
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
        }
        // player_mode is this group's only column, so a PlayerMode whose mode is null is stored
        // exactly like a null playerModeConfig and reads back as null.
        if (value.playerModeConfig != null) {
          if (value.playerModeConfig.mode == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, value.playerModeConfig.mode);
          }
        } else {
          stmt.bindNull(36);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<PlaylistChannel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `playlist_channels` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistChannel value) {
        stmt.bindLong(1, value.channelId);
      }
    };
    this.__updateAdapterOfPlaylistChannel = new EntityDeletionOrUpdateAdapter<PlaylistChannel>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR ABORT, a constraint failure stops the statement, undoes its own change
        // and throws; the caller then skips setTransactionSuccessful, so its transaction rolls
        // back. id is set from position 1 and matched again at position 37.
        return "UPDATE OR ABORT `playlist_channels` SET `id` = ?,`sid_playlist` = ?,`tvg_name` = ?,`tvg_id` = ?,`group_title` = ?,`user_name` = ?,`user_icon_url` = ?,`user_ishide` = ?,`user_bookmark_local` = ?,`user_bookmark_global` = ?,`user_bookmark_order` = ?,`user_bookmark_list_order` = ?,`user_order` = ?,`user_order_local` = ?,`user_order_group` = ?,`user_use_time` = ?,`user_use_count` = ?,`user_sid_epg` = ?,`user_id_epgchannel` = ?,`user_isdashboard` = ?,`user_catchupstate` = ?,`user_aspect` = ?,`sid` = ?,`sync_time` = ?,`gid_channel` = ?,`name` = ?,`name_low` = ?,`icon_url` = ?,`catchup_state` = ?,`mode_catchup` = ?,`catchup_days` = ?,`catchup_template` = ?,`url` = ?,`user_agent` = ?,`referrer` = ?,`player_mode` = ? WHERE `id` = ?";
      }

      // Positions 1 to 36 are bound exactly as in the insert adapter, so a change to one bind
      // order must be made in both.
      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistChannel value) {
        stmt.bindLong(1, value.channelId);
        stmt.bindLong(2, value.playlistId);
        if (value.tvgName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.tvgName);
        }
        if (value.tvgId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.tvgId);
        }
        if (value.groupTitle == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.groupTitle);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.iconUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.iconUrl);
        }
        final int _tmp;
        _tmp = value.hidden ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.bookmarkedLocal ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.globalBookmarkId);
        stmt.bindLong(11, value.bookmarkOrder);
        stmt.bindLong(12, value.bookmarkListOrder);
        stmt.bindLong(13, value.order);
        stmt.bindLong(14, value.localOrder);
        stmt.bindLong(15, value.groupOrder);
        stmt.bindLong(16, value.useTime);
        stmt.bindLong(17, value.useCount);
        stmt.bindLong(18, value.epgSid);
        if (value.epgChannelId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.epgChannelId);
        }
        final int _tmp_2;
        _tmp_2 = value.onDashboard ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        stmt.bindLong(21, value.catchupState);
        if (value.aspect == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.aspect);
        }
        stmt.bindLong(23, value.getLocalId());
        stmt.bindLong(24, value.syncTime);
        if (value.channelConfig != null) {
          if (value.channelConfig.gidChannel == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, value.channelConfig.gidChannel);
          }
          if (value.channelConfig.name == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, value.channelConfig.name);
          }
          if (value.channelConfig.lowerName == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, value.channelConfig.lowerName);
          }
          if (value.channelConfig.iconUrl == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, value.channelConfig.iconUrl);
          }
        } else {
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
        if (value.catchupConfig != null) {
          stmt.bindLong(29, value.catchupConfig.catchupState);
          if (value.catchupConfig.catchupMode == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, value.catchupConfig.catchupMode);
          }
          stmt.bindLong(31, value.catchupConfig.catchupDays);
          if (value.catchupConfig.catchupTemplate == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, value.catchupConfig.catchupTemplate);
          }
        } else {
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
        }
        if (value.urlQueryConfig != null) {
          if (value.urlQueryConfig.url == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, value.urlQueryConfig.url);
          }
          if (value.urlQueryConfig.userAgent == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, value.urlQueryConfig.userAgent);
          }
          if (value.urlQueryConfig.referrer == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, value.urlQueryConfig.referrer);
          }
        } else {
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
        }
        if (value.playerModeConfig != null) {
          if (value.playerModeConfig.mode == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, value.playerModeConfig.mode);
          }
        } else {
          stmt.bindNull(36);
        }
        // The WHERE id takes channelId again. A channelId with no stored row updates nothing and
        // adds 0 to the count that updateChannelRows returns.
        stmt.bindLong(37, value.channelId);
      }
    };
    this.__preparedStmtOfDeleteByPlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only playlist_channels; the channels of other playlists stay as they are.
        final String _query = "DELETE FROM playlist_channels WHERE sid_playlist = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetPlaylistUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on sid_playlist, so every channel of one playlist is reset. Orders go to
        // 2147483647, the largest int value, and user_sid_epg goes to -1. user_bookmark_local,
        // user_bookmark_global, user_isdashboard, user_catchupstate, user_aspect and the local and
        // group orders keep their values.
        final String _query = "UPDATE playlist_channels SET sync_time=0, user_ishide=0, user_name='', user_order=2147483647, user_icon_url='', user_bookmark_order=2147483647, user_bookmark_list_order=2147483647, user_order=2147483647, user_use_time=0, user_use_count=0, user_sid_epg=-1, user_id_epgchannel='' WHERE sid_playlist=?";
        return _query;
      }
    };
    // Used by resetChannel. Like the playlist reset, it keeps user_catchupstate, user_aspect,
    // user_order_local and user_order_group.
    this.__preparedStmtOfResetChannelUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same as the playlist reset, but for a single channel sid. This one also clears the local
        // bookmark, the dashboard flag and user_bookmark_global. The -1 matches the "no global
        // bookmark" test in listAllBookmarks.
        final String _query = "UPDATE playlist_channels SET sync_time=0, user_ishide=0, user_name='', user_order=2147483647, user_icon_url='', user_bookmark_local=0, user_bookmark_global=-1, user_bookmark_order=2147483647, user_bookmark_list_order=2147483647, user_order=2147483647, user_use_time=0, user_use_count=0, user_sid_epg=-1, user_isdashboard=0, user_id_epgchannel='' WHERE sid=?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE playlist_channels SET user_use_time=0, sync_time=0 WHERE user_use_time>0 AND id  not in (SELECT id FROM playlist_channels WHERE user_use_time>0 ORDER BY user_use_time DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfClearBookmarkGlobal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every channel whose user_bookmark_global equals the bound value gets -1, so
        // listAllBookmarks and listBookmarksOfFolder stop returning it. For example, with channels
        // A and B both at 12, binding 12 moves both to -1 and sets their sync_time to 0.
        final String _query = "UPDATE playlist_channels SET sync_time=0, user_bookmark_global=-1 WHERE user_bookmark_global = ?";
        return _query;
      }
    };
    // Used by clearHistory; sync_time is zeroed on every row as well, including rows whose use
    // time was already 0.
    this.__preparedStmtOfResetAllUseTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears use time on every row, with no WHERE clause. listHistory then returns
        // nothing until channels are used again.
        final String _query = "UPDATE playlist_channels SET sync_time=0, user_use_time=0";
        return _query;
      }
    };
    // Used by updateUserData; the WHERE matches on sid, not on id. sync_time, user_aspect and the
    // local and group orders are not in the SET list, so they keep their values.
    this.__preparedStmtOfUpdateUserData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // user_order appears twice, so callers bind the same order value to positions 3 and 9.
        // Placeholder order differs from the updateUserData parameter order, so each bind below
        // is placed by its position in this string.
        final String _query = "UPDATE playlist_channels SET user_ishide=?, user_name=?, user_order=?, user_icon_url=?, user_bookmark_local=?, user_bookmark_global=?, user_bookmark_order=?, user_bookmark_list_order=?, user_order=?, user_use_time=?, user_use_count=?, user_sid_epg=?, user_isdashboard=?, user_id_epgchannel=?, user_catchupstate=? WHERE sid=?";
        return _query;
      }
    };
  }

  // Fills the list stored under each playlist sid key with that playlist's channels.
  private void __fetchRelationshipplaylistChannels(
      final LongSparseArray<ArrayList<PlaylistChannel>> _map) {
    // An empty map needs no query; getReminderSchedule passes an empty map when its playlists
    // query finds no row.
    if (_map.isEmpty()) {
      return;
    }
    // too many keys for one query: recurse over batches that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The sub-maps hold the same ArrayList objects as _map, so filling a batch fills the
      // caller's lists. For example, with a limit L and 2L+1 keys, the loop recurses on L keys
      // twice and the leftover single key after the loop, giving three queries. No batch exceeds
      // L, so the recursion goes only one level deep.
      LongSparseArray<ArrayList<PlaylistChannel>> _tmpInnerMap = new LongSparseArray<ArrayList<PlaylistChannel>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is queried and a fresh map is started; reusing the old map would query its
        // keys a second time.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipplaylistChannels(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<PlaylistChannel>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the keys left after the last full batch; if the key count is an exact multiple of
      // the limit, nothing is left and no extra query runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipplaylistChannels(_tmpInnerMap);
      }
      return;
    }
    // Builds one IN list with a placeholder per key, so three keys give IN (?,?,?). The loop below
    // binds each sid_playlist key in map order, starting at position 1.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`sid_playlist`,`tvg_name`,`tvg_id`,`group_title`,`user_name`,`user_icon_url`,`user_ishide`,`user_bookmark_local`,`user_bookmark_global`,`user_bookmark_order`,`user_bookmark_list_order`,`user_order`,`user_order_local`,`user_order_group`,`user_use_time`,`user_use_count`,`user_sid_epg`,`user_id_epgchannel`,`user_isdashboard`,`user_catchupstate`,`user_aspect`,`sid`,`sync_time`,`gid_channel`,`name`,`name_low`,`icon_url`,`catchup_state`,`mode_catchup`,`catchup_days`,`catchup_template`,`url`,`user_agent`,`referrer`,`player_mode` FROM `playlist_channels` WHERE `sid_playlist` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sid_playlist");
      // If the result has no sid_playlist column, the lists stay empty and the method returns
      // after closing the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These positions are fixed to the SELECT list order, 0 for id through 35 for player_mode;
      // any change to that column list must move these indices with it.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfPlaylistId = 1;
      final int _cursorIndexOfTvgName = 2;
      final int _cursorIndexOfTvgId = 3;
      final int _cursorIndexOfGroupTitle = 4;
      final int _cursorIndexOfName = 5;
      final int _cursorIndexOfIconUrl = 6;
      final int _cursorIndexOfHidden = 7;
      final int _cursorIndexOfBookmarkedLocal = 8;
      final int _cursorIndexOfGlobalBookmarkId = 9;
      final int _cursorIndexOfBookmarkOrder = 10;
      final int _cursorIndexOfBookmarkListOrder = 11;
      final int _cursorIndexOfOrder = 12;
      final int _cursorIndexOfLocalOrder = 13;
      final int _cursorIndexOfGroupOrder = 14;
      final int _cursorIndexOfUseTime = 15;
      final int _cursorIndexOfUseCount = 16;
      final int _cursorIndexOfEpgSid = 17;
      final int _cursorIndexOfEpgChannelId = 18;
      final int _cursorIndexOfOnDashboard = 19;
      final int _cursorIndexOfCatchupState = 20;
      final int _cursorIndexOfAspect = 21;
      final int _cursorIndexOfSid = 22;
      final int _cursorIndexOfSyncTime = 23;
      final int _cursorIndexOfGidChannel = 24;
      final int _cursorIndexOfName_1 = 25;
      final int _cursorIndexOfLowerName = 26;
      final int _cursorIndexOfIconUrl_1 = 27;
      final int _cursorIndexOfState = 28;
      final int _cursorIndexOfMode = 29;
      final int _cursorIndexOfDays = 30;
      final int _cursorIndexOfTemplate = 31;
      final int _cursorIndexOfUrl = 32;
      final int _cursorIndexOfUserAgent = 33;
      final int _cursorIndexOfReferrer = 34;
      final int _cursorIndexOfMode_1 = 35;
      // Each row is appended to the list of its sid_playlist key. The query has no ORDER BY, so
      // the order within a list is whatever order SQLite returns.
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<PlaylistChannel> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ChannelRecord _tmpChannelConfig;
          // The group is built only when one of its four columns is non-null; the all-NULL case
          // gives null, matching how the insert adapter writes a null channelConfig.
          if (!(_cursor.isNull(_cursorIndexOfGidChannel) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfLowerName) && _cursor.isNull(_cursorIndexOfIconUrl_1))) {
            _tmpChannelConfig = new ChannelRecord();
            if (_cursor.isNull(_cursorIndexOfGidChannel)) {
              _tmpChannelConfig.gidChannel = null;
            } else {
              _tmpChannelConfig.gidChannel = _cursor.getString(_cursorIndexOfGidChannel);
            }
            if (_cursor.isNull(_cursorIndexOfName_1)) {
              _tmpChannelConfig.name = null;
            } else {
              _tmpChannelConfig.name = _cursor.getString(_cursorIndexOfName_1);
            }
            if (_cursor.isNull(_cursorIndexOfLowerName)) {
              _tmpChannelConfig.lowerName = null;
            } else {
              _tmpChannelConfig.lowerName = _cursor.getString(_cursorIndexOfLowerName);
            }
            if (_cursor.isNull(_cursorIndexOfIconUrl_1)) {
              _tmpChannelConfig.iconUrl = null;
            } else {
              _tmpChannelConfig.iconUrl = _cursor.getString(_cursorIndexOfIconUrl_1);
            }
          } else {
            _tmpChannelConfig = null;
          }
          final Catchup _tmpCatchupConfig;
          if (!(_cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfMode) && _cursor.isNull(_cursorIndexOfDays) && _cursor.isNull(_cursorIndexOfTemplate))) {
            _tmpCatchupConfig = new Catchup();
            // catchup_state and catchup_days are read with getInt once any of the four catchup
            // columns is non-null.
            _tmpCatchupConfig.catchupState = _cursor.getInt(_cursorIndexOfState);
            if (_cursor.isNull(_cursorIndexOfMode)) {
              _tmpCatchupConfig.catchupMode = null;
            } else {
              _tmpCatchupConfig.catchupMode = _cursor.getString(_cursorIndexOfMode);
            }
            _tmpCatchupConfig.catchupDays = _cursor.getInt(_cursorIndexOfDays);
            if (_cursor.isNull(_cursorIndexOfTemplate)) {
              _tmpCatchupConfig.catchupTemplate = null;
            } else {
              _tmpCatchupConfig.catchupTemplate = _cursor.getString(_cursorIndexOfTemplate);
            }
          } else {
            _tmpCatchupConfig = null;
          }
          final StreamSource _tmpUrlQueryConfig;
          if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfUserAgent) && _cursor.isNull(_cursorIndexOfReferrer))) {
            _tmpUrlQueryConfig = new StreamSource();
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrlQueryConfig.url = null;
            } else {
              _tmpUrlQueryConfig.url = _cursor.getString(_cursorIndexOfUrl);
            }
            if (_cursor.isNull(_cursorIndexOfUserAgent)) {
              _tmpUrlQueryConfig.userAgent = null;
            } else {
              _tmpUrlQueryConfig.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
            }
            if (_cursor.isNull(_cursorIndexOfReferrer)) {
              _tmpUrlQueryConfig.referrer = null;
            } else {
              _tmpUrlQueryConfig.referrer = _cursor.getString(_cursorIndexOfReferrer);
            }
          } else {
            _tmpUrlQueryConfig = null;
          }
          final PlayerMode _tmpPlayerModeConfig;
          if (!(_cursor.isNull(_cursorIndexOfMode_1))) {
            _tmpPlayerModeConfig = new PlayerMode();
            if (_cursor.isNull(_cursorIndexOfMode_1)) {
              _tmpPlayerModeConfig.mode = null;
            } else {
              _tmpPlayerModeConfig.mode = _cursor.getString(_cursorIndexOfMode_1);
            }
          } else {
            _tmpPlayerModeConfig = null;
          }
          final PlaylistChannel _item_1;
          _item_1 = new PlaylistChannel();
          // Plain fields follow. The user_name column fills name, and the name column fills
          // channelConfig.name, so the two names live in separate columns.
          _item_1.channelId = _cursor.getLong(_cursorIndexOfId);
          _item_1.playlistId = _cursor.getLong(_cursorIndexOfPlaylistId);
          if (_cursor.isNull(_cursorIndexOfTvgName)) {
            _item_1.tvgName = null;
          } else {
            _item_1.tvgName = _cursor.getString(_cursorIndexOfTvgName);
          }
          if (_cursor.isNull(_cursorIndexOfTvgId)) {
            _item_1.tvgId = null;
          } else {
            _item_1.tvgId = _cursor.getString(_cursorIndexOfTvgId);
          }
          if (_cursor.isNull(_cursorIndexOfGroupTitle)) {
            _item_1.groupTitle = null;
          } else {
            _item_1.groupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
          }
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item_1.name = null;
          } else {
            _item_1.name = _cursor.getString(_cursorIndexOfName);
          }
          if (_cursor.isNull(_cursorIndexOfIconUrl)) {
            _item_1.iconUrl = null;
          } else {
            _item_1.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
          }
          final boolean _tmpHidden;
          _tmpHidden = _cursor.getInt(_cursorIndexOfHidden) != 0;
          _item_1.hidden = _tmpHidden;
          final boolean _tmpBookmarkedLocal;
          _tmpBookmarkedLocal = _cursor.getInt(_cursorIndexOfBookmarkedLocal) != 0;
          _item_1.bookmarkedLocal = _tmpBookmarkedLocal;
          _item_1.globalBookmarkId = _cursor.getLong(_cursorIndexOfGlobalBookmarkId);
          _item_1.bookmarkOrder = _cursor.getInt(_cursorIndexOfBookmarkOrder);
          _item_1.bookmarkListOrder = _cursor.getInt(_cursorIndexOfBookmarkListOrder);
          _item_1.order = _cursor.getInt(_cursorIndexOfOrder);
          _item_1.localOrder = _cursor.getInt(_cursorIndexOfLocalOrder);
          _item_1.groupOrder = _cursor.getInt(_cursorIndexOfGroupOrder);
          _item_1.useTime = _cursor.getLong(_cursorIndexOfUseTime);
          _item_1.useCount = _cursor.getInt(_cursorIndexOfUseCount);
          _item_1.epgSid = _cursor.getLong(_cursorIndexOfEpgSid);
          if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
            _item_1.epgChannelId = null;
          } else {
            _item_1.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
          }
          final boolean _tmpOnDashboard;
          _tmpOnDashboard = _cursor.getInt(_cursorIndexOfOnDashboard) != 0;
          _item_1.onDashboard = _tmpOnDashboard;
          _item_1.catchupState = _cursor.getInt(_cursorIndexOfCatchupState);
          if (_cursor.isNull(_cursorIndexOfAspect)) {
            _item_1.aspect = null;
          } else {
            _item_1.aspect = _cursor.getString(_cursorIndexOfAspect);
          }
          // sid goes back through setSyncId, the counterpart of getLocalId in the adapters.
          _item_1.setSyncId(_cursor.getLong(_cursorIndexOfSid));
          _item_1.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
          _item_1.channelConfig = _tmpChannelConfig;
          _item_1.catchupConfig = _tmpCatchupConfig;
          _item_1.urlQueryConfig = _tmpUrlQueryConfig;
          _item_1.playerModeConfig = _tmpPlayerModeConfig;
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns the channel whose sid matches, or null when none does. getColumnIndexOrThrow makes a
   * missing column fail with an exception rather than read a wrong index.
   */
  @Override
  public PlaylistChannel getReminder(final long sid) {
    final String _sql = "SELECT * FROM playlist_channels WHERE sid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sid);
    // Room's check that this blocking call is not made from inside a suspending transaction; each
    // direct query and statement method here runs it before touching the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_playlist");
      final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
      final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
      final int _cursorIndexOfGroupTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "group_title");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_icon_url");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ishide");
      final int _cursorIndexOfBookmarkedLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_local");
      final int _cursorIndexOfGlobalBookmarkId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_global");
      final int _cursorIndexOfBookmarkOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_order");
      final int _cursorIndexOfBookmarkListOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_list_order");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "user_order");
      final int _cursorIndexOfLocalOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "user_order_local");
      final int _cursorIndexOfGroupOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "user_order_group");
      final int _cursorIndexOfUseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_use_time");
      final int _cursorIndexOfUseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_use_count");
      final int _cursorIndexOfEpgSid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_sid_epg");
      final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id_epgchannel");
      final int _cursorIndexOfOnDashboard = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isdashboard");
      final int _cursorIndexOfCatchupState = CursorUtil.getColumnIndexOrThrow(_cursor, "user_catchupstate");
      final int _cursorIndexOfAspect = CursorUtil.getColumnIndexOrThrow(_cursor, "user_aspect");
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
      final int _cursorIndexOfGidChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "gid_channel");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLowerName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_low");
      final int _cursorIndexOfIconUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_state");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_catchup");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
      final int _cursorIndexOfReferrer = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer");
      final int _cursorIndexOfMode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "player_mode");
      final PlaylistChannel _result;
      // moveToFirst is false on an empty result, which gives null; if several rows share the sid,
      // only the first one returned is mapped.
      if (_cursor.moveToFirst()) {
        final ChannelRecord _tmpChannelConfig;
        if (!(_cursor.isNull(_cursorIndexOfGidChannel) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfLowerName) && _cursor.isNull(_cursorIndexOfIconUrl_1))) {
          _tmpChannelConfig = new ChannelRecord();
          if (_cursor.isNull(_cursorIndexOfGidChannel)) {
            _tmpChannelConfig.gidChannel = null;
          } else {
            _tmpChannelConfig.gidChannel = _cursor.getString(_cursorIndexOfGidChannel);
          }
          if (_cursor.isNull(_cursorIndexOfName_1)) {
            _tmpChannelConfig.name = null;
          } else {
            _tmpChannelConfig.name = _cursor.getString(_cursorIndexOfName_1);
          }
          if (_cursor.isNull(_cursorIndexOfLowerName)) {
            _tmpChannelConfig.lowerName = null;
          } else {
            _tmpChannelConfig.lowerName = _cursor.getString(_cursorIndexOfLowerName);
          }
          if (_cursor.isNull(_cursorIndexOfIconUrl_1)) {
            _tmpChannelConfig.iconUrl = null;
          } else {
            _tmpChannelConfig.iconUrl = _cursor.getString(_cursorIndexOfIconUrl_1);
          }
        } else {
          _tmpChannelConfig = null;
        }
        final Catchup _tmpCatchupConfig;
        if (!(_cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfMode) && _cursor.isNull(_cursorIndexOfDays) && _cursor.isNull(_cursorIndexOfTemplate))) {
          _tmpCatchupConfig = new Catchup();
          _tmpCatchupConfig.catchupState = _cursor.getInt(_cursorIndexOfState);
          if (_cursor.isNull(_cursorIndexOfMode)) {
            _tmpCatchupConfig.catchupMode = null;
          } else {
            _tmpCatchupConfig.catchupMode = _cursor.getString(_cursorIndexOfMode);
          }
          _tmpCatchupConfig.catchupDays = _cursor.getInt(_cursorIndexOfDays);
          if (_cursor.isNull(_cursorIndexOfTemplate)) {
            _tmpCatchupConfig.catchupTemplate = null;
          } else {
            _tmpCatchupConfig.catchupTemplate = _cursor.getString(_cursorIndexOfTemplate);
          }
        } else {
          _tmpCatchupConfig = null;
        }
        final StreamSource _tmpUrlQueryConfig;
        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfUserAgent) && _cursor.isNull(_cursorIndexOfReferrer))) {
          _tmpUrlQueryConfig = new StreamSource();
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrlQueryConfig.url = null;
          } else {
            _tmpUrlQueryConfig.url = _cursor.getString(_cursorIndexOfUrl);
          }
          if (_cursor.isNull(_cursorIndexOfUserAgent)) {
            _tmpUrlQueryConfig.userAgent = null;
          } else {
            _tmpUrlQueryConfig.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
          }
          if (_cursor.isNull(_cursorIndexOfReferrer)) {
            _tmpUrlQueryConfig.referrer = null;
          } else {
            _tmpUrlQueryConfig.referrer = _cursor.getString(_cursorIndexOfReferrer);
          }
        } else {
          _tmpUrlQueryConfig = null;
        }
        final PlayerMode _tmpPlayerModeConfig;
        if (!(_cursor.isNull(_cursorIndexOfMode_1))) {
          _tmpPlayerModeConfig = new PlayerMode();
          if (_cursor.isNull(_cursorIndexOfMode_1)) {
            _tmpPlayerModeConfig.mode = null;
          } else {
            _tmpPlayerModeConfig.mode = _cursor.getString(_cursorIndexOfMode_1);
          }
        } else {
          _tmpPlayerModeConfig = null;
        }
        _result = new PlaylistChannel();
        _result.channelId = _cursor.getLong(_cursorIndexOfId);
        _result.playlistId = _cursor.getLong(_cursorIndexOfPlaylistId);
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _result.tvgName = null;
        } else {
          _result.tvgName = _cursor.getString(_cursorIndexOfTvgName);
        }
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _result.tvgId = null;
        } else {
          _result.tvgId = _cursor.getString(_cursorIndexOfTvgId);
        }
        if (_cursor.isNull(_cursorIndexOfGroupTitle)) {
          _result.groupTitle = null;
        } else {
          _result.groupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _result.iconUrl = null;
        } else {
          _result.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        final boolean _tmpHidden;
        _tmpHidden = _cursor.getInt(_cursorIndexOfHidden) != 0;
        _result.hidden = _tmpHidden;
        final boolean _tmpBookmarkedLocal;
        _tmpBookmarkedLocal = _cursor.getInt(_cursorIndexOfBookmarkedLocal) != 0;
        _result.bookmarkedLocal = _tmpBookmarkedLocal;
        _result.globalBookmarkId = _cursor.getLong(_cursorIndexOfGlobalBookmarkId);
        _result.bookmarkOrder = _cursor.getInt(_cursorIndexOfBookmarkOrder);
        _result.bookmarkListOrder = _cursor.getInt(_cursorIndexOfBookmarkListOrder);
        _result.order = _cursor.getInt(_cursorIndexOfOrder);
        _result.localOrder = _cursor.getInt(_cursorIndexOfLocalOrder);
        _result.groupOrder = _cursor.getInt(_cursorIndexOfGroupOrder);
        _result.useTime = _cursor.getLong(_cursorIndexOfUseTime);
        _result.useCount = _cursor.getInt(_cursorIndexOfUseCount);
        _result.epgSid = _cursor.getLong(_cursorIndexOfEpgSid);
        if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
          _result.epgChannelId = null;
        } else {
          _result.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
        }
        final boolean _tmpOnDashboard;
        _tmpOnDashboard = _cursor.getInt(_cursorIndexOfOnDashboard) != 0;
        _result.onDashboard = _tmpOnDashboard;
        _result.catchupState = _cursor.getInt(_cursorIndexOfCatchupState);
        if (_cursor.isNull(_cursorIndexOfAspect)) {
          _result.aspect = null;
        } else {
          _result.aspect = _cursor.getString(_cursorIndexOfAspect);
        }
        _result.setSyncId(_cursor.getLong(_cursorIndexOfSid));
        _result.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        _result.channelConfig = _tmpChannelConfig;
        _result.catchupConfig = _tmpCatchupConfig;
        _result.urlQueryConfig = _tmpUrlQueryConfig;
        _result.playerModeConfig = _tmpPlayerModeConfig;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to RoomSQLiteQuery's pool, even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes all channels of the playlist with sid sidPlaylist in one transaction. The shared
   * statement is released in finally, so the next call can reuse it even after a failure.
   */
  @Override
  public void clearRemindersFor(final long sidPlaylist) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPlaylist.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sidPlaylist);
    // Binding happens before beginTransaction; only executeUpdateDelete runs inside the
    // transaction.
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded. A playlist with no channels deletes 0 rows and
      // still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPlaylist.release(_stmt);
    }
  }

  /**
   * Returns every channel joined with its playlist, sorted by the channel's name column
   * (channelConfig.name, not user_name) and then by playlist name. A channel whose sid_playlist
   * has no playlists row is dropped by the join.
   */
  @Override
  public List<Playlist> listPrograms() {
    // The playlist columns get playlist_ aliases because playlist_channels has columns with the
    // same names: name, catchup_state, mode_catchup, catchup_days, catchup_template and
    // player_mode. Without the aliases the cursor would hold two columns of each of those names
    // for the reader to choose between.
    final String _sql = "SELECT pc.*, p.name playlist_name, p.catchup_state playlist_catchup_state, p.mode_catchup playlist_mode_catchup, p.catchup_days playlist_catchup_days, p.catchup_template playlist_catchup_template, p.is_normalizeicon playlist_is_normalizeicon, p.player_mode playlist_player_mode FROM playlist_channels pc, playlists p WHERE p.sid=pc.sid_playlist ORDER BY pc.name, p.name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Mapping is handed to the shared reader, but this method keeps ownership of the cursor and
      // closes it in finally.
      return __readPlaylistRows(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the channels whose user_bookmark_global is not -1, the value the reset and clear
   * statements write. There is no ORDER BY, so the list comes in whatever order SQLite returns.
   */
  @Override
  public List<Playlist> listAllBookmarks() {
    final String _sql = "SELECT pc.*, p.name playlist_name, p.catchup_state playlist_catchup_state, p.mode_catchup playlist_mode_catchup, p.catchup_days playlist_catchup_days, p.catchup_template playlist_catchup_template, p.is_normalizeicon playlist_is_normalizeicon, p.player_mode playlist_player_mode FROM playlist_channels pc, playlists p WHERE p.sid=pc.sid_playlist AND pc.user_bookmark_global!=-1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readPlaylistRows(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the channels whose user_bookmark_global equals currentSid. Passing -1 returns every
   * channel without a global bookmark, since -1 is the value the clear statements write.
   */
  @Override
  public List<Playlist> listBookmarksOfFolder(final long currentSid) {
    final String _sql = "SELECT pc.*, p.name playlist_name, p.catchup_state playlist_catchup_state, p.mode_catchup playlist_mode_catchup, p.catchup_days playlist_catchup_days, p.catchup_template playlist_catchup_template, p.is_normalizeicon playlist_is_normalizeicon, p.player_mode playlist_player_mode FROM playlist_channels pc, playlists p WHERE p.sid=pc.sid_playlist AND pc.user_bookmark_global=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentSid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readPlaylistRows(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the channels with user_use_time above 0, largest first. For example, use times 300, 0
   * and 500 give the 500 row, then the 300 row; the 0 row is left out.
   */
  @Override
  public List<Playlist> listHistory() {
    final String _sql = "SELECT pc.*, p.name playlist_name, p.catchup_state playlist_catchup_state, p.mode_catchup playlist_mode_catchup, p.catchup_days playlist_catchup_days, p.catchup_template playlist_catchup_template, p.is_normalizeicon playlist_is_normalizeicon, p.player_mode playlist_player_mode FROM playlist_channels pc, playlists p WHERE p.sid=pc.sid_playlist AND pc.user_use_time>0 ORDER BY pc.user_use_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readPlaylistRows(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same join and sort as listPrograms, limited to channels whose sid_playlist equals
   * sidPlaylist. An unknown sid, or a sid with no playlists row, gives an empty list.
   */
  @Override
  public List<Playlist> listProgramsFromChannel(final long sidPlaylist) {
    final String _sql = "SELECT pc.*, p.name playlist_name, p.catchup_state playlist_catchup_state, p.mode_catchup playlist_mode_catchup, p.catchup_days playlist_catchup_days, p.catchup_template playlist_catchup_template, p.is_normalizeicon playlist_is_normalizeicon, p.player_mode playlist_player_mode FROM playlist_channels pc, playlists p WHERE pc.sid_playlist=? AND p.sid=pc.sid_playlist ORDER BY pc.name, p.name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sidPlaylist);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readPlaylistRows(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads one playlists row by sid together with all of its channels, or returns null when no
   * playlist has that sid. The steps run in this order: collect keys, fetch channels, then build
   * the object from the first row.
   */
  @Override
  public CachedPlaylist getReminderSchedule(final long sid) {
    final String _sql = "SELECT * FROM playlists WHERE sid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sid);
    __db.assertNotSuspendingTransaction();
    // The copy flag is true here, unlike in the other reads, because this cursor is walked twice
    // with the relation query run between the two passes.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRefreshTime = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_time");
      final int _cursorIndexOfInternalEpgId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_internalepg");
      final int _cursorIndexOfViewMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_view");
      final int _cursorIndexOfIconBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_iconbackground");
      final int _cursorIndexOfOrderMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_order");
      final int _cursorIndexOfRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "is_radio");
      final int _cursorIndexOfNormalizeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_normalizeicon");
      final int _cursorIndexOfShowNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shownumber");
      final int _cursorIndexOfAllowInternalEpg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_allowinternalepg");
      final int _cursorIndexOfDashboard = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dashboard");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hashcode");
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
      final int _cursorIndexOfReferrer = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer");
      final int _cursorIndexOfServerLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "server_lastmodifed");
      final int _cursorIndexOfServerContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "server_contentlength");
      final int _cursorIndexOfClientLastRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "client_lastrefresh");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_state");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_catchup");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
      final int _cursorIndexOfMode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "player_mode");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_profile");
      final LongSparseArray<ArrayList<PlaylistChannel>> _collectionsources = new LongSparseArray<ArrayList<PlaylistChannel>>();
      // The first pass stores one empty list per distinct sid; the get check stops a repeated sid
      // from replacing a list that is already stored.
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_cursorIndexOfSid);
        if (_collectionsources.get(_tmpKey) == null) {
          _collectionsources.put(_tmpKey, new ArrayList<PlaylistChannel>());
        }
      }
      // Moves the cursor back before its first row once the key pass is done.
      _cursor.moveToPosition(-1);
      // Fills each list with its playlist's channels through the batched IN query before any
      // CachedPlaylist is built.
      __fetchRelationshipplaylistChannels(_collectionsources);
      final CachedPlaylist _result;
      if (_cursor.moveToFirst()) {
        final StreamSource _tmpStreamSource;
        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfUserAgent) && _cursor.isNull(_cursorIndexOfReferrer))) {
          _tmpStreamSource = new StreamSource();
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpStreamSource.url = null;
          } else {
            _tmpStreamSource.url = _cursor.getString(_cursorIndexOfUrl);
          }
          if (_cursor.isNull(_cursorIndexOfUserAgent)) {
            _tmpStreamSource.userAgent = null;
          } else {
            _tmpStreamSource.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
          }
          if (_cursor.isNull(_cursorIndexOfReferrer)) {
            _tmpStreamSource.referrer = null;
          } else {
            _tmpStreamSource.referrer = _cursor.getString(_cursorIndexOfReferrer);
          }
        } else {
          _tmpStreamSource = null;
        }
        final CacheInfo _tmpCacheInfo;
        // The CacheInfo values are read with getLong; the group exists once any of its three
        // columns is non-null.
        if (!(_cursor.isNull(_cursorIndexOfServerLastModified) && _cursor.isNull(_cursorIndexOfServerContentLength) && _cursor.isNull(_cursorIndexOfClientLastRefresh))) {
          _tmpCacheInfo = new CacheInfo();
          _tmpCacheInfo.serverLastModified = _cursor.getLong(_cursorIndexOfServerLastModified);
          _tmpCacheInfo.serverContentLength = _cursor.getLong(_cursorIndexOfServerContentLength);
          _tmpCacheInfo.clientLastRefresh = _cursor.getLong(_cursorIndexOfClientLastRefresh);
        } else {
          _tmpCacheInfo = null;
        }
        final TagSet _tmpTags;
        // TagSet keeps the tags column as a single string, with no parsing.
        if (!(_cursor.isNull(_cursorIndexOfTags))) {
          _tmpTags = new TagSet();
          if (_cursor.isNull(_cursorIndexOfTags)) {
            _tmpTags.tags = null;
          } else {
            _tmpTags.tags = _cursor.getString(_cursorIndexOfTags);
          }
        } else {
          _tmpTags = null;
        }
        final Catchup _tmpCatchup;
        if (!(_cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfMode) && _cursor.isNull(_cursorIndexOfDays) && _cursor.isNull(_cursorIndexOfTemplate))) {
          _tmpCatchup = new Catchup();
          _tmpCatchup.catchupState = _cursor.getInt(_cursorIndexOfState);
          if (_cursor.isNull(_cursorIndexOfMode)) {
            _tmpCatchup.catchupMode = null;
          } else {
            _tmpCatchup.catchupMode = _cursor.getString(_cursorIndexOfMode);
          }
          _tmpCatchup.catchupDays = _cursor.getInt(_cursorIndexOfDays);
          if (_cursor.isNull(_cursorIndexOfTemplate)) {
            _tmpCatchup.catchupTemplate = null;
          } else {
            _tmpCatchup.catchupTemplate = _cursor.getString(_cursorIndexOfTemplate);
          }
        } else {
          _tmpCatchup = null;
        }
        final PlayerMode _tmpPlayerMode;
        if (!(_cursor.isNull(_cursorIndexOfMode_1))) {
          _tmpPlayerMode = new PlayerMode();
          if (_cursor.isNull(_cursorIndexOfMode_1)) {
            _tmpPlayerMode.mode = null;
          } else {
            _tmpPlayerMode.mode = _cursor.getString(_cursorIndexOfMode_1);
          }
        } else {
          _tmpPlayerMode = null;
        }
        final ProfileRef _tmpProfile;
        // A ProfileRef is built only when id_profile is non-null; otherwise profile is null.
        if (!(_cursor.isNull(_cursorIndexOfProfileId))) {
          _tmpProfile = new ProfileRef();
          _tmpProfile.profileId = _cursor.getLong(_cursorIndexOfProfileId);
        } else {
          _tmpProfile = null;
        }
        ArrayList<PlaylistChannel> _tmpSources;
        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfSid);
        // Picks the channels collected for this sid. The empty-list fallback means sources is
        // never null on a returned playlist. For example, a playlist with sid 7 and three channel
        // rows gives {7: []} in the first pass and three items here.
        _tmpSources = _collectionsources.get(_tmpKey_1);
        if (_tmpSources == null) {
          _tmpSources = new ArrayList<PlaylistChannel>();
        }
        final CachedPlaylist _item_1;
        _item_1 = new CachedPlaylist();
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item_1.name = null;
        } else {
          _item_1.name = _cursor.getString(_cursorIndexOfName);
        }
        _item_1.refreshTime = _cursor.getInt(_cursorIndexOfRefreshTime);
        _item_1.internalEpgId = _cursor.getLong(_cursorIndexOfInternalEpgId);
        if (_cursor.isNull(_cursorIndexOfViewMode)) {
          _item_1.viewMode = null;
        } else {
          _item_1.viewMode = _cursor.getString(_cursorIndexOfViewMode);
        }
        if (_cursor.isNull(_cursorIndexOfIconBackground)) {
          _item_1.iconBackground = null;
        } else {
          _item_1.iconBackground = _cursor.getString(_cursorIndexOfIconBackground);
        }
        if (_cursor.isNull(_cursorIndexOfOrderMode)) {
          _item_1.orderMode = null;
        } else {
          _item_1.orderMode = _cursor.getString(_cursorIndexOfOrderMode);
        }
        final boolean _tmpRadio;
        _tmpRadio = _cursor.getInt(_cursorIndexOfRadio) != 0;
        _item_1.radio = _tmpRadio;
        final boolean _tmpNormalizeIcon_1;
        _tmpNormalizeIcon_1 = _cursor.getInt(_cursorIndexOfNormalizeIcon) != 0;
        _item_1.normalizeIcon = _tmpNormalizeIcon_1;
        final boolean _tmpShowNumber;
        _tmpShowNumber = _cursor.getInt(_cursorIndexOfShowNumber) != 0;
        _item_1.showNumber = _tmpShowNumber;
        final boolean _tmpAllowInternalEpg;
        _tmpAllowInternalEpg = _cursor.getInt(_cursorIndexOfAllowInternalEpg) != 0;
        _item_1.allowInternalEpg = _tmpAllowInternalEpg;
        final boolean _tmpDashboard;
        _tmpDashboard = _cursor.getInt(_cursorIndexOfDashboard) != 0;
        _item_1.dashboard = _tmpDashboard;
        _item_1.hash = _cursor.getInt(_cursorIndexOfHash);
        // setSid takes the sid column, while syncTime is assigned directly.
        _item_1.setSid(_cursor.getLong(_cursorIndexOfSid));
        _item_1.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        _item_1.urlQuery = _tmpStreamSource;
        _item_1.contentParams = _tmpCacheInfo;
        _item_1.tags = _tmpTags;
        _item_1.catchup = _tmpCatchup;
        _item_1.playerMode = _tmpPlayerMode;
        _item_1.profile = _tmpProfile;
        _item_1.sources = _tmpSources;
        _result = _item_1;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the channels whose user_isdashboard is 1, the value the adapters and updateUserData
   * write for onDashboard true. There is no ORDER BY.
   */
  @Override
  public List<Playlist> listAllSchedules() {
    final String _sql = "SELECT pc.*, p.name playlist_name, p.catchup_state playlist_catchup_state, p.mode_catchup playlist_mode_catchup, p.catchup_days playlist_catchup_days, p.catchup_template playlist_catchup_template, p.is_normalizeicon playlist_is_normalizeicon, p.player_mode playlist_player_mode FROM playlist_channels pc, playlists p WHERE p.sid=pc.sid_playlist AND pc.user_isdashboard=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readPlaylistRows(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads every row of a playlist_channels join playlists query into Playlist items.
  private List<Playlist> __readPlaylistRows(final Cursor _cursor) {
    // The column lookups by name throw if the query lacks any of them, so every caller must select
    // all playlist_channels columns plus all seven playlist_ aliases.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_playlist");
    final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
    final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
    final int _cursorIndexOfGroupTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "group_title");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_icon_url");
    final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ishide");
    final int _cursorIndexOfBookmarkedLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_local");
    final int _cursorIndexOfGlobalBookmarkId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_global");
    final int _cursorIndexOfBookmarkOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_order");
    final int _cursorIndexOfBookmarkListOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_list_order");
    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "user_order");
    final int _cursorIndexOfLocalOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "user_order_local");
    final int _cursorIndexOfGroupOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "user_order_group");
    final int _cursorIndexOfUseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_use_time");
    final int _cursorIndexOfUseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_use_count");
    final int _cursorIndexOfEpgSid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_sid_epg");
    final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id_epgchannel");
    final int _cursorIndexOfOnDashboard = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isdashboard");
    final int _cursorIndexOfCatchupState = CursorUtil.getColumnIndexOrThrow(_cursor, "user_catchupstate");
    final int _cursorIndexOfAspect = CursorUtil.getColumnIndexOrThrow(_cursor, "user_aspect");
    final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
    final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
    final int _cursorIndexOfGidChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "gid_channel");
    final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfLowerName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_low");
    final int _cursorIndexOfIconUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_state");
    final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_catchup");
    final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
    final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
    final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
    final int _cursorIndexOfReferrer = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer");
    final int _cursorIndexOfMode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "player_mode");
    // These aliased columns come from the playlists row joined to each channel, so every channel
    // of one playlist carries the same values here.
    final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_name");
    final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_catchup_state");
    final int _cursorIndexOfMode_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_mode_catchup");
    final int _cursorIndexOfDays_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_catchup_days");
    final int _cursorIndexOfTemplate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_catchup_template");
    final int _cursorIndexOfNormalizeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_is_normalizeicon");
    final int _cursorIndexOfMode_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_player_mode");
    // The list is presized to the row count. Reading starts from the cursor's current position,
    // which is before the first row for the fresh cursors the callers pass in.
    final List<Playlist> _result = new ArrayList<Playlist>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final ChannelRecord _tmpChannelConfig;
      if (!(_cursor.isNull(_cursorIndexOfGidChannel) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfLowerName) && _cursor.isNull(_cursorIndexOfIconUrl_1))) {
        _tmpChannelConfig = new ChannelRecord();
        if (_cursor.isNull(_cursorIndexOfGidChannel)) {
          _tmpChannelConfig.gidChannel = null;
        } else {
          _tmpChannelConfig.gidChannel = _cursor.getString(_cursorIndexOfGidChannel);
        }
        if (_cursor.isNull(_cursorIndexOfName_1)) {
          _tmpChannelConfig.name = null;
        } else {
          _tmpChannelConfig.name = _cursor.getString(_cursorIndexOfName_1);
        }
        if (_cursor.isNull(_cursorIndexOfLowerName)) {
          _tmpChannelConfig.lowerName = null;
        } else {
          _tmpChannelConfig.lowerName = _cursor.getString(_cursorIndexOfLowerName);
        }
        if (_cursor.isNull(_cursorIndexOfIconUrl_1)) {
          _tmpChannelConfig.iconUrl = null;
        } else {
          _tmpChannelConfig.iconUrl = _cursor.getString(_cursorIndexOfIconUrl_1);
        }
      } else {
        _tmpChannelConfig = null;
      }
      final Catchup _tmpCatchupConfig;
      if (!(_cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfMode) && _cursor.isNull(_cursorIndexOfDays) && _cursor.isNull(_cursorIndexOfTemplate))) {
        _tmpCatchupConfig = new Catchup();
        _tmpCatchupConfig.catchupState = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _tmpCatchupConfig.catchupMode = null;
        } else {
          _tmpCatchupConfig.catchupMode = _cursor.getString(_cursorIndexOfMode);
        }
        _tmpCatchupConfig.catchupDays = _cursor.getInt(_cursorIndexOfDays);
        if (_cursor.isNull(_cursorIndexOfTemplate)) {
          _tmpCatchupConfig.catchupTemplate = null;
        } else {
          _tmpCatchupConfig.catchupTemplate = _cursor.getString(_cursorIndexOfTemplate);
        }
      } else {
        _tmpCatchupConfig = null;
      }
      final StreamSource _tmpUrlQueryConfig;
      if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfUserAgent) && _cursor.isNull(_cursorIndexOfReferrer))) {
        _tmpUrlQueryConfig = new StreamSource();
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrlQueryConfig.url = null;
        } else {
          _tmpUrlQueryConfig.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfUserAgent)) {
          _tmpUrlQueryConfig.userAgent = null;
        } else {
          _tmpUrlQueryConfig.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
        }
        if (_cursor.isNull(_cursorIndexOfReferrer)) {
          _tmpUrlQueryConfig.referrer = null;
        } else {
          _tmpUrlQueryConfig.referrer = _cursor.getString(_cursorIndexOfReferrer);
        }
      } else {
        _tmpUrlQueryConfig = null;
      }
      final PlayerMode _tmpPlayerModeConfig;
      if (!(_cursor.isNull(_cursorIndexOfMode_1))) {
        _tmpPlayerModeConfig = new PlayerMode();
        if (_cursor.isNull(_cursorIndexOfMode_1)) {
          _tmpPlayerModeConfig.mode = null;
        } else {
          _tmpPlayerModeConfig.mode = _cursor.getString(_cursorIndexOfMode_1);
        }
      } else {
        _tmpPlayerModeConfig = null;
      }
      final Catchup _tmpPlaylistCatchup;
      // Builds the playlist-level catchup from the four playlist_ catchup columns under the same
      // any-non-null rule and stores it in sortedItems; the channel's own catchup stays in
      // catchupConfig.
      if (!(_cursor.isNull(_cursorIndexOfState_1) && _cursor.isNull(_cursorIndexOfMode_2) && _cursor.isNull(_cursorIndexOfDays_1) && _cursor.isNull(_cursorIndexOfTemplate_1))) {
        _tmpPlaylistCatchup = new Catchup();
        _tmpPlaylistCatchup.catchupState = _cursor.getInt(_cursorIndexOfState_1);
        if (_cursor.isNull(_cursorIndexOfMode_2)) {
          _tmpPlaylistCatchup.catchupMode = null;
        } else {
          _tmpPlaylistCatchup.catchupMode = _cursor.getString(_cursorIndexOfMode_2);
        }
        _tmpPlaylistCatchup.catchupDays = _cursor.getInt(_cursorIndexOfDays_1);
        if (_cursor.isNull(_cursorIndexOfTemplate_1)) {
          _tmpPlaylistCatchup.catchupTemplate = null;
        } else {
          _tmpPlaylistCatchup.catchupTemplate = _cursor.getString(_cursorIndexOfTemplate_1);
        }
      } else {
        _tmpPlaylistCatchup = null;
      }
      final PlayerMode _tmpPlayerMode;
      // The playlist's player mode goes to playerMode, kept apart from the channel's
      // playerModeConfig.
      if (!(_cursor.isNull(_cursorIndexOfMode_3))) {
        _tmpPlayerMode = new PlayerMode();
        if (_cursor.isNull(_cursorIndexOfMode_3)) {
          _tmpPlayerMode.mode = null;
        } else {
          _tmpPlayerMode.mode = _cursor.getString(_cursorIndexOfMode_3);
        }
      } else {
        _tmpPlayerMode = null;
      }
      final Playlist _item;
      _item = new Playlist();
      _item.channelId = _cursor.getLong(_cursorIndexOfId);
      _item.playlistId = _cursor.getLong(_cursorIndexOfPlaylistId);
      if (_cursor.isNull(_cursorIndexOfTvgName)) {
        _item.tvgName = null;
      } else {
        _item.tvgName = _cursor.getString(_cursorIndexOfTvgName);
      }
      if (_cursor.isNull(_cursorIndexOfTvgId)) {
        _item.tvgId = null;
      } else {
        _item.tvgId = _cursor.getString(_cursorIndexOfTvgId);
      }
      if (_cursor.isNull(_cursorIndexOfGroupTitle)) {
        _item.groupTitle = null;
      } else {
        _item.groupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
      }
      if (_cursor.isNull(_cursorIndexOfName)) {
        _item.name = null;
      } else {
        _item.name = _cursor.getString(_cursorIndexOfName);
      }
      if (_cursor.isNull(_cursorIndexOfIconUrl)) {
        _item.iconUrl = null;
      } else {
        _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
      }
      final boolean _tmpHidden;
      _tmpHidden = _cursor.getInt(_cursorIndexOfHidden) != 0;
      _item.hidden = _tmpHidden;
      final boolean _tmpBookmarkedLocal;
      _tmpBookmarkedLocal = _cursor.getInt(_cursorIndexOfBookmarkedLocal) != 0;
      _item.bookmarkedLocal = _tmpBookmarkedLocal;
      _item.globalBookmarkId = _cursor.getLong(_cursorIndexOfGlobalBookmarkId);
      _item.bookmarkOrder = _cursor.getInt(_cursorIndexOfBookmarkOrder);
      _item.bookmarkListOrder = _cursor.getInt(_cursorIndexOfBookmarkListOrder);
      _item.order = _cursor.getInt(_cursorIndexOfOrder);
      _item.localOrder = _cursor.getInt(_cursorIndexOfLocalOrder);
      _item.groupOrder = _cursor.getInt(_cursorIndexOfGroupOrder);
      _item.useTime = _cursor.getLong(_cursorIndexOfUseTime);
      _item.useCount = _cursor.getInt(_cursorIndexOfUseCount);
      _item.epgSid = _cursor.getLong(_cursorIndexOfEpgSid);
      if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
        _item.epgChannelId = null;
      } else {
        _item.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
      }
      final boolean _tmpOnDashboard;
      _tmpOnDashboard = _cursor.getInt(_cursorIndexOfOnDashboard) != 0;
      _item.onDashboard = _tmpOnDashboard;
      _item.catchupState = _cursor.getInt(_cursorIndexOfCatchupState);
      if (_cursor.isNull(_cursorIndexOfAspect)) {
        _item.aspect = null;
      } else {
        _item.aspect = _cursor.getString(_cursorIndexOfAspect);
      }
      _item.setSyncId(_cursor.getLong(_cursorIndexOfSid));
      _item.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
      // playlist_name fills playlistName and the playlist's is_normalizeicon fills normalizeIcon;
      // of the playlist's data, only its catchup and player mode are taken as groups.
      if (_cursor.isNull(_cursorIndexOfName_2)) {
        _item.playlistName = null;
      } else {
        _item.playlistName = _cursor.getString(_cursorIndexOfName_2);
      }
      final boolean _tmpNormalizeIcon;
      _tmpNormalizeIcon = _cursor.getInt(_cursorIndexOfNormalizeIcon) != 0;
      _item.normalizeIcon = _tmpNormalizeIcon;
      _item.channelConfig = _tmpChannelConfig;
      _item.catchupConfig = _tmpCatchupConfig;
      _item.urlQueryConfig = _tmpUrlQueryConfig;
      _item.playerModeConfig = _tmpPlayerModeConfig;
      _item.sortedItems = _tmpPlaylistCatchup;
      _item.playerMode = _tmpPlayerMode;
      _result.add(_item);
    }
    return _result;
  }

  /**
   * Inserts the whole list in one transaction. If an insert throws part way,
   * setTransactionSuccessful is skipped and endTransaction rolls back the rows already written; an
   * empty list commits with no change.
   */
  @Override
  public void insertReminders(final List<PlaylistChannel> newChannels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item goes through the OR REPLACE statement, so an item that clashes with a stored row
      // replaces that row.
      __insertionAdapterOfPlaylistChannel.insert(newChannels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every channel row with sync_time above -1, without any playlist data. The reset and
   * clear statements set sync_time to 0, so rows they touch are included; a row is left out only
   * when its sync_time is -1 or lower.
   */
  @Override
  public List<PlaylistChannel> listAllReminders() {
    final String _sql = "SELECT * FROM playlist_channels WHERE sync_time>-1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_playlist");
      final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
      final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
      final int _cursorIndexOfGroupTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "group_title");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_icon_url");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ishide");
      final int _cursorIndexOfBookmarkedLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_local");
      final int _cursorIndexOfGlobalBookmarkId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_global");
      final int _cursorIndexOfBookmarkOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_order");
      final int _cursorIndexOfBookmarkListOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "user_bookmark_list_order");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "user_order");
      final int _cursorIndexOfLocalOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "user_order_local");
      final int _cursorIndexOfGroupOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "user_order_group");
      final int _cursorIndexOfUseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_use_time");
      final int _cursorIndexOfUseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_use_count");
      final int _cursorIndexOfEpgSid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_sid_epg");
      final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id_epgchannel");
      final int _cursorIndexOfOnDashboard = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isdashboard");
      final int _cursorIndexOfCatchupState = CursorUtil.getColumnIndexOrThrow(_cursor, "user_catchupstate");
      final int _cursorIndexOfAspect = CursorUtil.getColumnIndexOrThrow(_cursor, "user_aspect");
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
      final int _cursorIndexOfGidChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "gid_channel");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLowerName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_low");
      final int _cursorIndexOfIconUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_state");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_catchup");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
      final int _cursorIndexOfReferrer = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer");
      final int _cursorIndexOfMode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "player_mode");
      // The result is presized to the row count, and rows keep the order SQLite returns since
      // there is no ORDER BY.
      final List<PlaylistChannel> _result = new ArrayList<PlaylistChannel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChannelRecord _tmpChannelConfig;
        if (!(_cursor.isNull(_cursorIndexOfGidChannel) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfLowerName) && _cursor.isNull(_cursorIndexOfIconUrl_1))) {
          _tmpChannelConfig = new ChannelRecord();
          if (_cursor.isNull(_cursorIndexOfGidChannel)) {
            _tmpChannelConfig.gidChannel = null;
          } else {
            _tmpChannelConfig.gidChannel = _cursor.getString(_cursorIndexOfGidChannel);
          }
          if (_cursor.isNull(_cursorIndexOfName_1)) {
            _tmpChannelConfig.name = null;
          } else {
            _tmpChannelConfig.name = _cursor.getString(_cursorIndexOfName_1);
          }
          if (_cursor.isNull(_cursorIndexOfLowerName)) {
            _tmpChannelConfig.lowerName = null;
          } else {
            _tmpChannelConfig.lowerName = _cursor.getString(_cursorIndexOfLowerName);
          }
          if (_cursor.isNull(_cursorIndexOfIconUrl_1)) {
            _tmpChannelConfig.iconUrl = null;
          } else {
            _tmpChannelConfig.iconUrl = _cursor.getString(_cursorIndexOfIconUrl_1);
          }
        } else {
          _tmpChannelConfig = null;
        }
        final Catchup _tmpCatchupConfig;
        if (!(_cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfMode) && _cursor.isNull(_cursorIndexOfDays) && _cursor.isNull(_cursorIndexOfTemplate))) {
          _tmpCatchupConfig = new Catchup();
          _tmpCatchupConfig.catchupState = _cursor.getInt(_cursorIndexOfState);
          if (_cursor.isNull(_cursorIndexOfMode)) {
            _tmpCatchupConfig.catchupMode = null;
          } else {
            _tmpCatchupConfig.catchupMode = _cursor.getString(_cursorIndexOfMode);
          }
          _tmpCatchupConfig.catchupDays = _cursor.getInt(_cursorIndexOfDays);
          if (_cursor.isNull(_cursorIndexOfTemplate)) {
            _tmpCatchupConfig.catchupTemplate = null;
          } else {
            _tmpCatchupConfig.catchupTemplate = _cursor.getString(_cursorIndexOfTemplate);
          }
        } else {
          _tmpCatchupConfig = null;
        }
        final StreamSource _tmpUrlQueryConfig;
        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfUserAgent) && _cursor.isNull(_cursorIndexOfReferrer))) {
          _tmpUrlQueryConfig = new StreamSource();
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrlQueryConfig.url = null;
          } else {
            _tmpUrlQueryConfig.url = _cursor.getString(_cursorIndexOfUrl);
          }
          if (_cursor.isNull(_cursorIndexOfUserAgent)) {
            _tmpUrlQueryConfig.userAgent = null;
          } else {
            _tmpUrlQueryConfig.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
          }
          if (_cursor.isNull(_cursorIndexOfReferrer)) {
            _tmpUrlQueryConfig.referrer = null;
          } else {
            _tmpUrlQueryConfig.referrer = _cursor.getString(_cursorIndexOfReferrer);
          }
        } else {
          _tmpUrlQueryConfig = null;
        }
        final PlayerMode _tmpPlayerModeConfig;
        if (!(_cursor.isNull(_cursorIndexOfMode_1))) {
          _tmpPlayerModeConfig = new PlayerMode();
          if (_cursor.isNull(_cursorIndexOfMode_1)) {
            _tmpPlayerModeConfig.mode = null;
          } else {
            _tmpPlayerModeConfig.mode = _cursor.getString(_cursorIndexOfMode_1);
          }
        } else {
          _tmpPlayerModeConfig = null;
        }
        final PlaylistChannel _item;
        _item = new PlaylistChannel();
        _item.channelId = _cursor.getLong(_cursorIndexOfId);
        _item.playlistId = _cursor.getLong(_cursorIndexOfPlaylistId);
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _item.tvgName = null;
        } else {
          _item.tvgName = _cursor.getString(_cursorIndexOfTvgName);
        }
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _item.tvgId = null;
        } else {
          _item.tvgId = _cursor.getString(_cursorIndexOfTvgId);
        }
        if (_cursor.isNull(_cursorIndexOfGroupTitle)) {
          _item.groupTitle = null;
        } else {
          _item.groupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _item.iconUrl = null;
        } else {
          _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        final boolean _tmpHidden;
        _tmpHidden = _cursor.getInt(_cursorIndexOfHidden) != 0;
        _item.hidden = _tmpHidden;
        final boolean _tmpBookmarkedLocal;
        _tmpBookmarkedLocal = _cursor.getInt(_cursorIndexOfBookmarkedLocal) != 0;
        _item.bookmarkedLocal = _tmpBookmarkedLocal;
        _item.globalBookmarkId = _cursor.getLong(_cursorIndexOfGlobalBookmarkId);
        _item.bookmarkOrder = _cursor.getInt(_cursorIndexOfBookmarkOrder);
        _item.bookmarkListOrder = _cursor.getInt(_cursorIndexOfBookmarkListOrder);
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        _item.localOrder = _cursor.getInt(_cursorIndexOfLocalOrder);
        _item.groupOrder = _cursor.getInt(_cursorIndexOfGroupOrder);
        _item.useTime = _cursor.getLong(_cursorIndexOfUseTime);
        _item.useCount = _cursor.getInt(_cursorIndexOfUseCount);
        _item.epgSid = _cursor.getLong(_cursorIndexOfEpgSid);
        if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
          _item.epgChannelId = null;
        } else {
          _item.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
        }
        final boolean _tmpOnDashboard;
        _tmpOnDashboard = _cursor.getInt(_cursorIndexOfOnDashboard) != 0;
        _item.onDashboard = _tmpOnDashboard;
        _item.catchupState = _cursor.getInt(_cursorIndexOfCatchupState);
        if (_cursor.isNull(_cursorIndexOfAspect)) {
          _item.aspect = null;
        } else {
          _item.aspect = _cursor.getString(_cursorIndexOfAspect);
        }
        _item.setSyncId(_cursor.getLong(_cursorIndexOfSid));
        _item.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        _item.channelConfig = _tmpChannelConfig;
        _item.catchupConfig = _tmpCatchupConfig;
        _item.urlQueryConfig = _tmpUrlQueryConfig;
        _item.playerModeConfig = _tmpPlayerModeConfig;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Single-row form of insertReminders, with the same transaction and OR REPLACE rules.
   */
  @Override
  public void insertReminder(final PlaylistChannel newChannel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlaylistChannel.insert(newChannel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs ScheduleDao's implementation inside one transaction. The DAO calls it makes nest in that
   * transaction, so if any of them throws, or the inner work ends unsuccessfully, all of its
   * changes roll back together.
   */
  @Override
  public void resetChannelsOfPlaylistAndSync(final long id) {
    __db.beginTransaction();
    try {
      super.resetChannelsOfPlaylistAndSync(id);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the playlist reset for sidPlaylist in a transaction; a playlist with no channels changes
   * nothing and still commits.
   */
  @Override
  public void resetChannelsOfPlaylist(final long sidPlaylist) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetPlaylistUser.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sidPlaylist);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetPlaylistUser.release(_stmt);
    }
  }

  /**
   * Runs the single-channel reset for the row with this sid; an unknown sid changes nothing.
   */
  @Override
  public void resetChannel(final long sid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetChannelUser.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetChannelUser.release(_stmt);
    }
  }

  /**
   * Wraps ScheduleDao.replaceReminders in one transaction, in the same way as
   * resetChannelsOfPlaylistAndSync. userData is an app.model.Playlist, not the app.epg2.Playlist
   * that the list queries return.
   */
  @Override
  public void replaceReminders(final long sidPlaylist, final app.model.Playlist userData) {
    __db.beginTransaction();
    try {
      super.replaceReminders(sidPlaylist, userData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each item by id in one transaction and returns the total number of affected rows. For
   * example, five items of which two have no stored id return 3; an exception from any single
   * update rolls back all of them.
   */
  @Override
  public int updateChannelRows(final List<PlaylistChannel> orphans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the update once per item and adds up the rows each run changed.
      _total +=__updateAdapterOfPlaylistChannel.handleMultiple(orphans);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-row form of updateChannelRows; the affected-row count is discarded, so a missing id
   * goes unnoticed.
   */
  @Override
  public void updateChannelRow(final PlaylistChannel channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlaylistChannel.handle(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the user fields of the channel with this sid in one transaction. hidden,
   * bookmarkedLocal and onDashboard are stored as 1 or 0, and a null name, iconUrl or epgChannelId
   * is stored as NULL, unlike the '' the reset statements write. If no row has that sid, nothing
   * changes.
   */
  @Override
  public void updateUserData(final long sid, final String name, final String iconUrl,
      final boolean hidden, final boolean bookmarkedLocal, final long globalBookmarkId,
      final int bookmarkOrder, final int bookmarkListOrder, final long useTime, final int useCount,
      final int order, final long epgSid, final String epgChannelId, final boolean onDashboard,
      final int catchupState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserData.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = hidden ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, order);
    _argIndex = 4;
    if (iconUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, iconUrl);
    }
    _argIndex = 5;
    final int _tmp_1;
    _tmp_1 = bookmarkedLocal ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, globalBookmarkId);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, bookmarkOrder);
    _argIndex = 8;
    _stmt.bindLong(_argIndex, bookmarkListOrder);
    _argIndex = 9;
    _stmt.bindLong(_argIndex, order);
    _argIndex = 10;
    _stmt.bindLong(_argIndex, useTime);
    _argIndex = 11;
    _stmt.bindLong(_argIndex, useCount);
    _argIndex = 12;
    _stmt.bindLong(_argIndex, epgSid);
    _argIndex = 13;
    final int _tmp_2;
    _tmp_2 = onDashboard ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_2);
    _argIndex = 14;
    if (epgChannelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, epgChannelId);
    }
    _argIndex = 15;
    _stmt.bindLong(_argIndex, catchupState);
    _argIndex = 16;
    // sid fills the WHERE placeholder last; the bound values reach the table only when
    // executeUpdateDelete runs inside the transaction below.
    _stmt.bindLong(_argIndex, sid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserData.release(_stmt);
    }
  }

  /**
   * Runs the use-time reset on every channel in one transaction. It takes no argument, so nothing
   * is bound; afterwards listHistory is empty until a use time above 0 is written again.
   */
  @Override
  public void clearHistory() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetAllUseTime.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetAllUseTime.release(_stmt);
    }
  }

  /**
   * Clears the global bookmark value sid from every channel holding it, in one transaction.
   * Passing -1 matches rows already at -1 and only resets their sync_time to 0.
   */
  @Override
  public void clearGlobalBookmark(final long sid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearBookmarkGlobal.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearBookmarkGlobal.release(_stmt);
    }
  }
}
