package app.riddle.listeners;

import android.content.Intent;
import android.view.View;

import com.lorvario.riddleswithrita.R;
import com.lorvario.riddleswithrita.RitaLevelsIntro;
import com.lorvario.riddleswithrita.RitaQuestions;

import app.support.error.logging.ErrorLogger;

/**
 * Start button on a level intro; logs the event, then opens RitaQuestions with levelNumber and
 * firstQuestion.
 */
public class LevelIntroListener implements View.OnClickListener{
    public final RitaLevelsIntro intro;

    public LevelIntroListener(RitaLevelsIntro intro){
        this.intro = intro;
    }

    public void onClick(View view){
        //Analytics
        try{
            // The content type is screenName with levelNumber appended, e.g. a screenName of
            // "intro" and level 3 gives "intro3".
            this.intro.logSelectContent("id_level_intro", "name_level_intro", this.intro.screenName + this.intro.levelNumber);
        } catch(Exception e) {
            e.printStackTrace();
            String errorStr = ErrorLogger.messageBuilder("Exception in Rita Levels Intro Analytics : ")
                    .append(this.intro.screenName).append(e.getMessage()).toString();
            RitaUtils.showShortToast(this.intro, errorStr);
        }
        //end analytics

        Intent questionsIntent = new Intent(this.intro, RitaQuestions.class);
        // Current and live values both start at levelNumber and firstQuestion; finish afterwards
        // keeps the intro out of the back stack.
        questionsIntent.putExtra(this.intro.getResources().getString(R.string.current_level), this.intro.levelNumber);
        questionsIntent.putExtra(this.intro.getResources().getString(R.string.current_question), this.intro.firstQuestion);
        questionsIntent.putExtra(this.intro.getResources().getString(R.string.is_from_home), true);
        questionsIntent.putExtra(this.intro.getResources().getString(R.string.live_level), this.intro.levelNumber);
        questionsIntent.putExtra(this.intro.getResources().getString(R.string.live_question), this.intro.firstQuestion);
        this.intro.startActivity(questionsIntent);
        this.intro.finish();
    }
}
