// Stand-in for Google Cast's CastMediaControlIntent (play-services-cast), which needs the Play
// services host: only the id of Google's default media receiver, which plays plain media URLs.
package com.google.android.gms.cast;

public final class CastMediaControlIntent {

    public static final String DEFAULT_MEDIA_RECEIVER_APPLICATION_ID = "CC1AD845";

    private CastMediaControlIntent() {
    }
}
