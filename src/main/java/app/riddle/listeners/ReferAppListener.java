/*
 * Handles the refer button in the About Us popup: it logs a select_content event with referAppTag,
 * starts the referral share through ReferralHandler, then closes the popup.
 */
package app.riddle.listeners;

import android.content.Context;
import android.view.View;

import com.lorvario.riddleswithrita.ReferralHandler;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.support.error.logging.ErrorLogger;

//Refer app listener
public final class ReferAppListener implements View.OnClickListener{

    public final FirebaseAnalytics analytics;
    public final Context context;

    public ReferAppListener(FirebaseAnalytics analytics, Context context){
        this.analytics = analytics;
        this.context = context;
    }

    public void onClick(View v) {
        //Analytics
        try {
            RitaUtils.logAnalyticsEvent("id_aboutus_referapp", "name_aboutus_referapp", RitaUtils.referAppTag,
                this .analytics, this.context);
        }
        catch(Exception e){
            e.printStackTrace();
            String errorStr = ErrorLogger.messageBuilder("Exception in Rita Utils AboutsUs Analytics : ").append(RitaUtils.referAppTag).append(e.getMessage()).toString();
            RitaUtils.showShortToast(this.context, errorStr);
        }
        //End analytics
        ReferralHandler.shareReferral(this.context);
        // The popup is closed only after sharing starts, and clearing RitaUtils.popup lets
        // showAboutUsPopup build a fresh popup on the next request.
        RitaUtils.popup.dismiss();
        RitaUtils.popup = null;
    }
}
