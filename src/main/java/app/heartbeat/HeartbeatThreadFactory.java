/*
 * Singleton ThreadFactory that gives every thread it creates the same fixed name, which marks
 * heartbeat executor threads in thread dumps and logs.
 */
package app.heartbeat;

import java.util.concurrent.ThreadFactory;

final class HeartbeatThreadFactory implements ThreadFactory{
    private static final HeartbeatThreadFactory instance = new HeartbeatThreadFactory();

    private HeartbeatThreadFactory(){

    }

    public static ThreadFactory getInstance(){
        return instance;
    }


    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable,"heartbeat-information-executor");
    }
}
