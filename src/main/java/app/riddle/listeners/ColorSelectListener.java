/*
 * Each letter box in the reveal-letter popup gets its own instance that carries the box's
 * position. All boxes of one popup share the same selectedIndex array with
 * DismissAndSelectListener, which reads the choice when the reveal button is pressed.
 */
package app.riddle.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

//Reveal letter popup: a letter box chosen
public class ColorSelectListener implements View.OnClickListener{
    /**
     * Writes the chosen box's index into the shared selection that the reveal button reads, and
     * moves the blue border to it.
     */
    public final RitaQuestions questions;
    public final LinearLayout container;
    /**
     * This is a one-element array, so every listener built with it writes to and reads the same
     * slot; only element 0 is used.
     */
    public final int[] selectedIndex;
    public final int index;

    public ColorSelectListener(RitaQuestions questions, LinearLayout container, int[] selectedIndex, int index){
        this.questions = questions;
        this.container = container;
        this.selectedIndex = selectedIndex;
        this.index = index;
    }

    public void onClick(View view) {
        try {
            // The index is stored before the borders change, so the selection already points at
            // this box even if a border call throws.
            this.selectedIndex[0] = this.index;
            // Every border in the container is cleared first, so only the clicked box ends up
            // outlined.
            this.questions.removeBorders(this.container);
            this.questions.setBoxBorder(view, 7, 7, Color.BLUE);
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in ColorSelectListener : "), this.questions);
        }
    }
}
