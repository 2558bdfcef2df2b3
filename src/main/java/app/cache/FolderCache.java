/*
 * Syncs the folders table, pairing FolderNode rows read through folderDao with FolderNode records
 * parsed from the source JSON. Both sides are keyed by local id: getAndroidId builds the local map
 * and toJson the server map. The three write overrides insert, update or delete one FolderNode at
 * a time through folderDao.
 */
package app.cache;

import java.util.List;

import app.database.AppDatabase;
import app.epg2.FolderNode;
import app.sync.model.RecordMap;
import app.sync.model.SyncRecord;
import app.sync.model.SyncTable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FolderCache extends SyncTable {

    public FolderCache(JsonObject source, long offsetSyncTime) {
        super("folders", offsetSyncTime);
        this.source = source;
    }

    JsonObject source;

    @Override
    protected
    RecordMap getAndroidId() {
        RecordMap androidRecords = new RecordMap();
        // Every folder row is included; unlike the playlist tables, no isSyncable filter is
        // applied.
        List<FolderNode> allRecords = AppDatabase.getDatabase().folderDao().getAllFolders();
        for (FolderNode channelRecord : allRecords) {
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
                // A missing tables member yields null and an empty result; a non-object value
                // throws and is caught below.
                JsonObject dataTables = source.getAsJsonObject("tables");

                if (dataTables != null && dataTables.has(tableName)) {
                    for (JsonElement remoteRecord : dataTables.getAsJsonArray(tableName)) {
                        FolderNode record = FolderNode.fromJson(remoteRecord);
                        if (record != null) {
                            serverRecords.put(record.getLocalId(), record);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Only logged, so a malformed entry stops parsing and the records before it are
            // returned as a partial map.
            ex.printStackTrace();
        }
        return serverRecords;
    }

    @Override
    protected
    void uploadRecord(SyncRecord record) {
        AppDatabase.getDatabase().folderDao().insertFolder((FolderNode) record);
    }

    @Override
    protected
    void updateRecord(SyncRecord record) {
        AppDatabase.getDatabase().folderDao().updateFolder((FolderNode) record);
    }

    @Override
    protected
    void removeLocalRecord(SyncRecord record) {
        // Removal uses the local id, so any FolderNode carrying that id deletes the same row.
        AppDatabase.getDatabase().folderDao().deleteById(((FolderNode) record).getLocalId());
    }
}
