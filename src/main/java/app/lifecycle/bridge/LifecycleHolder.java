package app.lifecycle.bridge;

import androidx.lifecycle.Lifecycle;

public interface LifecycleHolder {

    /**
     * Owners expose one Lifecycle that observers attach to for state events.
     */
    Lifecycle getLifecycle();
}
