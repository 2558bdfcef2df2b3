// Stand-in for Google Cast's NotificationOptions (play-services-cast-framework): it keeps the
// actions, the target activity and the skip step it is built with; no notification is ever shown,
// since no cast device exists.
package com.google.android.gms.cast.framework.media;

import java.util.ArrayList;
import java.util.List;

public class NotificationOptions {

    private final List<String> actions;
    private final int[] compatActionIndices;
    private final String targetActivityClassName;
    private final long skipStepMs;

    private NotificationOptions(Builder builder) {
        this.actions = builder.actions;
        this.compatActionIndices = builder.compatActionIndices;
        this.targetActivityClassName = builder.targetActivityClassName;
        this.skipStepMs = builder.skipStepMs;
    }

    public List<String> getActions() {
        return actions;
    }

    public int[] getCompatActionIndices() {
        return compatActionIndices;
    }

    public String getTargetActivityClassName() {
        return targetActivityClassName;
    }

    public long getSkipStepInMs() {
        return skipStepMs;
    }

    public static final class Builder {

        private List<String> actions = new ArrayList<>();
        private int[] compatActionIndices = new int[0];
        private String targetActivityClassName;
        private long skipStepMs = 30000L;

        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            this.actions = new ArrayList<>(actions);
            this.compatActionIndices = compatActionIndices.clone();
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            this.targetActivityClassName = className;
            return this;
        }

        public Builder setSkipStepMs(long skipStepMs) {
            this.skipStepMs = skipStepMs;
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(this);
        }
    }
}
