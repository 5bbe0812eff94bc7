// Stand-in for the Audience Network (Facebook ads) SDK's interstitial: loadAd(config) marks it
// loaded and tells the listener onAdLoaded(this); show() on a loaded ad marks it shown and tells
// onInterstitialDisplayed(this); destroy() dismisses a shown ad (onInterstitialDismissed) and
// marks it destroyed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    /** True after loadAd, until destroy. */
    public boolean loaded;
    /** True once show() displayed the ad. */
    public boolean shown;
    /** True after destroy. */
    public boolean destroyed;

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        if (destroyed) {
            return;
        }
        listener = config.listener;
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /** Displays a loaded ad; false when there is none to display. */
    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        shown = true;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
        return true;
    }

    public void destroy() {
        if (shown && !destroyed && listener != null) {
            listener.onInterstitialDismissed(this);
        }
        destroyed = true;
        loaded = false;
        listener = null;
    }

    /** Builds the settings for one load. */
    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    /** The settings for one load: the listener to tell. */
    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
