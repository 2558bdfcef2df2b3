package com.calrinor.lazyiptvdeluxe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import androidx.startup.InitializationProvider;

/**
 * Starts the program the way the launcher does, under Robolectric as its host: opens ActivityStart,
 * picks the mode given as -Dmode=touch|tv, goes on to the main screen, prints the texts it shows and
 * writes a picture of it to target/main-screen-MODE.png. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartProgram {

    @Test
    public void run() throws Exception {
        // With no -Dmode given, the touch screen is used.
        String mode = System.getProperty("mode", "touch");
        // Android creates the app's content providers when its process starts (androidx.startup
        // initialises WorkManager there); Robolectric creates them only when asked.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.calrinor.lazyiptvdeluxe.beta.androidx-startup");
        Activity start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        // Any value other than "tv" picks touch.
        start.findViewById("tv".equals(mode) ? R.id.mode_tv : R.id.mode_touch).performClick();
        // Three seconds of looper time let the start screen hand over to the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(start).getNextStartedActivity();
        Class<? extends Activity> main = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The TV qualifiers are set after the start screen has run, so only the main screen is
        // built with them.
        if ("tv".equals(mode))
            RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-television");
        Activity screen = Robolectric.buildActivity(main, next).setup().get();
        // The screen loads its content on background threads and posts it to the main thread.
        for (int i = 0; i < 6; i++) {
            // Each round gives background threads half a second of real time, then one second of
            // looper time for what they posted.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        View root = screen.getWindow().getDecorView();
        System.out.println("Main screen: " + main.getSimpleName());
        printTexts(root);
        // The size comes from the layout pass; createBitmap throws if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        File png = new File("target/main-screen-" + mode + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden or gone subtrees are skipped along with their texts.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
