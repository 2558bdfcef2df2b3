// Stand-in for Google Cast's Session (play-services-cast-framework), which needs the Play services
// host: a session is connected from the time the session manager starts it until it ends.
package com.google.android.gms.cast.framework;

public class Session {

    boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return false;
    }
}
