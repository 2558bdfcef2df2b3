// Stand-in for Google Cast's CastSession (play-services-cast-framework): a session with its remote
// media client, which keeps what it is given to load since no cast device exists here.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {

    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
