/*
 * Handles the ask-Rita button of the no-further-levels popup: it logs an event and then starts a
 * mail through RitaUtils.sendMail.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//No further levels popup: ask Rita by mail
public class MailNoFurtherListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public MailNoFurtherListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            try {
                this.questions.logAnalyticsEvent("id_no_further_ask_rita", "name_no_further_ask_rita", this.questions.noFurtherAskRitaEvent);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed analytics call is only traced and toasted, so the mail is still
                // started.
                RitaUtils.showShortToast(this.questions, "Exception in Rita Questions Analytics : " + this.questions.noFurtherAskRitaEvent + e.getMessage());
            }
            // Only salutationText and greetingPrefix are passed. Unlike MailAnswerListener, no
            // question text is added, since this popup concerns running out of levels, not a
            // single riddle.
            RitaUtils.sendMail(RitaQuestions.salutationText, RitaQuestions.greetingPrefix, this.questions);
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in MailNoFurtherListener : "), this.questions);
        }
    }
}
