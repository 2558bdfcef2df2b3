/*
 * Defines the SQLite schema behind the app's database and the single entry point for its data
 * access objects: playlists and their channels, EPG sources with their channels and programmes,
 * notifications, folders, dashboard entries, wizard records with their playlists, EPGs and links,
 * and global settings. createOpenHelper hands Room a delegate that creates, drops, opens and
 * validates those tables. The same table names appear again in createInvalidationTracker and
 * clearAllTables, so a table added or renamed in one place has to be changed in all of them. Each
 * DAO getter builds its implementation once, passing this database, and caches it in a volatile
 * field. getRequiredTypeConverters pairs each DAO interface with the converter list of the class
 * its getter builds.
 */
package com.calrinor.lazyiptvdeluxe.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.epg.dao.ReminderDao;
import app.epg.dao.EpgDao;
import app.epg.dao.ScheduleDao;
import app.epg.dao.EpgDaoBase;
import app.epg.dao.DashboardQuery;
import app.epg.dao.SettingsRepository;
import app.epg.dao.ChannelDao;
import app.epg.dao.FolderTree;
import app.epg.dao.ChannelSearchDao;
import app.epg.dao.BundleDao;
import app.epg.dao.PlaylistBase;
import app.epg.dao.SyncDao;
import app.epg.dao.SettingsDao;
import app.epg.dao.ChannelDaoImpl;
import app.epg.dao.DashboardDao;
import app.epg.dao.EpgChannelDaoImpl;
import app.epg.dao.NotificationDaoImpl;
import app.epg.dao.PlaylistDaoImpl;
import app.epg.dao.SettingsGlobalDao;
import app.epg.dao.SyncCleanupDao;
import app.epg.dao.SearchDao;
import app.epg.dao.EpgSourceDaoImpl;
import app.epg.dao.FolderDaoImpl;
import app.epg.dao.EpgDaoImpl;
import app.epg.dao.WizardDao;
import app.epg.dao.EpgProgramDaoImpl;

/**
 * Concrete database class that every DAO implementation receives as its constructor argument. The
 * mDatabase and mCallbacks state it touches comes from the base classes.
 */
public final class BaseDatabase_Impl extends BaseDatabase {
  /**
   * Cache for searchDao(), which fills it with a SearchDao; null until the first call. volatile
   * makes a fully built instance visible to other threads without taking the lock.
   */
  private volatile ChannelSearchDao channelDao;

  /**
   * Cache for epgChannelDao(), which fills it with an EpgChannelDaoImpl; null until that getter
   * first runs.
   */
  private volatile DashboardQuery epgDao;

  /**
   * Cache for wizardDao(), which fills it with a WizardDao; it is read and written only inside
   * that getter.
   */
  private volatile BundleDao chatDao;

  /**
   * Cache for folderDao(), which fills it with a FolderDaoImpl on the first call.
   */
  private volatile FolderTree groupDao;

  /**
   * Cache for programDao(), which fills it with an EpgProgramDaoImpl; the field name does not
   * match the getter that owns it, so go by the getter.
   */
  private volatile ChannelDao recentDao;

  /**
   * Cache for epgDao(), which fills it with an EpgDaoImpl on the first call.
   */
  private volatile EpgDao programDao;

  /**
   * Cache for providerDao(), which fills it with an EpgSourceDaoImpl on the first call.
   */
  private volatile EpgDaoBase categoryDao;

  /**
   * Cache for dashboardDao(), which fills it with a DashboardDao on the first call.
   */
  private volatile PlaylistBase favoriteDao;

  /**
   * Cache for playlistDao(), which fills it with a PlaylistDaoImpl on the first call.
   */
  private volatile ReminderDao tagDao;

  /**
   * Cache for notificationDao(), which fills it with a NotificationDaoImpl on the first call.
   */
  private volatile SettingsRepository historyDao;

  /**
   * Cache for channelDao(), which fills it with a ChannelDaoImpl; the field name does not match
   * its getter, so follow the getter when tracing use.
   */
  private volatile ScheduleDao settingsDao;

  /**
   * Cache for syncDao(), which fills it with a SyncCleanupDao on the first call.
   */
  private volatile SyncDao scheduleDao;

  /**
   * Cache for settingDao(), which fills it with a SettingsGlobalDao on the first call.
   */
  private volatile SettingsDao suggestDao;

