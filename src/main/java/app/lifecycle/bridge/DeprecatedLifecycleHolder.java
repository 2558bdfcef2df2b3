/*
 * Narrows getLifecycle's return type to LifecycleRegistry, which lets callers set state.
 */
package app.lifecycle.bridge;

import androidx.lifecycle.LifecycleRegistry;

@java.lang.Deprecated
public interface DeprecatedLifecycleHolder extends LifecycleHolder {

    LifecycleRegistry getLifecycle();
}
