// Stand-in for the Audience Network (Facebook ads) SDK's start-up call: initialize(Context)
// only logs that the SDK was set up.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /**
     * Only logs; the real call starts up the SDK.
     */
    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialized for " + context.getPackageName());
    }
}
