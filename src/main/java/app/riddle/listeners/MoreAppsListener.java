/*
 * Handles the home screen more-apps button: it logs an event through RitaHome.logSelectContent
 * with the more-apps key, then opens the developer page through ReferralHandler.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.ReferralHandler;
import com.lorvario.riddleswithrita.RitaHome;

import app.support.error.logging.ErrorLogger;

//Home listener for more apps
public class MoreAppsListener implements View.OnClickListener{
    public final RitaHome home;

    public MoreAppsListener(RitaHome home){
        this.home = home;
    }

    public void onClick(View view){
        //Analytics
        try{
            this.home.logSelectContent("id_more_apps", "name_more_apps", home.moreAppsKey);
        } catch(Exception e){
            // An exception from logging becomes a short toast with the key and message; the
            // developer page still opens afterwards.
            e.printStackTrace();
            String errorStr = ErrorLogger.messageBuilder("Exception in Rita Home Analytics : ").append(home.moreAppsKey).append(e.getMessage()).toString();
            RitaUtils.showShortToast(this.home, errorStr);
        }
        //end analytics
        ReferralHandler.openDeveloperPage(this.home);
    }
}
