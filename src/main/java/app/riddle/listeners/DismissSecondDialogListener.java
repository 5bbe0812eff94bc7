/*
 * Handles the close button of the popup stored in RitaQuestions.freeOfHeartsPopup: it dismisses
 * the popup and sets the field back to null, so later clicks and other code see that no such popup
 * is open.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Unlocked level popup: close
public class DismissSecondDialogListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public DismissSecondDialogListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            if (RitaQuestions.freeOfHeartsPopup != null) {
                RitaQuestions.freeOfHeartsPopup.dismiss();
                RitaQuestions.freeOfHeartsPopup = null;
            }
        } catch (Exception e) {
            // Any failure from dismiss goes to ErrorLogger with the questions screen as context.
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in DismissSecondDialogListener : "), this.questions);
        }
    }
}
