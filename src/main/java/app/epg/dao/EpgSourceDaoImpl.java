/*
 * Stores and loads source records in the `epgs` table, turning each row into a `ProviderSettings`,
 * or into a `CounterRecord` when the query also counts joined `epg_channels` rows. The constructor
 * builds every SQL holder once against one `RoomDatabase`: one insertion adapter, one update
 * adapter and six single-statement updates. The public methods reuse those holders. Each read
 * acquires a pooled `RoomSQLiteQuery`, binds its arguments, maps the cursor column by column by
 * name, and releases both in a `finally` block. Each write runs in its own transaction. The
 * write-side binding and the read-side mapping mirror each other, so the url, cache, tag and
 * profile groups are stored as flat columns and come back as whole objects or as null.
 */
package app.epg.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.epg2.CounterRecord;
import app.epg2.ProviderSettings;

import app.model.CacheInfo;
import app.model.ProfileRef;
import app.model.StreamSource;
import app.model.TagSet;

/**
 * Room-style DAO over the `epgs` table. A `sync_time` of -1 marks a row as removed: almost every
 * read filters it out, and `markProgramDeleted` sets it. Column names here, including the
 * spelling `server_lastmodifed`, must match the table schema exactly.
 */
public final class EpgSourceDaoImpl extends EpgDaoBase {
    /**
     * The one database handle behind every query, transaction and statement holder here. The
     * adapters and statements below are created against it in the constructor, so all work done by
     * this class goes to this same database.
     */
    private final RoomDatabase database;
    /**
     * Writes one whole `ProviderSettings` as an `epgs` row. Only `insertProgram` uses it, inside
     * its own transaction.
     */
    private final EntityInsertionAdapter<ProviderSettings> insertAdapter;
    /**
     * Rewrites every column of an existing `epgs` row, selected by `sid`. Only `updateProgram`
     * uses it.
     */
    private final EntityDeletionOrUpdateAdapter<ProviderSettings> updateAdapter;
    /**
     * Backs `markProgramDeleted`. The statement is acquired, bound, run and released for each
     * call, so its bound value never carries over between calls.
     */
    private final SharedSQLiteStatement resetSyncTimeStatement;
    /**
     * Backs `unlinkInternalEpg`. It writes to the `playlists` table, not to `epgs`.
     */
    private final SharedSQLiteStatement resetPlaylistEpgStatement;
    /**
     * Backs `setProgramTimes`. It changes one column only, and `sync_time` is left untouched.
     */
    private final SharedSQLiteStatement updateServerLastModifiedStatement;
    /**
     * Backs `setChannelSyncTime`. It changes one column only, and `sync_time` is left untouched.
     */
    private final SharedSQLiteStatement updateClientRefreshStatement;
    /**
     * Backs `setProgramFlag`. It also resets `sync_time` to 0 in the same statement.
     */
    private final SharedSQLiteStatement updateDashboardStatement;
    /**
     * Backs `setChannelIndex`. It also resets `sync_time` to 0 in the same statement.
     */
    private final SharedSQLiteStatement updateOrderUseStatement;

