// Stand-in for Google Cast's Session (play-services-cast-framework), which needs the Play services
// host: no cast device exists here, so a session is never connected.
package com.google.android.gms.cast.framework;

public class Session {

    public boolean isConnected() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }
}
