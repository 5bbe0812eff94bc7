/*
 * Handles the close button of the insufficient-hearts popup: it logs a close event and then
 * dismisses the popup kept in the static field RitaQuestions.insufficientHeartsPopup.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Insufficient hearts popup: close
public class CloseInsufficientListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public CloseInsufficientListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            // A failed analytics call is only traced and toasted, so the popup still closes after
            // it.
            try {
                this.questions.logAnalyticsEvent("id_insufficient_hearts_close", "name_insufficient_hearts_close", this.questions.insufficientHeartsCloseEvent);
            } catch (Exception e) {
                e.printStackTrace();
                RitaUtils.showShortToast(this.questions, "Exception in Rita Questions Analytics : " + this.questions.insufficientHeartsCloseEvent + e.getMessage());
            }
            // The null check makes a second click harmless. Clearing the static field after
            // dismiss marks that no such popup is open, so the closed window is never dismissed
            // again.
            if (RitaQuestions.insufficientHeartsPopup != null) {
                RitaQuestions.insufficientHeartsPopup.dismiss();
                RitaQuestions.insufficientHeartsPopup = null;
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in CloseInsufficientListener : "), this.questions);
        }
    }
}
