/*
 * Syncs the epgs table by matching ProviderSettings rows from providerDao against records parsed
 * from the source JSON's tables object, both keyed by local id. getAndroidId builds the local side
 * and toJson the server side. uploadRecord, updateRecord and removeLocalRecord then write single
 * records to the local database, and uploadRecord resets contentParams on each record before it is
 * inserted.
 */
package app.cache;

import java.util.List;

import app.database.AppDatabase;
import app.epg2.ProviderSettings;
import app.sync.model.RecordMap;
import app.sync.model.SyncRecord;
import app.sync.model.SyncTable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class EpgCache extends SyncTable {

    public EpgCache(JsonObject source, long offsetSyncTime) {
        super("epgs", offsetSyncTime);
        this.source = source;
    }

    JsonObject source;

    @Override
    protected
    RecordMap getAndroidId() {
        RecordMap androidRecords = new RecordMap();
        // getAllProgramsSorted supplies the rows; their order has no lasting effect here, because
        // each row is filed under its local id.
        List<ProviderSettings> allRecords = AppDatabase.getDatabase().providerDao().getAllProgramsSorted();
        for (ProviderSettings epgRecord : allRecords) {
            androidRecords.put(epgRecord.getLocalId(), epgRecord);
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
                    // Entries that ProviderSettings.fromJson turns into null are skipped; an
                    // exception ends the loop, and the records read before it are kept.
                    for (JsonElement remoteRecord : dataTables.getAsJsonArray(tableName)) {
                        ProviderSettings record = ProviderSettings.fromJson(remoteRecord);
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
        ProviderSettings rec = (ProviderSettings) record;
        // The reset acts on the record object itself, so the caller's instance is changed as well
        // as the stored row.
        rec.contentParams.reset();
        AppDatabase.getDatabase().providerDao().insertProgram((ProviderSettings) rec);
    }

    @Override
    protected
    void updateRecord(SyncRecord record) {
        AppDatabase.getDatabase().providerDao().updateProgram((ProviderSettings) record);
    }

    @Override
    protected
    void removeLocalRecord(SyncRecord record) {
        // Deletion goes by local id rather than by passing the entity to the DAO.
        AppDatabase.getDatabase().providerDao().deleteProgramById(((ProviderSettings) record).getLocalId());
    }
}
