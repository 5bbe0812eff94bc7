/*
 * Ad callbacks for the home page that all do nothing; the constructor ignores its home argument,
 * so loads, clicks, errors and impressions get no reaction here.
 */
package app.riddle.listeners;

import com.lorvario.riddleswithrita.RitaHome;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

//Empty ad listener for home page
public class HomeAdListener implements AdListener{
    public HomeAdListener(RitaHome home){}

    public void onAdClicked(Ad ad) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
