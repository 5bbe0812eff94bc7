/*
 * Banner ad callbacks for the questions screen that ignore every event.
 */
package app.riddle.listeners;

import com.lorvario.riddleswithrita.RitaQuestions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Banner listener of the questions screen; all ad callbacks are empty.
 */
public class NoOpAdListener implements AdListener{
    /**
     * The constructor takes the questions screen but stores nothing, so an instance holds no
     * reference to the activity.
     */
    public NoOpAdListener(RitaQuestions questions){}

    public void onAdClicked(Ad ad) {
    }

    public void onAdLoaded(Ad ad) {
    }

    /**
     * Load errors are dropped here without any logging.
     */
    public void onError(Ad ad, AdError adError) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
