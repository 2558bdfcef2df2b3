/*
 * Launch screen that either lets the user pick TV or touch mode or, when a mode is already stored
 * and no change was requested, plays a logo transition and then opens the matching main screen.
 * onCreate picks the layout through needsModeChoice. In the loading case, gaining window focus
 * starts playLoadingAnimation: the end of its transition fades the logo in, and the end of the
 * fade posts startRunnable after 700 ms. In the choice case, onClick stores the picked mode, and
 * proceed either finishes back to the caller or posts startRunnable at once. startRunnable opens
 * the TV or touch main screen for the stored mode and then finishes this screen.
 */
package com.calrinor.lazyiptvdeluxe;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.MobileAds;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchMain;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvMain;

import androidx.transition.ChangeBounds;
import androidx.transition.ChangeTransform;
import androidx.transition.ChangeImageTransform;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;
import androidx.transition.TransitionManager;
import androidx.transition.Scene;

import app.iptv.prefs.AppSettings;

import app.cast.CastActivity;

public class ActivityStart extends CastActivity implements View.OnClickListener {

    /**
     * Set in onCreate and handed by startRunnable to the main screens' start methods.
     */
    private Context activityContext;

    static {
        // Runs once when the class loads, before any instance inflates a layout, so AppCompat can
        // load vector drawables from resources in the start layouts.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * True when the intent asks for a mode change or when no mode is stored yet. onCreate and
     * onWindowFocusChanged both call it, so the focus handler only animates when the loading
     * layout is the one shown.
     */
    private boolean needsModeChoice() {

        return getIntent().getBooleanExtra("showChangeMode", false) || !AppSettings.hasModeApp();

    }

    /**
     * Opens this screen in a new task with the change-mode extra, so the choice layout shows even
     * when a mode is stored. After a pick, proceed sets the active flag and finishes instead of
     * opening a main screen.
     */
    public static void startWithModeChange(Context context) {
        Intent intent = new Intent(context, ActivityStart.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showChangeMode", true);
        context.startActivity(intent);
    }

    /**
     * Same launch without the extra, so a stored mode leads straight to the loading animation.
     */
    public static void start2(Context context) {
        Intent intent = new Intent(context, ActivityStart.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A mode, theme or language change sets the flag; the main screen that comes back to the front
     * then closes and the app starts again here, which opens the stored mode's main screen.
     */
    public static void restartOnModeChange(Activity mainScreen) {
        // The flag is cleared before anything else, so a second call for the same change does
        // nothing.
        if (AppSettings.isModeActive()) {
            AppSettings.deactivateMode();
            start2(mainScreen);
            mainScreen.finish();
        }
    }

    private void playLoadingAnimation(){
        ViewGroup sceneRoot = findViewById(R.id.container);

        //This scene is the scene after animation
        Scene scene2 = Scene.getSceneForLayout(sceneRoot, R.layout.activity_start_loading_scene_after, this);

        // Ordering 0 runs the three changes on the logo together, starting 100 ms after go() and
        // lasting 700 ms.
        TransitionSet transitionSet = new TransitionSet().setOrdering(0);
        transitionSet
                .addTransition(new ChangeImageTransform())
                .addTransition(new ChangeBounds())
                .addTransition(new ChangeTransform())
                .setStartDelay(100)
                .setDuration(700)
                .setInterpolator(new DecelerateInterpolator(0.8f))
                .addTarget(R.id.logo_deluxe)
                .addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // The logo fades to full opacity only once the move has ended, and the end
                        // of this fade starts the countdown to the main screen.
                        findViewById(R.id.logo_deluxe).animate()
                                .alpha(1.0f)
                                .setStartDelay(100)
                                .setDuration(500)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // From go() to startRunnable is about 100 + 700 ms of
                                        // transition, 100 + 500 ms of fade and this 700 ms wait,
                                        // which is 2100 ms in total.
                                        new Handler().postDelayed(startRunnable, 700);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                })
                                .start();
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }
                });

        //Start the animation
        TransitionManager.go(scene2, transitionSet);
    }

    Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            // A true value means TV mode, matching onClick, where mode_tv calls enableModeApp.
            if(AppSettings.isModeApp()){
                ActivityTvMain.start(activityContext);
            }else{
                ActivityTouchMain.start(activityContext);
            }
            // Finishing removes this screen, so Back from the main screen does not return to the
            // logo.
            finish();
        }
    };

    public void proceed() {
        // A launch through startWithModeChange does not open a main screen. activateMode sets the
        // flag that restartOnModeChange checks, and finishing hands control back to the screen
        // below.
        if(getIntent().getBooleanExtra("showChangeMode", false)){
            AppSettings.activateMode();
            finish();
        }else{
            // Posted rather than run directly, so onClick returns before the activity finishes.
            new Handler().post(startRunnable);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the two mode buttons fall through and are ignored.
        switch (v.getId()){
            case R.id.mode_tv:
                AppSettings.enableModeApp(this);
                proceed();
                break;
            case R.id.mode_touch:
                AppSettings.disableModeApp(this);
                proceed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these calls come before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        activityContext = this;
        initActivity();

        if(!needsModeChoice()){
            setContentView(R.layout.activity_start_loading);
        }else{
            setContentView(R.layout.activity_start_choice);

            findViewById(R.id.mode_touch).setOnClickListener(this);
            findViewById(R.id.mode_tv).setOnClickListener(this);

            findViewById(R.id.mode_touch).requestFocus();

            // Focus ends on the button for the currently stored mode, which is TV when isModeApp
            // is true and touch otherwise, so a remote's select key can confirm it.
            if(AppSettings.isModeApp()){
                findViewById(R.id.mode_tv).requestFocus();
            }else{
                findViewById(R.id.mode_touch).requestFocus();
            }
        }

        // The ads SDK is initialised on every creation of this screen, whichever layout was
        // chosen.
        MobileAds.initialize(this);
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        // The animation waits until the window has focus. In choice mode nothing plays.
        if(hasFocus){
            if(!needsModeChoice()){
                playLoadingAnimation();
            }
        }
    }

}
