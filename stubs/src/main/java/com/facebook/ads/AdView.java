// Stand-in for the Audience Network (Facebook ads) SDK's banner: a View of the given size's
// height, shown as a plain grey bar where the ad would be; loadAd(config) marks it loaded and
// tells the config's listener onAdLoaded(this); destroy() marks it no longer loaded.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    /** True after loadAd, until destroy. */
    public boolean loaded;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setMinimumHeight(Math.round(size.heightDp * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(0xFFBDBDBD);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * Reports success at once without fetching; the real SDK loads over the network and reports
     * later.
     */
    public void loadAd(AdViewLoadConfig config) {
        loaded = true;
        config.listener.onAdLoaded(this);
    }

    public void destroy() {
        loaded = false;
    }

    /** Builds the settings for one load. */
    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    /** The settings for one load: the listener to tell. */
    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
