/*
 * Handles the shuffle button: it asks the questions screen to shuffle its answer options, and any
 * exception is reported through ErrorLogger instead of propagating out of the click.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Shuffle button
public class HintImageClickListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public HintImageClickListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            this.questions.shuffleAnswerOptions();
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in HintImageClickListener : "), this.questions);
        }
    }
}
