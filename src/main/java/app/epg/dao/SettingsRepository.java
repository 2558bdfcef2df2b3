/*
 * Abstract store of NotificationRecord entries with a refresh step that removes stale entries
 * before returning the current one.
 */
package app.epg.dao;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

import java.util.HashSet;
import java.util.List;

import app.epg2.NotificationRecord;

public abstract class SettingsRepository {

  public abstract void insertSetting(NotificationRecord setting);

  public NotificationRecord refreshSettings() {
    long timestamp = BaseApplication.now();
    // A failure in deleteStale is only printed, so getCurrentSetting still runs and its result is
    // returned.
    try {
      deleteStale(timestamp);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return getCurrentSetting();
  }

  /**
   * Duplicate sids collapse in the set.
   */
  public HashSet<Long> getSidSet() { return new HashSet<>(getAllSids()); }

  public abstract void updateSetting(NotificationRecord setting);

  public abstract NotificationRecord getCurrentSetting();

  public abstract List<NotificationRecord> getSettings();

  public abstract List<NotificationRecord> getAllSettings();

  public abstract List<Long> getAllSids();

  public abstract void deleteBySid(long synchronizedId);

  public abstract void deleteStale(long timestamp);
}
