// Stand-in for the IMA SDK's AdErrorEvent (interactivemedia), which is not served here: no ad is
// ever requested, so no error event is ever raised.
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {

    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
