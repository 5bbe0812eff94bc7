/*
 * Handles the ask-friends button: it logs an analytics event and then asks the RitaQuestions
 * screen to share the current question.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Ask friends button: shares the question
public class AboutUsClickListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public AboutUsClickListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            // The inner try keeps a failed analytics call from blocking the share; such a failure
            // only prints the trace and shows a short toast naming the event. The outer try sends
            // any failure of the share itself to ErrorLogger, with the screen as context.
            try {
                this.questions.logAnalyticsEvent("id_ask_friends", "name_ask_friends", this.questions.askFriendsEvent);
            } catch (Exception e) {
                e.printStackTrace();
                RitaUtils.showShortToast(this.questions, "Exception in Rita Questions Analytics : " + this.questions.askFriendsEvent + e.getMessage());
            }
            this.questions.shareQuestion();
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in AboutUsClickListener : "), this.questions);
        }
    }
}
