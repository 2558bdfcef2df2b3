/*
 * Runs one two-phase sync of eight local caches against a single JSON file reached through
 * DriveHelper, and stores the outcome through SyncStatus. The remote text is parsed once and
 * handed to every SyncTable, together with this device's previously recorded sync time from the
 * devices map. Each table first builds a change set with prepareSync. If any table reports a
 * change, the merged document is uploaded, and only after that does applyChanges run on each
 * table. The result is the new sync time on success and -1 otherwise.
 */
package app.sync;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calrinor.lazyiptvdeluxe.universalsync.DriveHelper;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncResult;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncStatus;

import java.io.File;

import app.cache.DashboardCache;
import app.cache.EpgCache;
import app.cache.FolderCache;
import app.cache.NotificationCache;
import app.cache.PlaylistCache;
import app.cache.PlaylistChannelCache;
import app.cache.SettingsCache;
import app.cache.WizardCache;

import app.sync.model.DeviceList;
import app.sync.model.RecordMap;
import app.sync.model.SyncTable;

import app.util.DeviceUtils;
import app.util.StringUtils;

public class SyncManager
{

    private DriveHelper syncClient;
    private Context context;


    public SyncManager(Context context)
    {
        this.context = context;
        syncClient = new DriveHelper(context);
        // Sign-in is restored here, before any call to sync, because sync stops with error_auth
        // while isSignedIn is false.
        syncClient.restoreSignIn();
    }

    /**
     * Wall-clock milliseconds, used as the stamp for the records and the device entry of one sync
     * run.
     */
    public static long now()
    {
        return System.currentTimeMillis();
    }


    /**
     * Returns whether a local copy of the sync file has a "tables" object. A missing or unreadable
     * file gives false. Content that is not a JSON object, or a "tables" value that is not an
     * object, gives true, because those exceptions land in the inner catch.
     */
    public static boolean hasTables(File remoteFile)
    {
        try
        {
            if (remoteFile.exists())
            {
                String remoteSync = StringUtils.readFileText(remoteFile);
                try
                {
                    JsonObject remoteJson = new JsonParser().parse(remoteSync).getAsJsonObject();
                    return (remoteJson.getAsJsonObject("tables") != null);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return true;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Key under which this device's last sync time is kept in the devices map; SyncRecord's
     * default constructor also stamps records with it.
     */
    public static String getDeviceId()
    {
        return DeviceUtils.getAndroidId();
    }


    /**
     * Returns the new sync time when an upload happened or applyChanges reported work. Returns -1
     * when sign-in is missing, any step throws, the upload fails, or nothing needed syncing.
     */
    public long sync()
    {
        long sync_time = 0;
        try
        {
            if (syncClient.isSignedIn())
            {
                String remoteSync = syncClient.download(DriveHelper.FILE_NAME);

                JsonObject remoteJson = null;
                try
                {
                    // With no remote file remoteJson stays null, so every table treats the remote
                    // side as empty.
                    if (remoteSync != null) remoteJson = new JsonParser().parse(remoteSync).getAsJsonObject();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Unreadable remote content fails the sync below instead of being overwritten.
                    throw e;
                }

                JsonObject upload = new JsonObject();
                DeviceList deviceList = new DeviceList(remoteJson);
                // Last sync time this device recorded remotely, or 0 when it never synced or no
                // remote file exists; tables use it to tell a first sync from a repeat one.
                long DeviceId = deviceList.getLong(getDeviceId());


                //region Init Sync tables
                SyncTable[] syncTables = new SyncTable[8];
                syncTables[0] = new PlaylistCache(remoteJson, DeviceId);
                syncTables[1] = new PlaylistChannelCache(remoteJson, DeviceId);
                syncTables[2] = new EpgCache(remoteJson, DeviceId);
                syncTables[3] = new FolderCache(remoteJson, DeviceId);
                syncTables[4] = new DashboardCache(remoteJson, DeviceId);
                syncTables[5] = new WizardCache(remoteJson, DeviceId);
                syncTables[6] = new NotificationCache(remoteJson, DeviceId);
                syncTables[7] = new SettingsCache(remoteJson, DeviceId);
                //endregion

                RecordMap changes;
                boolean updated = false;
                // One timestamp for the whole run, so every stamped record and the device entry
                // carry the same value.
                sync_time = (now());
                JsonObject uploadTables = new JsonObject();
                int tablesLen = syncTables.length;
                SyncTable t;
                // prepareSync runs on every table whatever earlier tables returned, since
                // applyChanges later relies on the remote and change maps it sets up. A table with
                // a non-null change set is uploaded even if it reports no change.
                for (int i = 0; i < tablesLen; i++)
                {
                    t = syncTables[i];
                    changes = t.prepareSync(sync_time);
                    if (changes != null)
                    {
                        uploadTables.add(t.getLocalId(), changes.toJson());
                    }
                    updated = updated || t.isChanged();
                }
                // Nothing is uploaded unless some table changed; the device list then gets this
                // device stamped with sync_time, so the next run reads it back as its DeviceId.
                if (updated)
                {
                    upload.addProperty("sync_time", sync_time);
                    deviceList.addDevice(SyncManager.getDeviceId(), sync_time);
                    upload.add("devices", deviceList.getDevices());
                    upload.add("tables", uploadTables);

                    // A failed upload returns here, before applyChanges, so no local hooks run.
                    if (!syncClient.uploadContent(DriveHelper.FILE_NAME, upload.toString()))
                    {
                        SyncStatus.saveSyncResult(context, SyncResult.error_internal);
                        return -1;
                    }
                }

                boolean sUpdated;
                // Local application runs whether or not an upload happened, so a table that only
                // needs local work can still turn the result into success.
                for (int i = 0; i < tablesLen; i++)
                {
                    sUpdated = syncTables[i].applyChanges(context, sync_time);
                    updated = updated || sUpdated;
                }

                if (updated)
                {
                    SyncStatus.saveSyncResult(context, SyncResult.success);
                    return sync_time;
                }
                else
                {
                    // Falls through to return -1 below, so callers get the same value as on
                    // failure while the stored status is noneed.
                    SyncStatus.saveSyncResult(context, SyncResult.noneed);
                }
            }
            else
            {
                SyncStatus.saveSyncResult(context, SyncResult.error_auth);
                return -1;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            SyncStatus.saveSyncResult(context, SyncResult.error_internal);
            return -1;
        }
        return -1;
    }
}
