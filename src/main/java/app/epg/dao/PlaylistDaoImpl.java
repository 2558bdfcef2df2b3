/*
 * Maps rows of the SQLite playlists table to Channel objects through Room, and maps dashboard
 * summary rows to Group objects, filling in the abstract methods of ReminderDao. Writes go through
 * an insert-or-replace adapter, an update adapter keyed on sid, and three shared one-column update
 * statements. Each write runs inside a Room transaction that is marked successful only once the
 * statement has returned. Reads bind a pooled RoomSQLiteQuery, resolve the column indices by name,
 * and rebuild each row, turning groups of NULL columns back into null nested objects. A sync_time
 * of -1 hides a row from every read except getActiveAlerts, and every read closes its cursor and
 * releases its query in a finally block.
 */
package app.epg.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;

import app.catchup.Catchup;

import app.epg2.Channel;
import app.epg2.Group;

import app.model.CacheInfo;
import app.model.PlayerMode;
import app.model.ProfileRef;
import app.model.StreamSource;
import app.model.TagSet;

/**
 * Holds no mutable state of its own: the database and the five prepared writers are final and
 * built once in the constructor. Each call acquires what it needs from them and gives it back
 * before returning.
 */
public final class PlaylistDaoImpl extends ReminderDao {

    /**
     * Database that the adapters and statements are bound to. Each data-access method first calls
     * its assertNotSuspendingTransaction guard, which throws rather than let this blocking code
     * run inside a suspending Room transaction.
     */
    private final RoomDatabase database;
    /**
     * Writes a whole Channel as one playlists row with INSERT OR REPLACE. Its bind() must fill
     * placeholders 1 to 27 in the exact order of the column list in its createQuery() string,
     * because the statement binds by position, not by name.
     */
    private final EntityInsertionAdapter<Channel> insertionAdapter;
    /**
     * Rewrites all 27 columns of the row whose sid matches the Channel's local id. It shares the
     * insert adapter's placeholder numbering and adds placeholder 28 for the WHERE key.
     */
    private final EntityDeletionOrUpdateAdapter<Channel> updateAdapter;
    /**
     * Soft-delete statement behind deleteAlert; it changes only sync_time and leaves the rest of
     * the row in place.
     */
    private final SharedSQLiteStatement resetSyncTimeStatement;
    /**
     * Sets id_internalepg for one sid; setInternalEpgId binds the new value first and the sid
     * second, matching the order of the two placeholders in its SQL.
     */
    private final SharedSQLiteStatement setInternalEpgStatement;
    /**
     * Sets the is_allowinternalepg flag for one sid, with the flag stored as 1 or 0.
     */
    private final SharedSQLiteStatement setAllowInternalEpgStatement;

