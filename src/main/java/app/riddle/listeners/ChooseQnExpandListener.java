/*
 * Starts the tapped question on the choose-question screen, passing true to startQuestion where
 * the collapse listener passes false.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaChooseQn;

//Questions choosing listener
public class ChooseQnExpandListener implements View.OnClickListener{
    public final RitaChooseQn chooseQn;

    public ChooseQnExpandListener(RitaChooseQn chooseQn){
        this.chooseQn = chooseQn;
    }
    public void onClick(View view) {
        this.chooseQn.startQuestion(view, true);
    }
}
