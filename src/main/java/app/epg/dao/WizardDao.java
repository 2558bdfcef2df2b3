/*
 * Reads and writes wizard records and their three child tables (wizard_playlists, wizard_epgs and
 * wizard_links) in a Room-managed SQLite database, filling in the data-access methods of
 * BundleDao. Each child row points to its wizard through the sid_wizard column, so every child
 * query and delete takes a wizard sid. Writes go through insertion, update and shared delete
 * statements that the constructor builds once and later methods reuse, each run inside its own
 * transaction. The three bundle-level methods wrap the BundleDao versions in a single transaction.
 * Reads map columns by name into entity objects, and rebuild each nested StreamSource, CacheInfo,
 * TagSet, ProfileRef or Catchup value only when at least one of its columns is non-null.
 */
package app.epg.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.catchup.Catchup;

import app.epg2.WizardLink;
import app.epg2.Movie;
import app.epg2.Wizard;
import app.epg2.Timeshift;

import app.model.CacheInfo;
import app.model.ProfileRef;
import app.model.StreamSource;
import app.model.TagSet;

/**
 * Holds one RoomDatabase and a set of prepared writers, all in final fields set by the
 * constructor, so this class adds no state that changes after construction.
 */
public final class WizardDao extends BundleDao {
    /**
     * Returns the shared immutable empty list from Collections, so a caller that adds to it gets
     * UnsupportedOperationException and must copy it first.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    /**
     * Every query, statement and transaction in this class runs on this database, and every
     * adapter below is bound to the same instance, so their writes join the transactions opened
     * here.
     */
    private final RoomDatabase __db;

    /**
     * Writes a whole Wizard into wizards with INSERT OR REPLACE; insertBundleRow is its only
     * caller here.
     */
    private final EntityInsertionAdapter<Wizard> __insertionAdapterOfPlaylistHelper;

    /**
     * Writes Timeshift entities into wizard_playlists; used by insertPlaylists.
     */
    private final EntityInsertionAdapter<Timeshift> __insertionAdapterOfTracksSetting;

    /**
     * Writes Movie entities into wizard_epgs; used by insertEpgs.
     */
    private final EntityInsertionAdapter<Movie> __insertionAdapterOfEpgSetting;

    /**
     * Writes WizardLink entities into wizard_links; used by insertLinks.
     */
    private final EntityInsertionAdapter<WizardLink> __insertionAdapterOfLinks;

    /**
     * Rewrites every column of the wizards row whose sid equals the Wizard's local id; used by
     * updateBundleRow.
     */
    private final EntityDeletionOrUpdateAdapter<Wizard> __updateAdapterOfPlaylistHelper;

    /**
     * Reusable DELETE of one wizard's wizard_playlists rows, acquired and released by
     * deletePlaylists.
     */
    private final SharedSQLiteStatement __deletePlaylistsStatement;

    /**
     * Reusable DELETE of one wizard's wizard_epgs rows, acquired and released by deleteEpgs.
     */
    private final SharedSQLiteStatement __deleteEpgsStatement;

    /**
     * Reusable DELETE of one wizard's wizard_links rows, acquired and released by deleteLinks.
     */
    private final SharedSQLiteStatement __deleteLinksStatement;

    /**
     * Reusable statement behind deleteBundleRow; it rewrites one column of one wizards row.
     */
    private final SharedSQLiteStatement __resetSyncTimeStatement;

