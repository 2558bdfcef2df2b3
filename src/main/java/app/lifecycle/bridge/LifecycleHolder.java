/*
 * LifecycleOwner that redeclares getLifecycle; LifecycleService implements it here.
 */
package app.lifecycle.bridge;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public interface LifecycleHolder extends LifecycleOwner {

    Lifecycle getLifecycle();
}
