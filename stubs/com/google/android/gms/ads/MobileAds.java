// Stand-in for Google Mobile Ads (play-services-ads), which is not served here and needs the Play
// services host: initialising does nothing and no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
