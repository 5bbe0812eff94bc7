/*
 * Ad callbacks for the level intro screen that all do nothing; the constructor ignores its
 * argument, so ad loads, clicks, errors and impressions get no reaction.
 */
package app.riddle.listeners;

import com.lorvario.riddleswithrita.RitaLevelsIntro;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class IntroAdListener implements AdListener{
    public IntroAdListener(RitaLevelsIntro levelsIntro){}

    public void onAdClicked(Ad ad) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
