/*
 * Syncs the notifications table, pairing NotificationRecord rows from notificationDao with records
 * parsed from the source JSON, both keyed by local id. getAndroidId and toJson build the local and
 * server maps. The write overrides insert, update or delete one record through notificationDao.
 * applyChanges runs the base pass and then calls NotificationReceiver.refreshSession when that
 * pass reports applied changes, so notification scheduling can follow the new rows.
 */
package app.cache;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.notifications.NotificationReceiver;

import java.util.List;

import app.database.AppDatabase;
import app.epg2.NotificationRecord;
import app.sync.model.RecordMap;
import app.sync.model.SyncRecord;
import app.sync.model.SyncTable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class NotificationCache extends SyncTable {

    public NotificationCache(JsonObject source, long offsetSyncTime) {
        // The table name given to SyncTable is also the key toJson looks up inside the tables
        // object.
        super("notifications", offsetSyncTime);
        this.source = source;
    }

    JsonObject source;

    @Override
    protected
    RecordMap getAndroidId() {
        RecordMap androidRecords = new RecordMap();
        // getAllSettings supplies every local notification row, with no filter.
        List<NotificationRecord> allRecords = AppDatabase.getDatabase().notificationDao().getAllSettings();
        for (NotificationRecord record : allRecords) {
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
                // A missing tables member gives null and an empty map; a non-object value throws
                // into the catch below.
                JsonObject dataTables = source.getAsJsonObject("tables");

                if (dataTables != null && dataTables.has(tableName)) {
                    for (JsonElement remoteRecord : dataTables.getAsJsonArray(tableName)) {
                        NotificationRecord record = NotificationRecord.fromJson(remoteRecord);
                        if (record != null) {
                            serverRecords.put(record.getLocalId(), record);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Failures are logged only; records parsed before the failure remain in the result.
            ex.printStackTrace();
        }
        return serverRecords;
    }

    @Override
    protected
    void uploadRecord(SyncRecord record) {
        NotificationRecord notification = (NotificationRecord) record;
        AppDatabase.getDatabase().notificationDao().insertSetting(notification);
    }

    @Override
    public
    boolean applyChanges(Context context, long syncTime) {
        boolean applyed = super.applyChanges(context, syncTime);
        // Unlike the dashboard table, a set changed flag alone does not trigger refreshSession;
        // only a true result from the base pass does.
        if (applyed) {
            NotificationReceiver.refreshSession();
        }
        return applyed;
    }

    @Override
    protected
    void updateRecord(SyncRecord record) {
        AppDatabase.getDatabase().notificationDao().updateSetting((NotificationRecord) record);
    }

    @Override
    protected
    void removeLocalRecord(SyncRecord record) {
        // Deletion is by local id through deleteBySid.
        AppDatabase.getDatabase().notificationDao().deleteBySid(((NotificationRecord) record).getLocalId());
    }
}
