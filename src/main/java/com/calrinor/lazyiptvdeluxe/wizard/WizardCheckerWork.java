/*
 * Schedules and runs a background job that checks every stored wizard bundle and reports whether
 * any of them changed. enqueue first cancels jobs carrying the shared tag and then queues a new
 * one. doWork reads all bundles from the database, calls saveChanges on each, and returns the
 * combined result as output data under "has_updates".
 */
package com.calrinor.lazyiptvdeluxe.wizard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

import java.util.List;

import app.database.AppDatabase;

import app.epg2.Wizard;

/**
 * Verifica si algún item del asistente fue modificado
 */
public class WizardCheckerWork extends Worker
{
    public WizardCheckerWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void cancelWork()
    {
        WorkManager.getInstance(BaseApplication.getAppContext()).cancelAllWorkByTag("WizardCheckerWork");
    }

    public static void enqueue()
    {
        Context ctx = BaseApplication.getAppContext();
        // Cancelling by tag before enqueuing replaces a pending or running check instead of adding
        // a second one.
        cancelWork();
        WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> workBuilder = new OneTimeWorkRequest.Builder(WizardCheckerWork.class);
        workBuilder.addTag("WizardCheckerWork");
        OneTimeWorkRequest work = workBuilder.build();
        WorkManager.getInstance(ctx).enqueue(work);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork()
    {
        boolean hasUpdates = false;
        List<Wizard> list = AppDatabase.getDatabase().wizardDao().getAllBundles();
        // saveChanges sits left of the OR, so it runs on every bundle even after an earlier one
        // reported a change. A null list leaves the flag false.
        if (list!=null)
            for (Wizard playlist : list)
                if (playlist.saveChanges() || hasUpdates)
                    hasUpdates = true;

        return ListenableWorker.Result.success(new Data.Builder().putBoolean("has_updates",hasUpdates).build());
    }
}