  /**
   * Builds the SQLite open helper from Room's configuration. It wraps an anonymous delegate in a
   * RoomOpenHelper, which decides per open whether to create, migrate or just open the file. That
   * helper becomes the callback of the SupportSQLiteOpenHelper created by the configured factory.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 12 is the schema version that Room compares with the file's stored version to choose between
    // create, migration and plain open. The two strings passed after the delegate are the identity
    // hash, which must equal the value createAllTables writes into room_master_table, and a legacy
    // hash that Room also accepts. If the schema changes, the version, these strings, the CREATE
    // statements and onValidateSchema all have to change together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(12) {
      // Runs on a fresh database file, and again after dropAllTables when Room falls back to a
      // destructive migration. Every statement uses IF NOT EXISTS, so running it over tables that
      // already exist leaves them untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // sid is the explicit primary key, so Room does not assign it and callers must supply a
        // unique value. Columns declared NOT NULL here must be marked notNull in the playlists
        // check in onValidateSchema, or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`name` TEXT, `refresh_time` INTEGER NOT NULL, `id_internalepg` INTEGER NOT NULL, `mode_view` TEXT, `mode_iconbackground` TEXT, `mode_order` TEXT, `is_radio` INTEGER NOT NULL, `is_normalizeicon` INTEGER NOT NULL, `is_shownumber` INTEGER NOT NULL, `is_allowinternalepg` INTEGER NOT NULL, `is_dashboard` INTEGER NOT NULL, `hashcode` INTEGER NOT NULL, `sid` INTEGER NOT NULL, `sync_time` INTEGER NOT NULL, `url` TEXT, `user_agent` TEXT, `referrer` TEXT, `server_lastmodifed` INTEGER, `server_contentlength` INTEGER, `client_lastrefresh` INTEGER, `tags` TEXT, `catchup_state` INTEGER, `mode_catchup` TEXT, `catchup_days` INTEGER, `catchup_template` TEXT, `player_mode` TEXT, `id_profile` INTEGER, PRIMARY KEY(`sid`))");
        // Unlike the other sid-keyed tables, this table's key is the autoincrement id, and sid is
        // an ordinary NOT NULL column. The column order here does not matter to validation,
        // because onValidateSchema compares columns by name through a map.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_channels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sid_playlist` INTEGER NOT NULL, `tvg_name` TEXT, `tvg_id` TEXT, `group_title` TEXT, `user_name` TEXT, `user_icon_url` TEXT, `user_ishide` INTEGER NOT NULL, `user_bookmark_local` INTEGER NOT NULL, `user_bookmark_global` INTEGER NOT NULL, `user_bookmark_order` INTEGER NOT NULL, `user_bookmark_list_order` INTEGER NOT NULL, `user_order` INTEGER NOT NULL, `user_order_local` INTEGER NOT NULL, `user_order_group` INTEGER NOT NULL, `user_use_time` INTEGER NOT NULL, `user_use_count` INTEGER NOT NULL, `user_sid_epg` INTEGER NOT NULL, `user_id_epgchannel` TEXT, `user_isdashboard` INTEGER NOT NULL, `user_catchupstate` INTEGER NOT NULL, `user_aspect` TEXT, `sid` INTEGER NOT NULL, `sync_time` INTEGER NOT NULL, `gid_channel` TEXT, `name` TEXT, `name_low` TEXT, `icon_url` TEXT, `catchup_state` INTEGER, `mode_catchup` TEXT, `catchup_days` INTEGER, `catchup_template` TEXT, `url` TEXT, `user_agent` TEXT, `referrer` TEXT, `player_mode` TEXT)");
        // The four playlist_channels indexes must match the four TableInfo.Index entries in
        // onValidateSchema by name, uniqueness and column list. A differently named index makes
        // the table check fail even if it covers the same column.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_playlist_channels_sid_playlist` ON `playlist_channels` (`sid_playlist`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_playlist_channels_name_low` ON `playlist_channels` (`name_low`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_playlist_channels_tvg_name` ON `playlist_channels` (`tvg_name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_playlist_channels_tvg_id` ON `playlist_channels` (`tvg_id`)");
        // Shares the URL, user agent, referrer, server and refresh-time columns with playlists and
        // wizards. It has no indexes, matching the empty index set expected for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `epgs` (`name` TEXT, `enable` INTEGER NOT NULL, `mode_order` TEXT, `mode_download` TEXT, `mode_format` TEXT, `update_hours` INTEGER NOT NULL, `order_use` INTEGER NOT NULL, `is_dashboard` INTEGER NOT NULL, `sid` INTEGER NOT NULL, `sync_time` INTEGER NOT NULL, `url` TEXT, `user_agent` TEXT, `referrer` TEXT, `server_lastmodifed` INTEGER, `server_contentlength` INTEGER, `client_lastrefresh` INTEGER, `tags` TEXT, `id_profile` INTEGER, PRIMARY KEY(`sid`))");
        // Here id is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, which is why its expected
        // Column below is marked notNull false while still holding primary-key position 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `epg_channels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sid_epg` INTEGER, `id_channel` TEXT, `name` TEXT, `icon` TEXT, `alias_tags` TEXT)");
        // A composite index with sid_epg first, so it can serve lookups on sid_epg alone or on
        // sid_epg together with id_channel, but not on id_channel alone.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_epg_channels_sid_epg_id_channel` ON `epg_channels` (`sid_epg`, `id_channel`)");
        // Program rows link to an EPG source and a channel only through the plain sid_epg and
        // id_channel values. No foreign key is declared, so deleting an epgs row does not remove
        // its programs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `epg_programs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sid_epg` INTEGER, `id_channel` TEXT, `time_start` INTEGER, `time_end` INTEGER, `title` TEXT, `description` TEXT, `category_tags` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_epg_programs_sid_epg_id_channel` ON `epg_programs` (`sid_epg`, `id_channel`)");
        // notifications carries its own copies of the channel name and icon alongside
        // sid_playlistchannel, and it has no index on that column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`sid_playlistchannel` INTEGER NOT NULL, `name_channel` TEXT, `icon_channel` TEXT, `time_start` INTEGER, `time_end` INTEGER, `title` TEXT, `description` TEXT, `type_event` TEXT, `sid` INTEGER NOT NULL, `sync_time` INTEGER NOT NULL, PRIMARY KEY(`sid`))");
        // folders refers to its parent through parent_sid, which is NOT NULL, so a top-level
        // folder needs some agreed value there rather than NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `folders` (`type_record` TEXT, `name` TEXT, `parent_sid` INTEGER NOT NULL, `sid` INTEGER NOT NULL, `sync_time` INTEGER NOT NULL, `id_profile` INTEGER, PRIMARY KEY(`sid`))");
        // comment is declared INTEGER NOT NULL, and the validation entry for dashboard expects
        // INTEGER as well, so the two must stay in step.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dashboard` (`type_record` TEXT, `data_id` INTEGER NOT NULL, `order_user` INTEGER NOT NULL, `order_user_tv` INTEGER NOT NULL, `comment` INTEGER NOT NULL, `sid` INTEGER NOT NULL, `sync_time` INTEGER NOT NULL, `id_profile` INTEGER, PRIMARY KEY(`sid`))");
        // wizards uses the same sid primary-key pattern as playlists and epgs. The three wizard_*
        // tables below hold only a nullable sid_wizard column pointing back to it, with no foreign
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wizards` (`name` TEXT, `version` TEXT, `comments` TEXT, `needupdate` INTEGER NOT NULL, `sid` INTEGER NOT NULL, `sync_time` INTEGER NOT NULL, `url` TEXT, `user_agent` TEXT, `referrer` TEXT, `server_lastmodifed` INTEGER, `server_contentlength` INTEGER, `client_lastrefresh` INTEGER, `tags` TEXT, `id_profile` INTEGER, PRIMARY KEY(`sid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wizard_playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sid_wizard` INTEGER, `name` TEXT, `comments` TEXT, `date_added` TEXT, `refresh_hours` INTEGER NOT NULL, `url` TEXT, `user_agent` TEXT, `referrer` TEXT, `tags` TEXT, `catchup_state` INTEGER, `mode_catchup` TEXT, `catchup_days` INTEGER, `catchup_template` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wizard_epgs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sid_wizard` INTEGER, `name` TEXT, `comments` TEXT, `date_added` TEXT, `refresh_hours` INTEGER NOT NULL, `url` TEXT, `user_agent` TEXT, `referrer` TEXT, `tags` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wizard_links` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sid_wizard` INTEGER, `type_item` TEXT, `name` TEXT, `comments` TEXT, `description` TEXT, `url_ref` TEXT, `date_added` TEXT, `url` TEXT, `user_agent` TEXT, `referrer` TEXT, `tags` TEXT)");
        // Global settings rows hold a key with a nullable string value and a NOT NULL long value.
        // No unique index is declared on key_setting, so duplicate keys are not rejected by the
        // schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `settings_global` (`key_setting` TEXT, `value_string` TEXT, `value_long` INTEGER NOT NULL, `sid` INTEGER NOT NULL, `sync_time` INTEGER NOT NULL, PRIMARY KEY(`sid`))");
        // Bookkeeping table that Room reads on open to compare the stored identity hash with the
        // one passed to RoomOpenHelper. It is deliberately absent from dropAllTables,
        // createInvalidationTracker and clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one row, so running createAllTables
        // again overwrites the hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4e75572609d43cb6d755e44ea31f2cc3')");
      }

      // Called by Room when it recreates the database instead of migrating it. It drops only the
      // thirteen app tables; createAllTables then rebuilds them and overwrites the master row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `playlists`");
        _db.execSQL("DROP TABLE IF EXISTS `playlist_channels`");
        _db.execSQL("DROP TABLE IF EXISTS `epgs`");
        _db.execSQL("DROP TABLE IF EXISTS `epg_channels`");
        _db.execSQL("DROP TABLE IF EXISTS `epg_programs`");
        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `folders`");
        _db.execSQL("DROP TABLE IF EXISTS `dashboard`");
        _db.execSQL("DROP TABLE IF EXISTS `wizards`");
        _db.execSQL("DROP TABLE IF EXISTS `wizard_playlists`");
        _db.execSQL("DROP TABLE IF EXISTS `wizard_epgs`");
        _db.execSQL("DROP TABLE IF EXISTS `wizard_links`");
        _db.execSQL("DROP TABLE IF EXISTS `settings_global`");
        // Callbacks are told about the destructive migration only after all drops have run, so a
        // callback sees an empty schema. The null check covers a database built without any
        // callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file and only forwards the event. The tables
      // already exist by the time callbacks see the database.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called on every open, after create or migration has completed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle before anything else, so that callbacks invoked below and the
        // invalidation tracker can reach the database through the base class.
        mDatabase = _db;
        // Sets up change tracking on this connection before user callbacks run. Otherwise writes a
        // callback makes in onOpen could go unnoticed by observers of the tables listed in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations and drops any FTS content-sync triggers so migrations can alter
      // tables freely. None of the tables created here is an FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to restore after migration, because the schema has no FTS tables whose triggers
      // would need recreating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks, table by table in creation order, that the database on disk matches the expected
      // layout. The first mismatch returns a failed result carrying the expected and found
      // descriptions, and later tables are not checked. Room runs this after create and after
      // migrations, and turns a failure into an error on open.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 27 equals the number of playlists columns added below. It only sizes the
        // map; an extra or missing column is caught by the comparison, not by this number.
        final HashMap<String, TableInfo.Column> _columnsPlaylists = new HashMap<String, TableInfo.Column>(27);
        // Column arguments are name, type affinity, notNull, primary-key position (0 for none),
        // default value and origin. A nullable TEXT column such as name becomes ("name", "TEXT",
        // false, 0, null).
        _columnsPlaylists.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("refresh_time", new TableInfo.Column("refresh_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("id_internalepg", new TableInfo.Column("id_internalepg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("mode_view", new TableInfo.Column("mode_view", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("mode_iconbackground", new TableInfo.Column("mode_iconbackground", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("mode_order", new TableInfo.Column("mode_order", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("is_radio", new TableInfo.Column("is_radio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("is_normalizeicon", new TableInfo.Column("is_normalizeicon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("is_shownumber", new TableInfo.Column("is_shownumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("is_allowinternalepg", new TableInfo.Column("is_allowinternalepg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("is_dashboard", new TableInfo.Column("is_dashboard", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("hashcode", new TableInfo.Column("hashcode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sid is NOT NULL and the single primary-key column, so its position is 1. In a composite
        // key the second column would be 2.
        _columnsPlaylists.put("sid", new TableInfo.Column("sid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("sync_time", new TableInfo.Column("sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("user_agent", new TableInfo.Column("user_agent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("referrer", new TableInfo.Column("referrer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("server_lastmodifed", new TableInfo.Column("server_lastmodifed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("server_contentlength", new TableInfo.Column("server_contentlength", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("client_lastrefresh", new TableInfo.Column("client_lastrefresh", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("catchup_state", new TableInfo.Column("catchup_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("mode_catchup", new TableInfo.Column("mode_catchup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("catchup_days", new TableInfo.Column("catchup_days", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("catchup_template", new TableInfo.Column("catchup_template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("player_mode", new TableInfo.Column("player_mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("id_profile", new TableInfo.Column("id_profile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets record that playlists has no foreign keys and no indexes. A leftover index on
        // disk would therefore make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylists = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylists = new TableInfo("playlists", _columnsPlaylists, _foreignKeysPlaylists, _indicesPlaylists);
        // Reads the actual columns, foreign keys and indexes of the on-disk table so they can be
        // compared with the expected description.
        final TableInfo _existingPlaylists = TableInfo.read(_db, "playlists");
        // TableInfo equality compares table name, columns, foreign keys and indexes. For example,
        // a playlists table whose refresh_time lacks NOT NULL would differ only in that column's
        // notNull flag and still fail here.
        if (!_infoPlaylists.equals(_existingPlaylists)) {
          // The message names the table and the entity class it describes, then prints both
          // descriptions so a failing migration shows exactly which column or index differs.
          return new RoomOpenHelper.ValidationResult(false, "playlists(com.calrinor.lazyiptvdeluxe.room.entity.Playlist).\n"
                  + " Expected:\n" + _infoPlaylists + "\n"
                  + " Found:\n" + _existingPlaylists);
        }
        // 36 matches the playlist_channels column count, the largest table in this schema.
        final HashMap<String, TableInfo.Column> _columnsPlaylistChannels = new HashMap<String, TableInfo.Column>(36);
        // The autoincrement id is NOT NULL in the CREATE statement and is the only primary-key
        // column, so it is (true, 1).
        _columnsPlaylistChannels.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("sid_playlist", new TableInfo.Column("sid_playlist", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("tvg_name", new TableInfo.Column("tvg_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("tvg_id", new TableInfo.Column("tvg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("group_title", new TableInfo.Column("group_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_icon_url", new TableInfo.Column("user_icon_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_ishide", new TableInfo.Column("user_ishide", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_bookmark_local", new TableInfo.Column("user_bookmark_local", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_bookmark_global", new TableInfo.Column("user_bookmark_global", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_bookmark_order", new TableInfo.Column("user_bookmark_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_bookmark_list_order", new TableInfo.Column("user_bookmark_list_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_order", new TableInfo.Column("user_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_order_local", new TableInfo.Column("user_order_local", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_order_group", new TableInfo.Column("user_order_group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_use_time", new TableInfo.Column("user_use_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_use_count", new TableInfo.Column("user_use_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_sid_epg", new TableInfo.Column("user_sid_epg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_id_epgchannel", new TableInfo.Column("user_id_epgchannel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_isdashboard", new TableInfo.Column("user_isdashboard", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_catchupstate", new TableInfo.Column("user_catchupstate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_aspect", new TableInfo.Column("user_aspect", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sid here is NOT NULL but has primary-key position 0. That matches the CREATE statement,
        // where id alone is the key.
        _columnsPlaylistChannels.put("sid", new TableInfo.Column("sid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("sync_time", new TableInfo.Column("sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("gid_channel", new TableInfo.Column("gid_channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("name_low", new TableInfo.Column("name_low", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("catchup_state", new TableInfo.Column("catchup_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("mode_catchup", new TableInfo.Column("mode_catchup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("catchup_days", new TableInfo.Column("catchup_days", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("catchup_template", new TableInfo.Column("catchup_template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("user_agent", new TableInfo.Column("user_agent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("referrer", new TableInfo.Column("referrer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistChannels.put("player_mode", new TableInfo.Column("player_mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistChannels = new HashSet<TableInfo.ForeignKey>(0);
        // Each Index gives its name, a unique flag (false for all four), its column list and the
        // sort order for each column. The names must match the CREATE INDEX statements exactly.
        final HashSet<TableInfo.Index> _indicesPlaylistChannels = new HashSet<TableInfo.Index>(4);
        _indicesPlaylistChannels.add(new TableInfo.Index("index_playlist_channels_sid_playlist", false, Arrays.asList("sid_playlist"), Arrays.asList("ASC")));
        _indicesPlaylistChannels.add(new TableInfo.Index("index_playlist_channels_name_low", false, Arrays.asList("name_low"), Arrays.asList("ASC")));
        _indicesPlaylistChannels.add(new TableInfo.Index("index_playlist_channels_tvg_name", false, Arrays.asList("tvg_name"), Arrays.asList("ASC")));
        _indicesPlaylistChannels.add(new TableInfo.Index("index_playlist_channels_tvg_id", false, Arrays.asList("tvg_id"), Arrays.asList("ASC")));
        final TableInfo _infoPlaylistChannels = new TableInfo("playlist_channels", _columnsPlaylistChannels, _foreignKeysPlaylistChannels, _indicesPlaylistChannels);
        final TableInfo _existingPlaylistChannels = TableInfo.read(_db, "playlist_channels");
        if (!_infoPlaylistChannels.equals(_existingPlaylistChannels)) {
          return new RoomOpenHelper.ValidationResult(false, "playlist_channels(com.calrinor.lazyiptvdeluxe.room.entity.PlaylistChannel).\n"
                  + " Expected:\n" + _infoPlaylistChannels + "\n"
                  + " Found:\n" + _existingPlaylistChannels);
        }
        // epgs expects 18 columns and no indexes. Its sid primary key follows the same pattern as
        // playlists.
        final HashMap<String, TableInfo.Column> _columnsEpgs = new HashMap<String, TableInfo.Column>(18);
        _columnsEpgs.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("mode_order", new TableInfo.Column("mode_order", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("mode_download", new TableInfo.Column("mode_download", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("mode_format", new TableInfo.Column("mode_format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("update_hours", new TableInfo.Column("update_hours", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("order_use", new TableInfo.Column("order_use", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("is_dashboard", new TableInfo.Column("is_dashboard", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("sid", new TableInfo.Column("sid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("sync_time", new TableInfo.Column("sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("user_agent", new TableInfo.Column("user_agent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("referrer", new TableInfo.Column("referrer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("server_lastmodifed", new TableInfo.Column("server_lastmodifed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("server_contentlength", new TableInfo.Column("server_contentlength", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("client_lastrefresh", new TableInfo.Column("client_lastrefresh", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgs.put("id_profile", new TableInfo.Column("id_profile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEpgs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEpgs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEpgs = new TableInfo("epgs", _columnsEpgs, _foreignKeysEpgs, _indicesEpgs);
        final TableInfo _existingEpgs = TableInfo.read(_db, "epgs");
        if (!_infoEpgs.equals(_existingEpgs)) {
          return new RoomOpenHelper.ValidationResult(false, "epgs(com.calrinor.lazyiptvdeluxe.room.entity.Epg).\n"
                  + " Expected:\n" + _infoEpgs + "\n"
                  + " Found:\n" + _existingEpgs);
        }
        // epg_channels' id is expected with notNull false because its CREATE statement omits NOT
        // NULL. Adding NOT NULL in only one of the two places would break validation.
        final HashMap<String, TableInfo.Column> _columnsEpgChannels = new HashMap<String, TableInfo.Column>(6);
        _columnsEpgChannels.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgChannels.put("sid_epg", new TableInfo.Column("sid_epg", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgChannels.put("id_channel", new TableInfo.Column("id_channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgChannels.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgChannels.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgChannels.put("alias_tags", new TableInfo.Column("alias_tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEpgChannels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEpgChannels = new HashSet<TableInfo.Index>(1);
        // The column list and the ASC order list pair up by position. Swapping sid_epg and
        // id_channel here without changing the CREATE INDEX would fail the comparison.
        _indicesEpgChannels.add(new TableInfo.Index("index_epg_channels_sid_epg_id_channel", false, Arrays.asList("sid_epg", "id_channel"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoEpgChannels = new TableInfo("epg_channels", _columnsEpgChannels, _foreignKeysEpgChannels, _indicesEpgChannels);
        final TableInfo _existingEpgChannels = TableInfo.read(_db, "epg_channels");
        if (!_infoEpgChannels.equals(_existingEpgChannels)) {
          return new RoomOpenHelper.ValidationResult(false, "epg_channels(com.calrinor.lazyiptvdeluxe.room.entity.EpgChannel).\n"
                  + " Expected:\n" + _infoEpgChannels + "\n"
                  + " Found:\n" + _existingEpgChannels);
        }
        // epg_programs expects eight columns, all nullable, plus the composite index declared in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsEpgPrograms = new HashMap<String, TableInfo.Column>(8);
        _columnsEpgPrograms.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgPrograms.put("sid_epg", new TableInfo.Column("sid_epg", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgPrograms.put("id_channel", new TableInfo.Column("id_channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgPrograms.put("time_start", new TableInfo.Column("time_start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgPrograms.put("time_end", new TableInfo.Column("time_end", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgPrograms.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgPrograms.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgPrograms.put("category_tags", new TableInfo.Column("category_tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEpgPrograms = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEpgPrograms = new HashSet<TableInfo.Index>(1);
        // Same shape as the epg_channels index: sid_epg then id_channel, both ascending, not
        // unique.
        _indicesEpgPrograms.add(new TableInfo.Index("index_epg_programs_sid_epg_id_channel", false, Arrays.asList("sid_epg", "id_channel"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoEpgPrograms = new TableInfo("epg_programs", _columnsEpgPrograms, _foreignKeysEpgPrograms, _indicesEpgPrograms);
        final TableInfo _existingEpgPrograms = TableInfo.read(_db, "epg_programs");
        if (!_infoEpgPrograms.equals(_existingEpgPrograms)) {
          return new RoomOpenHelper.ValidationResult(false, "epg_programs(com.calrinor.lazyiptvdeluxe.room.entity.EpgProgram).\n"
                  + " Expected:\n" + _infoEpgPrograms + "\n"
                  + " Found:\n" + _existingEpgPrograms);
        }
        // notifications expects sid as its primary key and sid_playlistchannel and sync_time as
        // NOT NULL, with no indexes.
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(10);
        _columnsNotifications.put("sid_playlistchannel", new TableInfo.Column("sid_playlistchannel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("name_channel", new TableInfo.Column("name_channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("icon_channel", new TableInfo.Column("icon_channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("time_start", new TableInfo.Column("time_start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("time_end", new TableInfo.Column("time_end", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("type_event", new TableInfo.Column("type_event", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("sid", new TableInfo.Column("sid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("sync_time", new TableInfo.Column("sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
        if (!_infoNotifications.equals(_existingNotifications)) {
          return new RoomOpenHelper.ValidationResult(false, "notifications(com.calrinor.lazyiptvdeluxe.room.entity.Notification).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        // folders expects parent_sid to be NOT NULL, matching its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsFolders = new HashMap<String, TableInfo.Column>(6);
        _columnsFolders.put("type_record", new TableInfo.Column("type_record", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("parent_sid", new TableInfo.Column("parent_sid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("sid", new TableInfo.Column("sid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("sync_time", new TableInfo.Column("sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolders.put("id_profile", new TableInfo.Column("id_profile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolders = new TableInfo("folders", _columnsFolders, _foreignKeysFolders, _indicesFolders);
        final TableInfo _existingFolders = TableInfo.read(_db, "folders");
        if (!_infoFolders.equals(_existingFolders)) {
          return new RoomOpenHelper.ValidationResult(false, "folders(com.calrinor.lazyiptvdeluxe.room.entity.Folder).\n"
                  + " Expected:\n" + _infoFolders + "\n"
                  + " Found:\n" + _existingFolders);
        }
        // dashboard expects comment as a NOT NULL INTEGER, the same as its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDashboard = new HashMap<String, TableInfo.Column>(8);
        _columnsDashboard.put("type_record", new TableInfo.Column("type_record", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboard.put("data_id", new TableInfo.Column("data_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboard.put("order_user", new TableInfo.Column("order_user", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboard.put("order_user_tv", new TableInfo.Column("order_user_tv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboard.put("comment", new TableInfo.Column("comment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboard.put("sid", new TableInfo.Column("sid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboard.put("sync_time", new TableInfo.Column("sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboard.put("id_profile", new TableInfo.Column("id_profile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDashboard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDashboard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDashboard = new TableInfo("dashboard", _columnsDashboard, _foreignKeysDashboard, _indicesDashboard);
        final TableInfo _existingDashboard = TableInfo.read(_db, "dashboard");
        if (!_infoDashboard.equals(_existingDashboard)) {
          return new RoomOpenHelper.ValidationResult(false, "dashboard(com.calrinor.lazyiptvdeluxe.room.entity.Dashboard).\n"
                  + " Expected:\n" + _infoDashboard + "\n"
                  + " Found:\n" + _existingDashboard);
        }
        // wizards has the same URL and refresh columns as epgs, plus version, comments and a NOT
        // NULL needupdate flag.
        final HashMap<String, TableInfo.Column> _columnsWizards = new HashMap<String, TableInfo.Column>(14);
        _columnsWizards.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizards.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizards.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizards.put("needupdate", new TableInfo.Column("needupdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizards.put("sid", new TableInfo.Column("sid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizards.put("sync_time", new TableInfo.Column("sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizards.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizards.put("user_agent", new TableInfo.Column("user_agent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizards.put("referrer", new TableInfo.Column("referrer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizards.put("server_lastmodifed", new TableInfo.Column("server_lastmodifed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizards.put("server_contentlength", new TableInfo.Column("server_contentlength", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizards.put("client_lastrefresh", new TableInfo.Column("client_lastrefresh", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizards.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizards.put("id_profile", new TableInfo.Column("id_profile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWizards = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWizards = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWizards = new TableInfo("wizards", _columnsWizards, _foreignKeysWizards, _indicesWizards);
        final TableInfo _existingWizards = TableInfo.read(_db, "wizards");
        if (!_infoWizards.equals(_existingWizards)) {
          return new RoomOpenHelper.ValidationResult(false, "wizards(com.calrinor.lazyiptvdeluxe.room.entity.Wizard).\n"
                  + " Expected:\n" + _infoWizards + "\n"
                  + " Found:\n" + _existingWizards);
        }
        // wizard_playlists has the nullable autoincrement id key and a NOT NULL refresh_hours. The
        // remaining columns are nullable.
        final HashMap<String, TableInfo.Column> _columnsWizardPlaylists = new HashMap<String, TableInfo.Column>(14);
        _columnsWizardPlaylists.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardPlaylists.put("sid_wizard", new TableInfo.Column("sid_wizard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardPlaylists.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardPlaylists.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardPlaylists.put("date_added", new TableInfo.Column("date_added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardPlaylists.put("refresh_hours", new TableInfo.Column("refresh_hours", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardPlaylists.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardPlaylists.put("user_agent", new TableInfo.Column("user_agent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardPlaylists.put("referrer", new TableInfo.Column("referrer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardPlaylists.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardPlaylists.put("catchup_state", new TableInfo.Column("catchup_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardPlaylists.put("mode_catchup", new TableInfo.Column("mode_catchup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardPlaylists.put("catchup_days", new TableInfo.Column("catchup_days", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardPlaylists.put("catchup_template", new TableInfo.Column("catchup_template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWizardPlaylists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWizardPlaylists = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWizardPlaylists = new TableInfo("wizard_playlists", _columnsWizardPlaylists, _foreignKeysWizardPlaylists, _indicesWizardPlaylists);
        final TableInfo _existingWizardPlaylists = TableInfo.read(_db, "wizard_playlists");
        if (!_infoWizardPlaylists.equals(_existingWizardPlaylists)) {
          return new RoomOpenHelper.ValidationResult(false, "wizard_playlists(com.calrinor.lazyiptvdeluxe.room.entity.WizardPlaylist).\n"
                  + " Expected:\n" + _infoWizardPlaylists + "\n"
                  + " Found:\n" + _existingWizardPlaylists);
        }
        // wizard_epgs is the wizard_playlists layout without the four catchup columns, so ten
        // columns are expected.
        final HashMap<String, TableInfo.Column> _columnsWizardEpgs = new HashMap<String, TableInfo.Column>(10);
        _columnsWizardEpgs.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardEpgs.put("sid_wizard", new TableInfo.Column("sid_wizard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardEpgs.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardEpgs.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardEpgs.put("date_added", new TableInfo.Column("date_added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardEpgs.put("refresh_hours", new TableInfo.Column("refresh_hours", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardEpgs.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardEpgs.put("user_agent", new TableInfo.Column("user_agent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardEpgs.put("referrer", new TableInfo.Column("referrer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardEpgs.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWizardEpgs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWizardEpgs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWizardEpgs = new TableInfo("wizard_epgs", _columnsWizardEpgs, _foreignKeysWizardEpgs, _indicesWizardEpgs);
        final TableInfo _existingWizardEpgs = TableInfo.read(_db, "wizard_epgs");
        if (!_infoWizardEpgs.equals(_existingWizardEpgs)) {
          return new RoomOpenHelper.ValidationResult(false, "wizard_epgs(com.calrinor.lazyiptvdeluxe.room.entity.WizardEpg).\n"
                  + " Expected:\n" + _infoWizardEpgs + "\n"
                  + " Found:\n" + _existingWizardEpgs);
        }
        // wizard_links has no refresh_hours column but adds type_item, description and url_ref,
        // for twelve columns.
        final HashMap<String, TableInfo.Column> _columnsWizardLinks = new HashMap<String, TableInfo.Column>(12);
        _columnsWizardLinks.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardLinks.put("sid_wizard", new TableInfo.Column("sid_wizard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardLinks.put("type_item", new TableInfo.Column("type_item", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardLinks.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardLinks.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardLinks.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardLinks.put("url_ref", new TableInfo.Column("url_ref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardLinks.put("date_added", new TableInfo.Column("date_added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardLinks.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardLinks.put("user_agent", new TableInfo.Column("user_agent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardLinks.put("referrer", new TableInfo.Column("referrer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWizardLinks.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWizardLinks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWizardLinks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWizardLinks = new TableInfo("wizard_links", _columnsWizardLinks, _foreignKeysWizardLinks, _indicesWizardLinks);
        final TableInfo _existingWizardLinks = TableInfo.read(_db, "wizard_links");
        if (!_infoWizardLinks.equals(_existingWizardLinks)) {
          return new RoomOpenHelper.ValidationResult(false, "wizard_links(com.calrinor.lazyiptvdeluxe.room.entity.WizardLink).\n"
                  + " Expected:\n" + _infoWizardLinks + "\n"
                  + " Found:\n" + _existingWizardLinks);
        }
        // settings_global is the last table checked. Only value_long, sid and sync_time are
        // expected to be NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSettingsGlobal = new HashMap<String, TableInfo.Column>(5);
        _columnsSettingsGlobal.put("key_setting", new TableInfo.Column("key_setting", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingsGlobal.put("value_string", new TableInfo.Column("value_string", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingsGlobal.put("value_long", new TableInfo.Column("value_long", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingsGlobal.put("sid", new TableInfo.Column("sid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingsGlobal.put("sync_time", new TableInfo.Column("sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettingsGlobal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettingsGlobal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettingsGlobal = new TableInfo("settings_global", _columnsSettingsGlobal, _foreignKeysSettingsGlobal, _indicesSettingsGlobal);
        final TableInfo _existingSettingsGlobal = TableInfo.read(_db, "settings_global");
        if (!_infoSettingsGlobal.equals(_existingSettingsGlobal)) {
          return new RoomOpenHelper.ValidationResult(false, "settings_global(com.calrinor.lazyiptvdeluxe.room.entity.SettingGlobal).\n"
                  + " Expected:\n" + _infoSettingsGlobal + "\n"
                  + " Found:\n" + _existingSettingsGlobal);
        }
        // Reached only if all thirteen tables matched. The null message is acceptable because Room
        // uses it only on failure.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4e75572609d43cb6d755e44ea31f2cc3", "20a22046abe898fd2ffa5658ef98d44d");
    // Passes the database name and the RoomOpenHelper callback through to the underlying helper,
    // so schema setup runs when that helper first opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from Room's configuration, so the SQLite implementation behind the helper
    // is chosen by whoever built the database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Builds the tracker that records writes to the listed tables so observers of those tables can
   * be notified.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The list must name every app table. A table missing here would still work for queries, but
    // changes to it would not notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "playlists","playlist_channels","epgs","epg_channels","epg_programs","notifications","folders","dashboard","wizards","wizard_playlists","wizard_epgs","wizard_links","settings_global");
  }

  /**
   * Deletes every row of the thirteen tables in one transaction, then checkpoints and compacts the
   * file; the tables themselves stay.
   */
  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, because the deletes and the VACUUM below can take
    // a long time.
    super.assertNotMainThread();
    // Gets the writable database so the deletes share the connection used by beginTransaction
    // below.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All thirteen deletes run in one transaction, so observers never see some tables cleared
      // and others not.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `playlists`");
      _db.execSQL("DELETE FROM `playlist_channels`");
      _db.execSQL("DELETE FROM `epgs`");
      _db.execSQL("DELETE FROM `epg_channels`");
      _db.execSQL("DELETE FROM `epg_programs`");
      _db.execSQL("DELETE FROM `notifications`");
      _db.execSQL("DELETE FROM `folders`");
      _db.execSQL("DELETE FROM `dashboard`");
      _db.execSQL("DELETE FROM `wizards`");
      _db.execSQL("DELETE FROM `wizard_playlists`");
      _db.execSQL("DELETE FROM `wizard_epgs`");
      _db.execSQL("DELETE FROM `wizard_links`");
      _db.execSQL("DELETE FROM `settings_global`");
      // Marks the transaction for commit. If any delete throws, this line is skipped and
      // endTransaction rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs whether or not the deletes succeeded, so the checkpoint and VACUUM
      // below also run after a rollback.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file. The returned cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller had an outer transaction open,
      // the file is left uncompacted instead of failing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * No automatic migrations are declared, so version changes rely on migrations or the destructive
   * fallback configured outside this class.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Returns an empty set because there are no automatic migrations that would need specification
   * classes.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Room checks this map when building the database: each DAO interface is paired with the
   * converter classes its implementation needs, so a converter missing from the builder is
   * reported up front.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every entry keys on an interface type and pairs it with the class constructed by the getter
    // that returns that interface. When a getter's implementation class changes, its entry here
    // must change too.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // ReminderDao is paired with PlaylistDaoImpl's list, matching playlistDao, which constructs
    // PlaylistDaoImpl.
    _typeConvertersMap.put(ReminderDao.class, PlaylistDaoImpl.requiredConverterClasses());
    // channelDao() returns ScheduleDao and builds ChannelDaoImpl, so ScheduleDao takes
    // ChannelDaoImpl's list.
    _typeConvertersMap.put(ScheduleDao.class, ChannelDaoImpl.getRequiredConverters());
    // epgDao() builds EpgDaoImpl, so EpgDao takes that class's list.
    _typeConvertersMap.put(EpgDao.class, EpgDaoImpl.getRequiredConverters());
    // providerDao() returns EpgDaoBase and builds EpgSourceDaoImpl.
    _typeConvertersMap.put(EpgDaoBase.class, EpgSourceDaoImpl.getRequiredConverters());
    // epgChannelDao() returns DashboardQuery and builds EpgChannelDaoImpl.
    _typeConvertersMap.put(DashboardQuery.class, EpgChannelDaoImpl.emptyClassList());
    // programDao() returns ChannelDao and builds EpgProgramDaoImpl.
    _typeConvertersMap.put(ChannelDao.class, EpgProgramDaoImpl.getRequiredConverters());
    // notificationDao() returns SettingsRepository and builds NotificationDaoImpl.
    _typeConvertersMap.put(SettingsRepository.class, NotificationDaoImpl.emptyClassList());
    // folderDao() returns FolderTree and builds FolderDaoImpl.
    _typeConvertersMap.put(FolderTree.class, FolderDaoImpl.getRequiredConverters());
    // dashboardDao() returns PlaylistBase and builds DashboardDao.
    _typeConvertersMap.put(PlaylistBase.class, DashboardDao.requiredConverters());
    // wizardDao() returns BundleDao and builds WizardDao.
    _typeConvertersMap.put(BundleDao.class, WizardDao.emptyClassList());
    // syncDao() returns SyncDao and builds SyncCleanupDao.
    _typeConvertersMap.put(SyncDao.class, SyncCleanupDao.requiredConverters());
    // settingDao() returns SettingsDao and builds SettingsGlobalDao.
    _typeConvertersMap.put(SettingsDao.class, SettingsGlobalDao.requiredConverters());
    // searchDao() returns ChannelSearchDao and builds SearchDao, which completes one entry per
    // getter.
    _typeConvertersMap.put(ChannelSearchDao.class, SearchDao.getRequiredConverters());
    // The map is a new HashMap on each call, so changes a caller makes to it do not affect later
    // calls.
    return _typeConvertersMap;
  }

  /**
   * Double-checked lazy creation, the same pattern every getter below follows. The unlocked read
   * returns the cached instance on the fast path. The second null check inside the lock stops two
   * threads that both saw null from building two DashboardDao objects.
   */
  @Override
  public PlaylistBase dashboardDao() {
    if (favoriteDao != null) {
      return favoriteDao;
    } else {
      synchronized(this) {
        if(favoriteDao == null) {
          favoriteDao = new DashboardDao(this);
        }
        // Returns from inside the lock, so the caller gets the instance that either this thread or
        // a competing thread stored.
        return favoriteDao;
      }
    }
  }

  /**
   * Lazily builds one EpgChannelDaoImpl, returned as DashboardQuery. The lock is on this database
   * object, shared with every other getter.
   */
  @Override
  public DashboardQuery epgChannelDao() {
    if (epgDao != null) {
      return epgDao;
    } else {
      synchronized(this) {
        if(epgDao == null) {
          epgDao = new EpgChannelDaoImpl(this);
        }
        return epgDao;
      }
    }
  }

  /**
   * Lazily builds one WizardDao, typed as BundleDao and cached in chatDao.
   */
  @Override
  public BundleDao wizardDao() {
    if (chatDao != null) {
      return chatDao;
    } else {
      synchronized(this) {
        if(chatDao == null) {
          chatDao = new WizardDao(this);
        }
        return chatDao;
      }
    }
  }

  /**
   * Lazily builds one FolderDaoImpl and caches it in groupDao; later calls skip the lock.
   */
  @Override
  public FolderTree folderDao() {
    if (groupDao != null) {
      return groupDao;
    } else {
      synchronized(this) {
        if(groupDao == null) {
          groupDao = new FolderDaoImpl(this);
        }
        return groupDao;
      }
    }
  }

  /**
   * Lazily builds one EpgDaoImpl and caches it in programDao.
   */
  @Override
  public EpgDao epgDao() {
    if (programDao != null) {
      return programDao;
    } else {
      synchronized(this) {
        if(programDao == null) {
          programDao = new EpgDaoImpl(this);
        }
        return programDao;
      }
    }
  }

  /**
   * Lazily builds one EpgProgramDaoImpl, returned as ChannelDao and cached in recentDao.
   */
  @Override
  public ChannelDao programDao() {
    if (recentDao != null) {
      return recentDao;
    } else {
      synchronized(this) {
        if(recentDao == null) {
          recentDao = new EpgProgramDaoImpl(this);
        }
        return recentDao;
      }
    }
  }

  /**
   * Lazily builds one SearchDao, returned as ChannelSearchDao and cached in channelDao.
   */
  @Override
  public ChannelSearchDao searchDao() {
    if (channelDao != null) {
      return channelDao;
    } else {
      synchronized(this) {
        if(channelDao == null) {
          channelDao = new SearchDao(this);
        }
        return channelDao;
      }
    }
  }

  /**
   * Lazily builds one EpgSourceDaoImpl, returned as EpgDaoBase and cached in categoryDao.
   */
  @Override
  public EpgDaoBase providerDao() {
    if (categoryDao != null) {
      return categoryDao;
    } else {
      synchronized(this) {
        if(categoryDao == null) {
          categoryDao = new EpgSourceDaoImpl(this);
        }
        return categoryDao;
      }
    }
  }

  /**
   * Lazily builds one ChannelDaoImpl, returned as ScheduleDao and cached in settingsDao.
   */
  @Override
  public ScheduleDao channelDao() {
    if (settingsDao != null) {
      return settingsDao;
    } else {
      synchronized(this) {
        if(settingsDao == null) {
          settingsDao = new ChannelDaoImpl(this);
        }
        return settingsDao;
      }
    }
  }

  /**
   * Lazily builds one PlaylistDaoImpl, returned as ReminderDao and cached in tagDao.
   */
  @Override
  public ReminderDao playlistDao() {
    if (tagDao != null) {
      return tagDao;
    } else {
      synchronized(this) {
        if(tagDao == null) {
          tagDao = new PlaylistDaoImpl(this);
        }
        return tagDao;
      }
    }
  }

  /**
   * Lazily builds one NotificationDaoImpl, returned as SettingsRepository and cached in
   * historyDao.
   */
  @Override
  public SettingsRepository notificationDao() {
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new NotificationDaoImpl(this);
        }
        return historyDao;
      }
    }
  }

  /**
   * Lazily builds one SyncCleanupDao, returned as SyncDao and cached in scheduleDao.
   */
  @Override
  public SyncDao syncDao() {
    if (scheduleDao != null) {
      return scheduleDao;
    } else {
      synchronized(this) {
        if(scheduleDao == null) {
          scheduleDao = new SyncCleanupDao(this);
        }
        return scheduleDao;
      }
    }
  }

  /**
   * Lazily builds one SettingsGlobalDao, returned as SettingsDao and cached in suggestDao. As in
   * every getter, the instance is built with this database and reused for its lifetime.
   */
  @Override
  public SettingsDao settingDao() {
    if (suggestDao != null) {
      return suggestDao;
    } else {
      synchronized(this) {
        if(suggestDao == null) {
          suggestDao = new SettingsGlobalDao(this);
        }
        return suggestDao;
      }
    }
  }
}
