/*
 * Handles the close button of the popup stored in RitaQuestions.liveLevelPopup: it dismisses the
 * popup and clears the field, so a repeated click does nothing.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Live level popup: close
public class DismissThirdDialogListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public DismissThirdDialogListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            if (RitaQuestions.liveLevelPopup != null) {
                RitaQuestions.liveLevelPopup.dismiss();
                RitaQuestions.liveLevelPopup = null;
            }
        } catch (Exception e) {
            // Any failure from dismiss is reported to ErrorLogger with the questions screen as
            // context.
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in DismissThirdDialogListener : "), this.questions);
        }
    }
}
