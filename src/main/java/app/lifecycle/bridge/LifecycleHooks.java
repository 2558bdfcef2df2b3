package app.lifecycle.bridge;

import androidx.lifecycle.u2bb_2;

// No-op hooks.
public final class LifecycleHooks {

    /**
     * Every hook takes the event source and holder and does nothing.
     */
    public static void onCreateHook(u2bb_2 source, LifecycleHolder holder) {
    }

    public static void onStartHook(u2bb_2 source, LifecycleHolder holder) {
    }

    public static void onStateChangedHook(u2bb_2 source, LifecycleHolder holder) {
    }

    public static void onBindHook(u2bb_2 source, LifecycleHolder holder) {
    }

    public static void onDestroyHook(u2bb_2 source, LifecycleHolder holder) {
    }
}
