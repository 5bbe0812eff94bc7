/*
 * Handles a tap on the mail link of the About Us popup. It logs a select_content analytics event
 * through RitaUtils with the mail-us tag, shows a centered toast, then opens a mail chooser. An
 * exception from the logging step only shows a short toast, so the mail step still runs.
 */
package app.riddle.listeners;

import android.content.Context;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.support.error.logging.ErrorLogger;

//Listener codes for About Us
public final class AboutMailListener implements View.OnClickListener{

    public final FirebaseAnalytics analytics;
    public final Context context;

    public AboutMailListener(FirebaseAnalytics analytics, Context context){
        this.analytics = analytics;
        this.context = context;
    }

    public void onClick(View v) {
        //Analytics
        try {
            RitaUtils.logAnalyticsEvent("id_aboutus_mailus", "name_aboutus_mailus", RitaUtils.mailUsTag,
                analytics, context);
        }
        catch(Exception e){
            e.printStackTrace();
            String errorStr = ErrorLogger.messageBuilder("Exception in Rita Utils AboutsUs Analytics : ").append(RitaUtils.mailUsTag).append(e.getMessage()).toString();
            RitaUtils.showShortToast(context, errorStr);
        }
        //end analytics

        RitaUtils.showCenteredToast(context, "Opening Mailer..");
        // Subject and body are RitaUtils' shared static fields, so this link and the write-to-us
        // link send the same text.
        RitaUtils.sendMail(RitaUtils.mailSubject, RitaUtils.mailBody, context);
    }
}
