/*
 * Static entry points for create, start, state-change, bind and destroy events, each taking the
 * source owner and a holder; callers may invoke them in any order without effect.
 */
package app.lifecycle.bridge;

import androidx.lifecycle.LifecycleOwner;

// No-op hooks.
public final class LifecycleHooks {

    public static void onCreateHook(LifecycleOwner source, LifecycleHolder holder) {
    }

    public static void onStartHook(LifecycleOwner source, LifecycleHolder holder) {
    }

    public static void onStateChangedHook(LifecycleOwner source, LifecycleHolder holder) {
    }

    public static void onBindHook(LifecycleOwner source, LifecycleHolder holder) {
    }

    public static void onDestroyHook(LifecycleOwner source, LifecycleHolder holder) {
    }
}
