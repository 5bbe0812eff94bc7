// Stand-in for the Audience Network (Facebook ads) SDK: an interstitial's listener, which the
// real SDK also tells when the full-screen ad is displayed and dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
