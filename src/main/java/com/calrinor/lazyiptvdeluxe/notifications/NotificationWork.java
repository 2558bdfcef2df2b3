/*
 * A WorkManager worker that passes its input data to an overridable hook, then deletes the
 * notification record whose "sid" matches the input and reports success.
 */
package com.calrinor.lazyiptvdeluxe.notifications;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.database.AppDatabase;

/**
 * Background task.
 */
public class NotificationWork extends Worker
{

    public NotificationWork(Context context, WorkerParameters params) {
        super(context, params);
    }


    @Override
    public Result doWork() {
        Data intent = getInputData();
        onInputReceived(getApplicationContext(), intent);
        AppDatabase.getDatabase().notificationDao().deleteBySid(intent.getLong("sid", 0));
        return Result.success();
    }

    /**
     * Empty hook; a subclass can act on the input here, before the record is deleted.
     */
    public void onInputReceived(Context context, Data data) {
    }


}
