/*
 * Handles the other-apps link in the About Us popup. It logs a select_content event through
 * RitaUtils with otherAppsTag as content type, then opens the developer page through
 * ReferralHandler.
 */
package app.riddle.listeners;

import android.content.Context;
import android.view.View;

import com.lorvario.riddleswithrita.ReferralHandler;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.support.error.logging.ErrorLogger;

//Other Apps listener
public final class OtherAppsListener implements View.OnClickListener{

    public final FirebaseAnalytics analytics;
    public final Context context;

    public OtherAppsListener(FirebaseAnalytics analytics, Context context){
        this.analytics = analytics;
        this.context = context;
    }

    public void onClick(View v) {
        //Analytics
        try {
            // logAnalyticsEvent catches and reports its own exceptions; anything that still
            // escapes lands in the catch below, which only toasts, so the developer page opens
            // either way.
            RitaUtils.logAnalyticsEvent("id_aboutus_otherapps", "name_aboutus_otherapps", RitaUtils.otherAppsTag,
                    this.analytics, this.context);
        }
        catch(Exception e){
            e.printStackTrace();
            String errorStr = ErrorLogger.messageBuilder("Exception in Rita Utils AboutsUs Analytics : ").append(RitaUtils.otherAppsTag).append(e.getMessage()).toString();
            RitaUtils.showShortToast(this.context, errorStr);
        }
        //End analytics

        ReferralHandler.openDeveloperPage(this.context);
    }
}