    /**
     * Creating the adapters and shared statements here only supplies their SQL and bind logic;
     * Room compiles each statement when a method first acquires it.
     */
    public WizardDao(final RoomDatabase __db) {
        this.__db = __db;
        // Room calls bind once per entity with a statement whose 14 placeholders follow the column
        // list that createQuery returns.
        this.__insertionAdapterOfPlaylistHelper = new EntityInsertionAdapter<Wizard>(__db) {
            @Override
            protected String createQuery() {
                // OR REPLACE removes any row that conflicts on a unique key and inserts the new
                // one in its place, so the insert does not fail. Every column is written, so a
                // field that is null in the Wizard becomes NULL in the row.
                return "INSERT OR REPLACE INTO `wizards` (`name`,`version`,`comments`,`needupdate`,`sid`,`sync_time`,`url`,`user_agent`,`referrer`,`server_lastmodifed`,`server_contentlength`,`client_lastrefresh`,`tags`,`id_profile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Wizard value) {
                // Positions 1 to 14 follow the column order in createQuery. Each nullable string
                // binds NULL when it is absent, because Android's bindString rejects null.
                if (value.displayName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.displayName);
                }
                if (value.version == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.version);
                }
                if (value.comments == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.comments);
                }
                final int _tmp;
                // SQLite has no boolean type, so needUpdate is stored as 1 for true and 0 for
                // false. The readers treat any non-zero value as true.
                _tmp = value.needUpdate ? 1 : 0;
                stmt.bindLong(4, _tmp);
                // The sid column takes getLocalId(), and the readers restore it through setSid, so
                // the two accessors must agree on the same number.
                stmt.bindLong(5, value.getLocalId());
                stmt.bindLong(6, value.syncTime);
                // A null StreamSource writes NULL to url, user_agent and referrer. The readers
                // rebuild a StreamSource only when one of the three is non-null, so a StreamSource
                // whose three fields are all null comes back as a null urlQuery, not as an empty
                // object.
                if (value.urlQuery != null) {
                    if (value.urlQuery.url == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, value.urlQuery.url);
                    }
                    if (value.urlQuery.userAgent == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, value.urlQuery.userAgent);
                    }
                    if (value.urlQuery.referrer == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, value.urlQuery.referrer);
                    }
                } else {
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                }
                // When present, the three CacheInfo longs are written as they are. A null
                // CacheInfo leaves all three columns NULL, which the readers turn back into a null
                // contentParams.
                if (value.contentParams != null) {
                    stmt.bindLong(10, value.contentParams.serverLastModified);
                    stmt.bindLong(11, value.contentParams.serverContentLength);
                    stmt.bindLong(12, value.contentParams.clientLastRefresh);
                } else {
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                }
                // A null TagSet and a TagSet whose tags is null both store NULL in the tags
                // column, and both read back as a null TagSet.
                if (value.tags != null) {
                    if (value.tags.tags == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, value.tags.tags);
                    }
                } else {
                    stmt.bindNull(13);
                }
                // Only profileId is stored. Reading builds a new ProfileRef and sets only that
                // field.
                if (value.profile != null) {
                    stmt.bindLong(14, value.profile.profileId);
                } else {
                    stmt.bindNull(14);
                }
            }
        };
        // Binds the 14 wizard_playlists placeholders from a Timeshift, flattening its nested
        // StreamSource, TagSet and Catchup values into plain columns.
        this.__insertionAdapterOfTracksSetting = new EntityInsertionAdapter<Timeshift>(__db) {
            @Override
            protected String createQuery() {
                // The column list and bind positions below must stay in step with getPlaylists. url
                // goes into name, name into comments, and details into date_added.
                return "INSERT OR REPLACE INTO `wizard_playlists` (`id`,`sid_wizard`,`name`,`comments`,`date_added`,`refresh_hours`,`url`,`user_agent`,`referrer`,`tags`,`catchup_state`,`mode_catchup`,`catchup_days`,`catchup_template`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Timeshift value) {
                // startTime fills the id column, and getPlaylists reads id back into startTime.
                if (value.startTime == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.startTime);
                }
                // playlistId fills sid_wizard, the link to the owning wizard; getPlaylists and
                // deletePlaylists select rows by this value.
                if (value.playlistId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.playlistId);
                }
                if (value.url == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.url);
                }
                if (value.name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.name);
                }
                if (value.details == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.details);
                }
                // hours is a primitive int and is bound with no null check, so this adapter always
                // writes a number into refresh_hours.
                stmt.bindLong(6, value.hours);
                if (value.urlQuery != null) {
                    if (value.urlQuery.url == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, value.urlQuery.url);
                    }
                    if (value.urlQuery.userAgent == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, value.urlQuery.userAgent);
                    }
                    if (value.urlQuery.referrer == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, value.urlQuery.referrer);
                    }
                } else {
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                }
                if (value.tags != null) {
                    if (value.tags.tags == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, value.tags.tags);
                    }
                } else {
                    stmt.bindNull(10);
                }
                // A null Catchup writes NULL to all four catchup columns. Otherwise catchupState
                // and catchupDays are bound as numbers, and the two strings get their own null
                // checks.
                if (value.epgSource != null) {
                    stmt.bindLong(11, value.epgSource.catchupState);
                    if (value.epgSource.catchupMode == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, value.epgSource.catchupMode);
                    }
                    stmt.bindLong(13, value.epgSource.catchupDays);
                    if (value.epgSource.catchupTemplate == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, value.epgSource.catchupTemplate);
                    }
                } else {
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                }
            }
        };
        // Uses the playlists layout without the four catchup columns, so the statement has 10
        // placeholders.
        this.__insertionAdapterOfEpgSetting = new EntityInsertionAdapter<Movie>(__db) {
            @Override
            protected String createQuery() {
                // The bind positions below must stay in step with getEpgs. url goes into name,
                // name into comments, details into date_added, and durationHours into
                // refresh_hours.
                return "INSERT OR REPLACE INTO `wizard_epgs` (`id`,`sid_wizard`,`name`,`comments`,`date_added`,`refresh_hours`,`url`,`user_agent`,`referrer`,`tags`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Movie value) {
                // startTime goes into id and playlistId into sid_wizard, as in the playlists
                // adapter; getEpgs reverses both.
                if (value.startTime == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.startTime);
                }
                if (value.playlistId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.playlistId);
                }
                if (value.url == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.url);
                }
                if (value.name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.name);
                }
                if (value.details == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.details);
                }
                // durationHours is a primitive and is bound directly, with no NULL case.
                stmt.bindLong(6, value.durationHours);
                // StreamSource is flattened into three columns exactly as in the wizards adapter,
                // with the same all-null round-trip rule.
                if (value.urlQuery != null) {
                    if (value.urlQuery.url == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, value.urlQuery.url);
                    }
                    if (value.urlQuery.userAgent == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, value.urlQuery.userAgent);
                    }
                    if (value.urlQuery.referrer == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, value.urlQuery.referrer);
                    }
                } else {
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                }
                if (value.tags != null) {
                    if (value.tags.tags == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, value.tags.tags);
                    }
                } else {
                    stmt.bindNull(10);
                }
            }
        };
        // Binds 12 placeholders from a WizardLink. Unlike the playlists and epgs adapters, the id
        // column takes the entity's own id field.
        this.__insertionAdapterOfLinks = new EntityInsertionAdapter<WizardLink>(__db) {
            @Override
            protected String createQuery() {
                // The bind positions below must stay in step with getLinks. subtitle goes into
                // type_item, name into name, description into comments, details into description,
                // comments into url_ref, and tvgId into date_added.
                return "INSERT OR REPLACE INTO `wizard_links` (`id`,`sid_wizard`,`type_item`,`name`,`comments`,`description`,`url_ref`,`date_added`,`url`,`user_agent`,`referrer`,`tags`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, WizardLink value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                // playlistId fills sid_wizard, which getLinks and deleteLinks filter on.
                if (value.playlistId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.playlistId);
                }
                if (value.subtitle == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.subtitle);
                }
                if (value.name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.name);
                }
                if (value.description == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.description);
                }
                if (value.details == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.details);
                }
                if (value.comments == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.comments);
                }
                // tvgId is bound as text, and getLinks reads it back with getString, so the value
                // keeps its text form.
                if (value.tvgId == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.tvgId);
                }
                if (value.urlQuery != null) {
                    if (value.urlQuery.url == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, value.urlQuery.url);
                    }
                    if (value.urlQuery.userAgent == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, value.urlQuery.userAgent);
                    }
                    if (value.urlQuery.referrer == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, value.urlQuery.referrer);
                    }
                } else {
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                }
                if (value.tags != null) {
                    if (value.tags.tags == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, value.tags.tags);
                    }
                } else {
                    stmt.bindNull(12);
                }
            }
        };
        // Updates by sid and never inserts. A Wizard whose sid matches no row changes nothing and
        // raises no error.
        this.__updateAdapterOfPlaylistHelper = new EntityDeletionOrUpdateAdapter<Wizard>(__db) {
            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint violation fail this statement and undo its change.
                // Placeholders 1 to 14 mirror the insert adapter, and the 15th is the WHERE key.
                return "UPDATE OR ABORT `wizards` SET `name` = ?,`version` = ?,`comments` = ?,`needupdate` = ?,`sid` = ?,`sync_time` = ?,`url` = ?,`user_agent` = ?,`referrer` = ?,`server_lastmodifed` = ?,`server_contentlength` = ?,`client_lastrefresh` = ?,`tags` = ?,`id_profile` = ? WHERE `sid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Wizard value) {
                if (value.displayName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.displayName);
                }
                if (value.version == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.version);
                }
                if (value.comments == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.comments);
                }
                final int _tmp;
                _tmp = value.needUpdate ? 1 : 0;
                stmt.bindLong(4, _tmp);
                stmt.bindLong(5, value.getLocalId());
                stmt.bindLong(6, value.syncTime);
                if (value.urlQuery != null) {
                    if (value.urlQuery.url == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, value.urlQuery.url);
                    }
                    if (value.urlQuery.userAgent == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, value.urlQuery.userAgent);
                    }
                    if (value.urlQuery.referrer == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, value.urlQuery.referrer);
                    }
                } else {
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                }
                if (value.contentParams != null) {
                    stmt.bindLong(10, value.contentParams.serverLastModified);
                    stmt.bindLong(11, value.contentParams.serverContentLength);
                    stmt.bindLong(12, value.contentParams.clientLastRefresh);
                } else {
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                }
                if (value.tags != null) {
                    if (value.tags.tags == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, value.tags.tags);
                    }
                } else {
                    stmt.bindNull(13);
                }
                if (value.profile != null) {
                    stmt.bindLong(14, value.profile.profileId);
                } else {
                    stmt.bindNull(14);
                }
                // The WHERE key uses the same getLocalId() as the SET sid at position 5, so the
                // row keeps its sid. For example, a Wizard whose getLocalId() is 7 runs SET sid =
                // 7 ... WHERE sid = 7.
                stmt.bindLong(15, value.getLocalId());
            }
        };
        // Built but never kept or used.
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM wizards";
                return _query;
            }
        };
        // Each shared statement compiles its SQL once and hands the same compiled statement to
        // callers while it is free. Callers must release it in a finally block so that later calls
        // can reuse it.
        this.__deletePlaylistsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM wizard_playlists WHERE sid_wizard=?";
                return _query;
            }
        };
        this.__deleteEpgsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM wizard_epgs WHERE sid_wizard=?";
                return _query;
            }
        };
        this.__deleteLinksStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM wizard_links WHERE sid_wizard=?";
                return _query;
            }
        };
        this.__resetSyncTimeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE wizards SET sync_time = -1 WHERE sid = ?";
                return _query;
            }
        };
    }

    /**
     * Loads every wizard_epgs row of one wizard into Movie objects, in the order SQLite returns
     * them. The list is empty when the wizard has no epgs.
     */
    @Override
    public List<Movie> getEpgs(final long sid) {
        final String _sql = "SELECT * FROM wizard_epgs WHERE sid_wizard=?";
        // acquire takes the number of ? placeholders, one here, and returns a pooled query object
        // that must be released once the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sid);
        // Throws IllegalStateException when called inside a Room suspending transaction, because
        // this blocking read would run outside that transaction.
        __db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor, and null means no cancellation signal, so rows
        // are read straight from the live cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, so the order of SELECT * does not matter. A missing
            // column throws IllegalArgumentException instead of reading the wrong slot.
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_wizard");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
            final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDurationHours = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_hours");
            final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            final int _cursorIndexOfReferrer = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            // getCount makes the cursor count its rows, and that count sizes the list before the
            // loop.
            final List<Movie> _result = new ArrayList<Movie>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Movie _item;
                final StreamSource _tmpUrlQuery;
                // A StreamSource is created when at least one of url, user_agent and referrer is
                // non-null. A row with all three NULL gets a null urlQuery.
                if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfUserAgent) && _cursor.isNull(_cursorIndexOfReferrer))) {
                    _tmpUrlQuery = new StreamSource();
                    if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                        _tmpUrlQuery.url = null;
                    } else {
                        _tmpUrlQuery.url = _cursor.getString(_cursorIndexOfUrl_1);
                    }
                    if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                        _tmpUrlQuery.userAgent = null;
                    } else {
                        _tmpUrlQuery.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
                    }
                    if (_cursor.isNull(_cursorIndexOfReferrer)) {
                        _tmpUrlQuery.referrer = null;
                    } else {
                        _tmpUrlQuery.referrer = _cursor.getString(_cursorIndexOfReferrer);
                    }
                } else {
                    _tmpUrlQuery = null;
                }
                final TagSet _tmpTags;
                // A TagSet is created only when the tags column is non-null.
                if (!_cursor.isNull(_cursorIndexOfTags)) {
                    _tmpTags = new TagSet();
                    if (_cursor.isNull(_cursorIndexOfTags)) {
                        _tmpTags.tags = null;
                    } else {
                        _tmpTags.tags = _cursor.getString(_cursorIndexOfTags);
                    }
                } else {
                    _tmpTags = null;
                }
                // The nested values are built first and attached after the plain fields are set.
                _item = new Movie();
                // The id column is read into startTime, matching how the epgs insertion adapter
                // wrote it.
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _item.startTime = null;
                } else {
                    _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                if (_cursor.isNull(_cursorIndexOfPlaylistId)) {
                    _item.playlistId = null;
                } else {
                    _item.playlistId = _cursor.getLong(_cursorIndexOfPlaylistId);
                }
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _item.url = null;
                } else {
                    _item.url = _cursor.getString(_cursorIndexOfUrl);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfDetails)) {
                    _item.details = null;
                } else {
                    _item.details = _cursor.getString(_cursorIndexOfDetails);
                }
                // durationHours is a primitive, so it is read with getInt and has no null branch.
                _item.durationHours = _cursor.getInt(_cursorIndexOfDurationHours);
                _item.urlQuery = _tmpUrlQuery;
                _item.tags = _tmpTags;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The finally block closes the cursor and releases the query even when mapping throws,
            // so the pooled query object is returned.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Clears the wizard_links rows for the given sid. The wizard row and its
     * other child tables are untouched.
     */
    @Override
    public void deleteLinks(long sid) {
        // This check runs before the statement is acquired, so a throw here leaves nothing to
        // release.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __deleteLinksStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sid);
        // The delete runs in its own transaction. If a transaction is already open, this one nests
        // inside it and commits or rolls back with it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement is released after endTransaction, so it is returned even when the
            // delete throws.
            __deleteLinksStatement.release(_stmt);
        }
    }

    /**
     * Removes every wizard_playlists row whose sid_wizard equals sid; the wizard row, its epgs and
     * its links stay. A sid with no playlist rows deletes nothing and raises no error.
     */
    @Override
    public void deletePlaylists(long sid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __deletePlaylistsStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sid);
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, and that count is dropped,
            // so callers cannot tell whether anything was deleted.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deletePlaylistsStatement.release(_stmt);
        }
    }

    /**
     * Looks up one wizard by sid, including hidden ones, and returns null when no row has that
     * sid.
     */
    @Override
    public Wizard getBundleRow(long sid) {
        final String _sql = "SELECT * FROM wizards WHERE sid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sid);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
            final int _cursorIndexOfNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "needupdate");
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            final int _cursorIndexOfReferrer = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer");
            final int _cursorIndexOfServerLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "server_lastmodifed");
            final int _cursorIndexOfServerContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "server_contentlength");
            final int _cursorIndexOfClientLastRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "client_lastrefresh");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_profile");
            final Wizard _result;
            // Only the first row is mapped; any further rows with the same sid would be ignored.
            if (_cursor.moveToFirst()) {
                final StreamSource _tmpUrlQuery;
                if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfUserAgent) && _cursor.isNull(_cursorIndexOfReferrer))) {
                    _tmpUrlQuery = new StreamSource();
                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                        _tmpUrlQuery.url = null;
                    } else {
                        _tmpUrlQuery.url = _cursor.getString(_cursorIndexOfUrl);
                    }
                    if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                        _tmpUrlQuery.userAgent = null;
                    } else {
                        _tmpUrlQuery.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
                    }
                    if (_cursor.isNull(_cursorIndexOfReferrer)) {
                        _tmpUrlQuery.referrer = null;
                    } else {
                        _tmpUrlQuery.referrer = _cursor.getString(_cursorIndexOfReferrer);
                    }
                } else {
                    _tmpUrlQuery = null;
                }
                final CacheInfo _tmpContentParams;
                // CacheInfo is rebuilt when any of its three columns is non-null. Each field is
                // then read with getLong without its own null check.
                if (!(_cursor.isNull(_cursorIndexOfServerLastModified) && _cursor.isNull(_cursorIndexOfServerContentLength) && _cursor.isNull(_cursorIndexOfClientLastRefresh))) {
                    _tmpContentParams = new CacheInfo();
                    _tmpContentParams.serverLastModified = _cursor.getLong(_cursorIndexOfServerLastModified);
                    _tmpContentParams.serverContentLength = _cursor.getLong(_cursorIndexOfServerContentLength);
                    _tmpContentParams.clientLastRefresh = _cursor.getLong(_cursorIndexOfClientLastRefresh);
                } else {
                    _tmpContentParams = null;
                }
                final TagSet _tmpTags;
                if (!_cursor.isNull(_cursorIndexOfTags)) {
                    _tmpTags = new TagSet();
                    if (_cursor.isNull(_cursorIndexOfTags)) {
                        _tmpTags.tags = null;
                    } else {
                        _tmpTags.tags = _cursor.getString(_cursorIndexOfTags);
                    }
                } else {
                    _tmpTags = null;
                }
                final ProfileRef _tmpProfile;
                // A NULL id_profile gives a null profile, matching the writers, which store NULL
                // for a missing ProfileRef.
                if (!_cursor.isNull(_cursorIndexOfProfileId)) {
                    _tmpProfile = new ProfileRef();
                    _tmpProfile.profileId = _cursor.getLong(_cursorIndexOfProfileId);
                } else {
                    _tmpProfile = null;
                }
                _result = new Wizard();
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _result.displayName = null;
                } else {
                    _result.displayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _result.version = null;
                } else {
                    _result.version = _cursor.getString(_cursorIndexOfVersion);
                }
                if (_cursor.isNull(_cursorIndexOfComments)) {
                    _result.comments = null;
                } else {
                    _result.comments = _cursor.getString(_cursorIndexOfComments);
                }
                final int _tmp;
                // needupdate is read as an int and any non-zero value counts as true, so a stored
                // 2 also reads as true.
                _tmp = _cursor.getInt(_cursorIndexOfNeedUpdate);
                _result.needUpdate = _tmp != 0;
                // setSid is the read-side counterpart of the getLocalId() that the writers bind
                // into sid.
                _result.setSid(_cursor.getLong(_cursorIndexOfSid));
                // sync_time is returned as stored, so a wizard hidden by deleteBundleRow comes
                // back with syncTime -1.
                _result.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _result.urlQuery = _tmpUrlQuery;
                _result.contentParams = _tmpContentParams;
                _result.tags = _tmpTags;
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
    public List<Wizard> getAllBundles() {
        // Only wizards with sync_time greater than -1 are returned, sorted by name. Rows marked by
        // deleteBundleRow are left out. Use getAllBundleRows when hidden rows are needed too.
        final String _sql = "SELECT * FROM wizards WHERE sync_time>-1 ORDER BY name";
        // The query has no placeholders, so it is acquired with an argument count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
            final int _cursorIndexOfNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "needupdate");
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            final int _cursorIndexOfReferrer = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer");
            final int _cursorIndexOfServerLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "server_lastmodifed");
            final int _cursorIndexOfServerContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "server_contentlength");
            final int _cursorIndexOfClientLastRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "client_lastrefresh");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_profile");
            final List<Wizard> _result = new ArrayList<Wizard>(_cursor.getCount());
            // Each row is mapped the same way as in getBundleRow, and the list keeps the name
            // order from the query.
            while (_cursor.moveToNext()) {
                final Wizard _item;
                final StreamSource _tmpUrlQuery;
                if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfUserAgent) && _cursor.isNull(_cursorIndexOfReferrer))) {
                    _tmpUrlQuery = new StreamSource();
                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                        _tmpUrlQuery.url = null;
                    } else {
                        _tmpUrlQuery.url = _cursor.getString(_cursorIndexOfUrl);
                    }
                    if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                        _tmpUrlQuery.userAgent = null;
                    } else {
                        _tmpUrlQuery.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
                    }
                    if (_cursor.isNull(_cursorIndexOfReferrer)) {
                        _tmpUrlQuery.referrer = null;
                    } else {
                        _tmpUrlQuery.referrer = _cursor.getString(_cursorIndexOfReferrer);
                    }
                } else {
                    _tmpUrlQuery = null;
                }
                final CacheInfo _tmpContentParams;
                if (!(_cursor.isNull(_cursorIndexOfServerLastModified) && _cursor.isNull(_cursorIndexOfServerContentLength) && _cursor.isNull(_cursorIndexOfClientLastRefresh))) {
                    _tmpContentParams = new CacheInfo();
                    _tmpContentParams.serverLastModified = _cursor.getLong(_cursorIndexOfServerLastModified);
                    _tmpContentParams.serverContentLength = _cursor.getLong(_cursorIndexOfServerContentLength);
                    _tmpContentParams.clientLastRefresh = _cursor.getLong(_cursorIndexOfClientLastRefresh);
                } else {
                    _tmpContentParams = null;
                }
                final TagSet _tmpTags;
                if (!_cursor.isNull(_cursorIndexOfTags)) {
                    _tmpTags = new TagSet();
                    if (_cursor.isNull(_cursorIndexOfTags)) {
                        _tmpTags.tags = null;
                    } else {
                        _tmpTags.tags = _cursor.getString(_cursorIndexOfTags);
                    }
                } else {
                    _tmpTags = null;
                }
                final ProfileRef _tmpProfile;
                if (!_cursor.isNull(_cursorIndexOfProfileId)) {
                    _tmpProfile = new ProfileRef();
                    _tmpProfile.profileId = _cursor.getLong(_cursorIndexOfProfileId);
                } else {
                    _tmpProfile = null;
                }
                _item = new Wizard();
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _item.displayName = null;
                } else {
                    _item.displayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _item.version = null;
                } else {
                    _item.version = _cursor.getString(_cursorIndexOfVersion);
                }
                if (_cursor.isNull(_cursorIndexOfComments)) {
                    _item.comments = null;
                } else {
                    _item.comments = _cursor.getString(_cursorIndexOfComments);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfNeedUpdate);
                _item.needUpdate = _tmp != 0;
                _item.setSid(_cursor.getLong(_cursorIndexOfSid));
                _item.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _item.urlQuery = _tmpUrlQuery;
                _item.contentParams = _tmpContentParams;
                _item.tags = _tmpTags;
                _item.profile = _tmpProfile;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Collects url values from the playlists and epgs tables, not from the wizard_ tables. The
     * WHERE sync_time>-1 belongs only to the epgs SELECT, so a playlists url is kept whatever its
     * sync_time. UNION removes duplicates, so a url found in both tables appears once.
     */
    @Override
    public List<String> getAllNames() {
        final String _sql = "SELECT url FROM playlists UNION SELECT url FROM epgs WHERE sync_time>-1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // Column 0 is the single url column, and a NULL url is kept as a null entry in the
                // list.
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

    /**
     * Returns the distinct tags strings across one wizard's playlists, epgs and links. UNION
     * removes duplicates across all three SELECTs: tags a in a playlist and a and b in epgs yield
     * just a and b. Rows with NULL tags add at most one null entry.
     */
    @Override
    public List<String> getNames(final long sid) {
        final String _sql = "SELECT tags FROM wizard_playlists WHERE sid_wizard=? UNION SELECT tags FROM wizard_epgs WHERE sid_wizard=? UNION SELECT tags FROM wizard_links WHERE sid_wizard=?";
        // There are three placeholders, one for each SELECT, and all three are bound below to the
        // same sid.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, sid);
        _argIndex = 3;
        _statement.bindLong(_argIndex, sid);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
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

    /**
     * Returns every wizards row, including those hidden with sync_time -1. The query has no ORDER
     * BY, so the order is whatever SQLite produces.
     */
    @Override
    public List<Wizard> getAllBundleRows() {
        final String _sql = "SELECT * FROM wizards";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
            final int _cursorIndexOfNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "needupdate");
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_time");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            final int _cursorIndexOfReferrer = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer");
            final int _cursorIndexOfServerLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "server_lastmodifed");
            final int _cursorIndexOfServerContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "server_contentlength");
            final int _cursorIndexOfClientLastRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "client_lastrefresh");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_profile");
            final List<Wizard> _result = new ArrayList<Wizard>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Wizard _item;
                final StreamSource _tmpUrlQuery;
                if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfUserAgent) && _cursor.isNull(_cursorIndexOfReferrer))) {
                    _tmpUrlQuery = new StreamSource();
                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                        _tmpUrlQuery.url = null;
                    } else {
                        _tmpUrlQuery.url = _cursor.getString(_cursorIndexOfUrl);
                    }
                    if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                        _tmpUrlQuery.userAgent = null;
                    } else {
                        _tmpUrlQuery.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
                    }
                    if (_cursor.isNull(_cursorIndexOfReferrer)) {
                        _tmpUrlQuery.referrer = null;
                    } else {
                        _tmpUrlQuery.referrer = _cursor.getString(_cursorIndexOfReferrer);
                    }
                } else {
                    _tmpUrlQuery = null;
                }
                final CacheInfo _tmpContentParams;
                if (!(_cursor.isNull(_cursorIndexOfServerLastModified) && _cursor.isNull(_cursorIndexOfServerContentLength) && _cursor.isNull(_cursorIndexOfClientLastRefresh))) {
                    _tmpContentParams = new CacheInfo();
                    _tmpContentParams.serverLastModified = _cursor.getLong(_cursorIndexOfServerLastModified);
                    _tmpContentParams.serverContentLength = _cursor.getLong(_cursorIndexOfServerContentLength);
                    _tmpContentParams.clientLastRefresh = _cursor.getLong(_cursorIndexOfClientLastRefresh);
                } else {
                    _tmpContentParams = null;
                }
                final TagSet _tmpTags;
                if (!_cursor.isNull(_cursorIndexOfTags)) {
                    _tmpTags = new TagSet();
                    if (_cursor.isNull(_cursorIndexOfTags)) {
                        _tmpTags.tags = null;
                    } else {
                        _tmpTags.tags = _cursor.getString(_cursorIndexOfTags);
                    }
                } else {
                    _tmpTags = null;
                }
                final ProfileRef _tmpProfile;
                if (!_cursor.isNull(_cursorIndexOfProfileId)) {
                    _tmpProfile = new ProfileRef();
                    _tmpProfile.profileId = _cursor.getLong(_cursorIndexOfProfileId);
                } else {
                    _tmpProfile = null;
                }
                _item = new Wizard();
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _item.displayName = null;
                } else {
                    _item.displayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _item.version = null;
                } else {
                    _item.version = _cursor.getString(_cursorIndexOfVersion);
                }
                if (_cursor.isNull(_cursorIndexOfComments)) {
                    _item.comments = null;
                } else {
                    _item.comments = _cursor.getString(_cursorIndexOfComments);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfNeedUpdate);
                _item.needUpdate = _tmp != 0;
                _item.setSid(_cursor.getLong(_cursorIndexOfSid));
                _item.syncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _item.urlQuery = _tmpUrlQuery;
                _item.contentParams = _tmpContentParams;
                _item.tags = _tmpTags;
                _item.profile = _tmpProfile;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads wizard_links rows of one wizard into WizardLink objects. The result is an empty list
     * when none match.
     */
    @Override
    public List<WizardLink> getLinks(final long sid) {
        // Only rows whose sid_wizard equals the given sid are read; the same sid is used by
        // insertLinks and deleteLinks through sid_wizard.
        final String _sql = "SELECT * FROM wizard_links WHERE sid_wizard=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sid);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The id column feeds WizardLink.id, whatever the index variable is called; this
            // differs from getEpgs and getPlaylists, where id feeds startTime.
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_wizard");
            final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "type_item");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
            final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "url_ref");
            final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            final int _cursorIndexOfReferrer = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final List<WizardLink> _result = new ArrayList<WizardLink>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WizardLink _item;
                final StreamSource _tmpUrlQuery;
                // The same rule as in the other readers applies: urlQuery is built only when url,
                // user_agent or referrer holds a value.
                if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfUserAgent) && _cursor.isNull(_cursorIndexOfReferrer))) {
                    _tmpUrlQuery = new StreamSource();
                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                        _tmpUrlQuery.url = null;
                    } else {
                        _tmpUrlQuery.url = _cursor.getString(_cursorIndexOfUrl);
                    }
                    if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                        _tmpUrlQuery.userAgent = null;
                    } else {
                        _tmpUrlQuery.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
                    }
                    if (_cursor.isNull(_cursorIndexOfReferrer)) {
                        _tmpUrlQuery.referrer = null;
                    } else {
                        _tmpUrlQuery.referrer = _cursor.getString(_cursorIndexOfReferrer);
                    }
                } else {
                    _tmpUrlQuery = null;
                }
                final TagSet _tmpTags;
                if (!_cursor.isNull(_cursorIndexOfTags)) {
                    _tmpTags = new TagSet();
                    if (_cursor.isNull(_cursorIndexOfTags)) {
                        _tmpTags.tags = null;
                    } else {
                        _tmpTags.tags = _cursor.getString(_cursorIndexOfTags);
                    }
                } else {
                    _tmpTags = null;
                }
                _item = new WizardLink();
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfStartTime);
                }
                if (_cursor.isNull(_cursorIndexOfPlaylistId)) {
                    _item.playlistId = null;
                } else {
                    _item.playlistId = _cursor.getLong(_cursorIndexOfPlaylistId);
                }
                if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                    _item.subtitle = null;
                } else {
                    _item.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                if (_cursor.isNull(_cursorIndexOfDetails)) {
                    _item.details = null;
                } else {
                    _item.details = _cursor.getString(_cursorIndexOfDetails);
                }
                if (_cursor.isNull(_cursorIndexOfComments)) {
                    _item.comments = null;
                } else {
                    _item.comments = _cursor.getString(_cursorIndexOfComments);
                }
                if (_cursor.isNull(_cursorIndexOfTvgId)) {
                    _item.tvgId = null;
                } else {
                    _item.tvgId = _cursor.getString(_cursorIndexOfTvgId);
                }
                _item.urlQuery = _tmpUrlQuery;
                _item.tags = _tmpTags;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads one wizard's wizard_playlists rows into Timeshift objects, reversing the
     * field-to-column pairs that the playlists insertion adapter writes and adding the nested
     * Catchup.
     */
    @Override
    public List<Timeshift> getPlaylists(final long sid) {
        final String _sql = "SELECT * FROM wizard_playlists WHERE sid_wizard=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sid);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "sid_wizard");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
            final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfHours = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_hours");
            final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            final int _cursorIndexOfReferrer = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfCatchupState = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_state");
            final int _cursorIndexOfModeCatchup = CursorUtil.getColumnIndexOrThrow(_cursor, "mode_catchup");
            final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
            final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
            final List<Timeshift> _result = new ArrayList<Timeshift>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Timeshift _item;
                final StreamSource _tmpUrlQuery;
                if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfUserAgent) && _cursor.isNull(_cursorIndexOfReferrer))) {
                    _tmpUrlQuery = new StreamSource();
                    if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                        _tmpUrlQuery.url = null;
                    } else {
                        _tmpUrlQuery.url = _cursor.getString(_cursorIndexOfUrl_1);
                    }
                    if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                        _tmpUrlQuery.userAgent = null;
                    } else {
                        _tmpUrlQuery.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
                    }
                    if (_cursor.isNull(_cursorIndexOfReferrer)) {
                        _tmpUrlQuery.referrer = null;
                    } else {
                        _tmpUrlQuery.referrer = _cursor.getString(_cursorIndexOfReferrer);
                    }
                } else {
                    _tmpUrlQuery = null;
                }
                final TagSet _tmpTags;
                if (!_cursor.isNull(_cursorIndexOfTags)) {
                    _tmpTags = new TagSet();
                    if (_cursor.isNull(_cursorIndexOfTags)) {
                        _tmpTags.tags = null;
                    } else {
                        _tmpTags.tags = _cursor.getString(_cursorIndexOfTags);
                    }
                } else {
                    _tmpTags = null;
                }
                final Catchup _tmpEpgSource;
                // A Catchup is built when any of the four catchup columns is non-null.
                // catchupState and catchupDays are read with getInt without their own null check,
                // while the two strings are checked.
                if (!(_cursor.isNull(_cursorIndexOfCatchupState) && _cursor.isNull(_cursorIndexOfModeCatchup) && _cursor.isNull(_cursorIndexOfCatchupDays) && _cursor.isNull(_cursorIndexOfCatchupTemplate))) {
                    _tmpEpgSource = new Catchup();
                    _tmpEpgSource.catchupState = _cursor.getInt(_cursorIndexOfCatchupState);
                    if (_cursor.isNull(_cursorIndexOfModeCatchup)) {
                        _tmpEpgSource.catchupMode = null;
                    } else {
                        _tmpEpgSource.catchupMode = _cursor.getString(_cursorIndexOfModeCatchup);
                    }
                    _tmpEpgSource.catchupDays = _cursor.getInt(_cursorIndexOfCatchupDays);
                    if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                        _tmpEpgSource.catchupTemplate = null;
                    } else {
                        _tmpEpgSource.catchupTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
                    }
                } else {
                    _tmpEpgSource = null;
                }
                _item = new Timeshift();
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _item.startTime = null;
                } else {
                    _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                if (_cursor.isNull(_cursorIndexOfPlaylistId)) {
                    _item.playlistId = null;
                } else {
                    _item.playlistId = _cursor.getLong(_cursorIndexOfPlaylistId);
                }
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _item.url = null;
                } else {
                    _item.url = _cursor.getString(_cursorIndexOfUrl);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfDetails)) {
                    _item.details = null;
                } else {
                    _item.details = _cursor.getString(_cursorIndexOfDetails);
                }
                // refresh_hours goes back into the primitive hours field with getInt.
                _item.hours = _cursor.getInt(_cursorIndexOfHours);
                _item.urlQuery = _tmpUrlQuery;
                _item.tags = _tmpTags;
                _item.epgSource = _tmpEpgSource;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts or replaces one wizards row in its own transaction and returns the row id that
     * insertAndReturnId reports. Only the wizards row is written; its playlists, epgs and links
     * need their own insert calls.
     */
    @Override
    public long insertBundleRow(Wizard playlistHelper) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfPlaylistHelper.insertAndReturnId(playlistHelper);
            __db.setTransactionSuccessful();
            // Returning inside try still runs the finally block, which commits because success was
            // already marked.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs BundleDao's saveBundle inside one transaction, so its writes commit together. If it
     * throws, setTransactionSuccessful is skipped and endTransaction rolls everything back. Unlike
     * the single-statement methods, it does not call assertNotSuspendingTransaction first.
     */
    @Override
    public void saveBundle(Wizard bundle) {
        __db.beginTransaction();
        try {
            super.saveBundle(bundle);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts or replaces each Timeshift in list order within one transaction, and an exception on
     * any element rolls back all of them. An empty list commits a transaction that writes nothing.
     */
    @Override
    public void insertPlaylists(List<Timeshift> playlists) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTracksSetting.insert(playlists);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Applies the same batch rule to Movie rows going into wizard_epgs: either all of them are
     * written or none are.
     */
    @Override
    public void insertEpgs(List<Movie> epgs) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfEpgSetting.insert(epgs);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * These rows go into wizard_links. A failure on any row rolls back the whole
     * batch.
     */
    @Override
    public void insertLinks(List<WizardLink> links) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each link is bound by the links adapter, so its id column comes from WizardLink.id
            // rather than from startTime.
            __insertionAdapterOfLinks.insert(links);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Overwrites every wizards column of the row that matches the Wizard's local id, inside one
     * transaction.
     */
    @Override
    public void updateBundleRow(Wizard playlistHelper) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, and that number is dropped, so a Wizard
            // with no matching row leaves the table unchanged without any signal to the caller.
            __updateAdapterOfPlaylistHelper.handle(playlistHelper);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * No rows are deleted here. The wizard's sync_time is set to -1, which hides
     * it from getAllBundles (sync_time>-1). getBundleRow and getAllBundleRows still return it, and
     * its child rows stay in place.
     */
    @Override
    public void deleteBundleRow(long sid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __resetSyncTimeStatement.acquire();
        int _argIndex = 1;
        // The sid is bound before the transaction opens and fills the WHERE sid = ? placeholder of
        // the shared statement.
        _stmt.bindLong(_argIndex, sid);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __resetSyncTimeStatement.release(_stmt);
        }
    }

    /**
     * Wraps BundleDao's updateBundle in one transaction, with the same commit-or-roll-back rule as
     * saveBundle.
     */
    @Override
    public void updateBundle(Wizard bundle) {
        __db.beginTransaction();
        try {
            super.updateBundle(bundle);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Whatever rows BundleDao's deleteBundle touches are changed together or not at all, because
     * the call runs inside this single transaction.
     */
    @Override
    public void deleteBundle(Wizard bundle) {
        __db.beginTransaction();
        try {
            super.deleteBundle(bundle);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes the epgs of one wizard, using the same acquire, bind, transaction and release steps
     * as deletePlaylists and deleteLinks.
     */
    @Override
    public void deleteEpgs(long sid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __deleteEpgsStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sid);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deleteEpgsStatement.release(_stmt);
        }
    }
}
