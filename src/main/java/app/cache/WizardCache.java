package app.cache;

import java.util.List;

import app.database.AppDatabase;
import app.epg2.Playlist2;
import app.sync.model.RecordMap;
import app.sync.model.SyncRecord;
import app.sync.model.SyncTable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Sync table "wizards"; records are parsed with Playlist2.parse and keyed by local id.
 */
public class WizardCache extends SyncTable {

    public WizardCache(JsonObject source, long offsetSyncTime) {
        super("wizards", offsetSyncTime);
        this.source = source;
    }

    JsonObject source;

    @Override
    protected
    RecordMap getAndroidId() {
        RecordMap androidRecords = new RecordMap();
        List<Playlist2> allRecords = AppDatabase.getDatabase().wizardDao().getAllBundleRows();
        for (Playlist2 wizardRecord : allRecords) {
            androidRecords.put(wizardRecord.getLocalId(), wizardRecord);
        }
        return androidRecords;
    }

    @Override
    protected
    RecordMap toJson() {
        RecordMap serverRecords = new RecordMap();
        try {
            // Null source or missing table gives an empty map; a parse exception keeps what was
            // read so far.
            if (source != null) {
                JsonObject dataTables = source.getAsJsonObject("tables");
                if (dataTables != null && dataTables.has(tableName)) {
                    for (JsonElement remoteRecord : dataTables.getAsJsonArray(tableName)) {
                        Playlist2 record = Playlist2.parse(remoteRecord);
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
        Playlist2 rec = (Playlist2) record;
        // Records inserted from the server are flagged needUpdate before they are stored.
        rec.needUpdate = true;
        AppDatabase.getDatabase().wizardDao().insertBundleRow((Playlist2) rec);
    }

    @Override
    protected
    void updateRecord(SyncRecord record) {
        AppDatabase.getDatabase().wizardDao().updateBundleRow((Playlist2) record);
    }

    @Override
    protected
    void downloadRecord(SyncRecord record) {
        // Deletes the local wizard by local id.
        AppDatabase.getDatabase().wizardDao().deleteBundleRow(record.getLocalId());
    }
}
