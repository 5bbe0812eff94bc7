/*
 * Question picker for one level. onCreate reads the selected level and unlocked-level count from
 * the launching Intent and loads availableQuestion from the first row of the GameInfo table. It
 * then styles every TextView in two row layouts, numbering them with childCounter across both rows
 * and giving each a background and one of three listeners. startQuestion turns a tapped button's
 * text into a question number, logs it to Firebase Analytics and opens RitaQuestions, while Back
 * returns to RitaLevels. Errors are reported through ErrorLogger instead of propagating.
 */
package com.lorvario.riddleswithrita;

import android.app.Activity;
import app.startup.ActivityBootstrap;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.support.error.logging.ErrorLogger;
import app.riddle.listeners.ChooseQnCollapseListener;
import app.riddle.listeners.ChooseQnExpandListener;
import app.riddle.listeners.LockedQuestionListener;
import app.riddle.listeners.RitaUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * For choosing the Question for the particular level
 */
public class RitaChooseQn extends Activity {

    /**
     * Number of the first uncompleted question in the current level; stays 1 if the table is empty
     * or the read fails.
     */
    public int availableQuestion = 1;

    /**
     * Running position across both rows that is never reset. The second row continues after the
     * first (a 5-button first row makes its buttons 6 to 10), and calling initLayouts again would
     * keep counting up.
     */
    public int childCounter = 0;
    public LinearLayout chooseWrapper = null;
    public LinearLayout chooseWrapper2 = null;

    public int selectedLevel = 1;

    public FirebaseAnalytics analytics;

    public int levelsUnlocked = 1;

    public SQLiteDatabase database = null;
    public String dbName = "RitaDB";

    public String gameInfoTable = "GameInfo";
    public String questionColumn = "question";


    /**
     * Prefix of the analytics content type; level 2, question 7 gives "qnByLevel2_7".
     */
    public String chooseQuestionKey = "qnByLevel";

    //Listeners for states of Question
    public View.OnClickListener lockedQuestionListener = new LockedQuestionListener(RitaChooseQn.this);
    public View.OnClickListener completedQuestionListener = new ChooseQnCollapseListener(RitaChooseQn.this);
    public View.OnClickListener currentQuestionListener = new ChooseQnExpandListener(RitaChooseQn.this);

    /**
     * Method to start the question activity
     *
     * @param selectedQn
     * @param isFromLiveLevel
     */
    public void startQuestion(View selectedQn, boolean isFromLiveLevel) {
        try {
            // The button's text must be its question number. Text that is not an integer throws
            // here, and the outer catch reports it without starting anything.
            int selectedQuestion = Integer.parseInt(((TextView) selectedQn).getText().toString());

            RitaUtils.showLongToast(this, "Entering Level - " + selectedLevel + ", Question #" + selectedQuestion);

            //Send analytics
            try {
                // Analytics failures are caught on their own, so the question still opens.
                logSelectContent("id_choose_qn", "name_choose_qn", chooseQuestionKey + selectedLevel + "_" + selectedQuestion);
            } catch (Exception e) {
                e.printStackTrace();
                RitaUtils.showShortToast(RitaChooseQn.this, "Exception in Rita Choose Qn Analytics : " + chooseQuestionKey + e.getMessage());
            }

            Intent questionsIntent = new Intent(RitaChooseQn.this, RitaQuestions.class);
            questionsIntent.putExtra(getResources().getString(R.string.current_level), selectedLevel);
            questionsIntent.putExtra(getResources().getString(R.string.current_question), selectedQuestion);
            questionsIntent.putExtra(getResources().getString(R.string.live_level), levelsUnlocked);
            questionsIntent.putExtra(getResources().getString(R.string.live_question), availableQuestion);

            // The flag is only added when true, so the receiver sees either true or no extra at
            // all.
            if (isFromLiveLevel) {
                questionsIntent.putExtra(getResources().getString(R.string.is_from_liveLevel), true);
            }
            startActivity(questionsIntent);
            // finish() takes this picker off the back stack once the question screen is started.
            finish();
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Choose Question initiateQn : "), RitaChooseQn.this);
        }
    }

