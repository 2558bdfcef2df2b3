/*
 * Declares abstract row access for Channel alerts. The concrete insertAlert and updateAlertState
 * write through the abstract row methods and then call SyncModeSettings.scheduleDelayedSync, so
 * callers that need a sync after a write use them and not the row methods directly.
 */
package app.epg.dao;

import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;

import java.util.List;

import app.epg2.Channel;
import app.epg2.Group;

public abstract class ReminderDao {
   public abstract List<Channel> getActiveAlerts();

   public abstract List<String> getAlertNames();

   public abstract List<Group> getAlertSummaries();

   public abstract Channel getAlertById(long id);

   public abstract List<Channel> getAllAlerts();

   public abstract List<Channel> findAlertsByName(String name);

   public abstract List<Channel> getPendingAlerts();

   public abstract void deleteAlert(long id);

   public void insertAlert(Channel alert) {
      // The row is written before the sync is scheduled, so the sync can see it.
      this.insertAlertRow(alert);
      SyncModeSettings.scheduleDelayedSync();
   }

   public abstract void insertAlertRow(Channel alert);

   public abstract void setAllowInternalEpg(long id, boolean allow);

   public abstract void setInternalEpgId(long id, long epgId);

   public abstract void updateAlertRow(Channel alert);

   public void updateAlertState(Channel alert) {
      // Drop the internal EPG link when it is not allowed.
      if (!alert.allowInternalEpg) {
         alert.internalEpgId = -1L;
      }

      // markInserted runs before the row update, so the stored row carries whatever it sets,
      // together with the internal EPG reset above.
      alert.markInserted();
      this.updateAlertRow(alert);
      SyncModeSettings.scheduleDelayedSync();
   }
}
