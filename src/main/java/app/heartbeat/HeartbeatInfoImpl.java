/*
 * Answers heartbeat checks by asking a HeartbeatStore, obtained through a provider, whether an
 * SDK-specific heartbeat and a global heartbeat are due at the current time. getComponent
 * describes how the component system builds it through HeartbeatComponentFactory.
 */
package app.heartbeat;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.components.ComponentBuilder;
import app.components.Dependencies;
import app.components.LazyProvider;

import app.inject.Provider;

public class HeartbeatInfoImpl implements HeartbeatInfo{
    private final Executor executor;
    private Provider<HeartbeatStore> storeProvider;
    
    private static final ThreadFactory threadFactory =
            HeartbeatThreadFactory.getInstance(); 


    
    /**
     * The executor has no core threads, at most one thread and an unbounded queue, so submitted
     * tasks run one at a time, and an idle thread ends after 30 seconds.
     */
    HeartbeatInfoImpl(Context context,Set<HeartbeatComponent> components){
        this(
            new LazyProvider(ServiceFactory.create(context)),
            components,
            new ThreadPoolExecutor(
                0,
                1,
                30L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue(),
                threadFactory
            )
        );
    }

    /**
     * Declares that building HeartbeatInfo needs a Context and the set of all HeartbeatComponent
     * instances.
     */
    public static ComponentBuilder<HeartbeatInfo> getComponent(){
        return ComponentBuilder
            .builder(HeartbeatInfo.class)
            .add(Dependencies.required(Context.class))
            .add(Dependencies.setOf(HeartbeatComponent.class))
            .factory(HeartbeatComponentFactory.getInstance())
            .build();
    }

    @Override
    public HeartbeatInfo.HeartbeatKind checkHeartbeat(String sdkVersion) {
        // Both store checks get the same timestamp and both run before any result is returned, and
        // their two booleans map onto the four kinds.
        long now = System.currentTimeMillis();
        boolean sdkHeartbeat = storeProvider.get().checkSdk(sdkVersion,now);
        boolean globalHeartbeat = storeProvider.get().checkGlobal(now);
        if(sdkHeartbeat && globalHeartbeat){
            return HeartbeatKind.COMBINED;
        }
        if(globalHeartbeat){
            return HeartbeatKind.GLOBAL;
        }
        if(sdkHeartbeat){
            return HeartbeatKind.SDK;
        }
        return HeartbeatKind.NONE;
    }

    HeartbeatInfoImpl(
        Provider<HeartbeatStore> storeProvider,
        Set<HeartbeatComponent> components,
        Executor executor 
    ){
        this.storeProvider = storeProvider;
        this.executor = executor;
    }
}
