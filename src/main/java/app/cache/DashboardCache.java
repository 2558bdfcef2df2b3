/*
 * Keeps the dashboard table in step between the local database and a server JSON payload by
 * overriding the SyncTable hooks. getAndroidId reads every local ChannelRecord row through
 * dashboardDao, and toJson parses the server rows out of the source object; both are keyed by
 * local id. The insert, update and remove overrides write single records back through the same
 * DAO. applyChanges wraps the base pass and then posts a dashboard refresh event.
 */
package app.cache;

import android.content.Context;

import java.util.List;

import app.database.AppDatabase;
import app.epg2.ChannelRecord;
import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;
import app.sync.model.RecordMap;
import app.sync.model.SyncRecord;
import app.sync.model.SyncTable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DashboardCache extends SyncTable {

    /**
     * offsetSyncTime goes straight to SyncTable; source may be null, and then toJson returns an
     * empty map.
     */
    public DashboardCache(JsonObject source, long offsetSyncTime) {
        super("dashboard", offsetSyncTime);
        this.source = source;
    }

    JsonObject source;

    @Override
    protected
    RecordMap getAndroidId() {
        // Each local row is stored under its local id, the same key toJson uses for server rows,
        // so local and server maps share one key space.
        RecordMap androidRecords = new RecordMap();
        List<ChannelRecord> allRecords = AppDatabase.getDatabase().dashboardDao().getAll();
        for (ChannelRecord record : allRecords) {
            androidRecords.put(record.getLocalId(), record);
        }
        return androidRecords;
    }

    @Override
    protected
    RecordMap toJson() {
        RecordMap serverRecords = new RecordMap();
        try {
            if (source != null) {
                // Gson returns null when the payload has no tables member, and the check below
                // turns that into an empty result; a tables value that is not an object throws and
                // is caught.
                JsonObject dataTables = source.getAsJsonObject("tables");
                if (dataTables != null && dataTables.has(tableName)) {

                    for (JsonElement remoteRecord : dataTables.getAsJsonArray(tableName)) {
                        ChannelRecord record = ChannelRecord.fromJson(remoteRecord);
                        if (record != null) {
                            serverRecords.put(record.getLocalId(), record);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A parse failure is only logged, and records parsed before it stay in the returned
            // map, so the result can be partial.
            ex.printStackTrace();
        }
        return serverRecords;
    }

    @Override
    protected
    void uploadRecord(SyncRecord record) {
        AppDatabase.getDatabase().dashboardDao().insert((ChannelRecord) record);
    }

    @Override
    public
    boolean applyChanges(Context context, long syncTime) {
        boolean applyed = super.applyChanges(context, syncTime);
        // A refresh is posted even when the base pass reports nothing applied, as long as the
        // changed flag is set; the caller still gets the base result.
        if (applyed || isChanged()) {
            RefreshBus.post(RefreshEvent.refreshDashboard);
        }
        return applyed;
    }

    @Override
    protected
    void updateRecord(SyncRecord record) {
        AppDatabase.getDatabase().dashboardDao().update((ChannelRecord) record);
    }

    @Override
    protected
    void removeLocalRecord(SyncRecord record) {
        AppDatabase.getDatabase().dashboardDao().remove((ChannelRecord) record);
    }
}
