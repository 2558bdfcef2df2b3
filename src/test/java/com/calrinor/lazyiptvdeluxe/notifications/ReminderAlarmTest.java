/*
 * Stores a reminder for a programme starting in an hour, has NotificationReceiver schedule alarms,
 * fires the alarm and follows it to the reminder screen. Database calls go through off so they run
 * on a worker thread, and await idles the main looper until a probe yields a value. The last steps
 * build the started screen from its intent and read the channel and title it shows.
 */
package com.calrinor.lazyiptvdeluxe.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityNotification;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.database.AppDatabase;
import app.epg2.NotificationRecord;
import app.epg2.Program;

/** A stored reminder gets an alarm, and the alarm opens the reminder screen with its programme. */
@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {

    /**
     * Runs the call on a new single-thread executor and blocks for its result. A failure inside
     * comes back wrapped in ExecutionException. This keeps database access off the test's main
     * thread.
     */
    static <T> T off(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /**
     * Tries up to 500 times, idling the main looper and sleeping 10 ms between tries, about five
     * seconds in all. It returns null if the probe never gives a value, which callers catch with
     * assertNotNull.
     */
    static <T> T await(Supplier<T> probe) throws Exception {
        T value = null;
        for (int i = 0; i < 500 && (value = probe.get()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return value;
    }

    @Test
    public void reminderAlarmOpensTheReminderScreenWithItsProgramme() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Program program = new Program(1L);
        // Starts an hour ahead so the alarm lies in the future, and ends half an hour after that.
        program.startTime = System.currentTimeMillis() + 3_600_000L;
        program.endTime = program.startTime + 1_800_000L;
        program.title = "Evening match";
        NotificationRecord reminder = new NotificationRecord();
        // The channel name passed here is the one the reminder screen shows at the end.
        reminder.copyFrom(0L, "Sport One", null, program);
        off(() -> { AppDatabase.getDatabase().notificationDao().insertSetting(reminder); return null; });

        // As BaseApplication.initAll and the add-reminder dialog do.
        NotificationReceiver.scheduleRefresh();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = await(alarms::getNextScheduledAlarm);
        assertNotNull(alarm);
        // The alarm is set for the programme start itself, not some time before it.
        assertEquals((long) program.startTime, alarm.getTriggerAtMs());

        // The alarm goes off: its broadcast reaches the receiver declared in the manifest.
        alarm.operation.send();
        Intent opened = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull(opened);
        assertEquals(ActivityNotification.class.getName(), opened.getComponent().getClassName());
        // Once the alarm has been handled, refreshSettings gives null for this single stored
        // reminder.
        assertNull(off(() -> AppDatabase.getDatabase().notificationDao().refreshSettings()));

        // Building the activity from the started intent hands it that intent, from which it fills
        // the channel and title views.
        ActivityNotification screen = Robolectric.buildActivity(ActivityNotification.class, opened).setup().get();
        assertEquals("Sport One", ((TextView) screen.findViewById(R.id.channel)).getText().toString());
        assertEquals("Evening match", ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }
}
