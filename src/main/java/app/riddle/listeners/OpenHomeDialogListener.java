/*
 * Button handler for the dialog in the questions screen that asks whether to go to the main menu.
 */
package app.riddle.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorvario.riddleswithrita.RitaHome;
import com.lorvario.riddleswithrita.RitaQuestions;

//Go to main menu dialog in the questions screen
public class OpenHomeDialogListener implements DialogInterface.OnClickListener{
    public final RitaQuestions questions;

    public OpenHomeDialogListener(RitaQuestions questions){
        this.questions = questions;
    }
    /**
     * The positive button opens a new home screen and finishes the questions screen; the negative
     * button keeps playing.
     */
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                // The home activity is started before finish(), so the questions screen closes
                // only after the new screen has been requested. Any other value of which, such as
                // the neutral button, matches no case and does nothing.
                this.questions.startActivity(new Intent(this.questions, RitaHome.class));
                this.questions.finish();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
