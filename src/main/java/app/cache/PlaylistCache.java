/*
 * Syncs the playlists table, pairing Channel rows from playlistDao with Channel records parsed
 * from the source JSON, both keyed by local id. Only local rows that report isSyncable take part.
 * uploadRecord resets contentParams before inserting, and the update and delete overrides work on
 * single rows. PlaylistChannelCache reads the same playlists array to decide which channels to
 * keep.
 */
package app.cache;

import java.util.List;

import app.database.AppDatabase;
import app.epg2.Channel;
import app.sync.model.RecordMap;
import app.sync.model.SyncRecord;
import app.sync.model.SyncTable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PlaylistCache extends SyncTable {

    public PlaylistCache(JsonObject source, long offsetSyncTime) {
        super("playlists", offsetSyncTime);
        this.source = source;
    }

    JsonObject source;

    @Override
    protected
    RecordMap getAndroidId() {
        RecordMap androidRecords = new RecordMap();
        // getActiveAlerts supplies the candidate rows for this table.
        List<Channel> allRecords = AppDatabase.getDatabase().playlistDao().getActiveAlerts();
        for (Channel plRecord : allRecords) {
            // Rows that are not syncable are left out of the local map entirely, so they are never
            // matched against server records here.
            if (plRecord.isSyncable()) {
                androidRecords.put(plRecord.getLocalId(), plRecord);
            }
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
                        // Null results from Channel.fromJson are skipped; an exception ends the
                        // loop and keeps the records read so far.
                        Channel record = Channel.fromJson(remoteRecord);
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
        Channel rec = (Channel) record;
        // The reset changes the passed-in record object as well as the stored row.
        rec.contentParams.reset();
        AppDatabase.getDatabase().playlistDao().insertAlertRow((Channel) rec);
    }

    @Override
    protected
    void updateRecord(SyncRecord record) {
        AppDatabase.getDatabase().playlistDao().updateAlertRow((Channel) record);
    }

    @Override
    protected
    void removeLocalRecord(SyncRecord record) {
        // Deletion is by local id through deleteAlert.
        AppDatabase.getDatabase().playlistDao().deleteAlert(record.getLocalId());
    }
}
