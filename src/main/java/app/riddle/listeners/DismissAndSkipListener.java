/*
 * Handles the reveal-answer choice of the use-hearts popup: it closes that popup and opens the
 * reveal-answer popup. Unlike the other two choices, this listener checks no heart balance before
 * opening the next popup.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Use hearts popup: reveal the answer
public class DismissAndSkipListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public DismissAndSkipListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            if (RitaQuestions.useHeartsPopup != null) {
                RitaQuestions.useHeartsPopup.dismiss();
                RitaQuestions.useHeartsPopup = null;
            }
            // This call runs even when no use-hearts popup was stored.
            this.questions.showRevealAnswerPopup();
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in DismissAndSkipListener : "), this.questions);
        }
    }
}
