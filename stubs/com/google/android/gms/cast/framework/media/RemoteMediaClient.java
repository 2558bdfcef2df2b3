// Stand-in for Google Cast's RemoteMediaClient (play-services-cast-framework): loading media has no
// device to go to.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;

public class RemoteMediaClient {

    public void load(MediaInfo mediaInfo, boolean autoplay) {
    }
}
