// Stand-in for Google Cast's CastSession (play-services-cast-framework): a session without a
// remote media client, since no cast device exists here.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {

    public RemoteMediaClient getRemoteMediaClient() {
        return null;
    }
}
