/*
 * Singleton factory that builds HeartbeatInfoImpl from a ComponentContainer, pulling the Context
 * and the set of HeartbeatComponent instances that HeartbeatInfoImpl.getComponent declares as
 * dependencies.
 */
package app.heartbeat;

import android.content.Context;

import app.components.ComponentContainer;
import app.components.ComponentFactory;

final class HeartbeatComponentFactory implements ComponentFactory{
    private static final HeartbeatComponentFactory instance = new HeartbeatComponentFactory();

    private HeartbeatComponentFactory(){

    }

    public static ComponentFactory getInstance(){
        return instance;
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        return new HeartbeatInfoImpl(
            componentContainer.get(Context.class),
            componentContainer.setOf(HeartbeatComponent.class)
        );
    }
}
