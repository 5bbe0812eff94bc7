/*
 * Opens the use-hearts popup of the questions screen when tapped. If opening it throws, the error
 * is shown as a short toast through ErrorLogger, so the exception never leaves onClick.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Use hearts button
public class ShareWithFriendsListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public ShareWithFriendsListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            this.questions.showUseHeartsPopup();
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in ShareWithFriendsListener : "), this.questions);
        }
    }
}
