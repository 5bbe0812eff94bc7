/*
 * Handles the button of the right-answer popup: it closes the popup, credits hearts in home mode
 * and then advances to the next question.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Success popup: on to the next riddle
public class DismissAndRetryListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public DismissAndRetryListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            if (RitaQuestions.rightAnswerPopup != null) {
                RitaQuestions.rightAnswerPopup.dismiss();
                RitaQuestions.rightAnswerPopup = null;
            }
            // A solved question earns as many hearts as its number
            if (this.questions.fromHome) {
                // Hearts are added before advanceQuestion runs, so the credit uses currentQuestion
                // as it stands for the question just solved. Solving question 4 adds 4 hearts.
                this.questions.addHearts(this.questions.currentQuestion);
            }
            this.questions.advanceQuestion();
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in DismissAndRetryListener : "), this.questions);
        }
    }
}
