// Stand-in for the IMA SDK's AdEvent (interactivemedia), which is not served here: no ad is ever
// played, so no event is ever raised.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {

    AdEventType getType();

    enum AdEventType {
        STARTED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
