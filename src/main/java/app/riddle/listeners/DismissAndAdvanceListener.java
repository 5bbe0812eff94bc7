/*
 * Handles the remove-extra-letters choice of the use-hearts popup: it closes that popup and then
 * either opens the insufficient-hearts popup or removes the extra letter options.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Use hearts popup: remove extra letters
public class DismissAndAdvanceListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public DismissAndAdvanceListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            // The use-hearts popup is dismissed first, so the next popup never opens on top of it.
            if (RitaQuestions.useHeartsPopup != null) {
                RitaQuestions.useHeartsPopup.dismiss();
                RitaQuestions.useHeartsPopup = null;
            }
            // Only home mode plays with hearts; the charge itself is made by the action
            if (this.questions.fromHome && this.questions.hearts < this.questions.extraLettersCost) {
                this.questions.showInsufficientHeartsPopup();
            } else {
                // This branch runs outside home mode whatever the hearts, or when hearts are at
                // least extraLettersCost. For example, with 5 hearts and a cost of 5 the removal
                // goes ahead, while 4 hearts would open the insufficient popup.
                this.questions.removeExtraOptions(false);
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in DismissAndAdvanceListener : "), this.questions);
        }
    }
}
