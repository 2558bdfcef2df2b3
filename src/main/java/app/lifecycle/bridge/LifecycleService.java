/*
 * Android Service that is also a LifecycleOwner: onCreate, onBind, onStart and onDestroy first
 * report to a ServiceLifecycleDispatcher, then run the base logic, so observers of getLifecycle
 * see the service's events.
 */
package app.lifecycle.bridge;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ServiceLifecycleDispatcher;

public class LifecycleService extends Service implements LifecycleHolder {

    private final ServiceLifecycleDispatcher lifecycleDispatcher = new ServiceLifecycleDispatcher(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleDispatcher.getLifecycle();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding dispatches a start event but returns null, so bound clients get no binder.
        lifecycleDispatcher.onServicePreSuperOnBind();
        return null;
    }

    @Override
    public void onCreate() {
        lifecycleDispatcher.onServicePreSuperOnCreate();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        lifecycleDispatcher.onServicePreSuperOnDestroy();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        lifecycleDispatcher.onServicePreSuperOnStart();
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base implementation calls onStart, which dispatches the start event.
        return super.onStartCommand(intent, flags, startId);
    }
}
