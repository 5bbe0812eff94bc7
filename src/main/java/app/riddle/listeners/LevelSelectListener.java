/*
 * Opens the question chooser for a tapped level. The level number is parsed from the tapped view's
 * text and passed as an extra along with the levels activity's unlockedLevels. The levels screen
 * then finishes, so Back does not return to it.
 */
package app.riddle.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvario.riddleswithrita.R;
import com.lorvario.riddleswithrita.RitaChooseQn;
import com.lorvario.riddleswithrita.RitaLevels;

import app.support.error.logging.ErrorLogger;

//Levels choosing listener
public class LevelSelectListener implements View.OnClickListener{
    public final RitaLevels levels;

    public LevelSelectListener(RitaLevels levels){
        this.levels = levels;
    }

    public void onClick(View view) {
        try {
            // The view must be a TextView whose text is a plain integer, e.g. "3" gives 3; text
            // such as "3 " or a non-TextView throws, and the catch reports it without navigating.
            int selectedLevelNumber = Integer.parseInt(((TextView) view).getText().toString());
            Intent chooseQuestionIntent = new Intent(this.levels, RitaChooseQn.class);
            chooseQuestionIntent.putExtra(this.levels.getResources().getString(R.string.selected_level), selectedLevelNumber);
            chooseQuestionIntent.putExtra(this.levels.getResources().getString(R.string.levels_unlocked), this.levels.unlockedLevels);
            this.levels.startActivity(chooseQuestionIntent);
            this.levels.finish();
        }
        catch(Exception e){
            e.printStackTrace();
            ErrorLogger.reportException(e, ErrorLogger.messageBuilder("Exception in Rita Levels openLevelChooseListener : "), levels);
        }
    }
}
