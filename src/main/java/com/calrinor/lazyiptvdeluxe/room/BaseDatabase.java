/*
 * Declares the Room database base class, whose abstract accessors each return one DAO type from
 * the app.epg.dao package, so callers get DAOs through a database instance. Room generates the
 * concrete subclass and fills in these methods. Several accessor names differ from the type they
 * return, for example channelDao returns ScheduleDao, so callers should go by the return type.
 */
package com.calrinor.lazyiptvdeluxe.room;

import androidx.room.RoomDatabase;

import app.epg.dao.BundleDao;
import app.epg.dao.ChannelDao;
import app.epg.dao.DashboardQuery;
import app.epg.dao.EpgDao;
import app.epg.dao.EpgDaoBase;
import app.epg.dao.SyncDao;
import app.epg.dao.FolderTree;
import app.epg.dao.PlaylistBase;
import app.epg.dao.ChannelSearchDao;
import app.epg.dao.ReminderDao;
import app.epg.dao.ScheduleDao;
import app.epg.dao.SettingsDao;
import app.epg.dao.SettingsRepository;

public abstract class BaseDatabase extends RoomDatabase {
    /**
     * One accessor per DAO, named after the table it serves.
     */
    public abstract ChannelDao programDao();

    public abstract FolderTree folderDao();

    public abstract PlaylistBase dashboardDao();

    public abstract EpgDaoBase providerDao();

    public abstract DashboardQuery epgChannelDao();

    public abstract SettingsRepository notificationDao();

    public abstract SyncDao syncDao();

    public abstract EpgDao epgDao();

    public abstract ChannelSearchDao searchDao();

    public abstract ScheduleDao channelDao();

    public abstract ReminderDao playlistDao();

    public abstract BundleDao wizardDao();

    public abstract SettingsDao settingDao();
}
