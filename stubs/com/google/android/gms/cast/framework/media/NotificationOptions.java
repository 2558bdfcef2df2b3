// Stand-in for Google Cast's NotificationOptions (play-services-cast-framework): the builder takes
// the actions, the target activity and the skip step; no notification is ever shown, since no cast
// device exists.
package com.google.android.gms.cast.framework.media;

import java.util.List;

public class NotificationOptions {

    public static final class Builder {

        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            return this;
        }

        public Builder setSkipStepMs(long skipStepMs) {
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions();
        }
    }
}
