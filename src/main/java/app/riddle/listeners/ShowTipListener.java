/*
 * Calls RitaQuestions.resetAllAnswerOptions with false when tapped. Any exception is printed and
 * shown as a short toast that starts with this listener's name, so it never leaves onClick.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Reset button: every placed letter but the revealed ones goes back
public class ShowTipListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public ShowTipListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            this.questions.resetAllAnswerOptions(false);
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in ShowTipListener : "), this.questions);
        }
    }
}
