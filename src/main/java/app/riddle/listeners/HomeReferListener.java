/*
 * Handles the home screen refer button: it logs an event through RitaHome.logSelectContent with
 * the refer-app key, then starts the referral share through ReferralHandler.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.ReferralHandler;
import com.lorvario.riddleswithrita.RitaHome;

import app.support.error.logging.ErrorLogger;

//Home Listener for referring
public class HomeReferListener implements View.OnClickListener{
    public final RitaHome home;

    public HomeReferListener(RitaHome home){
        this.home = home;
    }

    public void onClick(View view){
        //Analytics
        try{
            this.home.logSelectContent("id_refer_app", "name_refer_app", home.referAppKey);
        } catch(Exception e){
            // An exception from logging becomes a short toast with the key and message; sharing
            // still starts afterwards.
            e.printStackTrace();
            String errorStr = ErrorLogger.messageBuilder("Exception in Rita Home Analytics : ").append(home.referAppKey).append(e.getMessage()).toString();
            RitaUtils.showShortToast(this.home, errorStr);
        }
        //end analytics

        ReferralHandler.shareReferral(this.home);
    }
}
