/*
 * Handles the next button of the reveal-answer popup: it dismisses the popup held in
 * RitaQuestions.revealAnswerPopup, clears that field and moves the screen on to the next question.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Reveal answer popup: on to the next riddle
public class DismissAndNextListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public DismissAndNextListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            if (RitaQuestions.revealAnswerPopup != null) {
                RitaQuestions.revealAnswerPopup.dismiss();
                RitaQuestions.revealAnswerPopup = null;
            }
            // This line runs even when no popup was stored, so every click advances.
            this.questions.advanceQuestion();
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in DismissAndNextListener : "), this.questions);
        }
    }
}
