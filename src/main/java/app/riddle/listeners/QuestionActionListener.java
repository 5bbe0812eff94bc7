/*
 * Handles a click on an answer slot: it passes the clicked view, cast to ImageView, to
 * resetAnswerOption with false. Because of the cast, the listener must only be attached to
 * ImageViews; on any other view the ClassCastException is caught and reported to ErrorLogger.
 */
package app.riddle.listeners;

import android.view.View;
import android.widget.ImageView;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Answer slot: gives its letter back to the options
public class QuestionActionListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public QuestionActionListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            this.questions.resetAnswerOption((ImageView) view, false);
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in QuestionActionListener : "), this.questions);
        }
    }
}