    /**
     * Method to process a particular question row
     *
     * @param questionRow
     */
    public final void processQnRow(LinearLayout questionRow) {
        try {

            for (int i = 0; i < questionRow.getChildCount(); i++) {
                childCounter++;//counter to track the question
                // Every child must be a TextView; any other view type throws ClassCastException,
                // and the catch then skips the rest of that row.
                TextView questionButton = (TextView) questionRow.getChildAt(i);
                // Example with levelsUnlocked 3: selecting level 2 marks every button completed.
                // Selecting level 3 with availableQuestion 4 gives buttons 1 to 3 completed,
                // button 4 current and the rest locked.
                if (selectedLevel < levelsUnlocked) {
                    //Previously completed level of Game
                    questionButton.setBackground(getResources().getDrawable(R.drawable.levelbtn1));
                    questionButton.setOnClickListener(completedQuestionListener);
                } else {
                    //Current level to select qn in, so things could be getting tricky here
                    if (childCounter < availableQuestion) {
                        questionButton.setBackground(getResources().getDrawable(R.drawable.levelbtn1));//This is level completed
                        questionButton.setOnClickListener(completedQuestionListener);
                    } else if (childCounter == availableQuestion) {
                        questionButton.setBackground(getResources().getDrawable(R.drawable.levelbtn4));//This is first uncompleted level of App
                        questionButton.setOnClickListener(currentQuestionListener);
                    } else {
                        questionButton.setBackground(getResources().getDrawable(R.drawable.lck3));//Lock for Levels above the first uncompleted	
                        questionButton.setOnClickListener(lockedQuestionListener);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Choose Question processQnRow : "), RitaChooseQn.this);
        }
    }

    public void logSelectContent(String itemId, String itemName, String contentType) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", itemId);
            bundle.putString("item_name", itemName);
            bundle.putString("content_type", contentType);
            // If the analytics lookup in onCreate failed, analytics is null and the exception from
            // this call is reported below.
            analytics.logEvent("select_content", bundle);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.reportException(e, new StringBuilder().append("Error in Analytics in Choose Qn for : ").append(itemId).append(" : "), RitaChooseQn.this);
        }
    }

    /**
     * Method called to initiate the Button layouts
     */
    public void initLayouts() {
        try {
            chooseWrapper = findViewById(R.id.choose_qn_wrapper);
            chooseWrapper2 = findViewById(R.id.choose_qn_wrapper2);

            // Must run after setContentView and loadAvailableQuestions, because the rows come from
            // the inflated layout and the styling compares against availableQuestion. Row order
            // fixes the numbering.
            processQnRow(chooseWrapper);
            processQnRow(chooseWrapper2);
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Choose Question logicController : "), RitaChooseQn.this);
        }
    }


    public void loadAvailableQuestions() {
        try {
            database = openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);

            Cursor cursor = database.rawQuery("SELECT " + questionColumn + " FROM " + gameInfoTable, null);
            // Only the first row is read. The value is stored as text and parsed to an int, and a
            // non-numeric value jumps to the catch.
            if (cursor.getCount() != 0 && cursor.moveToNext()) {
                availableQuestion = Integer.parseInt(cursor.getString(0));
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in setAvailableQuestion : "), RitaChooseQn.this);
        }
    }


    /**
     * Override on Back Pressed
     */
    @Override
    public void onBackPressed() {

        try {
            Intent levelsIntent = new Intent(RitaChooseQn.this, RitaLevels.class);
            // Carries levelsUnlocked back under the levels_unlocked key, the same key onCreate
            // reads.
            levelsIntent.putExtra(getResources().getString(R.string.levels_unlocked), levelsUnlocked);
            startActivity(levelsIntent);
            finish();
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Choose Qn onBackPressed : "), RitaChooseQn.this);
        }

    }


    /**
     * The main onCreate Method
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBootstrap.setUp(this);
        setContentView(R.layout.rita_choose_qn);
        try {
            // Both values default to 1 when the launching Intent lacks them, which makes level 1
            // the current level.
            selectedLevel = getIntent().getIntExtra(getResources().getString(R.string.selected_level), 1);
            levelsUnlocked = getIntent().getIntExtra(getResources().getString(R.string.levels_unlocked), 1);
            try {
                analytics = FirebaseAnalytics.getInstance(RitaChooseQn.this);
            } catch (Exception e) {
                e.printStackTrace();
                RitaUtils.showShortToast(RitaChooseQn.this, "Exception in Rita Choose Qn Analytics init : " + e.getMessage());
            }
            loadAvailableQuestions();
            initLayouts();

        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Choose Question Main : "), this);
        }
    }
}
