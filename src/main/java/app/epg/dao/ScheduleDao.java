package app.epg.dao;

import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;

import java.util.Iterator;
import java.util.List;

import app.epg2.Playlist;
import app.epg2.PlaylistChannel;
import app.model.CachedPlaylist;

/**
 * Base for schedule and reminder storage; the public getters pass the raw abstract queries through
 * Playlist.orderAndFilter so callers always get ordered, filtered lists.
 */
public abstract class ScheduleDao {
   public List<Playlist> getBookmarksOfFolder(long folderId) {
      return Playlist.orderAndFilter(this.listBookmarksOfFolder(folderId));
   }

   public List<Playlist> getAllBookmarks() {
      return Playlist.orderAndFilter(this.listAllBookmarks());
   }

   public List<Playlist> getHistory() {
      return Playlist.orderAndFilter(this.listHistory());
   }

   public abstract void clearRemindersFor(long playlistId);

   public abstract void clearHistory();

   public abstract PlaylistChannel getReminder(long id);

   public abstract int updateChannelRows(List<PlaylistChannel> reminders);

   public abstract void updateChannelRow(PlaylistChannel reminder);

   /**
    * Resets the rows first and only then schedules a sync, so the sync sees them reset.
    */
   public void resetChannelsOfPlaylistAndSync(long id) {
      this.resetChannelsOfPlaylist(id);
      SyncModeSettings.scheduleDelayedSync();
   }

   public abstract void resetChannelsOfPlaylist(long id);

   public abstract List<PlaylistChannel> listAllReminders();

   public abstract List<Playlist> listAllSchedules();

   public abstract List<Playlist> listAllBookmarks();

   public abstract CachedPlaylist getReminderSchedule(long id);

   public abstract List<Playlist> listProgramsFromChannel(long channelId);

   public abstract List<Playlist> listPrograms();

   public abstract List<Playlist> listBookmarksOfFolder(long folderId);

   public abstract List<Playlist> listHistory();

   public abstract void insertReminders(List<PlaylistChannel> reminders);

   public abstract void insertReminder(PlaylistChannel reminder);

   public abstract void updateUserData(long sid, String name, String iconUrl, boolean hidden, boolean bookmarkedLocal, long globalBookmarkId, int bookmarkOrder, int bookmarkListOrder, long useTime, int useCount, int order, long epgSid, String epgChannelId, boolean onDashboard, int catchupState);

   public abstract void resetChannel(long id);

   public abstract void clearGlobalBookmark(long id);

   /**
    * Replaces the whole reminder set of one playlist: existing rows are cleared before the new
    * ones are inserted, so an empty list leaves the playlist with no reminders.
    */
   public void replaceReminders(long playlistId, app.model.Playlist reminders) {
      this.clearRemindersFor(playlistId);
      // Attach every new entry to the given playlist before inserting.
      Iterator<PlaylistChannel> iterator = reminders.iterator();
      while (iterator.hasNext()) {
         iterator.next().playlistId = playlistId;
      }
      this.insertReminders(reminders);
   }

   /**
    * The channel is marked changed before its row is updated; pass sync as false when a
    * caller batches several updates and syncs once itself.
    */
   public void updateChannel(PlaylistChannel reminder, boolean sync) {
      reminder.markInserted();
      this.updateChannelRow(reminder);
      if (sync) {
         SyncModeSettings.scheduleDelayedSync();
      }
   }

   /**
    * Does not schedule a sync; callers that need one must request it after the batch.
    */
   public void updateChannels(List<PlaylistChannel> reminders) {
      for (PlaylistChannel reminder : reminders) {
         reminder.markInserted();
      }
      this.updateChannelRows(reminders);
   }

   public void updateChannelAndSync(PlaylistChannel reminder) {
      this.updateChannel(reminder, true);
   }

   /**
    * Argument order must match the updateUserData parameter order exactly, since several
    * neighbouring parameters share a type and a swap would still compile.
    */
   public void saveReminder(PlaylistChannel reminder) {
      this.updateUserData(reminder.getLocalId(), reminder.name, reminder.iconUrl, reminder.hidden, reminder.bookmarkedLocal, reminder.globalBookmarkId, reminder.bookmarkOrder, reminder.bookmarkListOrder, reminder.useTime, reminder.useCount, reminder.order, reminder.epgSid, reminder.epgChannelId, reminder.onDashboard, reminder.catchupState);
   }
}
