/*
 * Tests the three ways ActivityStart can run, chosen by the stored "mode_app" preference and the
 * "showChangeMode" extra. With no stored mode it shows the mode buttons, and a click stores the
 * choice, opens that mode's main screen and finishes. With a stored mode it shows the logo
 * instead, and once its window gains focus and time passes it opens the matching main screen. With
 * the extra set it stores the new choice and finishes without opening any screen.
 */
package com.calrinor.lazyiptvdeluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchMain;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvMain;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.iptv.prefs.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest {

    private static ActivityController<ActivityStart> open(Intent intent) {
        return Robolectric.buildActivity(ActivityStart.class, intent).setup();
    }

    private static Intent startIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityStart.class);
    }

    private static void storeMode(boolean tv) {
        // commit writes synchronously, so the value is stored before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("mode_app", tv).commit();
    }

    @Test
    public void withoutStoredModeTheChoiceOpensTheChosenMainScreen() {
        ActivityStart start = open(startIntent()).get();
        assertNotNull(start.findViewById(R.id.mode_tv));
        assertNull(start.findViewById(R.id.logo_deluxe));

        start.findViewById(R.id.mode_touch).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppSettings.hasModeApp());
        // Choosing the touch mode stores false, and true stands for the TV mode, as the next test
        // shows.
        assertFalse(AppSettings.isModeApp());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ActivityTouchMain.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void storedModePlaysTheLoadingScreenThenOpensItsMainScreen() {
        storeMode(true);
        ActivityController<ActivityStart> controller = open(startIntent());
        ActivityStart start = controller.get();
        assertNotNull(start.findViewById(R.id.logo_deluxe));
        assertNull(start.findViewById(R.id.mode_tv));

        // Nothing starts before the window gains focus. After focus the delay runs on the main
        // looper, so four seconds of looper time bring on the TV main screen.
        controller.windowFocusChanged(true);
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ActivityTvMain.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void changeModeStoresTheChoiceAndFinishesWithoutOpeningAMainScreen() {
        storeMode(true);
        ActivityStart start = open(startIntent().putExtra("showChangeMode", true)).get();
        assertNotNull(start.findViewById(R.id.mode_touch));

        start.findViewById(R.id.mode_touch).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppSettings.isModeApp());
        assertTrue(start.isFinishing());
        // No main screen is started, because the activity only records the changed mode.
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
