// Stand-in for Google Play services' WebImage (play-services-base), which needs the Play services
// host: it only carries the image URL.
package com.google.android.gms.common.images;

import android.net.Uri;

public class WebImage {

    private final Uri url;

    public WebImage(Uri url) {
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }
}
