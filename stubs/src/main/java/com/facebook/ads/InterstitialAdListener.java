// Stand-in for the Audience Network (Facebook ads) SDK: an interstitial's listener, told also
// when the full-screen ad is displayed (show()) and dismissed (destroy() of a shown ad).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
