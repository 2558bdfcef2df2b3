/*
 * Syncs the playlist_channels table, with its own change-building pass in place of the base one.
 * toJson first gathers the sync_sid of every server playlist, then keeps only server channels
 * whose playlistId is in that set. prepareSync clears the changed flag, calls markInserted, and
 * then runs buildChanges, which picks for each key either the local or the remote record and
 * stamps it with the sync time; leftover local records are added afterwards unless randomId() is
 * true. The result is stored in changes for the later write-back through channelDao.
 */
package app.cache;

import com.calrinor.lazyiptvdeluxe.universalsync.ChangeType;

import java.util.HashSet;
import java.util.List;

import app.database.AppDatabase;
import app.epg2.PlaylistChannel;
import app.sync.model.RecordMap;
import app.sync.model.SyncRecord;
import app.sync.model.SyncTable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PlaylistChannelCache extends SyncTable {

    public PlaylistChannelCache(JsonObject source, long offsetSyncTime) {
        super("playlist_channels", offsetSyncTime);
        this.source = source;
        // playlistIds belongs to the instance and is never cleared, so ids seen by earlier toJson
        // calls on the same object still count.
        playlistIds = new HashSet<>();
    }

    JsonObject source;
    HashSet<Long> playlistIds;

    @Override
    protected
    RecordMap getAndroidId() {
        RecordMap androidRecords = new RecordMap();
        List<PlaylistChannel> allRecords = AppDatabase.getDatabase().channelDao().listAllReminders();
        for (PlaylistChannel plChannel : allRecords) {
            // A syncTime of 0 lets a row into the map even when isSyncable is false.
            if (plChannel.syncTime == 0 || plChannel.isSyncable()) {
                androidRecords.put(plChannel.getLocalId(), plChannel);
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
                // Only channels of playlists present on the server are taken
                if (dataTables != null && dataTables.has("playlists")) {
                    for (JsonElement remotePlaylist : dataTables.getAsJsonArray("playlists")) {
                        // A playlist entry without sync_sid throws here, the catch ends toJson
                        // before any channel is read, and the result is empty.
                        Long syncSid = remotePlaylist.getAsJsonObject().get("sync_sid").getAsLong();
                        if (syncSid != null) {
                            playlistIds.add(syncSid);
                        }
                    }
                }

                if (dataTables != null && dataTables.has(tableName)) {
                    for (JsonElement remoteRecord : dataTables.getAsJsonArray(tableName)) {
                        PlaylistChannel record = PlaylistChannel.fromJson(remoteRecord);
                        // Channels whose playlist is absent from the server payload are dropped.
                        if (record != null && playlistIds.contains(record.playlistId)) {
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
        AppDatabase.getDatabase().channelDao().insertReminder((PlaylistChannel) record);
    }

    @Override
    public
    RecordMap buildChanges(long syncTime) {
        RecordMap changes = new RecordMap();

        // Each remote key resolves to one record or to none, and the chosen record is stored under
        // its own local id.
        for (Long key : remoteRecords.keySet()) {
            SyncRecord remoteRecord = remoteRecords.get(key);
            SyncRecord doChangeRec = remoteRecord;
            if (remoteRecord.isSyncable()) {
                switch (remoteRecord.getState()) {
                    case synchronic: {
                        SyncRecord localRec = getLocalRecord(key);
                        if (localRec != null) {
                            // When the sync times are equal the local copy wins; for example,
                            // local 100 against remote 100 keeps local, while local 90 against
                            // remote 100 takes remote and marks the table changed.
                            if (localRec.syncTime >= remoteRecord.syncTime) {
                                doChangeRec = localRec;
                            } else {
                                markChanged();
                            }
                        } else {
                            // In this branch the record is left out of changes, and a local entry
                            // is removed by the remote record's local id, which can differ from
                            // key.
                            if (getState()) {
                                if (localRecords.containsKey(remoteRecord.getLocalId())) {
                                    localRecords.remove(remoteRecord.getLocalId());
                                    markChanged();
                                }
                                continue;
                            } else {
                                markChanged();
                            }
                        }
                        break;
                    }

                    case inserted: {
                        markChanged();
                        doChangeRec = remoteRecord;
                        break;
                    }

                    default:
                        // States other than synchronic and inserted produce no change entry.
                        doChangeRec = null;
                        break;
                }

                if (doChangeRec != null) {
                    // setSyncTime mutates the chosen record object itself, whether it came from
                    // the local or the remote map.
                    doChangeRec.setSyncTime(syncTime);
                    changes.put(doChangeRec.getLocalId(), doChangeRec);
                }
            } else {
                // A non-syncable remote insert removes the local entry with the same local id, so
                // it is not re-added by the loop below.
                if (remoteRecord.getState() == ChangeType.inserted) {
                    localRecords.remove(remoteRecord.getLocalId());
                    markChanged();
                }
            }
        }

        if (!randomId()) {
            for (Long key : localRecords.keySet()) {
                SyncRecord localRec = localRecords.get(key);
                // Only local records that no remote record has already claimed are added, each
                // stamped with the same syncTime.
                if (!changes.containsKey(key)) {
                    localRec.setSyncTime(syncTime);
                    changes.put(key, localRec);
                }
            }

            if (!getHashData()) {
                // This overwrites any flag set above: with 3 local and 3 remote records the flag
                // ends false even after markChanged, while with 4 and 3 it ends true.
                setChanged(localRecords.size() != remoteRecords.size());
            }
        }
        return changes;
    }

    @Override
    public
    RecordMap prepareSync(long syncTime) {
        // The flag is cleared first so that only changes found during this build are counted.
        setChanged(false);
        markInserted();
        this.changes = buildChanges(syncTime);
        return changes;
    }

    @Override
    protected
    void updateRecord(SyncRecord record) {
        AppDatabase.getDatabase().channelDao().updateChannelRow((PlaylistChannel) record);
    }

    @Override
    protected
    void removeLocalRecord(SyncRecord record) {
        // Removal calls resetChannel with the local id rather than a delete method.
        AppDatabase.getDatabase().channelDao().resetChannel(record.getLocalId());
    }
}
