/*
 * Handles the close button of the no-further-levels popup: it logs a close event and then
 * dismisses the popup held in RitaQuestions.noFurtherLevelsPopup.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//No further levels popup: close
public class NoFurtherCloseListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public NoFurtherCloseListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            try {
                this.questions.logAnalyticsEvent("id_no_further_levels_close", "name_no_further_levels_close", this.questions.noFurtherLevelsCloseEvent);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed analytics call is only traced and toasted, so the popup still closes.
                RitaUtils.showShortToast(this.questions, "Exception in Rita Questions Analytics : " + this.questions.noFurtherLevelsCloseEvent + e.getMessage());
            }
            // The null check makes a repeated click harmless. Clearing the static field after
            // dismiss records that the popup is gone, so it is not dismissed twice.
            if (RitaQuestions.noFurtherLevelsPopup != null) {
                RitaQuestions.noFurtherLevelsPopup.dismiss();
                RitaQuestions.noFurtherLevelsPopup = null;
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in NoFurtherCloseListener : "), this.questions);
        }
    }
}
