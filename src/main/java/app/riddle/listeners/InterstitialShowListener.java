/*
 * Links one questions screen to the interstitial ad callbacks; only the load callback does
 * anything.
 */
package app.riddle.listeners;

import com.lorvario.riddleswithrita.RitaQuestions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Interstitial listener of the questions screen: the ad is shown as soon as it has loaded.
 */
public class InterstitialShowListener implements InterstitialAdListener{
    public final RitaQuestions questions;

    public InterstitialShowListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
    }

    /**
     * A failed load reaches the empty onError, so nothing is shown and nothing is reported.
     */
    public void onAdLoaded(Ad ad) {
        // The ad is taken from RitaQuestions.getInterstitialAd, not from the Ad argument, so
        // whichever interstitial the screen currently holds is the one shown.
        RitaQuestions.getInterstitialAd(this.questions).show();
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
