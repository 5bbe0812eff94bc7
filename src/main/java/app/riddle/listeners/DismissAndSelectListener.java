/*
 * Handles the reveal button of the reveal-letter popup: it closes the popup and reveals the letter
 * at the box index that ColorSelectListener last wrote into the shared array.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Reveal letter popup: reveal the chosen box
public class DismissAndSelectListener implements View.OnClickListener{
    public final RitaQuestions questions;
    public final int[] selectedIndex;

    public DismissAndSelectListener(RitaQuestions questions, int[] selectedIndex){
        this.questions = questions;
        this.selectedIndex = selectedIndex;
    }

    public void onClick(View view) {
        try {
            if (RitaQuestions.revealLetterPopup != null) {
                RitaQuestions.revealLetterPopup.dismiss();
                RitaQuestions.revealLetterPopup = null;
            }
            // Element 0 is read at click time, not at construction, so the latest box choice is
            // used. If no box was clicked, the element still holds whatever value the array was
            // created with.
            this.questions.revealLetterAt(this.selectedIndex[0], false);
            // Saved in home mode so that restoreUsedOptions replays it when the question opens again
            if (this.questions.fromHome) {
                this.questions.saveRevealedLetter(this.selectedIndex[0]);
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in DismissAndSelectListener : "), this.questions);
        }
    }
}
