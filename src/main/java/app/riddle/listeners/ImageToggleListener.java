/*
 * Handles the info button: it opens the About Us popup through RitaUtils and passes it the
 * questions screen, that screen's aboutus_wrapper view as parent and the screen's analytics
 * object.
 */
package app.riddle.listeners;

import android.view.View;
import com.lorvario.riddleswithrita.R;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Info button: the About Us popup
public class ImageToggleListener implements View.OnClickListener{
    public final RitaQuestions questions;

    public ImageToggleListener(RitaQuestions questions){
        this.questions = questions;
    }

    public void onClick(View view) {
        try {
            // The wrapper view is looked up on the current layout at each click, not stored when
            // the listener is built.
            RitaUtils.showAboutUsPopup(this.questions, this.questions.findViewById(R.id.aboutus_wrapper), RitaQuestions.getAnalytics(this.questions));
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in ImageToggleListener : "), this.questions);
        }
    }
}
