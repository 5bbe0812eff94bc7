// Stand-in for the Audience Network (Facebook ads) SDK's interstitial: loadAd(config) marks it
// loaded and tells the listener onAdLoaded(this); show() on a loaded ad marks it shown;
// destroy() marks it no longer loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    /** True after loadAd, until destroy. */
    public boolean loaded;
    /** True once show() displayed the ad. */
    public boolean shown;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /**
     * Reports success at once without fetching; the real SDK loads over the network and reports
     * later.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
        loaded = true;
        config.listener.onAdLoaded(this);
    }

    /** Displays a loaded ad. */
    public void show() {
        // Only sets a flag; the real one shows a full-screen ad.
        shown = loaded;
    }

    public void destroy() {
        loaded = false;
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
