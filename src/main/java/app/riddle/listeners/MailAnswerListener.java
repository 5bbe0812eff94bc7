/*
 * Handles the ask-Rita button of the insufficient-hearts popup: it logs an event and then starts a
 * mail through RitaUtils.sendMail.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Insufficient hearts popup: ask Rita by mail
public class MailAnswerListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public MailAnswerListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            try {
                this.questions.logAnalyticsEvent("id_ask_rita", "name_ask_rita", this.questions.askRitaEvent);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed analytics call is only traced and toasted, so the mail below is still
                // started.
                RitaUtils.showShortToast(this.questions, "Exception in Rita Questions Analytics : " + this.questions.askRitaEvent + e.getMessage());
            }
            // RitaUtils.sendMail receives salutationText and greetingPrefix joined with the
            // question text. That text is read from the view at click time, so the mail carries
            // whichever question is on screen.
            RitaUtils.sendMail(RitaQuestions.salutationText, RitaQuestions.greetingPrefix + this.questions.questionText.getText().toString(), this.questions);
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in MailAnswerListener : "), this.questions);
        }
    }
}
