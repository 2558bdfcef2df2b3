/*
 * Syncs the settings_global table, pairing Setting rows from settingDao with Setting records
 * parsed from the source JSON, both keyed by local id. getAndroidId builds the local map and
 * toJson the server map. The write overrides insert, update or delete single settings, and unlike
 * the playlist and EPG tables, uploadRecord passes the record through without changing it.
 */
package app.cache;

import java.util.List;

import app.database.AppDatabase;
import app.epg2.Setting;
import app.sync.model.RecordMap;
import app.sync.model.SyncRecord;
import app.sync.model.SyncTable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SettingsCache extends SyncTable {

    public SettingsCache(JsonObject source, long offsetSyncTime) {
        // The key looked up under tables is settings_global, not settings.
        super("settings_global", offsetSyncTime);
        this.source = source;
    }

    JsonObject source;

    @Override
    protected
    RecordMap getAndroidId() {
        RecordMap androidRecords = new RecordMap();
        // findAll supplies every local setting; none are filtered.
        List<Setting> allRecords = AppDatabase.getDatabase().settingDao().findAll();
        for (Setting channelRecord : allRecords) {
            androidRecords.put(channelRecord.getLocalId(), channelRecord);
        }
        return androidRecords;
    }

    @Override
    protected
    RecordMap toJson() {
        RecordMap serverRecords = new RecordMap();
        try {
            if (source != null) {
                JsonObject dataTables = source.getAsJsonObject("tables");
                // A missing tables member gives null and an empty map; a non-object value throws
                // into the catch below.
                if (dataTables != null && dataTables.has(tableName)) {
                    for (JsonElement remoteRecord : dataTables.getAsJsonArray(tableName)) {
                        Setting record = Setting.fromJson(remoteRecord);
                        if (record != null) {
                            serverRecords.put(record.getLocalId(), record);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Only logged, so the map can hold just the settings parsed before the failure.
            ex.printStackTrace();
        }
        return serverRecords;
    }

    @Override
    protected
    void uploadRecord(SyncRecord record) {
        Setting rec = (Setting) record;
        AppDatabase.getDatabase().settingDao().insert((Setting) rec);
    }

    @Override
    protected
    void updateRecord(SyncRecord record) {
        AppDatabase.getDatabase().settingDao().update((Setting) record);
    }

    @Override
    protected
    void removeLocalRecord(SyncRecord record) {
        // Deletion is by local id through deleteBySid.
        AppDatabase.getDatabase().settingDao().deleteBySid(record.getLocalId());
    }
}