    /**
     * Nothing is executed here. Each anonymous holder only supplies its SQL text through
     * `createQuery`, and the public methods run it later. The constructor therefore cannot fail on
     * a bad table or column name; such errors surface only when the matching method first runs.
     */
    public EpgSourceDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ProviderSettings>(database) {
            
            @Override
            public String createQuery() {
                // The 18 placeholders follow the column list in order, so `bind` below must use
                // exactly this numbering. `OR REPLACE` means an insert that collides with an
                // existing row on a unique constraint deletes that row and stores the new one,
                // instead of failing.
                return "INSERT OR REPLACE INTO `epgs` (`name`,`enable`,`mode_order`,`mode_download`,`mode_format`,`update_hours`,`order_use`,`is_dashboard`,`sid`,`sync_time`,`url`,`user_agent`,`referrer`,`server_lastmodifed`,`server_contentlength`,`client_lastrefresh`,`tags`,`id_profile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement, final ProviderSettings e) {
                // Nullable text goes through `bindNull` rather than `bindString` because
                // `SupportSQLiteStatement.bindString` does not accept a null value. The same
                // pattern repeats for every string column below.
                if (e.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, e.name);
                }
                // Booleans are stored as 1 or 0. The readers turn any non-zero value back into
                // true.
                statement.bindLong(2, e.enabled ? 1L : 0L);
                if (e.modeOrder == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, e.modeOrder);
                }
                if (e.modeDownload == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, e.modeDownload);
                }
                if (e.modeFormat == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, e.modeFormat);
                }
                // `updateHours` and `orderUse` are ints widened to long for binding. `order_use`
                // is the sort key that `getAllPrograms`, `getAllChannels` and `getChannelsByName`
                // order by.
                statement.bindLong(6, (long)e.updateHours);
                statement.bindLong(7, (long)e.orderUse);
                statement.bindLong(8, e.dashboard ? 1L : 0L);
                // The `sid` column takes `getLocalId()`. The readers put the stored value back
                // through `setSid`, so both accessors must refer to the same id for a round trip
                // to keep it.
                statement.bindLong(9, e.getLocalId());
                // `syncTime` is written as the entity holds it. Inserting an entity whose
                // `syncTime` is -1 therefore creates a row that the filtered reads hide at once.
                statement.bindLong(10, e.syncTime);
                // The three `urlQuery` fields are flattened into positions 11 to 13. A null
                // `urlQuery` and a `urlQuery` whose fields are all null both store three NULLs.
                // The readers turn three NULLs back into a null `urlQuery`, so an empty
                // `StreamSource` does not survive a round trip.
                if (e.urlQuery != null) {
                    if (e.urlQuery.url == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindString(11, e.urlQuery.url);
                    }
                    if (e.urlQuery.userAgent == null) {
                        statement.bindNull(12);
                    } else {
                        statement.bindString(12, e.urlQuery.userAgent);
                    }
                    if (e.urlQuery.referrer == null) {
                        statement.bindNull(13);
                    } else {
                        statement.bindString(13, e.urlQuery.referrer);
                    }
                } else {
                    statement.bindNull(11);
                    statement.bindNull(12);
                    statement.bindNull(13);
                }
                // All three cache values are written together. A null `contentParams` writes three
                // NULLs, which the readers map back to null. A non-null one always writes numbers,
                // so a `CacheInfo` holding zeros reads back as a `CacheInfo` with zeros, not as
                // null.
                if (e.contentParams != null) {
                    statement.bindLong(14, e.contentParams.serverLastModified);
                    statement.bindLong(15, e.contentParams.serverContentLength);
                    statement.bindLong(16, e.contentParams.clientLastRefresh);
                } else {
                    statement.bindNull(14);
                    statement.bindNull(15);
                    statement.bindNull(16);
                }
                // A null `tags` holder and a holder whose `tags` string is null both write NULL to
                // position 17. A NULL `tags` column reads back as a null `TagSet`. The string is
                // stored whole, with no splitting on commas.
                if (e.tags != null) {
                    if (e.tags.tags == null) {
                        statement.bindNull(17);
                    } else {
                        statement.bindString(17, e.tags.tags);
                    }
                } else {
                    statement.bindNull(17);
                }
                // Only `profileId` is stored. A NULL `id_profile` means no profile and reads back
                // as a null `ProfileRef`.
                if (e.profile != null) {
                    statement.bindLong(18, e.profile.profileId);
                } else {
                    statement.bindNull(18);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ProviderSettings>(database) {
            
            @Override
            public String createQuery() {
                // The SET list has the same 18 values as the insert, plus a 19th placeholder for
                // the WHERE key. `OR ABORT` makes a constraint violation fail this statement and
                // undo its own changes. It throws an exception, which leaves the surrounding
                // transaction unsuccessful.
                return "UPDATE OR ABORT `epgs` SET `name` = ?,`enable` = ?,`mode_order` = ?,`mode_download` = ?,`mode_format` = ?,`update_hours` = ?,`order_use` = ?,`is_dashboard` = ?,`sid` = ?,`sync_time` = ?,`url` = ?,`user_agent` = ?,`referrer` = ?,`server_lastmodifed` = ?,`server_contentlength` = ?,`client_lastrefresh` = ?,`tags` = ?,`id_profile` = ? WHERE `sid` = ?";
            }
            
            // Positions 1 to 18 must match the insertion adapter's `bind` one for one. If a column
            // is changed in one binder but not the other, inserted and updated rows are stored
            // differently.
            @Override
            public void bind(final SupportSQLiteStatement statement, final ProviderSettings e) {
                if (e.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, e.name);
                }
                statement.bindLong(2, e.enabled ? 1L : 0L);
                if (e.modeOrder == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, e.modeOrder);
                }
                if (e.modeDownload == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, e.modeDownload);
                }
                if (e.modeFormat == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, e.modeFormat);
                }
                statement.bindLong(6, (long)e.updateHours);
                statement.bindLong(7, (long)e.orderUse);
                statement.bindLong(8, e.dashboard ? 1L : 0L);
                // `sid` is set to the same `getLocalId()` value that selects the row at position
                // 19, so an update never moves a row to a different `sid`.
                statement.bindLong(9, e.getLocalId());
                // The whole entity is written back, `syncTime` included. An entity loaded before
                // `markProgramDeleted` ran will overwrite the -1 with its older value.
                statement.bindLong(10, e.syncTime);
                if (e.urlQuery != null) {
                    if (e.urlQuery.url == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindString(11, e.urlQuery.url);
                    }
                    if (e.urlQuery.userAgent == null) {
                        statement.bindNull(12);
                    } else {
                        statement.bindString(12, e.urlQuery.userAgent);
                    }
                    if (e.urlQuery.referrer == null) {
                        statement.bindNull(13);
                    } else {
                        statement.bindString(13, e.urlQuery.referrer);
                    }
                } else {
                    statement.bindNull(11);
                    statement.bindNull(12);
                    statement.bindNull(13);
                }
                if (e.contentParams != null) {
                    statement.bindLong(14, e.contentParams.serverLastModified);
                    statement.bindLong(15, e.contentParams.serverContentLength);
                    statement.bindLong(16, e.contentParams.clientLastRefresh);
                } else {
                    statement.bindNull(14);
                    statement.bindNull(15);
                    statement.bindNull(16);
                }
                if (e.tags != null) {
                    if (e.tags.tags == null) {
                        statement.bindNull(17);
                    } else {
                        statement.bindString(17, e.tags.tags);
                    }
                } else {
                    statement.bindNull(17);
                }
                if (e.profile != null) {
                    statement.bindLong(18, e.profile.profileId);
                } else {
                    statement.bindNull(18);
                }
                // This is the WHERE key. If no row has this `sid`, the update matches nothing and
                // raises no error.
                statement.bindLong(19, e.getLocalId());
            }
        };
        this.resetSyncTimeStatement = new SharedSQLiteStatement(database) {
            
            @Override
            public String createQuery() {
                // Only the flag changes and the row stays in the table. `getAllProgramsSorted` has
                // no filter, so it still returns such rows.
                return "UPDATE epgs SET sync_time = -1 WHERE sid = ?";
            }
        };
        this.resetPlaylistEpgStatement = new SharedSQLiteStatement(database) {
            
            @Override
            public String createQuery() {
                // This works on `playlists`: every playlist whose `id_internalepg` equals the
                // argument gets -1. For example, with 7, playlists pointing at 7 become -1 and all
                // other playlists are left as they were.
                return "UPDATE playlists SET id_internalepg = -1 WHERE id_internalepg = ?";
            }
        };
        this.updateServerLastModifiedStatement = new SharedSQLiteStatement(database) {
            
            @Override
            public String createQuery() {
                // Only `server_lastmodifed` is written. Unlike the dashboard and order updates
                // below, this leaves `sync_time` alone, so a removed row stays removed.
                return "UPDATE epgs SET server_lastmodifed = ? WHERE sid=?";
            }
        };
        this.updateClientRefreshStatement = new SharedSQLiteStatement(database) {
            
            @Override
            public String createQuery() {
                // Only `client_lastrefresh` is written, and `sync_time` is left alone, as in the
                // statement above.
                return "UPDATE epgs SET client_lastrefresh = ? WHERE sid=?";
            }
        };
        this.updateDashboardStatement = new SharedSQLiteStatement(database) {
            
            @Override
            public String createQuery() {
                // Besides the flag, this writes `sync_time = 0`. A row previously marked -1
                // becomes visible again to the filtered reads after this update.
                return "UPDATE epgs SET sync_time=0, is_dashboard = ? WHERE sid=?";
            }
        };
        this.updateOrderUseStatement = new SharedSQLiteStatement(database) {
            
            @Override
            public String createQuery() {
                // Like the dashboard update, this also writes `sync_time = 0`, so reordering a row
                // marked -1 makes it reappear in the filtered reads.
                return "UPDATE epgs SET sync_time=0, order_use = ? WHERE sid=?";
            }
        };
    }
    
    /**
     * No type converters are required, because every column is bound and read as a plain long, int
     * or string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    
    /**
     * Returns the raw `tags` text of each non-removed row, one entry per row. The text is not
     * split on commas, duplicates are not removed, and a NULL `tags` column adds a null entry. For
     * two rows holding "a,b" and NULL, the result is ["a,b", null].
     */
    @Override
    public List<String> getChannelNames() {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT tags FROM epgs WHERE sync_time<>-1", 0);
        // This is Room's guard against running a blocking read from inside a suspending
        // transaction. The same check opens every public method here.
        this.database.assertNotSuspendingTransaction();
        // `false` means the cursor is not copied into memory first, and `null` means there is no
        // cancellation signal.
        final Cursor cursor = DBUtil.query(this.database, sql, false, null);
        try {
            // Sizing the list with `getCount()` makes the cursor count its rows before the loop
            // starts. An empty result gives an empty list, never null.
            final ArrayList<String> list = new ArrayList<String>(cursor.getCount());
            while (cursor.moveToNext()) {
                String s;
                // Index 0 is the only selected column, so no name lookup is needed here, unlike in
                // the `SELECT *` readers.
                if (cursor.isNull(0)) {
                    s = null;
                } else {
                    s = cursor.getString(0);
                }
                list.add(s);
            }
            return list;
        }
        finally {
            // The cursor and the pooled query are both released even when reading throws. The
            // query must not be used after `release`, because the pool may hand it out again.
            cursor.close();
            sql.release();
        }
    }
    
    /**
     * Gives an observable view of one non-removed row. The `sid` is bound once, so the LiveData
     * always follows that same id, and watching a different id needs a new LiveData.
     */
    @Override
    public LiveData<ProviderSettings> getProgramLiveData(final long n) {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM epgs WHERE sid = ? AND sync_time<>-1", 1);
        sql.bindLong(1, n);
        // `createLiveData` watches only the `epgs` table and reruns `call()` after writes
        // invalidate it. `false` means each run is not wrapped in a transaction. A later
        // `markProgramDeleted` on the row makes the next emission null.
        return this.database.getInvalidationTracker().createLiveData(new String[] { "epgs" }, false, new Callable<ProviderSettings>() {
            
            // The query is kept for the lifetime of the LiveData and returned to the pool once it is collected.
            @Override
            protected void finalize() {
                sql.release();
            }
            
            @Override
            public ProviderSettings call() throws Exception {
                // There is no `release` here, because the same bound `sql` is run again after
                // every invalidation. Only `finalize` returns it to the pool.
                final Cursor cursor = DBUtil.query(EpgSourceDaoImpl.this.database, sql, false, null);
                try {
                    // Indexes are looked up by name, so the column order of `SELECT *` does not
                    // matter. `getColumnIndexOrThrow` throws if the table lacks one of these
                    // columns, for example if `server_lastmodifed` were spelled differently in the
                    // schema.
                    final int occa_DB_Column_NAME = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int occa_DB_Column_ENABLE = CursorUtil.getColumnIndexOrThrow(cursor, "enable");
                    final int occa_DB_Column_MODE_ORDER = CursorUtil.getColumnIndexOrThrow(cursor, "mode_order");
                    final int occa_DB_Column_MODE_DOWNLOAD = CursorUtil.getColumnIndexOrThrow(cursor, "mode_download");
                    final int occa_DB_Column_MODE_FORMAT = CursorUtil.getColumnIndexOrThrow(cursor, "mode_format");
                    final int occa_DB_Column_UPDATE_HOURS = CursorUtil.getColumnIndexOrThrow(cursor, "update_hours");
                    final int occa_DB_Column_ORDER_USE = CursorUtil.getColumnIndexOrThrow(cursor, "order_use");
                    final int occa_DB_Column_IS_DASHBOARD = CursorUtil.getColumnIndexOrThrow(cursor, "is_dashboard");
                    final int occa_DB_Column_SID = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
                    final int occa_DB_Column_SYNC_TIME = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
                    final int occa_DB_Column_URL = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    final int occa_DB_Column_USER_AGENT = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
                    final int occa_DB_Column_REFERRER = CursorUtil.getColumnIndexOrThrow(cursor, "referrer");
                    final int occa_DB_Column_SERVER_LAST_MODIFIED = CursorUtil.getColumnIndexOrThrow(cursor, "server_lastmodifed");
                    final int occa_DB_Column_SERVER_CONTENT_LENGTH = CursorUtil.getColumnIndexOrThrow(cursor, "server_contentlength");
                    final int occa_DB_Column_CLIENT_LAST_REFRESH = CursorUtil.getColumnIndexOrThrow(cursor, "client_lastrefresh");
                    final int occa_DB_Column_TAGS = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
                    final int occa_DB_Column_ID_PROFILE = CursorUtil.getColumnIndexOrThrow(cursor, "id_profile");
                    ProviderSettings List;
                    // Only the first row is mapped. If no row matches, or the row is marked
                    // removed, this run yields null.
                    if (cursor.moveToFirst()) {
                        StreamSource urlQuery;
                        // A `StreamSource` is created only when at least one of `url`,
                        // `user_agent` and `referrer` is non-NULL, and NULL columns stay null
                        // inside it. For example, a stored url with the other two NULL gives a
                        // `StreamSource` with only `url` filled in.
                        if (cursor.isNull(occa_DB_Column_URL) && cursor.isNull(occa_DB_Column_USER_AGENT) && cursor.isNull(occa_DB_Column_REFERRER)) {
                            urlQuery = null;
                        } else {
                            urlQuery = new StreamSource();
                            if (cursor.isNull(occa_DB_Column_URL)) {
                                urlQuery.url = null;
                            } else {
                                urlQuery.url = cursor.getString(occa_DB_Column_URL);
                            }
                            if (cursor.isNull(occa_DB_Column_USER_AGENT)) {
                                urlQuery.userAgent = null;
                            } else {
                                urlQuery.userAgent = cursor.getString(occa_DB_Column_USER_AGENT);
                            }
                            if (cursor.isNull(occa_DB_Column_REFERRER)) {
                                urlQuery.referrer = null;
                            } else {
                                urlQuery.referrer = cursor.getString(occa_DB_Column_REFERRER);
                            }
                        }
                        CacheInfo contentParams2;
                        // The three cache columns are tested as a group. If all are NULL,
                        // `contentParams` is null. Otherwise each one is read with `getLong`
                        // without a NULL check of its own.
                        if (cursor.isNull(occa_DB_Column_SERVER_LAST_MODIFIED) && cursor.isNull(occa_DB_Column_SERVER_CONTENT_LENGTH) && cursor.isNull(occa_DB_Column_CLIENT_LAST_REFRESH)) {
                            contentParams2 = null;
                        } else {
                            contentParams2 = new CacheInfo();
                            contentParams2.serverLastModified = cursor.getLong(occa_DB_Column_SERVER_LAST_MODIFIED);
                            contentParams2.serverContentLength = cursor.getLong(occa_DB_Column_SERVER_CONTENT_LENGTH);
                            contentParams2.clientLastRefresh = cursor.getLong(occa_DB_Column_CLIENT_LAST_REFRESH);
                        }
                        TagSet tags;
                        if (cursor.isNull(occa_DB_Column_TAGS)) {
                            tags = null;
                        } else {
                            tags = new TagSet();
                            if (cursor.isNull(occa_DB_Column_TAGS)) {
                                tags.tags = null;
                            } else {
                                tags.tags = cursor.getString(occa_DB_Column_TAGS);
                            }
                        }
                        ProfileRef profile;
                        // The profile reference exists only when `id_profile` is non-NULL,
                        // mirroring the `bindNull` on the write side.
                        if (cursor.isNull(occa_DB_Column_ID_PROFILE)) {
                            profile = null;
                        } else {
                            profile = new ProfileRef();
                            profile.profileId = cursor.getLong(occa_DB_Column_ID_PROFILE);
                        }
                        List = new ProviderSettings();
                        if (cursor.isNull(occa_DB_Column_NAME)) {
                            List.name = null;
                        } else {
                            List.name = cursor.getString(occa_DB_Column_NAME);
                        }
                        // Any non-zero `enable` value counts as enabled, which matches the 1 or 0
                        // that the adapters write.
                        List.enabled = (cursor.getInt(occa_DB_Column_ENABLE) != 0);
                        if (cursor.isNull(occa_DB_Column_MODE_ORDER)) {
                            List.modeOrder = null;
                        } else {
                            List.modeOrder = cursor.getString(occa_DB_Column_MODE_ORDER);
                        }
                        if (cursor.isNull(occa_DB_Column_MODE_DOWNLOAD)) {
                            List.modeDownload = null;
                        } else {
                            List.modeDownload = cursor.getString(occa_DB_Column_MODE_DOWNLOAD);
                        }
                        if (cursor.isNull(occa_DB_Column_MODE_FORMAT)) {
                            List.modeFormat = null;
                        } else {
                            List.modeFormat = cursor.getString(occa_DB_Column_MODE_FORMAT);
                        }
                        List.updateHours = cursor.getInt(occa_DB_Column_UPDATE_HOURS);
                        List.orderUse = cursor.getInt(occa_DB_Column_ORDER_USE);
                        List.dashboard = (cursor.getInt(occa_DB_Column_IS_DASHBOARD) != 0);
                        // `sid` goes in through `setSid` rather than a field, matching
                        // `getLocalId()` on the write side.
                        List.setSid(cursor.getLong(occa_DB_Column_SID));
                        // `syncTime` is copied as stored, but the WHERE clause already excludes
                        // -1, so values seen here are never -1.
                        List.syncTime = cursor.getLong(occa_DB_Column_SYNC_TIME);
                        List.urlQuery = urlQuery;
                        List.contentParams = contentParams2;
                        List.tags = tags;
                        List.profile = profile;
                    }
                    else {
                        List = null;
                    }
                    return List;
                }
                finally {
                    // Only the cursor is closed on each run. The query object stays alive for the
                    // next invalidation.
                    cursor.close();
                }
            }
        });
    }
    
    /**
     * Matches one tag against the comma-separated `tags` text by wrapping both in commas. For tags
     * "news,sport", the row text becomes ",news,sport,", and an argument of "sport" builds
     * "%,sport,%", which matches, while "spo" builds "%,spo,%", which does not. A NULL `tags`
     * column or a null argument makes the LIKE expression NULL, so no row matches. `%` and `_` in
     * the argument act as LIKE wildcards.
     */
    @Override
    public List<CounterRecord> getChannelsByName(final String s) {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT e.*, count(ec.sid_epg) as items FROM epgs e LEFT OUTER JOIN epg_channels ec ON e.sid=ec.sid_epg WHERE e.sync_time<>-1 AND ','||e.tags||',' like '%,'||?||',%' GROUP BY e.sid ORDER BY order_use", 1);
        // A null argument is bound as NULL, which leaves the result empty, as described above.
        if (s == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, s);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, sql, false, null);
        try {
            final int occa_DB_Column_NAME = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int occa_DB_Column_ENABLE = CursorUtil.getColumnIndexOrThrow(cursor, "enable");
            final int occa_DB_Column_MODE_ORDER = CursorUtil.getColumnIndexOrThrow(cursor, "mode_order");
            final int occa_DB_Column_MODE_DOWNLOAD = CursorUtil.getColumnIndexOrThrow(cursor, "mode_download");
            final int occa_DB_Column_MODE_FORMAT = CursorUtil.getColumnIndexOrThrow(cursor, "mode_format");
            final int occa_DB_Column_UPDATE_HOURS = CursorUtil.getColumnIndexOrThrow(cursor, "update_hours");
            final int occa_DB_Column_ORDER_USE = CursorUtil.getColumnIndexOrThrow(cursor, "order_use");
            final int occa_DB_Column_IS_DASHBOARD = CursorUtil.getColumnIndexOrThrow(cursor, "is_dashboard");
            final int occa_DB_Column_SID = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            final int occa_DB_Column_SYNC_TIME = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
            final int occa_DB_Column_URL = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int occa_DB_Column_USER_AGENT = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            final int occa_DB_Column_REFERRER = CursorUtil.getColumnIndexOrThrow(cursor, "referrer");
            final int occa_DB_Column_SERVER_LAST_MODIFIED = CursorUtil.getColumnIndexOrThrow(cursor, "server_lastmodifed");
            final int occa_DB_Column_SERVER_CONTENT_LENGTH = CursorUtil.getColumnIndexOrThrow(cursor, "server_contentlength");
            final int occa_DB_Column_CLIENT_LAST_REFRESH = CursorUtil.getColumnIndexOrThrow(cursor, "client_lastrefresh");
            final int occa_DB_Column_TAGS = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int occa_DB_Column_ID_PROFILE = CursorUtil.getColumnIndexOrThrow(cursor, "id_profile");
            // The LEFT OUTER JOIN keeps sources that have no `epg_channels` rows.
            // `count(ec.sid_epg)` skips the NULL join column, so such a source gets `items` of 0.
            // GROUP BY e.sid folds the joined rows back into one row per source, which is then
            // ordered by `order_use`. The alias `items` must match this lookup, or it throws.
            final int occa_DB_Column_ITEMS = CursorUtil.getColumnIndexOrThrow(cursor, "items");
            final ArrayList<CounterRecord> list = new ArrayList<CounterRecord>(cursor.getCount());
            // Each row is mapped exactly as in the `ProviderSettings` readers, into a
            // `CounterRecord`, with the extra `items` count stored in `counter`.
            while (cursor.moveToNext()) {
                StreamSource urlQuery;
                if (cursor.isNull(occa_DB_Column_URL) && cursor.isNull(occa_DB_Column_USER_AGENT) && cursor.isNull(occa_DB_Column_REFERRER)) {
                    urlQuery = null;
                } else {
                    urlQuery = new StreamSource();
                    if (cursor.isNull(occa_DB_Column_URL)) {
                        urlQuery.url = null;
                    } else {
                        urlQuery.url = cursor.getString(occa_DB_Column_URL);
                    }
                    if (cursor.isNull(occa_DB_Column_USER_AGENT)) {
                        urlQuery.userAgent = null;
                    } else {
                        urlQuery.userAgent = cursor.getString(occa_DB_Column_USER_AGENT);
                    }
                    if (cursor.isNull(occa_DB_Column_REFERRER)) {
                        urlQuery.referrer = null;
                    } else {
                        urlQuery.referrer = cursor.getString(occa_DB_Column_REFERRER);
                    }
                }
                CacheInfo contentParams2;
                if (cursor.isNull(occa_DB_Column_SERVER_LAST_MODIFIED) && cursor.isNull(occa_DB_Column_SERVER_CONTENT_LENGTH) && cursor.isNull(occa_DB_Column_CLIENT_LAST_REFRESH)) {
                    contentParams2 = null;
                } else {
                    contentParams2 = new CacheInfo();
                    contentParams2.serverLastModified = cursor.getLong(occa_DB_Column_SERVER_LAST_MODIFIED);
                    contentParams2.serverContentLength = cursor.getLong(occa_DB_Column_SERVER_CONTENT_LENGTH);
                    contentParams2.clientLastRefresh = cursor.getLong(occa_DB_Column_CLIENT_LAST_REFRESH);
                }
                TagSet tags;
                // The tag list is kept as one unsplit string. Filtering has already been done by
                // the LIKE in SQL.
                if (cursor.isNull(occa_DB_Column_TAGS)) {
                    tags = null;
                } else {
                    tags = new TagSet();
                    if (cursor.isNull(occa_DB_Column_TAGS)) {
                        tags.tags = null;
                    } else {
                        tags.tags = cursor.getString(occa_DB_Column_TAGS);
                    }
                }
                ProfileRef profile;
                if (cursor.isNull(occa_DB_Column_ID_PROFILE)) {
                    profile = null;
                } else {
                    profile = new ProfileRef();
                    profile.profileId = cursor.getLong(occa_DB_Column_ID_PROFILE);
                }
                final CounterRecord counterRecord = new CounterRecord();
                if (cursor.isNull(occa_DB_Column_NAME)) {
                    counterRecord.name = null;
                } else {
                    counterRecord.name = cursor.getString(occa_DB_Column_NAME);
                }
                counterRecord.enabled = (cursor.getInt(occa_DB_Column_ENABLE) != 0);
                if (cursor.isNull(occa_DB_Column_MODE_ORDER)) {
                    counterRecord.modeOrder = null;
                } else {
                    counterRecord.modeOrder = cursor.getString(occa_DB_Column_MODE_ORDER);
                }
                if (cursor.isNull(occa_DB_Column_MODE_DOWNLOAD)) {
                    counterRecord.modeDownload = null;
                } else {
                    counterRecord.modeDownload = cursor.getString(occa_DB_Column_MODE_DOWNLOAD);
                }
                if (cursor.isNull(occa_DB_Column_MODE_FORMAT)) {
                    counterRecord.modeFormat = null;
                } else {
                    counterRecord.modeFormat = cursor.getString(occa_DB_Column_MODE_FORMAT);
                }
                counterRecord.updateHours = cursor.getInt(occa_DB_Column_UPDATE_HOURS);
                counterRecord.orderUse = cursor.getInt(occa_DB_Column_ORDER_USE);
                counterRecord.dashboard = (cursor.getInt(occa_DB_Column_IS_DASHBOARD) != 0);
                counterRecord.setSid(cursor.getLong(occa_DB_Column_SID));
                counterRecord.syncTime = cursor.getLong(occa_DB_Column_SYNC_TIME);
                // For example, a source with three joined `epg_channels` rows gets a `counter` of
                // 3, and a source with none gets 0, because the outer join still produces one row
                // for it.
                if (cursor.isNull(occa_DB_Column_ITEMS)) {
                    counterRecord.counter = null;
                } else {
                    counterRecord.counter = cursor.getInt(occa_DB_Column_ITEMS);
                }
                counterRecord.urlQuery = urlQuery;
                counterRecord.contentParams = contentParams2;
                counterRecord.tags = tags;
                counterRecord.profile = profile;
                // Rows are appended in cursor order, so the list keeps the `order_use` order from
                // the query.
                list.add(counterRecord);
            }
            return list;
        }
        finally {
            cursor.close();
            sql.release();
        }
    }
    
    /**
     * This is the blocking counterpart of `getProgramLiveData`. It returns null both when no row
     * has the `sid` and when the row is marked removed, and callers cannot tell the two cases
     * apart.
     */
    @Override
    public ProviderSettings getProgramById(final long n) {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM epgs WHERE sid = ? AND sync_time<>-1", 1);
        sql.bindLong(1, n);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, sql, false, null);
        try {
            final int occa_DB_Column_NAME = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int occa_DB_Column_ENABLE = CursorUtil.getColumnIndexOrThrow(cursor, "enable");
            final int occa_DB_Column_MODE_ORDER = CursorUtil.getColumnIndexOrThrow(cursor, "mode_order");
            final int occa_DB_Column_MODE_DOWNLOAD = CursorUtil.getColumnIndexOrThrow(cursor, "mode_download");
            final int occa_DB_Column_MODE_FORMAT = CursorUtil.getColumnIndexOrThrow(cursor, "mode_format");
            final int occa_DB_Column_UPDATE_HOURS = CursorUtil.getColumnIndexOrThrow(cursor, "update_hours");
            final int occa_DB_Column_ORDER_USE = CursorUtil.getColumnIndexOrThrow(cursor, "order_use");
            final int occa_DB_Column_IS_DASHBOARD = CursorUtil.getColumnIndexOrThrow(cursor, "is_dashboard");
            final int occa_DB_Column_SID = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            final int occa_DB_Column_SYNC_TIME = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
            final int occa_DB_Column_URL = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int occa_DB_Column_USER_AGENT = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            final int occa_DB_Column_REFERRER = CursorUtil.getColumnIndexOrThrow(cursor, "referrer");
            final int occa_DB_Column_SERVER_LAST_MODIFIED = CursorUtil.getColumnIndexOrThrow(cursor, "server_lastmodifed");
            final int occa_DB_Column_SERVER_CONTENT_LENGTH = CursorUtil.getColumnIndexOrThrow(cursor, "server_contentlength");
            final int occa_DB_Column_CLIENT_LAST_REFRESH = CursorUtil.getColumnIndexOrThrow(cursor, "client_lastrefresh");
            final int occa_DB_Column_TAGS = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int occa_DB_Column_ID_PROFILE = CursorUtil.getColumnIndexOrThrow(cursor, "id_profile");
            // This stays null unless `moveToFirst` finds a row, and that null is what the method
            // returns for a missing or removed record.
            ProviderSettings List = null;
            // Only the first row is mapped. Any further rows with the same `sid` would be ignored.
            if (cursor.moveToFirst()) {
                StreamSource urlQuery;
                if (cursor.isNull(occa_DB_Column_URL) && cursor.isNull(occa_DB_Column_USER_AGENT) && cursor.isNull(occa_DB_Column_REFERRER)) {
                    urlQuery = null;
                } else {
                    urlQuery = new StreamSource();
                    if (cursor.isNull(occa_DB_Column_URL)) {
                        urlQuery.url = null;
                    } else {
                        urlQuery.url = cursor.getString(occa_DB_Column_URL);
                    }
                    if (cursor.isNull(occa_DB_Column_USER_AGENT)) {
                        urlQuery.userAgent = null;
                    } else {
                        urlQuery.userAgent = cursor.getString(occa_DB_Column_USER_AGENT);
                    }
                    if (cursor.isNull(occa_DB_Column_REFERRER)) {
                        urlQuery.referrer = null;
                    } else {
                        urlQuery.referrer = cursor.getString(occa_DB_Column_REFERRER);
                    }
                }
                CacheInfo contentParams2;
                if (cursor.isNull(occa_DB_Column_SERVER_LAST_MODIFIED) && cursor.isNull(occa_DB_Column_SERVER_CONTENT_LENGTH) && cursor.isNull(occa_DB_Column_CLIENT_LAST_REFRESH)) {
                    contentParams2 = null;
                } else {
                    contentParams2 = new CacheInfo();
                    contentParams2.serverLastModified = cursor.getLong(occa_DB_Column_SERVER_LAST_MODIFIED);
                    contentParams2.serverContentLength = cursor.getLong(occa_DB_Column_SERVER_CONTENT_LENGTH);
                    contentParams2.clientLastRefresh = cursor.getLong(occa_DB_Column_CLIENT_LAST_REFRESH);
                }
                TagSet tags;
                if (cursor.isNull(occa_DB_Column_TAGS)) {
                    tags = null;
                } else {
                    tags = new TagSet();
                    if (cursor.isNull(occa_DB_Column_TAGS)) {
                        tags.tags = null;
                    } else {
                        tags.tags = cursor.getString(occa_DB_Column_TAGS);
                    }
                }
                ProfileRef profile;
                if (cursor.isNull(occa_DB_Column_ID_PROFILE)) {
                    profile = null;
                } else {
                    profile = new ProfileRef();
                    profile.profileId = cursor.getLong(occa_DB_Column_ID_PROFILE);
                }
                List = new ProviderSettings();
                if (cursor.isNull(occa_DB_Column_NAME)) {
                    List.name = null;
                } else {
                    List.name = cursor.getString(occa_DB_Column_NAME);
                }
                List.enabled = (cursor.getInt(occa_DB_Column_ENABLE) != 0);
                if (cursor.isNull(occa_DB_Column_MODE_ORDER)) {
                    // The mode strings are copied unchanged. Their allowed values are not checked
                    // anywhere in this class.
                    List.modeOrder = null;
                } else {
                    List.modeOrder = cursor.getString(occa_DB_Column_MODE_ORDER);
                }
                if (cursor.isNull(occa_DB_Column_MODE_DOWNLOAD)) {
                    List.modeDownload = null;
                } else {
                    List.modeDownload = cursor.getString(occa_DB_Column_MODE_DOWNLOAD);
                }
                if (cursor.isNull(occa_DB_Column_MODE_FORMAT)) {
                    List.modeFormat = null;
                } else {
                    List.modeFormat = cursor.getString(occa_DB_Column_MODE_FORMAT);
                }
                List.updateHours = cursor.getInt(occa_DB_Column_UPDATE_HOURS);
                List.orderUse = cursor.getInt(occa_DB_Column_ORDER_USE);
                List.dashboard = (cursor.getInt(occa_DB_Column_IS_DASHBOARD) != 0);
                List.setSid(cursor.getLong(occa_DB_Column_SID));
                List.syncTime = cursor.getLong(occa_DB_Column_SYNC_TIME);
                List.urlQuery = urlQuery;
                List.contentParams = contentParams2;
                List.tags = tags;
                List.profile = profile;
            }
            return List;
        }
        finally {
            cursor.close();
            sql.release();
        }
    }
    
    /**
     * Returns the non-removed rows whose `url` equals any one of the four arguments exactly. A
     * null argument binds NULL, and `url = NULL` is never true, so a null slot matches nothing.
     * Passing the same string twice still returns each row once, because the OR is checked per row
     * of one table. For example, ("a", null, null, null) returns only the rows whose url is "a".
     */
    @Override
    public List<ProviderSettings> searchProgramsByFields(final String s, final String s2, final String s3, final String s4) {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM epgs WHERE sync_time<>-1 AND (url = ? OR url = ? OR url = ? OR url = ?)", 4);
        if (s == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, s);
        }
        if (s2 == null) {
            sql.bindNull(2);
        } else {
            sql.bindString(2, s2);
        }
        if (s3 == null) {
            sql.bindNull(3);
        } else {
            sql.bindString(3, s3);
        }
        if (s4 == null) {
            sql.bindNull(4);
        } else {
            sql.bindString(4, s4);
        }
        this.database.assertNotSuspendingTransaction();
        // No ORDER BY is given, so the list order is whatever SQLite produces.
        final Cursor cursor = DBUtil.query(this.database, sql, false, null);
        try {
            final int occa_DB_Column_NAME = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int occa_DB_Column_ENABLE = CursorUtil.getColumnIndexOrThrow(cursor, "enable");
            final int occa_DB_Column_MODE_ORDER = CursorUtil.getColumnIndexOrThrow(cursor, "mode_order");
            final int occa_DB_Column_MODE_DOWNLOAD = CursorUtil.getColumnIndexOrThrow(cursor, "mode_download");
            final int occa_DB_Column_MODE_FORMAT = CursorUtil.getColumnIndexOrThrow(cursor, "mode_format");
            final int occa_DB_Column_UPDATE_HOURS = CursorUtil.getColumnIndexOrThrow(cursor, "update_hours");
            final int occa_DB_Column_ORDER_USE = CursorUtil.getColumnIndexOrThrow(cursor, "order_use");
            final int occa_DB_Column_IS_DASHBOARD = CursorUtil.getColumnIndexOrThrow(cursor, "is_dashboard");
            final int occa_DB_Column_SID = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            final int occa_DB_Column_SYNC_TIME = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
            final int occa_DB_Column_URL = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int occa_DB_Column_USER_AGENT = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            final int occa_DB_Column_REFERRER = CursorUtil.getColumnIndexOrThrow(cursor, "referrer");
            final int occa_DB_Column_SERVER_LAST_MODIFIED = CursorUtil.getColumnIndexOrThrow(cursor, "server_lastmodifed");
            final int occa_DB_Column_SERVER_CONTENT_LENGTH = CursorUtil.getColumnIndexOrThrow(cursor, "server_contentlength");
            final int occa_DB_Column_CLIENT_LAST_REFRESH = CursorUtil.getColumnIndexOrThrow(cursor, "client_lastrefresh");
            final int occa_DB_Column_TAGS = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int occa_DB_Column_ID_PROFILE = CursorUtil.getColumnIndexOrThrow(cursor, "id_profile");
            // No match gives an empty list, not null.
            final ArrayList<ProviderSettings> list = new ArrayList<ProviderSettings>(cursor.getCount());
            while (cursor.moveToNext()) {
                StreamSource urlQuery;
                if (cursor.isNull(occa_DB_Column_URL) && cursor.isNull(occa_DB_Column_USER_AGENT) && cursor.isNull(occa_DB_Column_REFERRER)) {
                    urlQuery = null;
                } else {
                    urlQuery = new StreamSource();
                    if (cursor.isNull(occa_DB_Column_URL)) {
                        urlQuery.url = null;
                    } else {
                        urlQuery.url = cursor.getString(occa_DB_Column_URL);
                    }
                    if (cursor.isNull(occa_DB_Column_USER_AGENT)) {
                        urlQuery.userAgent = null;
                    } else {
                        urlQuery.userAgent = cursor.getString(occa_DB_Column_USER_AGENT);
                    }
                    if (cursor.isNull(occa_DB_Column_REFERRER)) {
                        urlQuery.referrer = null;
                    } else {
                        urlQuery.referrer = cursor.getString(occa_DB_Column_REFERRER);
                    }
                }
                CacheInfo contentParams2;
                if (cursor.isNull(occa_DB_Column_SERVER_LAST_MODIFIED) && cursor.isNull(occa_DB_Column_SERVER_CONTENT_LENGTH) && cursor.isNull(occa_DB_Column_CLIENT_LAST_REFRESH)) {
                    contentParams2 = null;
                } else {
                    contentParams2 = new CacheInfo();
                    contentParams2.serverLastModified = cursor.getLong(occa_DB_Column_SERVER_LAST_MODIFIED);
                    contentParams2.serverContentLength = cursor.getLong(occa_DB_Column_SERVER_CONTENT_LENGTH);
                    contentParams2.clientLastRefresh = cursor.getLong(occa_DB_Column_CLIENT_LAST_REFRESH);
                }
                TagSet tags;
                if (cursor.isNull(occa_DB_Column_TAGS)) {
                    tags = null;
                } else {
                    tags = new TagSet();
                    // The inner NULL test repeats the outer one, so a `TagSet` built here always
                    // holds the stored string.
                    if (cursor.isNull(occa_DB_Column_TAGS)) {
                        tags.tags = null;
                    } else {
                        tags.tags = cursor.getString(occa_DB_Column_TAGS);
                    }
                }
                ProfileRef profile;
                if (cursor.isNull(occa_DB_Column_ID_PROFILE)) {
                    profile = null;
                } else {
                    profile = new ProfileRef();
                    profile.profileId = cursor.getLong(occa_DB_Column_ID_PROFILE);
                }
                final ProviderSettings e = new ProviderSettings();
                if (cursor.isNull(occa_DB_Column_NAME)) {
                    e.name = null;
                } else {
                    e.name = cursor.getString(occa_DB_Column_NAME);
                }
                e.enabled = (cursor.getInt(occa_DB_Column_ENABLE) != 0);
                if (cursor.isNull(occa_DB_Column_MODE_ORDER)) {
                    e.modeOrder = null;
                } else {
                    e.modeOrder = cursor.getString(occa_DB_Column_MODE_ORDER);
                }
                if (cursor.isNull(occa_DB_Column_MODE_DOWNLOAD)) {
                    e.modeDownload = null;
                } else {
                    e.modeDownload = cursor.getString(occa_DB_Column_MODE_DOWNLOAD);
                }
                if (cursor.isNull(occa_DB_Column_MODE_FORMAT)) {
                    e.modeFormat = null;
                } else {
                    e.modeFormat = cursor.getString(occa_DB_Column_MODE_FORMAT);
                }
                e.updateHours = cursor.getInt(occa_DB_Column_UPDATE_HOURS);
                e.orderUse = cursor.getInt(occa_DB_Column_ORDER_USE);
                e.dashboard = (cursor.getInt(occa_DB_Column_IS_DASHBOARD) != 0);
                // Each mapped entity carries its `sid`, which lets callers pass it straight to
                // `updateProgram` or the single-column setters.
                e.setSid(cursor.getLong(occa_DB_Column_SID));
                e.syncTime = cursor.getLong(occa_DB_Column_SYNC_TIME);
                e.urlQuery = urlQuery;
                e.contentParams = contentParams2;
                e.tags = tags;
                e.profile = profile;
                list.add(e);
            }
            return list;
        }
        finally {
            cursor.close();
            sql.release();
        }
    }
    
    /**
     * Returns every non-removed row whose `url` equals the argument, so several sources sharing
     * one url all come back. A null argument binds NULL and therefore matches nothing, as in
     * `searchProgramsByFields`. No ORDER BY is given.
     */
    @Override
    public List<ProviderSettings> getProgramsByChannel(final String s) {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM epgs WHERE sync_time<>-1 AND url = ?", 1);
        if (s == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, s);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, sql, false, null);
        try {
            final int occa_DB_Column_NAME = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int occa_DB_Column_ENABLE = CursorUtil.getColumnIndexOrThrow(cursor, "enable");
            final int occa_DB_Column_MODE_ORDER = CursorUtil.getColumnIndexOrThrow(cursor, "mode_order");
            final int occa_DB_Column_MODE_DOWNLOAD = CursorUtil.getColumnIndexOrThrow(cursor, "mode_download");
            final int occa_DB_Column_MODE_FORMAT = CursorUtil.getColumnIndexOrThrow(cursor, "mode_format");
            final int occa_DB_Column_UPDATE_HOURS = CursorUtil.getColumnIndexOrThrow(cursor, "update_hours");
            final int occa_DB_Column_ORDER_USE = CursorUtil.getColumnIndexOrThrow(cursor, "order_use");
            final int occa_DB_Column_IS_DASHBOARD = CursorUtil.getColumnIndexOrThrow(cursor, "is_dashboard");
            final int occa_DB_Column_SID = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            final int occa_DB_Column_SYNC_TIME = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
            final int occa_DB_Column_URL = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int occa_DB_Column_USER_AGENT = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            final int occa_DB_Column_REFERRER = CursorUtil.getColumnIndexOrThrow(cursor, "referrer");
            final int occa_DB_Column_SERVER_LAST_MODIFIED = CursorUtil.getColumnIndexOrThrow(cursor, "server_lastmodifed");
            final int occa_DB_Column_SERVER_CONTENT_LENGTH = CursorUtil.getColumnIndexOrThrow(cursor, "server_contentlength");
            final int occa_DB_Column_CLIENT_LAST_REFRESH = CursorUtil.getColumnIndexOrThrow(cursor, "client_lastrefresh");
            final int occa_DB_Column_TAGS = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int occa_DB_Column_ID_PROFILE = CursorUtil.getColumnIndexOrThrow(cursor, "id_profile");
            // An unknown url gives an empty list.
            final ArrayList<ProviderSettings> list = new ArrayList<ProviderSettings>(cursor.getCount());
            while (cursor.moveToNext()) {
                StreamSource urlQuery;
                if (cursor.isNull(occa_DB_Column_URL) && cursor.isNull(occa_DB_Column_USER_AGENT) && cursor.isNull(occa_DB_Column_REFERRER)) {
                    urlQuery = null;
                } else {
                    urlQuery = new StreamSource();
                    if (cursor.isNull(occa_DB_Column_URL)) {
                        urlQuery.url = null;
                    } else {
                        urlQuery.url = cursor.getString(occa_DB_Column_URL);
                    }
                    if (cursor.isNull(occa_DB_Column_USER_AGENT)) {
                        urlQuery.userAgent = null;
                    } else {
                        urlQuery.userAgent = cursor.getString(occa_DB_Column_USER_AGENT);
                    }
                    if (cursor.isNull(occa_DB_Column_REFERRER)) {
                        urlQuery.referrer = null;
                    } else {
                        urlQuery.referrer = cursor.getString(occa_DB_Column_REFERRER);
                    }
                }
                CacheInfo contentParams2;
                if (cursor.isNull(occa_DB_Column_SERVER_LAST_MODIFIED) && cursor.isNull(occa_DB_Column_SERVER_CONTENT_LENGTH) && cursor.isNull(occa_DB_Column_CLIENT_LAST_REFRESH)) {
                    contentParams2 = null;
                } else {
                    contentParams2 = new CacheInfo();
                    contentParams2.serverLastModified = cursor.getLong(occa_DB_Column_SERVER_LAST_MODIFIED);
                    contentParams2.serverContentLength = cursor.getLong(occa_DB_Column_SERVER_CONTENT_LENGTH);
                    contentParams2.clientLastRefresh = cursor.getLong(occa_DB_Column_CLIENT_LAST_REFRESH);
                }
                TagSet tags;
                if (cursor.isNull(occa_DB_Column_TAGS)) {
                    tags = null;
                } else {
                    tags = new TagSet();
                    if (cursor.isNull(occa_DB_Column_TAGS)) {
                        tags.tags = null;
                    } else {
                        tags.tags = cursor.getString(occa_DB_Column_TAGS);
                    }
                }
                ProfileRef profile;
                if (cursor.isNull(occa_DB_Column_ID_PROFILE)) {
                    profile = null;
                } else {
                    profile = new ProfileRef();
                    profile.profileId = cursor.getLong(occa_DB_Column_ID_PROFILE);
                }
                final ProviderSettings e = new ProviderSettings();
                if (cursor.isNull(occa_DB_Column_NAME)) {
                    e.name = null;
                } else {
                    e.name = cursor.getString(occa_DB_Column_NAME);
                }
                e.enabled = (cursor.getInt(occa_DB_Column_ENABLE) != 0);
                if (cursor.isNull(occa_DB_Column_MODE_ORDER)) {
                    e.modeOrder = null;
                } else {
                    e.modeOrder = cursor.getString(occa_DB_Column_MODE_ORDER);
                }
                if (cursor.isNull(occa_DB_Column_MODE_DOWNLOAD)) {
                    e.modeDownload = null;
                } else {
                    e.modeDownload = cursor.getString(occa_DB_Column_MODE_DOWNLOAD);
                }
                if (cursor.isNull(occa_DB_Column_MODE_FORMAT)) {
                    e.modeFormat = null;
                } else {
                    e.modeFormat = cursor.getString(occa_DB_Column_MODE_FORMAT);
                }
                e.updateHours = cursor.getInt(occa_DB_Column_UPDATE_HOURS);
                e.orderUse = cursor.getInt(occa_DB_Column_ORDER_USE);
                e.dashboard = (cursor.getInt(occa_DB_Column_IS_DASHBOARD) != 0);
                e.setSid(cursor.getLong(occa_DB_Column_SID));
                // Values here are never -1, because the query filters removed rows out.
                e.syncTime = cursor.getLong(occa_DB_Column_SYNC_TIME);
                e.urlQuery = urlQuery;
                e.contentParams = contentParams2;
                e.tags = tags;
                e.profile = profile;
                list.add(e);
            }
            return list;
        }
        finally {
            cursor.close();
            sql.release();
        }
    }
    
    /**
     * Lists the non-removed rows with `is_dashboard` exactly 1, each with the same outer-join
     * channel count as `getChannelsByName`. There is no ORDER BY, so the row order is not set by
     * the query. The adapters only ever write 1 or 0 to this column, so `= 1` picks exactly the
     * rows that read back with `dashboard` true.
     */
    @Override
    public List<CounterRecord> getChannelsWithPrograms() {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT e.*, count(ec.sid_epg) as items FROM epgs e LEFT OUTER JOIN epg_channels ec ON e.sid=ec.sid_epg WHERE e.sync_time<>-1 AND e.is_dashboard=1 GROUP BY e.sid", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, sql, false, null);
        try {
            final int occa_DB_Column_NAME = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int occa_DB_Column_ENABLE = CursorUtil.getColumnIndexOrThrow(cursor, "enable");
            final int occa_DB_Column_MODE_ORDER = CursorUtil.getColumnIndexOrThrow(cursor, "mode_order");
            final int occa_DB_Column_MODE_DOWNLOAD = CursorUtil.getColumnIndexOrThrow(cursor, "mode_download");
            final int occa_DB_Column_MODE_FORMAT = CursorUtil.getColumnIndexOrThrow(cursor, "mode_format");
            final int occa_DB_Column_UPDATE_HOURS = CursorUtil.getColumnIndexOrThrow(cursor, "update_hours");
            final int occa_DB_Column_ORDER_USE = CursorUtil.getColumnIndexOrThrow(cursor, "order_use");
            final int occa_DB_Column_IS_DASHBOARD = CursorUtil.getColumnIndexOrThrow(cursor, "is_dashboard");
            final int occa_DB_Column_SID = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            final int occa_DB_Column_SYNC_TIME = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
            final int occa_DB_Column_URL = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int occa_DB_Column_USER_AGENT = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            final int occa_DB_Column_REFERRER = CursorUtil.getColumnIndexOrThrow(cursor, "referrer");
            final int occa_DB_Column_SERVER_LAST_MODIFIED = CursorUtil.getColumnIndexOrThrow(cursor, "server_lastmodifed");
            final int occa_DB_Column_SERVER_CONTENT_LENGTH = CursorUtil.getColumnIndexOrThrow(cursor, "server_contentlength");
            final int occa_DB_Column_CLIENT_LAST_REFRESH = CursorUtil.getColumnIndexOrThrow(cursor, "client_lastrefresh");
            final int occa_DB_Column_TAGS = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int occa_DB_Column_ID_PROFILE = CursorUtil.getColumnIndexOrThrow(cursor, "id_profile");
            final int occa_DB_Column_ITEMS = CursorUtil.getColumnIndexOrThrow(cursor, "items");
            // Rows with the flag cleared are excluded in SQL, so every `CounterRecord` built here
            // has `dashboard` true.
            final ArrayList<CounterRecord> list = new ArrayList<CounterRecord>(cursor.getCount());
            while (cursor.moveToNext()) {
                StreamSource urlQuery;
                if (cursor.isNull(occa_DB_Column_URL) && cursor.isNull(occa_DB_Column_USER_AGENT) && cursor.isNull(occa_DB_Column_REFERRER)) {
                    urlQuery = null;
                } else {
                    urlQuery = new StreamSource();
                    if (cursor.isNull(occa_DB_Column_URL)) {
                        urlQuery.url = null;
                    } else {
                        urlQuery.url = cursor.getString(occa_DB_Column_URL);
                    }
                    if (cursor.isNull(occa_DB_Column_USER_AGENT)) {
                        urlQuery.userAgent = null;
                    } else {
                        urlQuery.userAgent = cursor.getString(occa_DB_Column_USER_AGENT);
                    }
                    if (cursor.isNull(occa_DB_Column_REFERRER)) {
                        urlQuery.referrer = null;
                    } else {
                        urlQuery.referrer = cursor.getString(occa_DB_Column_REFERRER);
                    }
                }
                CacheInfo contentParams2;
                if (cursor.isNull(occa_DB_Column_SERVER_LAST_MODIFIED) && cursor.isNull(occa_DB_Column_SERVER_CONTENT_LENGTH) && cursor.isNull(occa_DB_Column_CLIENT_LAST_REFRESH)) {
                    contentParams2 = null;
                } else {
                    contentParams2 = new CacheInfo();
                    contentParams2.serverLastModified = cursor.getLong(occa_DB_Column_SERVER_LAST_MODIFIED);
                    contentParams2.serverContentLength = cursor.getLong(occa_DB_Column_SERVER_CONTENT_LENGTH);
                    contentParams2.clientLastRefresh = cursor.getLong(occa_DB_Column_CLIENT_LAST_REFRESH);
                }
                TagSet tags;
                if (cursor.isNull(occa_DB_Column_TAGS)) {
                    tags = null;
                } else {
                    tags = new TagSet();
                    if (cursor.isNull(occa_DB_Column_TAGS)) {
                        tags.tags = null;
                    } else {
                        tags.tags = cursor.getString(occa_DB_Column_TAGS);
                    }
                }
                ProfileRef profile;
                if (cursor.isNull(occa_DB_Column_ID_PROFILE)) {
                    profile = null;
                } else {
                    profile = new ProfileRef();
                    profile.profileId = cursor.getLong(occa_DB_Column_ID_PROFILE);
                }
                final CounterRecord counterRecord = new CounterRecord();
                if (cursor.isNull(occa_DB_Column_NAME)) {
                    counterRecord.name = null;
                } else {
                    counterRecord.name = cursor.getString(occa_DB_Column_NAME);
                }
                counterRecord.enabled = (cursor.getInt(occa_DB_Column_ENABLE) != 0);
                if (cursor.isNull(occa_DB_Column_MODE_ORDER)) {
                    counterRecord.modeOrder = null;
                } else {
                    counterRecord.modeOrder = cursor.getString(occa_DB_Column_MODE_ORDER);
                }
                if (cursor.isNull(occa_DB_Column_MODE_DOWNLOAD)) {
                    counterRecord.modeDownload = null;
                } else {
                    counterRecord.modeDownload = cursor.getString(occa_DB_Column_MODE_DOWNLOAD);
                }
                if (cursor.isNull(occa_DB_Column_MODE_FORMAT)) {
                    counterRecord.modeFormat = null;
                } else {
                    counterRecord.modeFormat = cursor.getString(occa_DB_Column_MODE_FORMAT);
                }
                counterRecord.updateHours = cursor.getInt(occa_DB_Column_UPDATE_HOURS);
                counterRecord.orderUse = cursor.getInt(occa_DB_Column_ORDER_USE);
                counterRecord.dashboard = (cursor.getInt(occa_DB_Column_IS_DASHBOARD) != 0);
                counterRecord.setSid(cursor.getLong(occa_DB_Column_SID));
                counterRecord.syncTime = cursor.getLong(occa_DB_Column_SYNC_TIME);
                // As with the other counting queries, a source without channels gets a `counter`
                // of 0.
                if (cursor.isNull(occa_DB_Column_ITEMS)) {
                    counterRecord.counter = null;
                } else {
                    counterRecord.counter = cursor.getInt(occa_DB_Column_ITEMS);
                }
                counterRecord.urlQuery = urlQuery;
                counterRecord.contentParams = contentParams2;
                counterRecord.tags = tags;
                counterRecord.profile = profile;
                list.add(counterRecord);
            }
            return list;
        }
        finally {
            cursor.close();
            sql.release();
        }
    }
    
    /**
     * Unlike the other reads, this query has no WHERE clause and no ORDER BY. Rows marked removed
     * with `sync_time` -1 are included, and their order is not set by the query. Callers that need
     * only live rows, or rows in `order_use` order, must filter or sort the list themselves.
     */
    @Override
    public List<ProviderSettings> getAllProgramsSorted() {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM epgs", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, sql, false, null);
        try {
            final int occa_DB_Column_NAME = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int occa_DB_Column_ENABLE = CursorUtil.getColumnIndexOrThrow(cursor, "enable");
            final int occa_DB_Column_MODE_ORDER = CursorUtil.getColumnIndexOrThrow(cursor, "mode_order");
            final int occa_DB_Column_MODE_DOWNLOAD = CursorUtil.getColumnIndexOrThrow(cursor, "mode_download");
            final int occa_DB_Column_MODE_FORMAT = CursorUtil.getColumnIndexOrThrow(cursor, "mode_format");
            final int occa_DB_Column_UPDATE_HOURS = CursorUtil.getColumnIndexOrThrow(cursor, "update_hours");
            final int occa_DB_Column_ORDER_USE = CursorUtil.getColumnIndexOrThrow(cursor, "order_use");
            final int occa_DB_Column_IS_DASHBOARD = CursorUtil.getColumnIndexOrThrow(cursor, "is_dashboard");
            final int occa_DB_Column_SID = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            final int occa_DB_Column_SYNC_TIME = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
            final int occa_DB_Column_URL = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int occa_DB_Column_USER_AGENT = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            final int occa_DB_Column_REFERRER = CursorUtil.getColumnIndexOrThrow(cursor, "referrer");
            final int occa_DB_Column_SERVER_LAST_MODIFIED = CursorUtil.getColumnIndexOrThrow(cursor, "server_lastmodifed");
            final int occa_DB_Column_SERVER_CONTENT_LENGTH = CursorUtil.getColumnIndexOrThrow(cursor, "server_contentlength");
            final int occa_DB_Column_CLIENT_LAST_REFRESH = CursorUtil.getColumnIndexOrThrow(cursor, "client_lastrefresh");
            final int occa_DB_Column_TAGS = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int occa_DB_Column_ID_PROFILE = CursorUtil.getColumnIndexOrThrow(cursor, "id_profile");
            // Every row in the table yields one entry, so the list size equals the table's row
            // count.
            final ArrayList<ProviderSettings> list = new ArrayList<ProviderSettings>(cursor.getCount());
            while (cursor.moveToNext()) {
                StreamSource urlQuery;
                if (cursor.isNull(occa_DB_Column_URL) && cursor.isNull(occa_DB_Column_USER_AGENT) && cursor.isNull(occa_DB_Column_REFERRER)) {
                    urlQuery = null;
                } else {
                    urlQuery = new StreamSource();
                    if (cursor.isNull(occa_DB_Column_URL)) {
                        urlQuery.url = null;
                    } else {
                        urlQuery.url = cursor.getString(occa_DB_Column_URL);
                    }
                    if (cursor.isNull(occa_DB_Column_USER_AGENT)) {
                        urlQuery.userAgent = null;
                    } else {
                        urlQuery.userAgent = cursor.getString(occa_DB_Column_USER_AGENT);
                    }
                    if (cursor.isNull(occa_DB_Column_REFERRER)) {
                        urlQuery.referrer = null;
                    } else {
                        urlQuery.referrer = cursor.getString(occa_DB_Column_REFERRER);
                    }
                }
                CacheInfo contentParams2;
                if (cursor.isNull(occa_DB_Column_SERVER_LAST_MODIFIED) && cursor.isNull(occa_DB_Column_SERVER_CONTENT_LENGTH) && cursor.isNull(occa_DB_Column_CLIENT_LAST_REFRESH)) {
                    contentParams2 = null;
                } else {
                    contentParams2 = new CacheInfo();
                    contentParams2.serverLastModified = cursor.getLong(occa_DB_Column_SERVER_LAST_MODIFIED);
                    contentParams2.serverContentLength = cursor.getLong(occa_DB_Column_SERVER_CONTENT_LENGTH);
                    contentParams2.clientLastRefresh = cursor.getLong(occa_DB_Column_CLIENT_LAST_REFRESH);
                }
                TagSet tags;
                if (cursor.isNull(occa_DB_Column_TAGS)) {
                    tags = null;
                } else {
                    tags = new TagSet();
                    if (cursor.isNull(occa_DB_Column_TAGS)) {
                        tags.tags = null;
                    } else {
                        tags.tags = cursor.getString(occa_DB_Column_TAGS);
                    }
                }
                ProfileRef profile;
                if (cursor.isNull(occa_DB_Column_ID_PROFILE)) {
                    profile = null;
                } else {
                    profile = new ProfileRef();
                    profile.profileId = cursor.getLong(occa_DB_Column_ID_PROFILE);
                }
                final ProviderSettings e = new ProviderSettings();
                if (cursor.isNull(occa_DB_Column_NAME)) {
                    e.name = null;
                } else {
                    e.name = cursor.getString(occa_DB_Column_NAME);
                }
                e.enabled = (cursor.getInt(occa_DB_Column_ENABLE) != 0);
                if (cursor.isNull(occa_DB_Column_MODE_ORDER)) {
                    e.modeOrder = null;
                } else {
                    e.modeOrder = cursor.getString(occa_DB_Column_MODE_ORDER);
                }
                if (cursor.isNull(occa_DB_Column_MODE_DOWNLOAD)) {
                    e.modeDownload = null;
                } else {
                    e.modeDownload = cursor.getString(occa_DB_Column_MODE_DOWNLOAD);
                }
                if (cursor.isNull(occa_DB_Column_MODE_FORMAT)) {
                    e.modeFormat = null;
                } else {
                    e.modeFormat = cursor.getString(occa_DB_Column_MODE_FORMAT);
                }
                e.updateHours = cursor.getInt(occa_DB_Column_UPDATE_HOURS);
                e.orderUse = cursor.getInt(occa_DB_Column_ORDER_USE);
                e.dashboard = (cursor.getInt(occa_DB_Column_IS_DASHBOARD) != 0);
                e.setSid(cursor.getLong(occa_DB_Column_SID));
                // `syncTime` is copied as stored, so a caller can recognise removed rows here by
                // the value -1.
                e.syncTime = cursor.getLong(occa_DB_Column_SYNC_TIME);
                e.urlQuery = urlQuery;
                e.contentParams = contentParams2;
                e.tags = tags;
                e.profile = profile;
                list.add(e);
            }
            return list;
        }
        finally {
            cursor.close();
            sql.release();
        }
    }
    
    /**
     * Stores the entity through the `INSERT OR REPLACE` adapter. A row that collides on a unique
     * constraint is replaced rather than causing a failure.
     */
    @Override
    public long insertProgram(final ProviderSettings e) {
        this.database.assertNotSuspendingTransaction();
        // The write runs between `beginTransaction` and `endTransaction`. `setTransactionSuccessful` is reached only if the insert
        // does not throw, and `endTransaction` in the finally block always runs.
        this.database.beginTransaction();
        try {
            // Returns the row id that the adapter's insert reports for the new row. If the insert
            // throws, `setTransactionSuccessful` is skipped and the rollback happens in
            // `endTransaction`.
            final long rowId = this.insertAdapter.insertAndReturnId(e);
            this.database.setTransactionSuccessful();
            return rowId;
        }
        finally {
            this.database.endTransaction();
        }
    }
    
    /**
     * This only rewrites `playlists.id_internalepg` from `n` to -1. The `epgs`
     * row itself is left unchanged.
     */
    @Override
    public void unlinkInternalEpg(final long n) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the `beginTransaction` call and released in the finally
        // block after `endTransaction`. Without the release, the shared statement would not be handed
        // back.
        final SupportSQLiteStatement statement = this.resetPlaylistEpgStatement.acquire();
        statement.bindLong(1, n);
        this.database.beginTransaction();
        try {
            // Any number of playlists may change, including none. The affected-row count from
            // `executeUpdateDelete` is not used.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            this.resetPlaylistEpgStatement.release(statement);
        }
    }
    
    /**
     * Marks the row removed. It follows the same acquire, transaction and release order as
     * `unlinkInternalEpg`. The row stays in the table, only `sync_time` changes, and an unknown
     * `sid` changes nothing.
     */
    @Override
    public void markProgramDeleted(final long n) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.resetSyncTimeStatement.acquire();
        statement.bindLong(1, n);
        this.database.beginTransaction();
        try {
            // Playlists still pointing at this `sid` through `id_internalepg` are not touched
            // here. `unlinkInternalEpg` is a separate call.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            this.resetSyncTimeStatement.release(statement);
        }
    }
    
    /**
     * Writes back all 18 stored values of the entity, selected by its `getLocalId()`.
     */
    @Override
    public void updateProgram(final ProviderSettings o) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // `handle` binds all 19 values and runs the UPDATE. The changed-row count it returns
            // is dropped, so updating a `sid` that is not in the table passes silently. The
            // entity's `syncTime` is written as it is, so an entity read before
            // `markProgramDeleted` can replace the -1.
            this.updateAdapter.handle(o);
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
        }
    }
    
    /**
     * Sets the dashboard flag and resets `sync_time` to 0 in one statement. The reset makes a
     * removed row visible again.
     */
    @Override
    public void setProgramFlag(final long n, final boolean b) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.updateDashboardStatement.acquire();
        // Position 1 takes the flag as 1 or 0, and position 2 takes the `sid`, following the order
        // of the `?` marks in the SQL, where the value comes before the WHERE key. For example,
        // `setProgramFlag(5, true)` sets `is_dashboard = 1` and `sync_time = 0` on sid 5.
        statement.bindLong(1, b ? 1L : 0L);
        statement.bindLong(2, n);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            this.updateDashboardStatement.release(statement);
        }
    }
    
    /**
     * Stores a new `server_lastmodifed` for one row and touches nothing else.
     */
    @Override
    public void setProgramTimes(final long n, final long n2) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.updateServerLastModifiedStatement.acquire();
        // The arguments are bound in reverse order. The second argument fills `server_lastmodifed`
        // at position 1, and the first argument, the `sid`, fills the WHERE at position 2. For
        // example, `setProgramTimes(5, 1000)` stores 1000 on the row with sid 5.
        statement.bindLong(1, n2);
        statement.bindLong(2, n);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            this.updateServerLastModifiedStatement.release(statement);
        }
    }
    
    /**
     * Stores a new `client_lastrefresh` for one row. It does not change `sync_time`, so the row's
     * removed or live state is kept.
     */
    @Override
    public void setChannelSyncTime(final long n, final long n2) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.updateClientRefreshStatement.acquire();
        // As in `setProgramTimes`, the value is the second argument and the `sid` is the first, so
        // they bind in reverse order. An unknown `sid` changes nothing.
        statement.bindLong(1, n2);
        statement.bindLong(2, n);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            this.updateClientRefreshStatement.release(statement);
        }
    }
    
    /**
     * Sets the sort position of one row and resets `sync_time` to 0.
     */
    @Override
    public void setChannelIndex(final long n, final int n2) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.updateOrderUseStatement.acquire();
        // The int index is widened to a long for binding. For example, `setChannelIndex(5, 2)`
        // gives sid 5 an `order_use` of 2, so it sorts after rows holding 0 and 1 in
        // `getAllPrograms`, `getAllChannels` and `getChannelsByName`.
        statement.bindLong(1, n2);
        statement.bindLong(2, n);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            this.updateOrderUseStatement.release(statement);
        }
    }
    
    /**
     * Returns only enabled, non-removed rows, in ascending `order_use`. Rows with equal
     * `order_use` have no defined order among themselves. Disabled rows are left out here but
     * still appear in `getAllChannels`.
     */
    @Override
    public List<ProviderSettings> getAllPrograms() {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM epgs WHERE enable=1 AND sync_time<>-1 ORDER BY order_use", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, sql, false, null);
        try {
            final int occa_DB_Column_NAME = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int occa_DB_Column_ENABLE = CursorUtil.getColumnIndexOrThrow(cursor, "enable");
            final int occa_DB_Column_MODE_ORDER = CursorUtil.getColumnIndexOrThrow(cursor, "mode_order");
            final int occa_DB_Column_MODE_DOWNLOAD = CursorUtil.getColumnIndexOrThrow(cursor, "mode_download");
            final int occa_DB_Column_MODE_FORMAT = CursorUtil.getColumnIndexOrThrow(cursor, "mode_format");
            final int occa_DB_Column_UPDATE_HOURS = CursorUtil.getColumnIndexOrThrow(cursor, "update_hours");
            final int occa_DB_Column_ORDER_USE = CursorUtil.getColumnIndexOrThrow(cursor, "order_use");
            final int occa_DB_Column_IS_DASHBOARD = CursorUtil.getColumnIndexOrThrow(cursor, "is_dashboard");
            final int occa_DB_Column_SID = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            final int occa_DB_Column_SYNC_TIME = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
            final int occa_DB_Column_URL = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int occa_DB_Column_USER_AGENT = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            final int occa_DB_Column_REFERRER = CursorUtil.getColumnIndexOrThrow(cursor, "referrer");
            final int occa_DB_Column_SERVER_LAST_MODIFIED = CursorUtil.getColumnIndexOrThrow(cursor, "server_lastmodifed");
            final int occa_DB_Column_SERVER_CONTENT_LENGTH = CursorUtil.getColumnIndexOrThrow(cursor, "server_contentlength");
            final int occa_DB_Column_CLIENT_LAST_REFRESH = CursorUtil.getColumnIndexOrThrow(cursor, "client_lastrefresh");
            final int occa_DB_Column_TAGS = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int occa_DB_Column_ID_PROFILE = CursorUtil.getColumnIndexOrThrow(cursor, "id_profile");
            // An empty result, such as when every source is disabled, gives an empty list.
            final ArrayList<ProviderSettings> list = new ArrayList<ProviderSettings>(cursor.getCount());
            while (cursor.moveToNext()) {
                StreamSource urlQuery;
                if (cursor.isNull(occa_DB_Column_URL) && cursor.isNull(occa_DB_Column_USER_AGENT) && cursor.isNull(occa_DB_Column_REFERRER)) {
                    urlQuery = null;
                } else {
                    urlQuery = new StreamSource();
                    if (cursor.isNull(occa_DB_Column_URL)) {
                        urlQuery.url = null;
                    } else {
                        urlQuery.url = cursor.getString(occa_DB_Column_URL);
                    }
                    if (cursor.isNull(occa_DB_Column_USER_AGENT)) {
                        urlQuery.userAgent = null;
                    } else {
                        urlQuery.userAgent = cursor.getString(occa_DB_Column_USER_AGENT);
                    }
                    if (cursor.isNull(occa_DB_Column_REFERRER)) {
                        urlQuery.referrer = null;
                    } else {
                        urlQuery.referrer = cursor.getString(occa_DB_Column_REFERRER);
                    }
                }
                CacheInfo contentParams2;
                if (cursor.isNull(occa_DB_Column_SERVER_LAST_MODIFIED) && cursor.isNull(occa_DB_Column_SERVER_CONTENT_LENGTH) && cursor.isNull(occa_DB_Column_CLIENT_LAST_REFRESH)) {
                    contentParams2 = null;
                } else {
                    contentParams2 = new CacheInfo();
                    contentParams2.serverLastModified = cursor.getLong(occa_DB_Column_SERVER_LAST_MODIFIED);
                    contentParams2.serverContentLength = cursor.getLong(occa_DB_Column_SERVER_CONTENT_LENGTH);
                    contentParams2.clientLastRefresh = cursor.getLong(occa_DB_Column_CLIENT_LAST_REFRESH);
                }
                TagSet tags;
                if (cursor.isNull(occa_DB_Column_TAGS)) {
                    tags = null;
                } else {
                    tags = new TagSet();
                    if (cursor.isNull(occa_DB_Column_TAGS)) {
                        tags.tags = null;
                    } else {
                        tags.tags = cursor.getString(occa_DB_Column_TAGS);
                    }
                }
                ProfileRef profile;
                if (cursor.isNull(occa_DB_Column_ID_PROFILE)) {
                    profile = null;
                } else {
                    profile = new ProfileRef();
                    profile.profileId = cursor.getLong(occa_DB_Column_ID_PROFILE);
                }
                final ProviderSettings e = new ProviderSettings();
                if (cursor.isNull(occa_DB_Column_NAME)) {
                    e.name = null;
                } else {
                    e.name = cursor.getString(occa_DB_Column_NAME);
                }
                // This is always true in this method, because the query keeps only `enable=1`.
                e.enabled = (cursor.getInt(occa_DB_Column_ENABLE) != 0);
                if (cursor.isNull(occa_DB_Column_MODE_ORDER)) {
                    e.modeOrder = null;
                } else {
                    e.modeOrder = cursor.getString(occa_DB_Column_MODE_ORDER);
                }
                if (cursor.isNull(occa_DB_Column_MODE_DOWNLOAD)) {
                    e.modeDownload = null;
                } else {
                    e.modeDownload = cursor.getString(occa_DB_Column_MODE_DOWNLOAD);
                }
                if (cursor.isNull(occa_DB_Column_MODE_FORMAT)) {
                    e.modeFormat = null;
                } else {
                    e.modeFormat = cursor.getString(occa_DB_Column_MODE_FORMAT);
                }
                e.updateHours = cursor.getInt(occa_DB_Column_UPDATE_HOURS);
                e.orderUse = cursor.getInt(occa_DB_Column_ORDER_USE);
                e.dashboard = (cursor.getInt(occa_DB_Column_IS_DASHBOARD) != 0);
                e.setSid(cursor.getLong(occa_DB_Column_SID));
                e.syncTime = cursor.getLong(occa_DB_Column_SYNC_TIME);
                e.urlQuery = urlQuery;
                e.contentParams = contentParams2;
                e.tags = tags;
                e.profile = profile;
                list.add(e);
            }
            return list;
        }
        finally {
            cursor.close();
            sql.release();
        }
    }
    
    /**
     * Lists every non-removed row with its channel count, in `order_use` order. `!=` and `<>` are
     * the same operator in SQLite, so the removed-row filter matches the other reads. Unlike
     * `getAllPrograms`, disabled rows are included.
     */
    @Override
    public List<CounterRecord> getAllChannels() {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT e.*, count(ec.sid_epg) as items FROM epgs e LEFT OUTER JOIN epg_channels ec ON e.sid=ec.sid_epg WHERE e.sync_time!=-1 GROUP BY e.sid ORDER BY order_use", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, sql, false, null);
        try {
            final int occa_DB_Column_NAME = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int occa_DB_Column_ENABLE = CursorUtil.getColumnIndexOrThrow(cursor, "enable");
            final int occa_DB_Column_MODE_ORDER = CursorUtil.getColumnIndexOrThrow(cursor, "mode_order");
            final int occa_DB_Column_MODE_DOWNLOAD = CursorUtil.getColumnIndexOrThrow(cursor, "mode_download");
            final int occa_DB_Column_MODE_FORMAT = CursorUtil.getColumnIndexOrThrow(cursor, "mode_format");
            final int occa_DB_Column_UPDATE_HOURS = CursorUtil.getColumnIndexOrThrow(cursor, "update_hours");
            final int occa_DB_Column_ORDER_USE = CursorUtil.getColumnIndexOrThrow(cursor, "order_use");
            final int occa_DB_Column_IS_DASHBOARD = CursorUtil.getColumnIndexOrThrow(cursor, "is_dashboard");
            final int occa_DB_Column_SID = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            final int occa_DB_Column_SYNC_TIME = CursorUtil.getColumnIndexOrThrow(cursor, "sync_time");
            final int occa_DB_Column_URL = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int occa_DB_Column_USER_AGENT = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            final int occa_DB_Column_REFERRER = CursorUtil.getColumnIndexOrThrow(cursor, "referrer");
            final int occa_DB_Column_SERVER_LAST_MODIFIED = CursorUtil.getColumnIndexOrThrow(cursor, "server_lastmodifed");
            final int occa_DB_Column_SERVER_CONTENT_LENGTH = CursorUtil.getColumnIndexOrThrow(cursor, "server_contentlength");
            final int occa_DB_Column_CLIENT_LAST_REFRESH = CursorUtil.getColumnIndexOrThrow(cursor, "client_lastrefresh");
            final int occa_DB_Column_TAGS = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int occa_DB_Column_ID_PROFILE = CursorUtil.getColumnIndexOrThrow(cursor, "id_profile");
            // The `items` alias comes from the same LEFT OUTER JOIN count as in
            // `getChannelsByName`, so a source without `epg_channels` rows still gets a row here.
            final int occa_DB_Column_ITEMS = CursorUtil.getColumnIndexOrThrow(cursor, "items");
            final ArrayList<CounterRecord> list = new ArrayList<CounterRecord>(cursor.getCount());
            while (cursor.moveToNext()) {
                StreamSource urlQuery;
                if (cursor.isNull(occa_DB_Column_URL) && cursor.isNull(occa_DB_Column_USER_AGENT) && cursor.isNull(occa_DB_Column_REFERRER)) {
                    urlQuery = null;
                } else {
                    urlQuery = new StreamSource();
                    if (cursor.isNull(occa_DB_Column_URL)) {
                        urlQuery.url = null;
                    } else {
                        urlQuery.url = cursor.getString(occa_DB_Column_URL);
                    }
                    if (cursor.isNull(occa_DB_Column_USER_AGENT)) {
                        urlQuery.userAgent = null;
                    } else {
                        urlQuery.userAgent = cursor.getString(occa_DB_Column_USER_AGENT);
                    }
                    if (cursor.isNull(occa_DB_Column_REFERRER)) {
                        urlQuery.referrer = null;
                    } else {
                        urlQuery.referrer = cursor.getString(occa_DB_Column_REFERRER);
                    }
                }
                CacheInfo contentParams2;
                if (cursor.isNull(occa_DB_Column_SERVER_LAST_MODIFIED) && cursor.isNull(occa_DB_Column_SERVER_CONTENT_LENGTH) && cursor.isNull(occa_DB_Column_CLIENT_LAST_REFRESH)) {
                    contentParams2 = null;
                } else {
                    contentParams2 = new CacheInfo();
                    contentParams2.serverLastModified = cursor.getLong(occa_DB_Column_SERVER_LAST_MODIFIED);
                    contentParams2.serverContentLength = cursor.getLong(occa_DB_Column_SERVER_CONTENT_LENGTH);
                    contentParams2.clientLastRefresh = cursor.getLong(occa_DB_Column_CLIENT_LAST_REFRESH);
                }
                TagSet tags;
                if (cursor.isNull(occa_DB_Column_TAGS)) {
                    tags = null;
                } else {
                    tags = new TagSet();
                    if (cursor.isNull(occa_DB_Column_TAGS)) {
                        tags.tags = null;
                    } else {
                        tags.tags = cursor.getString(occa_DB_Column_TAGS);
                    }
                }
                ProfileRef profile;
                if (cursor.isNull(occa_DB_Column_ID_PROFILE)) {
                    profile = null;
                } else {
                    profile = new ProfileRef();
                    profile.profileId = cursor.getLong(occa_DB_Column_ID_PROFILE);
                }
                final CounterRecord counterRecord = new CounterRecord();
                if (cursor.isNull(occa_DB_Column_NAME)) {
                    counterRecord.name = null;
                } else {
                    counterRecord.name = cursor.getString(occa_DB_Column_NAME);
                }
                counterRecord.enabled = (cursor.getInt(occa_DB_Column_ENABLE) != 0);
                if (cursor.isNull(occa_DB_Column_MODE_ORDER)) {
                    counterRecord.modeOrder = null;
                } else {
                    counterRecord.modeOrder = cursor.getString(occa_DB_Column_MODE_ORDER);
                }
                if (cursor.isNull(occa_DB_Column_MODE_DOWNLOAD)) {
                    counterRecord.modeDownload = null;
                } else {
                    counterRecord.modeDownload = cursor.getString(occa_DB_Column_MODE_DOWNLOAD);
                }
                if (cursor.isNull(occa_DB_Column_MODE_FORMAT)) {
                    counterRecord.modeFormat = null;
                } else {
                    counterRecord.modeFormat = cursor.getString(occa_DB_Column_MODE_FORMAT);
                }
                counterRecord.updateHours = cursor.getInt(occa_DB_Column_UPDATE_HOURS);
                counterRecord.orderUse = cursor.getInt(occa_DB_Column_ORDER_USE);
                counterRecord.dashboard = (cursor.getInt(occa_DB_Column_IS_DASHBOARD) != 0);
                counterRecord.setSid(cursor.getLong(occa_DB_Column_SID));
                counterRecord.syncTime = cursor.getLong(occa_DB_Column_SYNC_TIME);
                if (cursor.isNull(occa_DB_Column_ITEMS)) {
                    counterRecord.counter = null;
                } else {
                    // The count is stored as an int, and a source with no joined channels gets 0.
                    counterRecord.counter = cursor.getInt(occa_DB_Column_ITEMS);
                }
                counterRecord.urlQuery = urlQuery;
                counterRecord.contentParams = contentParams2;
                counterRecord.tags = tags;
                counterRecord.profile = profile;
                list.add(counterRecord);
            }
            // The list keeps the query's `order_use` order and holds one `CounterRecord` per
            // non-removed source.
            return list;
        }
        finally {
            cursor.close();
            sql.release();
        }
    }
}
