/*
 * Handles the close button of the use-hearts popup: it dismisses the popup held in
 * RitaQuestions.useHeartsPopup and clears that field, so a repeated click finds null and does
 * nothing.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Use hearts popup: close
public class DismissDialogListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public DismissDialogListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            if (RitaQuestions.useHeartsPopup != null) {
                RitaQuestions.useHeartsPopup.dismiss();
                RitaQuestions.useHeartsPopup = null;
            }
        } catch (Exception e) {
            // Any failure from dismiss is reported to ErrorLogger instead of escaping the click.
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in DismissDialogListener : "), this.questions);
        }
    }
}
