/*
 * Handles a click on a letter option: while some answer slot is still empty, it hides the clicked
 * option and passes it to placeLetterInFirstEmptySlot.
 */
package app.riddle.listeners;

import android.view.View;
import android.widget.ImageView;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Letter option: placed in the first empty answer slot
public class RefreshQuestionListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public RefreshQuestionListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            // When every slot is filled, the click does nothing and the option stays visible.
            if (!this.questions.allOptionsFilled()) {
                // INVISIBLE keeps the option's space in the layout, so the remaining options do
                // not shift position.
                view.setVisibility(View.INVISIBLE);
                this.questions.placeLetterInFirstEmptySlot((ImageView) view);
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in RefreshQuestionListener : "), this.questions);
        }
    }
}
