package app.cache;

import java.util.List;

import app.database.AppDatabase;
import app.epg2.GlobalSetting;
import app.sync.model.RecordMap;
import app.sync.model.SyncRecord;
import app.sync.model.SyncTable;

import app.json.JsonElement;
import app.json.JsonObject;

/**
 * Sync table "settings_global"; global settings on both sides are matched by local id.
 */
public class SettingsCache extends SyncTable {

    public SettingsCache(JsonObject source, long offsetSyncTime) {
        super("settings_global", offsetSyncTime);
        this.source = source;
    }

    JsonObject source;

    @Override
    protected
    RecordMap getAndroidId() {
        RecordMap androidRecords = new RecordMap();
        List<GlobalSetting> allRecords = AppDatabase.getDatabase().settingDao().getAll();
        for (GlobalSetting channelRecord : allRecords) {
            androidRecords.put(channelRecord.getLocalId(), channelRecord);
        }
        return androidRecords;
    }

    @Override
    protected
    RecordMap toJson() {
        RecordMap serverRecords = new RecordMap();
        try {
            // Absent source or table gives an empty map; a parse exception is logged and earlier
            // records are kept.
            if (source != null) {
                JsonObject dataTables = source.getObject("tables");
                if (dataTables != null && dataTables.has(tableName)) {
                    for (JsonElement remoteRecord : dataTables.getArray(tableName)) {
                        GlobalSetting record = GlobalSetting.fromJson(remoteRecord);
                        // Unparseable entries are skipped.
                        if (record != null) {
                            serverRecords.put(record.getLocalId(), record);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return serverRecords;
    }

    @Override
    protected
    void uploadRecord(SyncRecord record) {
        GlobalSetting rec = (GlobalSetting) record;
        // Inserts the server record as is, with no id regeneration as in the playlist and EPG
        // tables.
        AppDatabase.getDatabase().settingDao().insert((GlobalSetting) rec);
    }

    @Override
    protected
    void updateRecord(SyncRecord record) {
        AppDatabase.getDatabase().settingDao().update((GlobalSetting) record);
    }

    @Override
    protected
    void downloadRecord(SyncRecord record) {
        // Removes the local setting by local id.
        AppDatabase.getDatabase().settingDao().deleteById(record.getLocalId());
    }
}
