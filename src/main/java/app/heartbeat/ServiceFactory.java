/*
 * Provider that calls HeartbeatStore.create with the held Context on each get; HeartbeatInfoImpl
 * wraps it in a LazyProvider.
 */
package app.heartbeat;

import android.content.Context;

import app.inject.Provider;

final class ServiceFactory implements Provider{
    private final Context context;
    private ServiceFactory(Context context){
        this.context = context;
    }

    public static Provider create(Context context){
        return new ServiceFactory(context);
    }

    @Override
    public Object get() {
        return HeartbeatStore.create(context);
    }
}
