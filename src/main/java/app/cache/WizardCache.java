/*
 * Syncs the wizards table, pairing Wizard rows from wizardDao with records built by Wizard.parse
 * from the source JSON, both keyed by local id. getAndroidId and toJson build the two maps.
 * uploadRecord sets needUpdate on each incoming record before inserting it, and the update and
 * delete overrides pass single records or ids to wizardDao.
 */
package app.cache;

import java.util.List;

import app.database.AppDatabase;
import app.epg2.Wizard;
import app.sync.model.RecordMap;
import app.sync.model.SyncRecord;
import app.sync.model.SyncTable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
        // getAllBundleRows supplies every local wizard row, with no filter.
        List<Wizard> allRecords = AppDatabase.getDatabase().wizardDao().getAllBundleRows();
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
            if (source != null) {
                JsonObject dataTables = source.getAsJsonObject("tables");
                if (dataTables != null && dataTables.has(tableName)) {
                    for (JsonElement remoteRecord : dataTables.getAsJsonArray(tableName)) {
                        // Parsing uses Wizard.parse rather than a fromJson method; null results
                        // are skipped.
                        Wizard record = Wizard.parse(remoteRecord);
                        if (record != null) {
                            serverRecords.put(record.getLocalId(), record);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A failure is logged, and the wizards parsed before it are still returned.
            ex.printStackTrace();
        }
        return serverRecords;
    }

    @Override
    protected
    void uploadRecord(SyncRecord record) {
        Wizard rec = (Wizard) record;
        // The flag is set on the record object before insert, so both the stored row and the
        // caller's instance carry needUpdate as true.
        rec.needUpdate = true;
        AppDatabase.getDatabase().wizardDao().insertBundleRow((Wizard) rec);
    }

    @Override
    protected
    void updateRecord(SyncRecord record) {
        AppDatabase.getDatabase().wizardDao().updateBundleRow((Wizard) record);
    }

    @Override
    protected
    void removeLocalRecord(SyncRecord record) {
        // Deletion is by local id through deleteBundleRow.
        AppDatabase.getDatabase().wizardDao().deleteBundleRow(record.getLocalId());
    }
}
