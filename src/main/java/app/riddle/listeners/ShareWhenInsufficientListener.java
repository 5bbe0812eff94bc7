/*
 * Handles the ask-friends tap of the insufficient-hearts popup on the questions screen: it logs an
 * analytics event and then shares the current question through RitaQuestions. A failed analytics
 * call only prints its trace and shows a toast, and it never stops the share. Any other failure is
 * reported through ErrorLogger as a short toast, so no exception leaves onClick.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Insufficient hearts popup: ask friends
public class ShareWhenInsufficientListener implements View.OnClickListener{
    /**
     * The screen whose analytics call, share action and context this listener uses, fixed when the
     * listener is built.
     */
    public final RitaQuestions questions;

    public ShareWhenInsufficientListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            // The inner try catches only the analytics failure, so shareQuestion below still runs
            // after it.
            try {
                this.questions.logAnalyticsEvent("id_ask_friends_insuff", "name_ask_friends_insuff", this.questions.askFriendsInInsuffEvent);
            } catch (Exception e) {
                e.printStackTrace();
                RitaUtils.showShortToast(this.questions, "Exception in Rita Questions Analytics : " + this.questions.askFriendsInInsuffEvent + e.getMessage());
            }
            this.questions.shareQuestion();
        } catch (Exception e) {
            // Reached when shareQuestion throws, or when the inner catch itself throws.
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in ShareWhenInsufficientListener : "), this.questions);
        }
    }
}
