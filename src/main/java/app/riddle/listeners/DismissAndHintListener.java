/*
 * Handles the reveal-letter choice of the use-hearts popup: it closes that popup and then opens
 * either the insufficient-hearts popup or the reveal-letter popup.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Use hearts popup: reveal a letter
public class DismissAndHintListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public DismissAndHintListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            // The use-hearts popup is dismissed first, so the following popup never stacks on top
            // of it.
            if (RitaQuestions.useHeartsPopup != null) {
                RitaQuestions.useHeartsPopup.dismiss();
                RitaQuestions.useHeartsPopup = null;
            }
            // Only home mode plays with hearts; the charge itself is made by the action
            if (this.questions.fromHome && this.questions.hearts < this.questions.revealLetterCost) {
                this.questions.showInsufficientHeartsPopup();
            } else {
                // This branch is reached outside home mode, or when hearts are at least
                // revealLetterCost; with a cost of 3, exactly 3 hearts is enough.
                this.questions.showRevealLetterPopup();
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in DismissAndHintListener : "), this.questions);
        }
    }
}
