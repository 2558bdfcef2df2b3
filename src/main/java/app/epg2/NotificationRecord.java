/*
 * Models a programme reminder as a syncable record that Gson reads and writes under snake_case
 * keys. The static confirm methods show a yes/no dialog and, on yes, insert or delete a record on
 * a background task. They call the callback's onBackgroundDone on that task, then in onDone ask
 * NotificationReceiver to refresh its schedule before calling the callback's onDone. A record's id
 * is channelHash of its channel name and start time, so removal by name and start time finds the
 * record that was added. scheduleAlarm arms a wake-up alarm at the start time with a PendingIntent
 * carrying the record's fields.
 */
package app.epg2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.notifications.NotificationReceiver;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import com.google.gson.annotations.SerializedName;
import app.callback.ActionCallback;
import app.database.AppDatabase;
import com.google.gson.JsonElement;
import app.util.TimeRangeFormatter;
import app.util.DialogHelper;
import app.util.StringUtils;

import tasks.CallbackTask;

public class NotificationRecord  extends SyncRecord {
    @SerializedName("type_event")
    public String typeEvent;

    @SerializedName("name_channel")
    public String channelName;

    @SerializedName("sid_channel")
    public long sidChannel;

    /**
     * Start and end are boxed, so a record can lack them, but getLocalId and scheduleAlarm unbox
     * timeStart.
     */
    @SerializedName("time_start")
    public Long timeStart;

    @SerializedName("time_end")
    public Long timeEnd;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("icon_channel")
    public String iconChannel;

    /**
     * Delegates so that records Gson builds get typeEvent notification and sidChannel 0 unless the
     * JSON sets them.
     */
    public NotificationRecord() {
        this(NotificationType.notification);
    }

    public enum NotificationType {
        notification
    }

