/*
 * Handles the home screen rate button: it logs an event through RitaHome.logSelectContent with the
 * rate-app key, then opens the app store page through ReferralHandler.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.ReferralHandler;
import com.lorvario.riddleswithrita.RitaHome;

import app.support.error.logging.ErrorLogger;

//Home listener for rating app
public class HomeRateAppListener implements View.OnClickListener{
    public final RitaHome home;

    public HomeRateAppListener(RitaHome home){
        this.home = home;
    }

    public void onClick(View view){
        //Analytics
        try{
            this.home.logSelectContent("id_rate_app", "name_rate_app", home.rateAppKey);
        } catch(Exception e){
            // An exception from logging becomes a short toast with the key and message; the store
            // page still opens afterwards.
            e.printStackTrace();
            String errorStr = ErrorLogger.messageBuilder("Exception in Rita Home Analytics : ").append(home.rateAppKey).append(e.getMessage()).toString();
            RitaUtils.showShortToast(this.home, errorStr);
        }
        //end analytics

        ReferralHandler.openAppStore(this.home);
    }
}
