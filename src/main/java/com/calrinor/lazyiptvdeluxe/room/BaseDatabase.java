package com.calrinor.lazyiptvdeluxe.room;

import androidx.room.RoomDatabase;

import app.epg.dao.BundleDao;
import app.epg.dao.ChannelDao;
import app.epg.dao.DashboardQuery;
import app.epg.dao.EpgDao;
import app.epg.dao.EpgDaoBase;
import dao.FavoriteDao;
import app.epg.dao.FolderTree;
import app.epg.dao.PlaylistBase;
import dao.PlaylistChannelDao;
import app.epg.dao.ReminderDao;
import app.epg.dao.ScheduleDao;
import app.epg.dao.SettingsDao;
import app.epg.dao.SettingsRepository;

/**
 * Room base class that exposes one abstract accessor per DAO; Room generates the implementations,
 * so each getter must stay abstract and return a DAO type.
 */
public abstract class BaseDatabase extends RoomDatabase {
    /**
     * Accessor names do not match their return types, so callers must go by the return type, not
     * the getter name.
     */
    public abstract ChannelDao getRecentDao();

    public abstract FolderTree getBookmarkDao();

    public abstract PlaylistBase getPlaylistDao();

    public abstract EpgDaoBase getGroupDao();

    public abstract DashboardQuery getChannelDao();

    public abstract SettingsRepository getSettingsDao();

    public abstract FavoriteDao getFavoriteDao();

    public abstract EpgDao getEpgDao();

    public abstract PlaylistChannelDao getPlaylistChannelDao();

    public abstract ScheduleDao getCategoryDao();

    public abstract ReminderDao getHistoryDao();

    public abstract BundleDao getConfigDao();

    public abstract SettingsDao getSearchDao();
}
