package app.cache;

import java.util.List;

import app.database.AppDatabase;
import app.epg2.Playlist;
import app.sync.model.RecordMap;
import app.sync.model.SyncRecord;
import app.sync.model.SyncTable;

import app.json.JsonElement;
import app.json.JsonObject;

/**
 * Sync table "playlists"; only syncable local playlists take part, keyed by local id.
 */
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
        List<Playlist> allRecords = AppDatabase.getDatabase().playlistDao().getAll();
        for (Playlist plRecord : allRecords) {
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
            // Null source or missing table yields an empty map; an exception keeps what was parsed
            // so far.
            if (source != null) {
                JsonObject dataTables = source.getObject("tables");
                if (dataTables != null && dataTables.has(tableName)) {
                    for (JsonElement remoteRecord : dataTables.getArray(tableName)) {
                        Playlist record = Playlist.fromJson(remoteRecord);
                        // Entries that fromJson cannot parse are dropped.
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
        Playlist rec = (Playlist) record;
        // Content params get a fresh random id before the local insert.
        rec.contentParams.randomId();
        AppDatabase.getDatabase().playlistDao().insert((Playlist) rec);
    }

    @Override
    protected
    void updateRecord(SyncRecord record) {
        AppDatabase.getDatabase().playlistDao().update((Playlist) record);
    }

    @Override
    protected
    void downloadRecord(SyncRecord record) {
        // Deletes the local playlist by local id.
        AppDatabase.getDatabase().playlistDao().deleteById(record.getLocalId());
    }
}
