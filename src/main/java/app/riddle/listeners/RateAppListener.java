/*
 * Handles the rate-app link in the About Us popup. It logs a select_content event through
 * RitaUtils with rateAppTag as content type, then opens the app store page through
 * ReferralHandler.
 */
package app.riddle.listeners;

import android.content.Context;
import android.view.View;

import com.lorvario.riddleswithrita.ReferralHandler;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.support.error.logging.ErrorLogger;

//Rate app listener
public final class RateAppListener implements View.OnClickListener{

    public final FirebaseAnalytics analytics;
    public final Context context;

    public RateAppListener(FirebaseAnalytics analytics, Context context){
        this.analytics = analytics;
        this.context = context;
    }

    public void onClick(View v) {
        //Analytics
        try {
            // logAnalyticsEvent catches and reports its own exceptions; anything that still
            // escapes only produces the short toast below, and the store page opens either way.
            RitaUtils.logAnalyticsEvent("id_aboutus_rateapp", "name_aboutus_rateapp", RitaUtils.rateAppTag,
                    this.analytics, this.context);
        }
        catch(Exception e){
            e.printStackTrace();
            String errorStr = ErrorLogger.messageBuilder("Exception in Rita Utils AboutsUs Analytics : ").append(RitaUtils.rateAppTag).append(e.getMessage()).toString();
            RitaUtils.showShortToast(this.context, errorStr);
        }
        //end analytics

        ReferralHandler.openAppStore(this.context);
    }
}
