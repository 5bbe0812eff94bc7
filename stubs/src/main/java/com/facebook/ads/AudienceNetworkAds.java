// Stand-in for the Audience Network (Facebook ads) SDK's start-up call: initialize(Context)
// records that the SDK was set up (`initialized`) and logs it.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {

    /** True once initialize has been called. */
    public static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
        Log.i("AudienceNetworkAds", "initialized for " + context.getPackageName());
    }
}
