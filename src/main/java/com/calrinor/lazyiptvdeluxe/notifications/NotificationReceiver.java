/*
 * Handles a fired notification broadcast. On a background task it deletes the database record
 * whose "sid" matches the intent, then opens the notification screen with the same intent and
 * schedules the next pending alarm. refreshSession asks the notification DAO for the next record
 * and schedules its alarm, doing nothing when it gets null.
 */
package com.calrinor.lazyiptvdeluxe.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityNotification;

import app.database.AppDatabase;

import app.epg2.NotificationRecord;

import tasks.BackgroundTask;
import tasks.CallbackTask;

/**
 * Manages the given job and do the next job after.
 */
public class NotificationReceiver extends BroadcastReceiver
{
    public final static String NOTIFICATION_ACTION = "com.calrinor.lazyiptvdeluxe.beta".concat(".notification");

    public static void refreshSession() {
        // refreshSettings returns the next record to schedule, or null when none remains.
        NotificationRecord next = AppDatabase.getDatabase().notificationDao().refreshSettings();
        if (next != null) {
            next.scheduleAlarm();
        }
    }

    public static void scheduleRefresh() {
        // Runs refreshSession on a background job, as it queries the database.
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                refreshSession();
            }
        });
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        CallbackTask.runAsync(new CallbackTask.Listener() {
            @Override
            public void onRun() {
                // A missing "sid" extra is read as 0.
                AppDatabase.getDatabase().notificationDao().deleteBySid(intent.getLongExtra("sid", 0));
            }

            @Override
            public void onDone() {
                // onDone runs after the delete, so the refresh that follows no longer finds the
                // record that just fired.
                ActivityNotification.start(BaseApplication.getAppContext(), intent);
                scheduleRefresh();
            }

        });
    }

}
