/*
 * Handles the other-apps button of the no-further-levels popup: it logs an event and then opens
 * the developer page through ReferralHandler.openDeveloperPage.
 */
package app.riddle.listeners;

import android.view.View;
import com.lorvario.riddleswithrita.ReferralHandler;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//No further levels popup: other apps
public class NoFurtherOtherAppsListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public NoFurtherOtherAppsListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            try {
                this.questions.logAnalyticsEvent("id_no_further_other_apps", "name_no_further_other_apps", this.questions.noFurtherOtherAppsEvent);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed analytics call only prints the trace and shows a short toast naming the
                // event, so the developer page still opens.
                RitaUtils.showShortToast(this.questions, "Exception in Rita Questions Analytics : " + this.questions.noFurtherOtherAppsEvent + e.getMessage());
            }
            // A failure while opening the page is caught by the outer try and sent to ErrorLogger
            // with the questions screen as context.
            ReferralHandler.openDeveloperPage(this.questions);
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in NoFurtherOtherAppsListener : "), this.questions);
        }
    }
}
