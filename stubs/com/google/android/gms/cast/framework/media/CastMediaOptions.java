// Stand-in for Google Cast's CastMediaOptions (play-services-cast-framework): the builder takes the
// notification options and the expanded controller activity; with no cast device, nothing reads
// them.
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {

    public static final class Builder {

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions();
        }
    }
}
