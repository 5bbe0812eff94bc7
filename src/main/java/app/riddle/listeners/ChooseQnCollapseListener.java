/*
 * Starts the tapped question on the choose-question screen, passing false to startQuestion where
 * the expand listener passes true.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaChooseQn;

public class ChooseQnCollapseListener implements View.OnClickListener {
    public final RitaChooseQn chooseQn;
    public ChooseQnCollapseListener(RitaChooseQn chooseQn){
        this.chooseQn = chooseQn;
    }
    public void onClick(View view) {
        this.chooseQn.startQuestion(view, false);
    }
}
