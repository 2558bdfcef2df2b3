/*
 * Tracks whether a sync is running through one shared observable whose value is idle or sync. It
 * also reads the last sync time and result back from AppSettings. startSync sets the sync state
 * and stamps the time; stopSync returns to idle. The text helpers combine these: while syncing
 * they show a running label, otherwise the last time, or never, plus the saved result message.
 */
package com.calrinor.lazyiptvdeluxe.universalsync;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;

import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import app.iptv.prefs.AppSettings;

import app.lifecycle.bridge.ObservableLiveData;

import app.util.TimeRangeFormatter;

public class SyncStatus extends ObservableLiveData<SyncStatus.SyncState>
{
    public static String getStatusText(Context context)
    {
        long lastStamp = AppSettings.getSyncTime();
        StringBuilder sb = new StringBuilder();
        if (SyncStatus.isSyncing())
        {
            sb.append(context.getString(R.string.sync_state_runing));
        }
        else
        {
            sb.append(context.getString(R.string.sync_state_lastsync));
            // A stored time of zero means no sync has ever started.
            if (lastStamp == 0) sb.append(context.getString(R.string.sync_state_never));
            else sb.append(TimeRangeFormatter.formatLongDateTime(lastStamp));
            SyncResult res = SyncStatus.getSyncResult(context);
            // unknow adds nothing, so the text gets no trailing comma with an empty message.
            if (res != SyncResult.unknow)
            {
                sb.append(", ").append(res.getMessage(context));
            }
        }
        return sb.toString();
    }

    public static String getShortStatus(Context context)
    {
        long lastStamp = AppSettings.getSyncTime();
        if (SyncStatus.isSyncing()) return context.getString(R.string.sync_state_runing);
        else if (lastStamp == 0) return context.getString(R.string.sync).toUpperCase();
        else return TimeRangeFormatter.formatLongDateTime(lastStamp);
    }

    public static String getSyncDetail(Context context)
    {
        if (SyncStatus.isSyncing()) return "";
        SyncResult res = SyncStatus.getSyncResult(context);
        return res.getMessage(context);
    }

    public static SyncResult getSyncResult(Context context)
    {
        int res = AppSettings.getSyncLastStatus();
        return SyncResult.fromOrdinal(res);
    }

    /**
     * Creates the shared instance lazily on first use and sets its state to idle.
     */
    public static SyncStatus getInstance()
    {
        if (instance == null)
        {
            instance = new SyncStatus();
            instance.setState(SyncState.idle);
        }
        return instance;
    }

    public static boolean isIdle()
    {
        SyncStatus status = getInstance();
        // Off the main thread the first idle state is only posted, so a value not yet set is idle.
        return (status == null || status.getValue() != SyncState.sync);
    }

    public static void startSync()
    {
        getInstance().setState(SyncState.sync);
        // The stored sync time marks when a run started, not when it finished.
        AppSettings.setSyncTime(System.currentTimeMillis());
    }

    public static void stopSync()
    {
        getInstance().setState(SyncState.idle);
    }

    public static boolean isSyncing()
    {
        return !isIdle();
    }

    /**
     * Persists only the ordinal, which getSyncResult maps back through SyncResult.fromOrdinal.
     */
    public static void saveSyncResult(Context context, SyncResult result)
    {
        AppSettings.setSyncLastStatus(result.ordinal());
    }

    /**
     * LiveData allows setValue only on the main thread, so other threads post, and the new value
     * arrives later.
     */
    public void setState(SyncState state)
    {
        if (FileUtils.isMainThread()) instance.setValue(state);
        else instance.postValue(state);
    }

    public enum SyncState
    {
        idle,
        sync
    }

    private static SyncStatus instance;
}
