/*
 * Handles the write-to-us link in the About Us popup with the same steps as the mail link: log an
 * event, show a centered toast, then open the mail chooser with RitaUtils' subject and body.
 */
package app.riddle.listeners;

import android.content.Context;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.support.error.logging.ErrorLogger;

//Mail us in popup listener
public final class AboutWriteUsListener implements View.OnClickListener{
    public final FirebaseAnalytics analytics;
    public final Context context;

    public AboutWriteUsListener(FirebaseAnalytics analytics, Context context){
        this.analytics = analytics;
        this.context = context;
    }

    public void onClick(View v) {
        //Analytics
        try {
            // These are the same id, name and tag the mail link logs, so the two links' events
            // carry identical parameters.
            RitaUtils.logAnalyticsEvent("id_aboutus_mailus", "name_aboutus_mailus", RitaUtils.mailUsTag, this.analytics, this.context);
        }
        catch(Exception e){
            e.printStackTrace();
            String errorStr = ErrorLogger.messageBuilder("Exception in Rita Utils AboutsUs Analytics : ").append(RitaUtils.mailUsTag).append(e.getMessage()).toString();
            RitaUtils.showShortToast(this.context, errorStr);
        }
        //end analytics

        RitaUtils.showCenteredToast(this.context, "Opening Mailer..");
        RitaUtils.sendMail(RitaUtils.mailSubject, RitaUtils.mailBody, this.context);
    }
}
