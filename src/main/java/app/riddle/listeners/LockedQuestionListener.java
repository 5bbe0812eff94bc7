/*
 * Answers a tap on a locked question with a long toast telling the player to finish earlier
 * questions; no screen is opened.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaChooseQn;

//Questions listener for locking..
public class LockedQuestionListener implements View.OnClickListener{
    public final RitaChooseQn chooseQn;

    public LockedQuestionListener(RitaChooseQn chooseQn){
        this.chooseQn = chooseQn;
    }

    public void onClick(View view) {
        RitaUtils.showLongToast(chooseQn, "This question was locked.. You should play the previous available question to unlock this question");
    }
}
