/*
 * Handles the buttons of the rating prompt shown inside the questions screen; the analytics event
 * uses the in-question ids and the screen's rateAppInQuestionEvent.
 */
package app.riddle.listeners;

import android.content.DialogInterface;

import com.lorvario.riddleswithrita.ReferralHandler;
import com.lorvario.riddleswithrita.RitaQuestions;

//Rating prompt in the questions screen
public class RateAppDialogListener implements DialogInterface.OnClickListener{
    public final RitaQuestions questions;

    public RateAppDialogListener(RitaQuestions questions){
        this.questions = questions;
    }
    /**
     * The positive button logs the event, then calls ReferralHandler.openAppStore; the negative button
     * does nothing.
     */
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                try {
                    // This runs only for the positive button. A failed analytics call prints the
                    // trace and shows a short toast built from the event and the exception
                    // message, then falls through to the store.
                    this.questions.logAnalyticsEvent("id_rate_app_in_question", "name_rate_app_in_question", this.questions.rateAppInQuestionEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    RitaUtils.showShortToast(this.questions, "Exception in Rita Questions Analytics : " + this.questions.rateAppInQuestionEvent + e.getMessage());
                }
                ReferralHandler.openAppStore(this.questions);
                break;

            // Any button code other than positive or negative matches no case and is ignored.
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
