package app.cache;

import java.util.List;

import app.database.AppDatabase;
import app.epg2.Wizard;
import app.sync.model.RecordMap;
import app.sync.model.SyncRecord;
import app.sync.model.SyncTable;

import app.json.JsonElement;
import app.json.JsonObject;

/**
 * Sync table "wizards"; records are parsed with Wizard.parse and keyed by local id.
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
        List<Wizard> allRecords = AppDatabase.getDatabase().wizardDao().getAll();
        for (Wizard wizardRecord : allRecords) {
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
                JsonObject dataTables = source.getObject("tables");
                if (dataTables != null && dataTables.has(tableName)) {
                    for (JsonElement remoteRecord : dataTables.getArray(tableName)) {
                        Wizard record = Wizard.parse(remoteRecord);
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
        Wizard rec = (Wizard) record;
        // Records inserted from the server are flagged needUpdate before they are stored.
        rec.needUpdate = true;
        AppDatabase.getDatabase().wizardDao().insert((Wizard) rec);
    }

    @Override
    protected
    void updateRecord(SyncRecord record) {
        AppDatabase.getDatabase().wizardDao().update((Wizard) record);
    }

    @Override
    protected
    void downloadRecord(SyncRecord record) {
        // Deletes the local wizard by local id.
        AppDatabase.getDatabase().wizardDao().deleteById(record.getLocalId());
    }
}