    /**
     * Creates every adapter and statement against the given database up front, so the data-access
     * methods only acquire, bind, execute and release them; no SQL runs here.
     */
    public PlaylistDaoImpl(final RoomDatabase database) {
        this.database = database;
        // Placeholder layout shared with the update adapter: 1 to 14 are the Channel's own fields,
        // 15 to 17 the StreamSource, 18 to 20 the CacheInfo, 21 the TagSet, 22 to 25 the Catchup,
        // 26 the PlayerMode and 27 the ProfileRef.
        this.insertionAdapter = new EntityInsertionAdapter<Channel>(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Channel entity) {
                // Each nullable string gets an explicit bindNull branch, because Android's
                // statement binding rejects a null passed to bindString. The column then holds SQL
                // NULL, which the read methods turn back into a null field.
                if (entity.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.name);
                }
                // Numeric fields have no null branch, so refresh_time and id_internalepg always
                // receive a number from this adapter. A row written here can therefore fail the
                // id_internalepg<>-1 test in getAllAlerts only through the value -1, never through
                // NULL.
                statement.bindLong(2, entity.refreshTime);
                statement.bindLong(3, entity.internalEpgId);
                if (entity.viewMode == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.viewMode);
                }
                if (entity.iconBackground == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.iconBackground);
                }
                if (entity.orderMode == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.orderMode);
                }
                // Booleans are stored as 1 or 0. Readers test the column with != 0, so any nonzero
                // integer in the table reads back as true.
                statement.bindLong(7, entity.radio ? 1 : 0);
                statement.bindLong(8, entity.normalizeIcon ? 1 : 0);
                statement.bindLong(9, entity.showNumber ? 1 : 0);
                statement.bindLong(10, entity.allowInternalEpg ? 1 : 0);
                statement.bindLong(11, entity.dashboard ? 1 : 0);
                statement.bindLong(12, entity.hash);
                // The sid column is filled from getLocalId(), the same value the update adapter
                // later uses as its WHERE key. A Channel must keep its local id unchanged between
                // insert and update for the update to reach its row.
                statement.bindLong(13, entity.getLocalId());
                // sync_time is written as given. Writing -1 here has the same effect as
                // deleteAlert: the row disappears from every sync_time-filtered read.
                statement.bindLong(14, entity.syncTime);
                // A null StreamSource writes NULL to all three of url, user_agent and referrer. A
                // StreamSource whose three fields are all null writes the same three NULLs, so
                // after a round trip it comes back as a null StreamSource rather than an empty
                // one. One with only url "a" set writes "a", NULL, NULL and comes back with just
                // url set.
                if (entity.urlQuery != null) {
                    if (entity.urlQuery.url == null) {
                        statement.bindNull(15);
                    } else {
                        statement.bindString(15, entity.urlQuery.url);
                    }
                    if (entity.urlQuery.userAgent == null) {
                        statement.bindNull(16);
                    } else {
                        statement.bindString(16, entity.urlQuery.userAgent);
                    }
                    if (entity.urlQuery.referrer == null) {
                        statement.bindNull(17);
                    } else {
                        statement.bindString(17, entity.urlQuery.referrer);
                    }
                } else {
                    statement.bindNull(15);
                    statement.bindNull(16);
                    statement.bindNull(17);
                }
                // CacheInfo fields are bound as plain longs, so a non-null CacheInfo always fills
                // columns 18 to 20 with numbers and only a null CacheInfo leaves them NULL.
                // Readers use the all-three-NULL test to tell the two cases apart.
                if (entity.contentParams != null) {
                    statement.bindLong(18, entity.contentParams.serverLastModified);
                    statement.bindLong(19, entity.contentParams.serverContentLength);
                    statement.bindLong(20, entity.contentParams.clientLastRefresh);
                } else {
                    statement.bindNull(18);
                    statement.bindNull(19);
                    statement.bindNull(20);
                }

                // A null TagSet and a TagSet holding null tags both end up as a NULL tags column.
                // Readers rebuild a NULL column as a null TagSet, so the second case does not
                // survive a round trip as a distinct object.
                if (entity.tags != null) {
                    if (entity.tags.tags == null) {
                        statement.bindNull(21);
                    } else {
                        statement.bindString(21, entity.tags.tags);
                    }
                } else {
                    statement.bindNull(21);
                }
                // With a Catchup present, catchup_state and catchup_days are always numbers, while
                // mode and template may be NULL. With no Catchup all four columns are NULL, which
                // is the exact condition readers use to leave catchup null.
                if (entity.catchup != null) {
                    statement.bindLong(22, entity.catchup.catchupState);
                    if (entity.catchup.catchupMode == null) {
                        statement.bindNull(23);
                    } else {
                        statement.bindString(23, entity.catchup.catchupMode);
                    }
                    statement.bindLong(24, entity.catchup.catchupDays);
                    if (entity.catchup.catchupTemplate == null) {
                        statement.bindNull(25);
                    } else {
                        statement.bindString(25, entity.catchup.catchupTemplate);
                    }
                } else {
                    statement.bindNull(22);
                    statement.bindNull(23);
                    statement.bindNull(24);
                    statement.bindNull(25);
                }

                // Follows the same pattern as the tags column: a null wrapper object and a null
                // inner mode string both collapse to one NULL player_mode column.
                if (entity.playerMode != null) {
                    if (entity.playerMode.mode == null) {
                        statement.bindNull(26);
                    } else {
                        statement.bindString(26, entity.playerMode.mode);
                    }
                } else {
                    statement.bindNull(26);
                }
                // Only the profile's id is stored. A null ProfileRef writes NULL to id_profile,
                // and readers create a ProfileRef only when that column is non-NULL.
                if (entity.profile != null) {
                    statement.bindLong(27, entity.profile.profileId);
                } else {
                    statement.bindNull(27);
                }
            }

            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a new row that collides with an existing one on a
                // primary-key or unique constraint makes SQLite delete the old row first. The
                // stored row is therefore replaced in full, never merged. The column list here
                // defines the placeholder numbers that bind() must follow.
                return "INSERT OR REPLACE INTO `playlists` (`name`,`refresh_time`,`id_internalepg`,`mode_view`,`mode_iconbackground`,`mode_order`,`is_radio`,`is_normalizeicon`,`is_shownumber`,`is_allowinternalepg`,`is_dashboard`,`hashcode`,`sid`,`sync_time`,`url`,`user_agent`,`referrer`,`server_lastmodifed`,`server_contentlength`,`client_lastrefresh`,`tags`,`catchup_state`,`mode_catchup`,`catchup_days`,`catchup_template`,`player_mode`,`id_profile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Channel>(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Channel entity) {
                // The update adapter binds the same 27 values as the insert adapter. A column
                // added to the table has to be added to both bind() bodies with the same index,
                // and to the column lists of both SQL strings.
                if (entity.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.name);
                }
                statement.bindLong(2, entity.refreshTime);
                statement.bindLong(3, entity.internalEpgId);
                if (entity.viewMode == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.viewMode);
                }
                if (entity.iconBackground == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.iconBackground);
                }
                if (entity.orderMode == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.orderMode);
                }
                statement.bindLong(7, entity.radio ? 1 : 0);
                statement.bindLong(8, entity.normalizeIcon ? 1 : 0);
                statement.bindLong(9, entity.showNumber ? 1 : 0);
                statement.bindLong(10, entity.allowInternalEpg ? 1 : 0);
                statement.bindLong(11, entity.dashboard ? 1 : 0);
                statement.bindLong(12, entity.hash);
                statement.bindLong(13, entity.getLocalId());
                statement.bindLong(14, entity.syncTime);
                if (entity.urlQuery != null) {
                    if (entity.urlQuery.url == null) {
                        statement.bindNull(15);
                    } else {
                        statement.bindString(15, entity.urlQuery.url);
                    }
                    if (entity.urlQuery.userAgent == null) {
                        statement.bindNull(16);
                    } else {
                        statement.bindString(16, entity.urlQuery.userAgent);
                    }
                    if (entity.urlQuery.referrer == null) {
                        statement.bindNull(17);
                    } else {
                        statement.bindString(17, entity.urlQuery.referrer);
                    }
                } else {
                    statement.bindNull(15);
                    statement.bindNull(16);
                    statement.bindNull(17);
                }
                if (entity.contentParams != null) {
                    statement.bindLong(18, entity.contentParams.serverLastModified);
                    statement.bindLong(19, entity.contentParams.serverContentLength);
                    statement.bindLong(20, entity.contentParams.clientLastRefresh);
                } else {
                    statement.bindNull(18);
                    statement.bindNull(19);
                    statement.bindNull(20);
                }

                if (entity.tags != null) {
                    if (entity.tags.tags == null) {
                        statement.bindNull(21);
                    } else {
                        statement.bindString(21, entity.tags.tags);
                    }
                } else {
                    statement.bindNull(21);
                }
                if (entity.catchup != null) {
                    statement.bindLong(22, entity.catchup.catchupState);
                    if (entity.catchup.catchupMode == null) {
                        statement.bindNull(23);
                    } else {
                        statement.bindString(23, entity.catchup.catchupMode);
                    }
                    statement.bindLong(24, entity.catchup.catchupDays);
                    if (entity.catchup.catchupTemplate == null) {
                        statement.bindNull(25);
                    } else {
                        statement.bindString(25, entity.catchup.catchupTemplate);
                    }
                } else {
                    statement.bindNull(22);
                    statement.bindNull(23);
                    statement.bindNull(24);
                    statement.bindNull(25);
                }

                if (entity.playerMode != null) {
                    if (entity.playerMode.mode == null) {
                        statement.bindNull(26);
                    } else {
                        statement.bindString(26, entity.playerMode.mode);
                    }
                } else {
                    statement.bindNull(26);
                }
                if (entity.profile != null) {
                    statement.bindLong(27, entity.profile.profileId);
                } else {
                    statement.bindNull(27);
                }
                // Placeholder 28 is the WHERE sid key. It takes the same getLocalId() value as
                // placeholder 13, so the matched row keeps its sid and the key column is rewritten
                // with its own value.
                statement.bindLong(28, entity.getLocalId());
            }

            @Override
            public String createQuery() {
                // Under UPDATE OR ABORT, a new value that breaks a constraint makes SQLite undo
                // this statement's changes and report an error, which surfaces as an exception
                // from handle(). If no row has the given sid, nothing changes and no error is
                // raised.
                return "UPDATE OR ABORT `playlists` SET `name` = ?,`refresh_time` = ?,`id_internalepg` = ?,`mode_view` = ?,`mode_iconbackground` = ?,`mode_order` = ?,`is_radio` = ?,`is_normalizeicon` = ?,`is_shownumber` = ?,`is_allowinternalepg` = ?,`is_dashboard` = ?,`hashcode` = ?,`sid` = ?,`sync_time` = ?,`url` = ?,`user_agent` = ?,`referrer` = ?,`server_lastmodifed` = ?,`server_contentlength` = ?,`client_lastrefresh` = ?,`tags` = ?,`catchup_state` = ?,`mode_catchup` = ?,`catchup_days` = ?,`catchup_template` = ?,`player_mode` = ?,`id_profile` = ? WHERE `sid` = ?";
            }
        };
        // Each SharedSQLiteStatement keeps a compiled statement for reuse. Every acquire() must be
        // paired with release() so the cached statement can be handed out again.
        this.resetSyncTimeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The row keeps all its other columns. A Channel fetched from getActiveAlerts,
                // which still returns such rows, can be made visible to the filtered reads again
                // by setting its syncTime above -1 and passing it to updateAlertRow.
                return "UPDATE playlists SET sync_time = -1 WHERE sid = ?";
            }
        };
        this.setInternalEpgStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new id_internalepg value and placeholder 2 the sid; -1 is
                // the value getAllAlerts excludes.
                return "UPDATE playlists SET id_internalepg = ? WHERE sid = ?";
            }
        };
        this.setAllowInternalEpgStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder 1 takes 1 or 0 from setAllowInternalEpg and placeholder 2 the sid.
                return "UPDATE playlists SET is_allowinternalepg = ? WHERE sid = ?";
            }
        };
        // Built but never kept in a field
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE playlists SET client_lastrefresh = ? WHERE sid = ?";
            }
        };
    }

    /**
     * Returns an empty list because every Channel column is bound and read directly as a string or
     * integer, so no Room TypeConverter classes are needed to build this DAO.
     */
    public static List<Class<?>> requiredConverterClasses() {
        return Collections.emptyList();
    }

    /**
     * Writes a full Channel over its existing row. setTransactionSuccessful is reached only if
     * handle() returns, so an exception from the abort path skips it and endTransaction rolls the
     * work back. The row count from handle() is dropped, so a Channel whose local id matches no
     * row changes nothing and reports nothing.
     */
    @Override
    public void updateAlertRow(final Channel playlist) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(playlist);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Matches playlists whose comma-separated tags contain the given tag
    @Override
    public List<Channel> findAlertsByName(final String tag) {
        // The tags column holds a comma-separated list, and wrapping both it and the search term
        // in commas makes LIKE match whole entries only. For tags "news,sport", searching "sport"
        // compares ",news,sport," with "%,sport,%" and matches, while "spo" becomes "%,spo,%" and
        // does not. SQLite's LIKE ignores ASCII case, and a % or _ inside the tag acts as a
        // wildcard. Rows whose tags are NULL never match, because the concatenation is NULL.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM playlists WHERE sync_time>-1 AND ','||tags||',' like '%,'||?||',%' ORDER BY name", 1);
        // A null tag binds NULL, which makes the LIKE pattern NULL and the WHERE clause false for
        // every row, so the result is an empty list.
        if (tag == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, tag);
        }
        database.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and without a cancellation signal; the cursor
        // stays open until the finally block below closes it.
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Indices are looked up once by column name before the loop, so the mapping does not
            // depend on the column order of SELECT *. getColumnIndexOrThrow throws if a column is
            // missing, before any row is read.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "refresh_time");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "id_internalepg");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_view");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_iconbackground");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_order");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "is_radio");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "is_normalizeicon");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "is_shownumber");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "is_allowinternalepg");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "is_dashboard");
            final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "hashcode");
            final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
            final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "referrer");
            final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "server_lastmodifed");
            final int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "server_contentlength");
            final int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "client_lastrefresh");
            final int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_state");
            final int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_catchup");
            final int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_days");
            final int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_template");
            final int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "player_mode");
            final int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "id_profile");
            // Capacity is sized from the row count. A query matching nothing yields an empty list,
            // never null.
            final ArrayList<Channel> arrayList = new ArrayList<>(cursor.getCount());
            // moveToNext starts before the first row, so every row, the first included, is visited
            // once in the ORDER BY name order.
            while (cursor.moveToNext()) {
                StreamSource source;
                // StreamSource is null only when url, user_agent and referrer are all NULL. A row
                // with referrer set and the other two NULL gives a StreamSource with only referrer
                // filled.
                if (cursor.isNull(columnIndexOrThrow15) && cursor.isNull(columnIndexOrThrow16) && cursor.isNull(columnIndexOrThrow17)) {
                    source = null;
                } else {
                    source = new StreamSource();
                    if (cursor.isNull(columnIndexOrThrow15)) {
                        source.url = null;
                    } else {
                        source.url = cursor.getString(columnIndexOrThrow15);
                    }
                    if (cursor.isNull(columnIndexOrThrow16)) {
                        source.userAgent = null;
                    } else {
                        source.userAgent = cursor.getString(columnIndexOrThrow16);
                    }
                    if (cursor.isNull(columnIndexOrThrow17)) {
                        source.referrer = null;
                    } else {
                        source.referrer = cursor.getString(columnIndexOrThrow17);
                    }
                }

                CacheInfo info;
                // A CacheInfo is built as soon as any of the three columns is non-NULL. All three
                // are then read with getLong, the NULL ones included.
                if (cursor.isNull(columnIndexOrThrow18) && cursor.isNull(columnIndexOrThrow19) && cursor.isNull(columnIndexOrThrow20)) {
                    info = null;
                } else {
                    info = new CacheInfo();
                    info.serverLastModified = cursor.getLong(columnIndexOrThrow18);
                    info.serverContentLength = cursor.getLong(columnIndexOrThrow19);
                    info.clientLastRefresh = cursor.getLong(columnIndexOrThrow20);
                }

                TagSet set;
                // A NULL tags column gives a null TagSet. A non-NULL one gives a TagSet holding
                // the raw comma-separated string, not split into entries.
                if (!cursor.isNull(columnIndexOrThrow21)) {
                    set = new TagSet();
                    if (cursor.isNull(columnIndexOrThrow21)) {
                        set.tags = null;
                    } else {
                        set.tags = cursor.getString(columnIndexOrThrow21);
                    }
                } else {
                    set = null;
                }

                Catchup catchup;
                // Catchup is left null only when all four columns are NULL. For catchup_state 1,
                // mode NULL, catchup_days 7 and template NULL, the result is a Catchup with state
                // 1, days 7, and null mode and template.
                if (cursor.isNull(columnIndexOrThrow22) && cursor.isNull(columnIndexOrThrow23) && cursor.isNull(columnIndexOrThrow24) && cursor.isNull(columnIndexOrThrow25)) {
                    catchup = null;
                } else {
                    Catchup catchup2 = new Catchup();
                    catchup2.catchupState = cursor.getInt(columnIndexOrThrow22);
                    if (cursor.isNull(columnIndexOrThrow23)) {
                        catchup2.catchupMode = null;
                    } else {
                        catchup2.catchupMode = cursor.getString(columnIndexOrThrow23);
                    }
                    catchup2.catchupDays = cursor.getInt(columnIndexOrThrow24);
                    if (cursor.isNull(columnIndexOrThrow25)) {
                        catchup2.catchupTemplate = null;
                    } else {
                        catchup2.catchupTemplate = cursor.getString(columnIndexOrThrow25);
                    }
                    catchup = catchup2;
                }

                PlayerMode mode;
                // PlayerMode exists only for a non-NULL player_mode column, mirroring how a null
                // wrapper and a null mode both write NULL.
                if (!cursor.isNull(columnIndexOrThrow26)) {
                    mode = new PlayerMode();
                    if (cursor.isNull(columnIndexOrThrow26)) {
                        mode.mode = null;
                    } else {
                        mode.mode = cursor.getString(columnIndexOrThrow26);
                    }
                } else {
                    mode = null;
                }

                ProfileRef ref;
                // id_profile alone decides the ProfileRef; a NULL value leaves profile null.
                if (!cursor.isNull(columnIndexOrThrow27)) {
                    ProfileRef ref2 = new ProfileRef();
                    ref2.profileId = cursor.getLong(columnIndexOrThrow27);
                    ref = ref2;
                } else {
                    ref = null;
                }

                // The Channel is filled after its nested objects are built, and those objects are
                // then attached by reference at the end of the row.
                Channel playlist = new Channel();
                if (cursor.isNull(columnIndexOrThrow)) {
                    playlist.name = null;
                } else {
                    playlist.name = cursor.getString(columnIndexOrThrow);
                }
                playlist.refreshTime = cursor.getInt(columnIndexOrThrow2);
                playlist.internalEpgId = cursor.getLong(columnIndexOrThrow3);
                if (cursor.isNull(columnIndexOrThrow4)) {
                    playlist.viewMode = null;
                } else {
                    playlist.viewMode = cursor.getString(columnIndexOrThrow4);
                }
                if (cursor.isNull(columnIndexOrThrow5)) {
                    playlist.iconBackground = null;
                } else {
                    playlist.iconBackground = cursor.getString(columnIndexOrThrow5);
                }
                if (cursor.isNull(columnIndexOrThrow6)) {
                    playlist.orderMode = null;
                } else {
                    playlist.orderMode = cursor.getString(columnIndexOrThrow6);
                }
                // Flags read back as true for any nonzero value: 1 or 2 both give true, and 0
                // gives false.
                playlist.radio = cursor.getInt(columnIndexOrThrow7) != 0;
                playlist.normalizeIcon = cursor.getInt(columnIndexOrThrow8) != 0;
                playlist.showNumber = cursor.getInt(columnIndexOrThrow9) != 0;
                playlist.allowInternalEpg = cursor.getInt(columnIndexOrThrow10) != 0;
                playlist.dashboard = cursor.getInt(columnIndexOrThrow11) != 0;
                playlist.hash = cursor.getInt(columnIndexOrThrow12);
                // In this DAO the sid column is read through setSid and written from getLocalId(),
                // so those two accessors are the read and write sides of the same key.
                playlist.setSid(cursor.getLong(columnIndexOrThrow13));
                playlist.syncTime = cursor.getLong(columnIndexOrThrow14);
                playlist.urlQuery = source;
                playlist.contentParams = info;
                playlist.tags = set;
                playlist.catchup = catchup;
                playlist.playerMode = mode;
                playlist.profile = ref;
                arrayList.add(playlist);
            }
            // The list comes back sorted by name, as the query asks; in ascending order SQLite
            // places NULL names before any text.
            return arrayList;
        } finally {
            // The cursor is closed before the query object goes back to Room's pool. This runs on
            // both a normal return and an exception, so neither leaks if row mapping throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<Channel> getAllAlerts() {
        // Two filters apply: the row must not be soft-deleted, and id_internalepg must differ from
        // -1. A row with id_internalepg 5 is returned and one with -1 is not. One with NULL would
        // not be returned either, since NULL<>-1 is not true in SQL. Results are sorted by name.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM playlists WHERE id_internalepg<>-1 AND sync_time>-1 ORDER BY name", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // These are the same 27 name lookups as in findAlertsByName; only the WHERE clause
            // differs, so the columns and their handling are identical.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "refresh_time");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "id_internalepg");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_view");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_iconbackground");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_order");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "is_radio");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "is_normalizeicon");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "is_shownumber");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "is_allowinternalepg");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "is_dashboard");
            final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "hashcode");
            final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
            final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "referrer");
            final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "server_lastmodifed");
            final int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "server_contentlength");
            final int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "client_lastrefresh");
            final int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_state");
            final int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_catchup");
            final int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_days");
            final int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_template");
            final int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "player_mode");
            final int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "id_profile");
            // The row mapping below repeats findAlertsByName: nested objects first from their
            // column groups, then the Channel's own columns.
            final ArrayList<Channel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                StreamSource source;
                if (cursor.isNull(columnIndexOrThrow15) && cursor.isNull(columnIndexOrThrow16) && cursor.isNull(columnIndexOrThrow17)) {
                    source = null;
                } else {
                    source = new StreamSource();
                    if (cursor.isNull(columnIndexOrThrow15)) {
                        source.url = null;
                    } else {
                        source.url = cursor.getString(columnIndexOrThrow15);
                    }
                    if (cursor.isNull(columnIndexOrThrow16)) {
                        source.userAgent = null;
                    } else {
                        source.userAgent = cursor.getString(columnIndexOrThrow16);
                    }
                    if (cursor.isNull(columnIndexOrThrow17)) {
                        source.referrer = null;
                    } else {
                        source.referrer = cursor.getString(columnIndexOrThrow17);
                    }
                }

                CacheInfo info;
                if (cursor.isNull(columnIndexOrThrow18) && cursor.isNull(columnIndexOrThrow19) && cursor.isNull(columnIndexOrThrow20)) {
                    info = null;
                } else {
                    info = new CacheInfo();
                    info.serverLastModified = cursor.getLong(columnIndexOrThrow18);
                    info.serverContentLength = cursor.getLong(columnIndexOrThrow19);
                    info.clientLastRefresh = cursor.getLong(columnIndexOrThrow20);
                }

                TagSet set;
                if (!cursor.isNull(columnIndexOrThrow21)) {
                    set = new TagSet();
                    if (cursor.isNull(columnIndexOrThrow21)) {
                        set.tags = null;
                    } else {
                        set.tags = cursor.getString(columnIndexOrThrow21);
                    }
                } else {
                    set = null;
                }

                Catchup catchup;
                if (cursor.isNull(columnIndexOrThrow22) && cursor.isNull(columnIndexOrThrow23) && cursor.isNull(columnIndexOrThrow24) && cursor.isNull(columnIndexOrThrow25)) {
                    catchup = null;
                } else {
                    Catchup catchup2 = new Catchup();
                    catchup2.catchupState = cursor.getInt(columnIndexOrThrow22);
                    if (cursor.isNull(columnIndexOrThrow23)) {
                        catchup2.catchupMode = null;
                    } else {
                        catchup2.catchupMode = cursor.getString(columnIndexOrThrow23);
                    }
                    catchup2.catchupDays = cursor.getInt(columnIndexOrThrow24);
                    if (cursor.isNull(columnIndexOrThrow25)) {
                        catchup2.catchupTemplate = null;
                    } else {
                        catchup2.catchupTemplate = cursor.getString(columnIndexOrThrow25);
                    }
                    catchup = catchup2;
                }

                PlayerMode mode;
                if (!cursor.isNull(columnIndexOrThrow26)) {
                    mode = new PlayerMode();
                    if (cursor.isNull(columnIndexOrThrow26)) {
                        mode.mode = null;
                    } else {
                        mode.mode = cursor.getString(columnIndexOrThrow26);
                    }
                } else {
                    mode = null;
                }

                ProfileRef ref;
                if (!cursor.isNull(columnIndexOrThrow27)) {
                    ProfileRef ref2 = new ProfileRef();
                    ref2.profileId = cursor.getLong(columnIndexOrThrow27);
                    ref = ref2;
                } else {
                    ref = null;
                }

                // Each row yields a fresh Channel and fresh nested objects, so no object is shared
                // between list entries.
                Channel playlist = new Channel();
                if (cursor.isNull(columnIndexOrThrow)) {
                    playlist.name = null;
                } else {
                    playlist.name = cursor.getString(columnIndexOrThrow);
                }
                playlist.refreshTime = cursor.getInt(columnIndexOrThrow2);
                // Because of the WHERE clause, internalEpgId is never -1 for a Channel in this
                // result.
                playlist.internalEpgId = cursor.getLong(columnIndexOrThrow3);
                if (cursor.isNull(columnIndexOrThrow4)) {
                    playlist.viewMode = null;
                } else {
                    playlist.viewMode = cursor.getString(columnIndexOrThrow4);
                }
                if (cursor.isNull(columnIndexOrThrow5)) {
                    playlist.iconBackground = null;
                } else {
                    playlist.iconBackground = cursor.getString(columnIndexOrThrow5);
                }
                if (cursor.isNull(columnIndexOrThrow6)) {
                    playlist.orderMode = null;
                } else {
                    playlist.orderMode = cursor.getString(columnIndexOrThrow6);
                }
                playlist.radio = cursor.getInt(columnIndexOrThrow7) != 0;
                playlist.normalizeIcon = cursor.getInt(columnIndexOrThrow8) != 0;
                playlist.showNumber = cursor.getInt(columnIndexOrThrow9) != 0;
                playlist.allowInternalEpg = cursor.getInt(columnIndexOrThrow10) != 0;
                playlist.dashboard = cursor.getInt(columnIndexOrThrow11) != 0;
                playlist.hash = cursor.getInt(columnIndexOrThrow12);
                playlist.setSid(cursor.getLong(columnIndexOrThrow13));
                playlist.syncTime = cursor.getLong(columnIndexOrThrow14);
                playlist.urlQuery = source;
                playlist.contentParams = info;
                playlist.tags = set;
                playlist.catchup = catchup;
                playlist.playerMode = mode;
                playlist.profile = ref;
                arrayList.add(playlist);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Channel getAlertById(final long id) {
        // Looks up one row by sid and skips soft-deleted rows. The id is a primitive, so it is
        // always bound as a long and there is no null case.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM playlists WHERE sync_time>-1 AND sid = ?", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // The column lookups run even when no row matches; an empty cursor still reports its
            // column names.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "refresh_time");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "id_internalepg");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_view");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_iconbackground");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_order");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "is_radio");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "is_normalizeicon");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "is_shownumber");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "is_allowinternalepg");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "is_dashboard");
            final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "hashcode");
            final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
            final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "referrer");
            final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "server_lastmodifed");
            final int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "server_contentlength");
            final int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "client_lastrefresh");
            final int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_state");
            final int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_catchup");
            final int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_days");
            final int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_template");
            final int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "player_mode");
            final int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "id_profile");
            final Channel playlist;
            // Only the first row is read. moveToFirst returns false on an empty cursor, which
            // leads to the null return below.
            if (cursor.moveToFirst()) {
                StreamSource source;
                if (cursor.isNull(columnIndexOrThrow15) && cursor.isNull(columnIndexOrThrow16) && cursor.isNull(columnIndexOrThrow17)) {
                    source = null;
                } else {
                    source = new StreamSource();
                    if (cursor.isNull(columnIndexOrThrow15)) {
                        source.url = null;
                    } else {
                        source.url = cursor.getString(columnIndexOrThrow15);
                    }
                    if (cursor.isNull(columnIndexOrThrow16)) {
                        source.userAgent = null;
                    } else {
                        source.userAgent = cursor.getString(columnIndexOrThrow16);
                    }
                    if (cursor.isNull(columnIndexOrThrow17)) {
                        source.referrer = null;
                    } else {
                        source.referrer = cursor.getString(columnIndexOrThrow17);
                    }
                }

                CacheInfo info;
                if (cursor.isNull(columnIndexOrThrow18) && cursor.isNull(columnIndexOrThrow19) && cursor.isNull(columnIndexOrThrow20)) {
                    info = null;
                } else {
                    info = new CacheInfo();
                    info.serverLastModified = cursor.getLong(columnIndexOrThrow18);
                    info.serverContentLength = cursor.getLong(columnIndexOrThrow19);
                    info.clientLastRefresh = cursor.getLong(columnIndexOrThrow20);
                }

                TagSet set;
                if (!cursor.isNull(columnIndexOrThrow21)) {
                    set = new TagSet();
                    if (cursor.isNull(columnIndexOrThrow21)) {
                        set.tags = null;
                    } else {
                        set.tags = cursor.getString(columnIndexOrThrow21);
                    }
                } else {
                    set = null;
                }

                Catchup catchup;
                if (cursor.isNull(columnIndexOrThrow22) && cursor.isNull(columnIndexOrThrow23) && cursor.isNull(columnIndexOrThrow24) && cursor.isNull(columnIndexOrThrow25)) {
                    catchup = null;
                } else {
                    catchup = new Catchup();
                    catchup.catchupState = cursor.getInt(columnIndexOrThrow22);
                    if (cursor.isNull(columnIndexOrThrow23)) {
                        catchup.catchupMode = null;
                    } else {
                        catchup.catchupMode = cursor.getString(columnIndexOrThrow23);
                    }
                    catchup.catchupDays = cursor.getInt(columnIndexOrThrow24);
                    if (cursor.isNull(columnIndexOrThrow25)) {
                        catchup.catchupTemplate = null;
                    } else {
                        catchup.catchupTemplate = cursor.getString(columnIndexOrThrow25);
                    }
                }

                PlayerMode mode;
                if (!cursor.isNull(columnIndexOrThrow26)) {
                    mode = new PlayerMode();
                    if (cursor.isNull(columnIndexOrThrow26)) {
                        mode.mode = null;
                    } else {
                        mode.mode = cursor.getString(columnIndexOrThrow26);
                    }
                } else {
                    mode = null;
                }

                ProfileRef ref;
                if (!cursor.isNull(columnIndexOrThrow27)) {
                    ProfileRef ref2 = new ProfileRef();
                    ref2.profileId = cursor.getLong(columnIndexOrThrow27);
                    ref = ref2;
                } else {
                    ref = null;
                }

                // The Channel is created only once a row has been found, after its nested objects.
                playlist = new Channel();
                if (cursor.isNull(columnIndexOrThrow)) {
                    playlist.name = null;
                } else {
                    playlist.name = cursor.getString(columnIndexOrThrow);
                }
                playlist.refreshTime = cursor.getInt(columnIndexOrThrow2);
                playlist.internalEpgId = cursor.getLong(columnIndexOrThrow3);
                if (cursor.isNull(columnIndexOrThrow4)) {
                    playlist.viewMode = null;
                } else {
                    playlist.viewMode = cursor.getString(columnIndexOrThrow4);
                }
                if (cursor.isNull(columnIndexOrThrow5)) {
                    playlist.iconBackground = null;
                } else {
                    playlist.iconBackground = cursor.getString(columnIndexOrThrow5);
                }
                if (cursor.isNull(columnIndexOrThrow6)) {
                    playlist.orderMode = null;
                } else {
                    playlist.orderMode = cursor.getString(columnIndexOrThrow6);
                }
                playlist.radio = cursor.getInt(columnIndexOrThrow7) != 0;
                playlist.normalizeIcon = cursor.getInt(columnIndexOrThrow8) != 0;
                playlist.showNumber = cursor.getInt(columnIndexOrThrow9) != 0;
                playlist.allowInternalEpg = cursor.getInt(columnIndexOrThrow10) != 0;
                playlist.dashboard = cursor.getInt(columnIndexOrThrow11) != 0;
                playlist.hash = cursor.getInt(columnIndexOrThrow12);
                playlist.setSid(cursor.getLong(columnIndexOrThrow13));
                playlist.syncTime = cursor.getLong(columnIndexOrThrow14);
                playlist.urlQuery = source;
                playlist.contentParams = info;
                playlist.tags = set;
                playlist.catchup = catchup;
                playlist.playerMode = mode;
                playlist.profile = ref;
            } else {
                // Null is returned both for an unknown sid and for a sid whose row has sync_time
                // -1, so this method cannot tell the two apart; getActiveAlerts is the read that
                // still includes the latter.
                playlist = null;
            }
            return playlist;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<Group> getAlertSummaries() {
        // Lists dashboard playlists with their channel counts. The LEFT OUTER JOIN keeps playlists
        // with no rows in playlist_channels, and count(pc.sid_playlist) counts only non-NULL join
        // values. Such a playlist therefore gets 0, not 1, and one with three linked channels gets
        // 3. GROUP BY p.sid gives one row per playlist. There is no ORDER BY, so SQL does not fix
        // the order of the list.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT p.*, count(pc.sid_playlist) as items FROM playlists p LEFT OUTER JOIN  playlist_channels pc ON p.sid=pc.sid_playlist  WHERE p.sync_time>-1 AND is_dashboard=1 GROUP BY p.sid", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // SELECT p.* brings the same 27 columns as the other reads, so the same name lookups
            // work; the extra count column is resolved last.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "refresh_time");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "id_internalepg");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_view");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_iconbackground");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_order");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "is_radio");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "is_normalizeicon");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "is_shownumber");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "is_allowinternalepg");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "is_dashboard");
            final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "hashcode");
            final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
            final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "referrer");
            final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "server_lastmodifed");
            final int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "server_contentlength");
            final int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "client_lastrefresh");
            final int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_state");
            final int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_catchup");
            final int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_days");
            final int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_template");
            final int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "player_mode");
            final int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "id_profile");
            // items is the alias the SQL gives to the count. It exists only in this query, so it
            // is resolved here and not in the shared column list.
            final int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "items");
            // The list is sized for one Group per playlist row left after GROUP BY.
            final ArrayList<Group> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                StreamSource source;
                if (cursor.isNull(columnIndexOrThrow15) && cursor.isNull(columnIndexOrThrow16) && cursor.isNull(columnIndexOrThrow17)) {
                    source = null;
                } else {
                    source = new StreamSource();
                    if (cursor.isNull(columnIndexOrThrow15)) {
                        source.url = null;
                    } else {
                        source.url = cursor.getString(columnIndexOrThrow15);
                    }
                    if (cursor.isNull(columnIndexOrThrow16)) {
                        source.userAgent = null;
                    } else {
                        source.userAgent = cursor.getString(columnIndexOrThrow16);
                    }
                    if (cursor.isNull(columnIndexOrThrow17)) {
                        source.referrer = null;
                    } else {
                        source.referrer = cursor.getString(columnIndexOrThrow17);
                    }
                }

                CacheInfo info;
                if (cursor.isNull(columnIndexOrThrow18) && cursor.isNull(columnIndexOrThrow19) && cursor.isNull(columnIndexOrThrow20)) {
                    info = null;
                } else {
                    info = new CacheInfo();
                    info.serverLastModified = cursor.getLong(columnIndexOrThrow18);
                    info.serverContentLength = cursor.getLong(columnIndexOrThrow19);
                    info.clientLastRefresh = cursor.getLong(columnIndexOrThrow20);
                }

                TagSet set;
                if (!cursor.isNull(columnIndexOrThrow21)) {
                    set = new TagSet();
                    if (cursor.isNull(columnIndexOrThrow21)) {
                        set.tags = null;
                    } else {
                        set.tags = cursor.getString(columnIndexOrThrow21);
                    }
                } else {
                    set = null;
                }

                Catchup catchup;
                if (cursor.isNull(columnIndexOrThrow22) && cursor.isNull(columnIndexOrThrow23) && cursor.isNull(columnIndexOrThrow24) && cursor.isNull(columnIndexOrThrow25)) {
                    catchup = null;
                } else {
                    Catchup catchup2 = new Catchup();
                    catchup2.catchupState = cursor.getInt(columnIndexOrThrow22);
                    if (cursor.isNull(columnIndexOrThrow23)) {
                        catchup2.catchupMode = null;
                    } else {
                        catchup2.catchupMode = cursor.getString(columnIndexOrThrow23);
                    }
                    catchup2.catchupDays = cursor.getInt(columnIndexOrThrow24);
                    if (cursor.isNull(columnIndexOrThrow25)) {
                        catchup2.catchupTemplate = null;
                    } else {
                        catchup2.catchupTemplate = cursor.getString(columnIndexOrThrow25);
                    }
                    catchup = catchup2;
                }

                PlayerMode mode;
                if (!cursor.isNull(columnIndexOrThrow26)) {
                    mode = new PlayerMode();
                    if (cursor.isNull(columnIndexOrThrow26)) {
                        mode.mode = null;
                    } else {
                        mode.mode = cursor.getString(columnIndexOrThrow26);
                    }
                } else {
                    mode = null;
                }

                ProfileRef ref;
                if (!cursor.isNull(columnIndexOrThrow27)) {
                    ProfileRef ref2 = new ProfileRef();
                    ref2.profileId = cursor.getLong(columnIndexOrThrow27);
                    ref = ref2;
                } else {
                    ref = null;
                }

                // The row becomes a Group rather than a Channel, filled with the same fields plus
                // the count.
                Group group = new Group();
                if (cursor.isNull(columnIndexOrThrow)) {
                    group.name = null;
                } else {
                    group.name = cursor.getString(columnIndexOrThrow);
                }
                group.refreshTime = cursor.getInt(columnIndexOrThrow2);
                group.internalEpgId = cursor.getLong(columnIndexOrThrow3);
                if (cursor.isNull(columnIndexOrThrow4)) {
                    group.viewMode = null;
                } else {
                    group.viewMode = cursor.getString(columnIndexOrThrow4);
                }
                if (cursor.isNull(columnIndexOrThrow5)) {
                    group.iconBackground = null;
                } else {
                    group.iconBackground = cursor.getString(columnIndexOrThrow5);
                }
                if (cursor.isNull(columnIndexOrThrow6)) {
                    group.orderMode = null;
                } else {
                    group.orderMode = cursor.getString(columnIndexOrThrow6);
                }
                group.radio = cursor.getInt(columnIndexOrThrow7) != 0;
                group.normalizeIcon = cursor.getInt(columnIndexOrThrow8) != 0;
                group.showNumber = cursor.getInt(columnIndexOrThrow9) != 0;
                group.allowInternalEpg = cursor.getInt(columnIndexOrThrow10) != 0;
                group.dashboard = cursor.getInt(columnIndexOrThrow11) != 0;
                group.hash = cursor.getInt(columnIndexOrThrow12);
                group.setSid(cursor.getLong(columnIndexOrThrow13));
                group.syncTime = cursor.getLong(columnIndexOrThrow14);
                // count() yields 0 rather than NULL when nothing joins, so this column always
                // carries a number. sortOrder receives the channel count, for example 3 for a
                // playlist with three linked channels.
                if (cursor.isNull(columnIndexOrThrow28)) {
                    group.sortOrder = null;
                } else {
                    group.sortOrder = cursor.getInt(columnIndexOrThrow28);
                }
                group.urlQuery = source;
                group.contentParams = info;
                group.tags = set;
                group.catchup = catchup;
                group.playerMode = mode;
                group.profile = ref;
                arrayList.add(group);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Inserts one full row inside a transaction. Because of OR REPLACE, a key collision with an
     * existing playlist replaces that row instead of throwing.
     */
    @Override
    public void insertAlertRow(final Channel playlist) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // On a replace, every column takes this Channel's value, sync_time included.
            // Re-inserting over a soft-deleted row with a sync_time above -1 therefore makes it
            // visible again.
            insertionAdapter.insert(playlist);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Channel> getActiveAlerts() {
        // Reads every row with no WHERE clause and no ORDER BY. Soft-deleted rows with sync_time
        // -1 are included, as are rows with any id_internalepg, and the order is whatever SQLite
        // returns.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM playlists", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // SELECT * without a filter returns the same columns as the filtered reads; only the
            // set of rows differs.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "refresh_time");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "id_internalepg");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_view");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_iconbackground");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_order");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "is_radio");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "is_normalizeicon");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "is_shownumber");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "is_allowinternalepg");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "is_dashboard");
            final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "hashcode");
            final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
            final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "referrer");
            final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "server_lastmodifed");
            final int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "server_contentlength");
            final int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "client_lastrefresh");
            final int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_state");
            final int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_catchup");
            final int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_days");
            final int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_template");
            final int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "player_mode");
            final int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "id_profile");
            final ArrayList<Channel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                StreamSource source;
                if (cursor.isNull(columnIndexOrThrow15) && cursor.isNull(columnIndexOrThrow16) && cursor.isNull(columnIndexOrThrow17)) {
                    source = null;
                } else {
                    source = new StreamSource();
                    if (cursor.isNull(columnIndexOrThrow15)) {
                        source.url = null;
                    } else {
                        source.url = cursor.getString(columnIndexOrThrow15);
                    }
                    if (cursor.isNull(columnIndexOrThrow16)) {
                        source.userAgent = null;
                    } else {
                        source.userAgent = cursor.getString(columnIndexOrThrow16);
                    }
                    if (cursor.isNull(columnIndexOrThrow17)) {
                        source.referrer = null;
                    } else {
                        source.referrer = cursor.getString(columnIndexOrThrow17);
                    }
                }

                CacheInfo info;
                if (cursor.isNull(columnIndexOrThrow18) && cursor.isNull(columnIndexOrThrow19) && cursor.isNull(columnIndexOrThrow20)) {
                    info = null;
                } else {
                    info = new CacheInfo();
                    info.serverLastModified = cursor.getLong(columnIndexOrThrow18);
                    info.serverContentLength = cursor.getLong(columnIndexOrThrow19);
                    info.clientLastRefresh = cursor.getLong(columnIndexOrThrow20);
                }

                TagSet set;
                if (!cursor.isNull(columnIndexOrThrow21)) {
                    set = new TagSet();
                    if (cursor.isNull(columnIndexOrThrow21)) {
                        set.tags = null;
                    } else {
                        set.tags = cursor.getString(columnIndexOrThrow21);
                    }
                } else {
                    set = null;
                }

                Catchup catchup;
                if (cursor.isNull(columnIndexOrThrow22) && cursor.isNull(columnIndexOrThrow23) && cursor.isNull(columnIndexOrThrow24) && cursor.isNull(columnIndexOrThrow25)) {
                    catchup = null;
                } else {
                    Catchup catchup2 = new Catchup();
                    catchup2.catchupState = cursor.getInt(columnIndexOrThrow22);
                    if (cursor.isNull(columnIndexOrThrow23)) {
                        catchup2.catchupMode = null;
                    } else {
                        catchup2.catchupMode = cursor.getString(columnIndexOrThrow23);
                    }
                    catchup2.catchupDays = cursor.getInt(columnIndexOrThrow24);
                    if (cursor.isNull(columnIndexOrThrow25)) {
                        catchup2.catchupTemplate = null;
                    } else {
                        catchup2.catchupTemplate = cursor.getString(columnIndexOrThrow25);
                    }
                    catchup = catchup2;
                }

                PlayerMode mode;
                if (!cursor.isNull(columnIndexOrThrow26)) {
                    mode = new PlayerMode();
                    if (cursor.isNull(columnIndexOrThrow26)) {
                        mode.mode = null;
                    } else {
                        mode.mode = cursor.getString(columnIndexOrThrow26);
                    }
                } else {
                    mode = null;
                }

                ProfileRef ref;
                if (!cursor.isNull(columnIndexOrThrow27)) {
                    ProfileRef ref2 = new ProfileRef();
                    ref2.profileId = cursor.getLong(columnIndexOrThrow27);
                    ref = ref2;
                } else {
                    ref = null;
                }

                // This mapping must stay identical to the one in findAlertsByName, getAllAlerts,
                // getAlertById and getPendingAlerts, and to the Group mapping in
                // getAlertSummaries. A column change has to be made in all of them alike.
                Channel playlist = new Channel();
                if (cursor.isNull(columnIndexOrThrow)) {
                    playlist.name = null;
                } else {
                    playlist.name = cursor.getString(columnIndexOrThrow);
                }
                playlist.refreshTime = cursor.getInt(columnIndexOrThrow2);
                playlist.internalEpgId = cursor.getLong(columnIndexOrThrow3);
                if (cursor.isNull(columnIndexOrThrow4)) {
                    playlist.viewMode = null;
                } else {
                    playlist.viewMode = cursor.getString(columnIndexOrThrow4);
                }
                if (cursor.isNull(columnIndexOrThrow5)) {
                    playlist.iconBackground = null;
                } else {
                    playlist.iconBackground = cursor.getString(columnIndexOrThrow5);
                }
                if (cursor.isNull(columnIndexOrThrow6)) {
                    playlist.orderMode = null;
                } else {
                    playlist.orderMode = cursor.getString(columnIndexOrThrow6);
                }
                playlist.radio = cursor.getInt(columnIndexOrThrow7) != 0;
                playlist.normalizeIcon = cursor.getInt(columnIndexOrThrow8) != 0;
                playlist.showNumber = cursor.getInt(columnIndexOrThrow9) != 0;
                playlist.allowInternalEpg = cursor.getInt(columnIndexOrThrow10) != 0;
                playlist.dashboard = cursor.getInt(columnIndexOrThrow11) != 0;
                playlist.hash = cursor.getInt(columnIndexOrThrow12);
                playlist.setSid(cursor.getLong(columnIndexOrThrow13));
                // syncTime may be -1 here, and this is the only read where such a value appears.
                // Callers can use it to tell hidden rows from visible ones.
                playlist.syncTime = cursor.getLong(columnIndexOrThrow14);
                playlist.urlQuery = source;
                playlist.contentParams = info;
                playlist.tags = set;
                playlist.catchup = catchup;
                playlist.playerMode = mode;
                playlist.profile = ref;
                arrayList.add(playlist);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    // Sets sync_time to -1; the queries here skip such rows
    @Override
    public void deleteAlert(final long id) {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction starts. It is released
        // in the finally block after endTransaction, so it goes back to the cache whether or not
        // the update throws.
        final androidx.sqlite.db.SupportSQLiteStatement acquire = resetSyncTimeStatement.acquire();
        // The sid is the only placeholder. An id with no row updates nothing and raises no error,
        // since the row count from executeUpdateDelete is ignored.
        acquire.bindLong(1, id);
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            resetSyncTimeStatement.release(acquire);
        }
    }

    /**
     * Changes is_allowinternalepg for one playlist without touching the rest of the row. The flag
     * does not affect which rows the reads here return, since none of them filter on it.
     */
    @Override
    public void setAllowInternalEpg(final long id, final boolean allow) {
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement acquire = setAllowInternalEpgStatement.acquire();
        // true binds 1 and false binds 0, the same encoding the adapters use and the readers
        // decode with != 0.
        acquire.bindLong(1, allow ? 1 : 0);
        acquire.bindLong(2, id);
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            setAllowInternalEpgStatement.release(acquire);
        }
    }

    /**
     * Stores a new id_internalepg for one sid. Setting it to -1 removes the playlist from
     * getAllAlerts while leaving it in getPendingAlerts and the other sync_time-filtered reads.
     * Any other value returns a row that is not soft-deleted to getAllAlerts.
     */
    @Override
    public void setInternalEpgId(final long id, final long epgId) {
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement acquire = setInternalEpgStatement.acquire();
        // The epgId argument is written into the id_internalepg column of the row with this sid.
        acquire.bindLong(1, epgId);
        // Placeholder 2 holds the sid, matching the WHERE clause. Swapping the two bindings would
        // write the sid as the EPG id and match rows on the EPG id instead.
        acquire.bindLong(2, id);
        database.beginTransaction();
        try {
            // The number of rows changed is not checked, so an unknown sid is a silent no-op.
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // The transaction is ended before the statement is released, on both success and
            // exception.
            database.endTransaction();
            setInternalEpgStatement.release(acquire);
        }
    }

    /**
     * Returns all rows that are not soft-deleted, sorted by name. Unlike getAllAlerts it keeps
     * rows whose id_internalepg is -1, and unlike getActiveAlerts it drops rows with sync_time -1.
     */
    @Override
    public List<Channel> getPendingAlerts() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM playlists WHERE sync_time>-1 ORDER BY name", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "refresh_time");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "id_internalepg");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_view");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_iconbackground");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_order");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "is_radio");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "is_normalizeicon");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "is_shownumber");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "is_allowinternalepg");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "is_dashboard");
            final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "hashcode");
            final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
            final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "referrer");
            final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "server_lastmodifed");
            final int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "server_contentlength");
            final int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "client_lastrefresh");
            final int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_state");
            final int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "mode_catchup");
            final int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_days");
            final int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_template");
            final int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "player_mode");
            final int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "id_profile");
            // The list is sized from the count of visible rows.
            final ArrayList<Channel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                StreamSource source;
                if (cursor.isNull(columnIndexOrThrow15) && cursor.isNull(columnIndexOrThrow16) && cursor.isNull(columnIndexOrThrow17)) {
                    source = null;
                } else {
                    source = new StreamSource();
                    if (cursor.isNull(columnIndexOrThrow15)) {
                        source.url = null;
                    } else {
                        source.url = cursor.getString(columnIndexOrThrow15);
                    }
                    if (cursor.isNull(columnIndexOrThrow16)) {
                        source.userAgent = null;
                    } else {
                        source.userAgent = cursor.getString(columnIndexOrThrow16);
                    }
                    if (cursor.isNull(columnIndexOrThrow17)) {
                        source.referrer = null;
                    } else {
                        source.referrer = cursor.getString(columnIndexOrThrow17);
                    }
                }

                CacheInfo info;
                if (cursor.isNull(columnIndexOrThrow18) && cursor.isNull(columnIndexOrThrow19) && cursor.isNull(columnIndexOrThrow20)) {
                    info = null;
                } else {
                    info = new CacheInfo();
                    info.serverLastModified = cursor.getLong(columnIndexOrThrow18);
                    info.serverContentLength = cursor.getLong(columnIndexOrThrow19);
                    info.clientLastRefresh = cursor.getLong(columnIndexOrThrow20);
                }

                TagSet set;
                if (!cursor.isNull(columnIndexOrThrow21)) {
                    set = new TagSet();
                    if (cursor.isNull(columnIndexOrThrow21)) {
                        set.tags = null;
                    } else {
                        set.tags = cursor.getString(columnIndexOrThrow21);
                    }
                } else {
                    set = null;
                }

                Catchup catchup;
                if (cursor.isNull(columnIndexOrThrow22) && cursor.isNull(columnIndexOrThrow23) && cursor.isNull(columnIndexOrThrow24) && cursor.isNull(columnIndexOrThrow25)) {
                    catchup = null;
                } else {
                    Catchup catchup2 = new Catchup();
                    catchup2.catchupState = cursor.getInt(columnIndexOrThrow22);
                    if (cursor.isNull(columnIndexOrThrow23)) {
                        catchup2.catchupMode = null;
                    } else {
                        catchup2.catchupMode = cursor.getString(columnIndexOrThrow23);
                    }
                    catchup2.catchupDays = cursor.getInt(columnIndexOrThrow24);
                    if (cursor.isNull(columnIndexOrThrow25)) {
                        catchup2.catchupTemplate = null;
                    } else {
                        catchup2.catchupTemplate = cursor.getString(columnIndexOrThrow25);
                    }
                    catchup = catchup2;
                }

                PlayerMode mode;
                if (!cursor.isNull(columnIndexOrThrow26)) {
                    mode = new PlayerMode();
                    if (cursor.isNull(columnIndexOrThrow26)) {
                        mode.mode = null;
                    } else {
                        mode.mode = cursor.getString(columnIndexOrThrow26);
                    }
                } else {
                    mode = null;
                }

                ProfileRef ref;
                if (!cursor.isNull(columnIndexOrThrow27)) {
                    ProfileRef ref2 = new ProfileRef();
                    ref2.profileId = cursor.getLong(columnIndexOrThrow27);
                    ref = ref2;
                } else {
                    ref = null;
                }

                Channel playlist = new Channel();
                if (cursor.isNull(columnIndexOrThrow)) {
                    playlist.name = null;
                } else {
                    playlist.name = cursor.getString(columnIndexOrThrow);
                }
                playlist.refreshTime = cursor.getInt(columnIndexOrThrow2);
                playlist.internalEpgId = cursor.getLong(columnIndexOrThrow3);
                if (cursor.isNull(columnIndexOrThrow4)) {
                    playlist.viewMode = null;
                } else {
                    playlist.viewMode = cursor.getString(columnIndexOrThrow4);
                }
                if (cursor.isNull(columnIndexOrThrow5)) {
                    playlist.iconBackground = null;
                } else {
                    playlist.iconBackground = cursor.getString(columnIndexOrThrow5);
                }
                if (cursor.isNull(columnIndexOrThrow6)) {
                    playlist.orderMode = null;
                } else {
                    playlist.orderMode = cursor.getString(columnIndexOrThrow6);
                }
                playlist.radio = cursor.getInt(columnIndexOrThrow7) != 0;
                playlist.normalizeIcon = cursor.getInt(columnIndexOrThrow8) != 0;
                playlist.showNumber = cursor.getInt(columnIndexOrThrow9) != 0;
                playlist.allowInternalEpg = cursor.getInt(columnIndexOrThrow10) != 0;
                playlist.dashboard = cursor.getInt(columnIndexOrThrow11) != 0;
                playlist.hash = cursor.getInt(columnIndexOrThrow12);
                playlist.setSid(cursor.getLong(columnIndexOrThrow13));
                // Because of the WHERE clause, syncTime is always above -1 for a Channel in this
                // result.
                playlist.syncTime = cursor.getLong(columnIndexOrThrow14);
                playlist.urlQuery = source;
                playlist.contentParams = info;
                playlist.tags = set;
                playlist.catchup = catchup;
                playlist.playerMode = mode;
                playlist.profile = ref;
                arrayList.add(playlist);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<String> getAlertNames() {
        // Selects only the tags column of rows that are not soft-deleted, with no ORDER BY. Each
        // entry is the raw comma-separated string, not split into single tags.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT tags FROM playlists WHERE sync_time>-1", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            final ArrayList<String> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Index 0 is the single selected column. A NULL tags value adds a null entry, so
                // the list has exactly one element per visible row.
                arrayList.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query released here as in the other reads, so the
            // pooled query is returned even if reading a row throws.
            cursor.close();
            query.release();
        }
    }
}