    public static void confirmAddNotification(Context context, long channelSid, Program program, ActionCallback callback) {
        DialogHelper.showConfirmDialog(context,
                context.getString(R.string.add_notification),
                program.getFullText(),
                context.getString(R.string.yes),
                context.getString(R.string.no),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        CallbackTask.runAsync(new CallbackTask.Listener() {
                            @Override
                            public void onRun() {
                                // The channel is looked up by sid. When no entry exists, an error
                                // toast is shown and neither the insert nor onBackgroundDone
                                // happens.
                                ConnectionInfo connectionInfo = AppDatabase.getDatabase().epgChannelDao().getEntry(channelSid);
                                if (connectionInfo != null) {
                                    NotificationRecord notificationRecord = new NotificationRecord();
                                    // Channel sid 0 is stored, and the other channel fields come
                                    // from the found entry.
                                    notificationRecord.copyFrom(0L, connectionInfo.url, connectionInfo.password, program);
                                    AppDatabase.getDatabase().notificationDao().insertSetting(notificationRecord);

                                    // onBackgroundDone is called from the background thread right after
                                    // the insert, before the task's onDone calls callback.onDone.
                                    if (callback != null) {
                                        callback.onBackgroundDone();
                                    }
                                } else {
                                    ToastExtended.showError(context, R.string.toast_error_processing);
                                }
                            }

                            @Override
                            public void onDone() {
                                // Follows onRun, so the refresh is requested once the insert has
                                // finished.
                                NotificationReceiver.scheduleRefresh();

                                if (callback != null) {
                                    callback.onDone();
                                }
                            }
                        });

                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    public static void confirmAddNotificationFor(Context context, long channelSid, String channelName,
                                                 String iconUrl, Program program, ActionCallback callback) {
        DialogHelper.showConfirmDialog(
            context,
            context.getString(R.string.add_notification),
            program.getFullText(),
            context.getString(R.string.yes),
            context.getString(R.string.no),
            new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    CallbackTask.runAsync(new CallbackTask.Listener() {
                        @Override
                        public void onRun() {
                            // Unlike confirmAddNotification, there is no channel lookup: the
                            // passed sid, name and icon go straight into the record.
                            NotificationRecord notificationRecord = new NotificationRecord();
                            notificationRecord.copyFrom(channelSid, channelName, iconUrl, program);
                            AppDatabase.getDatabase().notificationDao().insertSetting(notificationRecord);

                            if (callback != null) {
                                callback.onBackgroundDone();
                            }
                        }

                        @Override
                        public void onDone() {
                            NotificationReceiver.scheduleRefresh();

                            if (callback != null) {
                                callback.onDone();
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            }
        );
    }

    public static void confirmRemoveNotification(Context context, String channelName, Program program, ActionCallback callback) {
        DialogHelper.showConfirmDialog(
                context,
                context.getString(R.string.remove_notification),
                program.getShareText(),
                context.getString(R.string.yes),
                context.getString(R.string.no),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        CallbackTask.runAsync(new CallbackTask.Listener() {
                            @Override
                            public void onRun() {
                                // Rebuilds the id from the name and start time. It matches a
                                // stored record only if that record's channel name equals
                                // channelName ignoring case and its timeStart equals
                                // program.startTime.
                                long hash = channelHash(channelName, program.startTime);
                                AppDatabase.getDatabase().notificationDao().deleteBySid(hash);

                                if (callback != null) {
                                    callback.onBackgroundDone();
                                }
                            }

                            @Override
                            public void onDone() {
                                NotificationReceiver.scheduleRefresh();

                                if (callback != null) {
                                    callback.onDone();
                                }
                            }
                        });

                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    /**
     * Returns null after printing the trace when the JSON cannot be mapped.
     */
    public static NotificationRecord fromJson(JsonElement idNameMap) {
        try {
            Gson g = new Gson();
            return g.fromJson(idNameMap, NotificationRecord.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public NotificationRecord(NotificationType notificationType) {
        // Stores the enum constant's name, so typeEvent becomes notification.
        typeEvent = notificationType.name();
        sidChannel = 0L;
    }

    /**
     * Lowercases the name first, so News and NEWS with the same start give the same id. A null
     * channelName throws NullPointerException.
     */
    public static long channelHash(String channelName, long startTime) {
        return hashString(StringUtils.concatNonEmpty(channelName.toLowerCase(), String.valueOf(startTime)));
    }

    @Override
    public long getLocalId() {
        // Replaces the random sync id from the parent, so two reminders for the same channel and
        // start time share one id. A null timeStart throws on unboxing.
        return channelHash(channelName, timeStart);
    }

    @Override
    public boolean isSyncable() {
        return true;
    }

    @Override
    protected Object[] getHashFields() {
        // sidChannel is not among the hashed fields.
        return new Object[]{channelName, iconChannel, timeStart, timeEnd, title, description, typeEvent};
    }

    // Deletes this record from the database and schedules a sync
    public void deleteFromDb(ActionCallback callback) {
        // Deletes by getLocalId, so any stored reminder with the same channel name and start time
        // is removed as well.
        CallbackTask.runAsync(new CallbackTask.Listener() {
            @Override
            public void onRun() {
                AppDatabase.getDatabase().notificationDao().deleteBySid(getLocalId());
                SyncModeSettings.scheduleDelayedSync();

                if (callback != null) {
                    callback.onBackgroundDone();
                }
            }

            // Only forwards to the callback; NotificationReceiver.scheduleRefresh is not called on
            // this path.
            @Override
            public void onDone() {
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    public PendingIntent createPendingIntent() {
        Context context = BaseApplication.getAppContext();
        Intent intent = new Intent(context, NotificationReceiver.class);
        // The receiver gets the local id under sid and the playlist channel sid under its own key,
        // plus the times, title, description and channel name.
        intent.putExtra("sid", getLocalId());
        intent.putExtra("sid_playlistchannel", sidChannel);
        intent.putExtra("time_start", timeStart);
        intent.putExtra("time_end", timeEnd);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("name_channel", channelName);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels an existing matching pending broadcast
        // and issues a new one with these extras. FLAG_IMMUTABLE stops other senders from changing
        // them.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void copyFrom(long sidChannel, String channelName, String channelImage, Program program) {
        this.sidChannel = sidChannel;
        this.channelName = channelName;
        this.iconChannel = channelImage;

        // A null program leaves the times, title and description as they were.
        if (program != null) {
            this.timeStart = program.startTime;
            this.timeEnd = program.endTime;
            this.title = program.title;
            this.description = program.channelName;
        }
    }

    public void scheduleAlarm() {
        Context context = BaseApplication.getAppContext();

        try {
            // Only future starts are armed, and a start at or before now does nothing. A null
            // timeStart throws on unboxing and is caught below.
            if (BaseApplication.now() < this.timeStart) {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pending = createPendingIntent();

                // Cancelling first drops an alarm already set for a matching pending intent before
                // the new one is set.
                alarmManager.cancel(pending);
                // RTC_WAKEUP reads timeStart as wall-clock milliseconds and wakes the device when
                // the alarm fires.
                alarmManager.set(AlarmManager.RTC_WAKEUP, this.timeStart, pending);

                // Sent only after an alarm was set, to announce it with NOTIFICATION_ACTION.
                Intent intent = new Intent(NotificationReceiver.NOTIFICATION_ACTION);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTitleLabel() {
        return TimeRangeFormatter.formatTimeRange(timeStart, timeEnd)
                .concat(" ")
                .concat(title);
    }

}
