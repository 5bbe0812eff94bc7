/*
 * Answers a tap on a locked level with a long toast telling the player to finish earlier levels;
 * no screen is opened.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaLevels;

//Levels listener for locking..
public class LockedLevelListener implements View.OnClickListener{
    public final RitaLevels levels;

    public LockedLevelListener(RitaLevels levels){
        this.levels = levels;
    }

    public void onClick(View view) {
        RitaUtils.showLongToast(this.levels, "This level was locked.. You should play the previous available level to unlock these levels");
    }
}
