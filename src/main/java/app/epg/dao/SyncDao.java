/*
 * Runs the sync cleanup cycle against abstract per-table operations: when sync is enabled,
 * resetSyncTimes deletes rows marked stale and then stamps every row of eight tables with the
 * given timestamp; when sync is disabled it does nothing.
 */
package app.epg.dao;

import app.iptv.prefs.AppSettings;

import app.iptv.util.ParentControl;

public abstract class SyncDao extends RawQueryDao {

  public void resetSyncTimes(long timestamp) {
    if (AppSettings.isSyncEnabled()) {
      // Deletion must come first: the set calls update every row without a condition and would
      // overwrite the -1 marks, so stale rows would survive.
      deleteAllStale();
      setDashboardSyncTime(timestamp);
      setPlaylistSyncTime(timestamp);
      setChannelSyncTime(timestamp);
      setEpgSyncTime(timestamp);
      setFolderSyncTime(timestamp);
      setWizardSyncTime(timestamp);
      setNotificationSyncTime(timestamp);
      setSettingSyncTime(timestamp);
      ParentControl.reset();
    }
  }

  public void deleteAllStale() {
    // Channel and epg program rows are not deleted by this sequence.
    deleteStalePlaylists();
    deleteStaleEpgs();
    deleteStaleFolders();
    deleteStaleDashboard();
    deleteStaleWizards();
    deleteStaleNotifications();
    deleteStaleSettings();
  }

  public abstract void deleteStaleEpgs();

  public abstract void deleteStaleEpgPrograms();

  public abstract void deleteStaleFolders();

  public abstract void deleteStalePlaylists();

  public abstract void deleteStaleNotifications();

  public abstract void deleteStaleSettings();

  public abstract void deleteStaleWizards();

  public abstract void setDashboardSyncTime(long timestamp);

  public abstract void setEpgSyncTime(long timestamp);

  public abstract void setFolderSyncTime(long timestamp);

  public abstract void setChannelSyncTime(long timestamp);

  public abstract void setNotificationSyncTime(long timestamp);

  public abstract void setPlaylistSyncTime(long timestamp);

  public abstract void setSettingSyncTime(long timestamp);

  public abstract void setWizardSyncTime(long timestamp);

  public abstract void deleteStaleDashboard();
}
