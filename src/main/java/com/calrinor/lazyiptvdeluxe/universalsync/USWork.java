/*
 * Runs one sync pass as a WorkManager job. enqueueWork queues a single uniquely named request that
 * replaces any pending one, so repeated calls restart the delay. It does nothing while a sync is
 * marked running. doWork wraps SyncManager.sync between startSync and stopSync. When sync returns
 * a non-negative time, it passes that time to resetSyncTimes.
 */
package com.calrinor.lazyiptvdeluxe.universalsync;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import app.database.AppDatabase;

import app.sync.SyncManager;

import app.util.TimeRangeFormatter;

public class USWork extends Worker
{
    /**
     * 180 seconds, used by scheduleDelayed.
     */
    public static int DELAY_SECONDS = (60 * 3);
    public static String WORK_NAME = "work_sync";
    public static String SYNC_TAG = "syncronization";

    public USWork(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }

    public static void scheduleNow()
    {
        enqueueWork(0);
    }

    public static void scheduleDelayed()
    {
        enqueueWork(DELAY_SECONDS);
    }

    /**
     * schedule a job with WorkManager
     */
    public static void enqueueWork(int seconds)
    {
        if (SyncStatus.isIdle())
        {
            Log.w("USWork", "pending : " + seconds);
            try
            {
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(USWork.class)
                        .addTag(USWork.SYNC_TAG)
                        .setInitialDelay(seconds, TimeUnit.SECONDS).build();
                // REPLACE drops a pending request of the same name. For example, two data changes
                // a minute apart give one run 180 seconds after the second.
                WorkManager.getInstance().enqueueUniqueWork(USWork.WORK_NAME, ExistingWorkPolicy.REPLACE, request);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public Result doWork()
    {
        SyncStatus.startSync();
        try
        {
            Context context = getApplicationContext();
            Log.w("USWork", "do work time: " + TimeRangeFormatter.formatLongDateTime(System.currentTimeMillis()));
            SyncManager manager = new SyncManager(context);
            long syncTime = manager.sync();
            if (syncTime > -1) AppDatabase.getDatabase().syncDao().resetSyncTimes(syncTime);
        }
        finally
        {
            // finally restores idle even if sync throws; the exception then leaves doWork without
            // reaching Result.success.
            SyncStatus.stopSync();
        }
        return Result.success();
    }
}
