// Stand-in for the Audience Network (Facebook ads) SDK: what an ad tells its listener. The
// app's listeners implement all four; the stand-in ads call onAdLoaded when loaded.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
