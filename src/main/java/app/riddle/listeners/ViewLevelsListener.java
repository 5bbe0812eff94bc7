/*
 * Handles the home screen view-levels button: it logs an event through RitaHome.logSelectContent
 * with the app-levels key, then calls RitaHome.viewLevels with the tapped view.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaHome;

import app.support.error.logging.ErrorLogger;

//Home listener for view levels
public class ViewLevelsListener implements View.OnClickListener{
    public final RitaHome home;

    public ViewLevelsListener(RitaHome home){
        this.home = home;
    }

    public void onClick(View view){
        //Analytics
        try{
            this.home.logSelectContent("id_app_levels", "name_app_levels", home.appLevelsKey);
        } catch(Exception e){
            // An exception from logging becomes a short toast with the key and message; the levels
            // screen still opens afterwards.
            e.printStackTrace();
            String errorStr = ErrorLogger.messageBuilder("Exception in Rita Home Analytics : ").append(home.appLevelsKey).append(e.getMessage()).toString();
            RitaUtils.showShortToast(this.home, errorStr);
        }
        //end analytics

        this.home.viewLevels(view);
    }
}
