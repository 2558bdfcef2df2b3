/*
 * Abstract contract for Setting storage: insert, update, lookup by key, full listing and a by-sid
 * call.
 */
package app.epg.dao;

import java.util.List;

import app.epg2.Setting;

public abstract class SettingsDao {
  public abstract void insert (Setting setting);

  public abstract void deleteBySid(long synchronizedId);

  public abstract void update (Setting setting);

  public abstract Setting findByKey(String key);

  public abstract List<Setting> findAll();
}
