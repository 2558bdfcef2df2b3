/*
 * Merges one table's local records with the remote copy in two steps that SyncManager calls in
 * order. prepareSync loads the remote map through getAndroidId and the local map through toJson,
 * then builds the change set to upload and flags whether anything differs. applyChanges later
 * walks that same change set and remote map and calls the abstract upload, update and remove
 * hooks. State is kept in fields between the two calls, so applyChanges only has work to do after
 * prepareSync on the same instance.
 */
package app.sync.model;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.universalsync.ChangeType;

public abstract class SyncTable
{

    protected String tableName;
    protected RecordMap localRecords;
    protected RecordMap remoteRecords;
    protected RecordMap changes;
    /**
     * Sync time this device last recorded remotely; getState treats any positive value as an
     * earlier sync.
     */
    protected long syncTime2;
    private boolean changed;


    public SyncTable(String tableName, long syncTime)
    {
        this.tableName = tableName;
        this.syncTime2 = syncTime;
        changed = false;
    }

    public boolean isChanged()
    {
        return changed;
    }

    protected boolean hasLocalRecords()
    {
        return (localRecords != null && localRecords.size() > 0);
    }

    public boolean getHashData()
    {
        return changed;
    }

    public String getLocalId()
    {
        return tableName;
    }

    protected boolean getState()
    {
        return syncTime2 > 0;
    }

    protected void markInserted()
    {
        remoteRecords = getAndroidId();
        localRecords = toJson();
    }

    /**
     * Resets the changed flag on each run. With no remote records, the whole local map becomes the
     * change set without setting changed, so such a table alone does not trigger an upload.
     */
    public RecordMap prepareSync(long synctime)
    {
        changed = false;
        markInserted();

        if (remoteRecords != null && remoteRecords.size() > 0)
        {
            changes = buildChanges(synctime);
        }
        else
        {
            changes = localRecords;
        }
        
        return changes;
    }


    /**
     * First loop: a syncable change absent remotely goes to uploadRecord, one present remotely
     * with a different hash goes to updateRecord, and anything else is skipped. Returns true if
     * any hook ran. Exceptions are printed and rethrown, so SyncManager records error_internal.
     */
    public boolean applyChanges(Context context, long sync_time)
    {
        boolean updated = false;
        try
        {
            if (remoteRecords != null && changes != null)
            {
                SyncRecord localRecord;
                SyncRecord serverRecord;

                for (Long key : changes.keySet())
                {
                    localRecord = changes.get(key);
                    serverRecord = null;

                    if (localRecord.isSyncable() && !remoteRecords.containsKey(key))
                    {
                        uploadRecord(localRecord);
                    }
                    else
                    {
                        serverRecord = remoteRecords.get(key);
                        if (localRecord.isSyncable() && (serverRecord != null) && localRecord.differs(serverRecord))
                        {
                            updateRecord(localRecord);
                        }
                        else
                        {
                            continue;
                        }
                    }
                    updated = true;
                }
            }

            if (remoteRecords != null && changes != null)
            {
                SyncRecord localRecord;
                SyncRecord serverRecord;
                // Remote records absent from the change set, such as deleted ones, are removed
                // locally unless their state is deleted.
                for (Long key : remoteRecords.keySet())
                {
                    if (!changes.containsKey(key))
                    {
                        localRecord = null;

                        serverRecord = remoteRecords.get(key);
                        if (serverRecord.getState() != ChangeType.deleted && serverRecord.isSyncable())
                        {
                            removeLocalRecord(serverRecord);
                            updated = true;
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        return updated;
    }


    /**
     * Walks remote records by state. Inserted ones are taken and mark the table changed. Deleted
     * ones are dropped from the local map and never transferred. Synchronic ones are taken only
     * when there are no local records and getState is false; otherwise they are compared with the
     * local copy. Every taken record is stamped with synctime and stored under its own getLocalId.
     */
    public RecordMap buildChanges(long synctime)
    {
        RecordMap changes = new RecordMap();
        SyncRecord localRecord;
        SyncRecord serverRecord;
        for (Long key : remoteRecords.keySet())
        {
            serverRecord = remoteRecords.get(key);
            localRecord = null;
            switch (serverRecord.getState())
            {
                case inserted:
                    markChanged();
                    localRecord = serverRecord;
                    break;
                case deleted:
                    if (localRecords != null)
                    {
                        localRecords.remove(key);
                        markChanged();
                    }
                    localRecord = null; // do not transfer removed records
                    break;

                case synchronic:
                    // randomId is true here exactly when the local map is null or empty.
                    if (randomId())
                    {
                        if (getState())
                        {
                            localRecord = null; // do not transfer already inserted table
                            break;
                        }
                        else
                        {
                            markChanged();
                            localRecord = serverRecord;
                        }
                    }
                    else
                    {
                        // updated?
                        localRecord = localRecords.get(key);
                        // For example, a local sync time of 100 against a remote 200 takes the
                        // remote record and marks the table changed. A local 300 keeps the local
                        // record in the change set without marking a change.
                        if (localRecord != null && serverRecord.differs(localRecord))
                        {
                            // the newer of both records is transferred
                            if (localRecord.syncTime < serverRecord.syncTime)
                            {
                                markChanged();
                                localRecord = serverRecord;
                            }
                        }
                        else
                        {
                            localRecord = null;
                        }
                    }
                    break;
                default:
                    localRecord = null;
                    break;
            }

            if (localRecord != null)
            {
                localRecord.setSyncTime(synctime);
                changes.put(localRecord.getLocalId(), localRecord);
            }
        }


        // With local records present, every one not already chosen is added with the new stamp,
        // which changes the sync time on the local record objects themselves. If nothing was
        // flagged yet, a different count of syncable local records than remote ones marks a
        // change: 3 local against 2 remote sets changed to true.
        if (!randomId())
        {
            int counter = 0;
            for (Long key : localRecords.keySet())
            {
                SyncRecord record = localRecords.get(key);
                if (record.isSyncable())
                {
                    counter++;
                }
                if (!changes.containsKey(key))
                {
                    record.setSyncTime(synctime);
                    changes.put(key, record);
                }
            }
            if (!changed)
            {
                changed = (counter != remoteRecords.size());
            }
        }
        return changes;
    }

    public void setChanged(boolean changed)
    {
        this.changed = changed;
    }

    public void markChanged()
    {
        setChanged(true);
    }

    /**
     * Returns true exactly when the local map is null or empty.
     */
    protected boolean randomId()
    {
        return !hasLocalRecords();
    }


    protected abstract RecordMap getAndroidId();

    protected abstract RecordMap toJson();

    protected abstract void uploadRecord(SyncRecord localRecord);

    protected abstract void updateRecord(SyncRecord localRecord);

    protected abstract void removeLocalRecord(SyncRecord serverRecord);

    /**
     * Returns null without a lookup when the local map is null or empty.
     */
    public SyncRecord getLocalRecord(long key)
    {
        return hasLocalRecords()?localRecords.get(key) : null;
    }
}
