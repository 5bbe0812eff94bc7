/*
 * Runs one riddle screen: it fetches a question and its answer over HTTP, builds ten letter tiles
 * (the answer's letters plus random fillers), and lets the player move tiles into answer slots
 * until checkAnswer judges the spelling. View tags link each slot to the tile it came from, so
 * tiles can be returned, revealed or removed without losing their origin. In hearts mode
 * (fromHome), hints cost hearts, and progress, hearts and used hints are written to SQLite so that
 * restoreUsedOptions can replay them when a question is loaded again. onCreate binds views, opens
 * the database and calls setupController, whose QuestionFetchTask fills the screen in
 * onPostExecute. advanceQuestion repeats the fetch for questions up to five per level, then moves
 * on to the next level or another activity. Popups live in static fields that closeAllPopups
 * dismisses and clears.
 */
package com.lorvario.riddleswithrita;

import android.app.Activity;
import app.startup.ActivityBootstrap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.support.error.logging.ErrorLogger;

import app.riddle.listeners.CloseInsufficientListener;
import app.riddle.listeners.ColorSelectListener;
import app.riddle.listeners.DismissAndAdvanceListener;
import app.riddle.listeners.DismissAndHintListener;
import app.riddle.listeners.DismissAndNextListener;
import app.riddle.listeners.DismissAndRetryListener;
import app.riddle.listeners.DismissAndSelectListener;
import app.riddle.listeners.DismissAndSkipListener;
import app.riddle.listeners.DismissDialogListener;
import app.riddle.listeners.DismissSecondDialogListener;
import app.riddle.listeners.DismissThirdDialogListener;
import app.riddle.listeners.HintImageClickListener;
import app.riddle.listeners.ImageToggleListener;
import app.riddle.listeners.InterstitialShowListener;
import app.riddle.listeners.MailAnswerListener;
import app.riddle.listeners.MailNoFurtherListener;
import app.riddle.listeners.NoFurtherCloseListener;
import app.riddle.listeners.NoFurtherOtherAppsListener;
import app.riddle.listeners.NoOpAdListener;
import app.riddle.listeners.OpenHomeDialogListener;
import app.riddle.listeners.QuestionActionListener;
import app.riddle.listeners.RateAppDialogListener;
import app.riddle.listeners.ReferAppDialogListener;
import app.riddle.listeners.RitaUtils;
import app.riddle.listeners.ShareWhenInsufficientListener;
import app.riddle.listeners.ShowTipListener;
import app.riddle.listeners.ShareWithFriendsListener;
import app.riddle.listeners.RefreshQuestionListener;
import app.riddle.listeners.AboutUsClickListener;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Activity for a single level's questions; the listener classes receive this instance and call
 * back into its public methods and fields.
 */
public class RitaQuestions extends Activity {
    /**
     * Filled in onCreate from encodedBaseUrl; each fetch appends "level=N&qno=M" to it, so the
     * text must already end where query parameters can follow.
     */
    public String baseUrl = "";
    /**
     * Character codes that intsToString turns into baseUrl by casting each int to a char.
     */
    public int[] encodedBaseUrl = new int[] {104, 116, 116, 112, 115, 58, 47, 47, 114, 105, 100, 100, 108, 101,
            115, 119, 105, 116, 104, 114, 105, 116, 97, 46, 104, 101, 114, 111, 107, 117, 97, 112, 112, 46,
            99, 111, 109, 47, 114, 105, 100, 100, 108, 101, 63};
    /**
     * Taken from the launching intent, defaulting to 1; advanceQuestion raises it after the fifth
     * question, and it selects both the fetch parameters and the level picture.
     */
    public int currentLevel = 1;
    /**
     * Runs from 1 to 5 within a level; advanceQuestion increments it while it is below 5 and
     * otherwise resets it to 1 for the next level.
     */
    public int currentQuestion = 1;
    /**
     * Marker between question and answer in the fetched text; onPostExecute accepts the response
     * only when splitting on it yields exactly two parts.
     */
    public String answerSeparator = "~~~";
    /**
     * Popups are static so the listener classes can reach them through the class; each show method
     * builds its popup only while the field is null, and closeAllPopups dismisses every one and
     * sets it back to null.
     */
    public static PopupWindow rightAnswerPopup;
    public static PopupWindow revealAnswerPopup;
    public static PopupWindow revealLetterPopup;
    public static PopupWindow useHeartsPopup;
    public static PopupWindow freeOfHeartsPopup;
    public static PopupWindow liveLevelPopup;
    public static PopupWindow insufficientHeartsPopup;
    public static PopupWindow noFurtherLevelsPopup;
    public AssetManager assetManager = null;
    public Resources resources = null;
    /**
     * Set in onPostExecute with spaces removed; its length decides how many answer slots stay
     * visible, and its letters decide the tiles and the check.
     */
    public String correctAnswer = "";
    /**
     * Asset file names in letterFolder; getMatchingLetterDrawable picks a file whose lowercased
     * name starts with the wanted letter.
     */
    public String[] letterFileNames = null;
    public String[] excellentImageNames = null;
    public boolean firstLoad = true;
    /**
     * Side channel written by getMatchingLetterDrawable and getRandomLetterDrawable and read by
     * getDrawablesForOptions straight after each call, so the two calls must not be reordered or
     * interleaved.
     */
    public String matchedLetter = "";
    /**
     * Tag keys are resource ids because View.setTag(int, Object) only accepts application resource
     * ids. This key holds a tile's or slot's letter, with "" meaning an empty slot.
     */
    public int answerLetterKey = R.string.answerletterid;
    /**
     * Position a tile had when populateAnswerOptions filled it; it survives shuffling, and slots
     * copy it so they can find the tile they came from.
     */
    public int answerOptionsIndexKey = R.string.answeroptionsindex;
    /**
     * True on filler tiles whose letter is not from the answer; findOptionForLetter skips them and
     * removeExtraOptions hides them.
     */
    public int randomOptionKey = R.string.randomoptionindex;
    /**
     * Set on filler tiles that removeExtraOptions has taken out of play.
     */
    public int removedOptionKey = R.string.removedoptionindex;
    /**
     * True on answer slots filled by a reveal; resetAnswerOption leaves such slots alone unless
     * asked to clear them anyway.
     */
    public int revealLetterKey = R.string.revealletterindex;
    public String emptyLetterImage = "emptyletter.png";
    public String letterFolder = "navyletters";
    /**
     * Hides the remove-extra-letters choice in the use-hearts popup; it is set when removal has
     * happened or when the answer alone fills every tile, and advanceQuestion clears it.
     */
    public boolean extraLettersRemoved = false;
    public static String greetingPrefix = "Hi Rita, \n";
    public static String salutationText = "To, My Dear Rita";
    /**
     * Number of distinct level pictures, which repeat after this many levels; it is also the
     * default for maxLevel when the database lacks a value.
     */
    public int levelImageCycle = 50;
    /**
     * Highest playable level, read from the totalLevels column in initDatabase; advanceQuestion
     * shows the no-further-levels popup beyond it.
     */
    public int maxLevel = 50;
    /**
     * Starting balance, used as the default when the hearts column cannot be read.
     */
    public int hearts = 10;
    /**
     * Heart prices for removing filler tiles and for revealing one letter; they are only charged
     * in hearts mode.
     */
    public int extraLettersCost = 3;
    public int revealLetterCost = 2;
    public int initialHearts = 10;
    public TextView questionText = null;
    public TextView levelIndexText = null;
    public ImageView questionImage = null;
    public ImageView waitingImage = null;
    public ImageView shuffleButton = null;
    public ImageView infoButton = null;
    public ImageView resetButton = null;
    public TextView useHeartsButton = null;
    public TextView askFriendsButton = null;
    public TextView rightAnswerMsg = null;
    public TextView spelledWrongMsg = null;
    public TextView wrongMsg = null;
    public TextView heartsText = null;
    public ImageView heartsImage = null;
    public LinearLayout menuRow = null;
    public LinearLayout answerRow = null;
    /**
     * Tiles from both option rows in list order; shuffleAnswerOptions reorders this list and
     * re-adds the views to match.
     */
    public ArrayList<ImageView> answerOptions = new ArrayList<>();
    /**
     * Maps each tile picture to its letter text; filler entries carry a "~random" suffix that
     * populateAnswerOptions turns into the randomOptionKey tag.
     */
    public HashMap<Drawable,String> letterDrawableMap = new HashMap<>();
    public Drawable levelImage = null;
    public LinearLayout preparingLayout = null;
    public LinearLayout questionsLayout = null;
    public LinearLayout bottomOptionsLayout = null;
    public LinearLayout waitTextLayout = null;
    /**
     * Private database opened in initDatabase; all the progress reads and writes below go through
     * it.
     */
    public SQLiteDatabase database = null;
    public String databaseName = "RitaDB";
    /**
     * Table read through getValueFromGameInfo, which only looks at its first row; the columns
     * below hold the saved level, question, hearts and total level count.
     */
    public String gameInfoTable = "GameInfo";
    public String levelColumn = "level";
    public String questionColumn = "question";
    public String heartsColumn = "hearts";
    public String totalLevelsColumn = "totalLevels";
    /**
     * One-row table of hints used on the current question: lettersRevealed holds "~"-joined slot
     * indices such as "3~5", and isExtraLettersRemoved holds 'true' or 'false'.
     */
    public String usedOptionsTable = "UsedOptions";
    public String lettersRevealedColumn = "lettersRevealed";
    public String extraLettersRemovedColumn = "isExtraLettersRemoved";
    /**
     * In-memory copy of the lettersRevealed column; saveRevealedLetter appends to it and writes
     * the whole string back.
     */
    public String revealedLetterDetails = "";
    public boolean extraLettersRemovedFlag = false;
    /**
     * Hearts mode: hints cost hearts and progress is saved. It comes from the intent, is forced on
     * by fromLiveLevel, and can be switched on by enterLiveLevelIfMatch.
     */
    public boolean fromHome = false;
    public boolean fromLiveLevel = false;
    /**
     * Set when a loaded question should replay saved hints; onPostExecute consumes it only after
     * the tiles and slots are built, because restoreUsedOptions works on them.
     */
    public boolean needsUsedOptionsRestore = false;
    /**
     * Set when the unlocked-level or live-level popup should appear; onPostExecute shows it once,
     * after the first question on screen, and clears it.
     */
    public boolean pendingFirstPopup = false;
    /**
     * Furthest saved position passed in by the caller; reaching it while replaying an earlier
     * level switches the screen into hearts mode.
     */
    public int liveLevel = 1;
    public int liveQuestion = 1;
    /**
     * Content-type values sent with analytics events so the different hint and prompt actions can
     * be told apart.
     */
    public String revealLetterEvent = "revealLetter";
    public String removeExtraLettersEvent = "removeExtraLetters";
    public String revealAnswerEvent = "revealAnswer";
    public String askFriendsEvent = "askFriends";
    public String askRitaEvent = "askRita";
    public String insufficientHeartsCloseEvent = "InsufficientHeartsClose";
    public String askFriendsInInsuffEvent = "askFriendsInInsuff";
    public String rateAppInQuestionEvent = "rateAppInQuestion";
    public String referAppInQuestionEvent = "referAppInQuestion";
    public String noFurtherLevelsCloseEvent = "noFurtherLevelsClose";
    public String noFurtherAskRitaEvent = "noFurtherAskRita";
    public String noFurtherOtherAppsEvent = "noFurtherOtherApps";

    public InterstitialAd interstitialAd;
    public AdView bannerAd;
    public FirebaseAnalytics analytics;
    /**
     * Dialog listeners are created once with the activity and shared by every dialog that uses
     * them.
     */
    public DialogInterface.OnClickListener menuExitListener = new OpenHomeDialogListener(this);
    public DialogInterface.OnClickListener rateListener = new RateAppDialogListener(this);
    public DialogInterface.OnClickListener referListener = new ReferAppDialogListener(this);

    /**
     * Static accessors that let listener classes reach the ad and analytics objects held by a
     * given instance.
     */
    public static InterstitialAd getInterstitialAd(RitaQuestions questions) {
        return questions.interstitialAd;
    }

    public static FirebaseAnalytics getAnalytics(RitaQuestions questions) {
        return questions.analytics;
    }

    //Initialize the Database
    public void initDatabase() {
        try {
            // Opens or creates the app-private database; the tables are read with fallbacks, so a
            // missing value leaves the defaults in place.
            database = this.openOrCreateDatabase(databaseName, MODE_PRIVATE, null);

            hearts = getValueFromGameInfo(heartsColumn, hearts);
            // The fallback is levelImageCycle, so without a stored total the game ends after 50
            // levels.
            maxLevel = getValueFromGameInfo(totalLevelsColumn, levelImageCycle);

        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Questions initDB : "), this);
        }
    }

    //Routine to load interstitial Ads
    public void loadInterstitialAd() {
        try{
            // A new ad object is built on each call; onPostExecute calls this only for some
            // questions.
            interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");

            // The load result is delivered to InterstitialShowListener, which receives this
            // activity.
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialShowListener(this)).build();
            interstitialAd.loadAd(loadAdConfig);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //Check if all options are filled with letters or not
    public boolean allOptionsFilled() {
        // Starts true and any visible slot without a letter turns it false; slots marked GONE do
        // not count, so for a 5-letter answer only the 5 visible slots are checked.
        boolean filled = true;
        for(int i=0; i<answerRow.getChildCount(); i++) {
            View option = answerRow.getChildAt(i);
            if(option.getVisibility() != View.GONE) {
                if(option.getTag(answerLetterKey) == null || option.getTag(answerLetterKey).equals("")) {
                    filled = false;
                }
            }
        }
        return filled;
    }

    //controller to set up the UI
    public void setupController() {

        try {
            //initialize the hearts count
            if(fromHome) {
                heartsText.setText(hearts+"");
            } else {
                heartsText.setVisibility(View.GONE);
                heartsImage.setVisibility(View.GONE);
            }

            //collect the option images from both menu rows
            collectAnswerOptions(menuRow);

            //attach the click listeners to the option choices
            for(ImageView optionImage : answerOptions) {
                optionImage.setOnClickListener(new RefreshQuestionListener(this));
            }

            //attach the click listeners to answer options
            for(int i=0; i<answerRow.getChildCount(); i++){
                View answerItem = answerRow.getChildAt(i);
                if(answerItem.getVisibility() != View.GONE) {
                    answerItem.setOnClickListener(new QuestionActionListener(this));
                }
            }

            shuffleButton.setOnClickListener(new HintImageClickListener(this));
            infoButton.setOnClickListener(new ImageToggleListener(this));
            resetButton.setOnClickListener(new ShowTipListener(this));
            useHeartsButton.setOnClickListener(new ShareWithFriendsListener(this));
            askFriendsButton.setOnClickListener(new AboutUsClickListener(this));

            //Fetch the quiz for the current level and question
            QuestionFetchTask initialQuestionFetch = new QuestionFetchTask();

            // Runs on the thread pool rather than the default serial executor. For level 3,
            // question 2, the request goes to baseUrl followed by "level=3&qno=2". The TextView is
            // passed along but doInBackground only uses the first argument.
            initialQuestionFetch.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    this.baseUrl + "level=" + currentLevel + "&qno=" + currentQuestion,
                    questionText);
        } catch(Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Questions logicController : "), this);
        }
    }

    //Reset the lettersRevealed and extraLettersRemoved for next question
    public void resetUsedOptions() {
        try {
            // Clears the hint record in memory and in the table so the next question starts with
            // no reveals and no removal; the UPDATEs have no WHERE clause and touch every row.
            revealedLetterDetails = "";
            extraLettersRemovedFlag = false;
            database.execSQL("UPDATE " + usedOptionsTable + " SET " + extraLettersRemovedColumn + "=\'false\'");
            database.execSQL("UPDATE " + usedOptionsTable + " SET " + lettersRevealedColumn + "=\'\'");
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in resetUsedOptions : "), this);
        }
    }

    //routine to populate the shuffled letter collections in the layout
    public void populateAnswerOptions() {

        // With ten tiles, an answer of ten or more letters leaves no filler tile to remove, so the
        // removal choice is hidden ahead of time.
        if(correctAnswer.length() >= answerOptions.size()) {
            extraLettersRemoved = true;
        }
        // The map is iterated in HashMap order, which is not defined, so the letters land on the
        // tiles in a scrambled order.
        letterDrawableMap = getDrawablesForOptions(correctAnswer);

        // Tiles are only assigned when the map has exactly one entry per tile; otherwise they keep
        // whatever they showed before.
        if(letterDrawableMap.size() == answerOptions.size()) {
            int nIndex = 0;
            for (Map.Entry<Drawable,String> letterEntry : letterDrawableMap.entrySet()) {
                answerOptions.get(nIndex).setImageDrawable(letterEntry.getKey());
                // Stores the first character, so a filler value such as "k~random" is tagged as
                // 'k' just like an answer letter.
                answerOptions.get(nIndex).setTag(answerLetterKey,(letterEntry.getValue() != null ? letterEntry.getValue().charAt(0) : ""));
                answerOptions.get(nIndex).setTag(randomOptionKey,(letterEntry.getValue() != null && letterEntry.getValue().indexOf("~") > -1));
                // Records the original position, which later finds the tile again after shuffles
                // through getOptionPosition and getAnswerImageByIndex.
                answerOptions.get(nIndex).setTag(answerOptionsIndexKey,nIndex);
                answerOptions.get(nIndex).setVisibility(View.VISIBLE);
                nIndex++;
            }
        }
    }

    //Update the Question Label with corresponding level and question numbers
    public void updateLevelLabel() {
        if(levelIndexText != null)
            levelIndexText.setText("Level " + currentLevel + " - Question #" + currentQuestion);
    }

    //Routine to share the question with others using the share chooser
    public void shareQuestion() {
        try{
            // Line breaks in the question become tabs so the shared text keeps the riddle on one
            // line, wrapped in *"..."* between the prefix, suffix and store link resources.
            String questionText = resources.getString(R.string.share_question_prefix) + "*\""
                    + this.questionText.getText().toString().replace("\n", "\t") + "\"*" + resources.getString(R.string.share_question_suffix) + resources.getString(R.string.playstorelinkplain) + " " + "\n";

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "Help me in Solving this Riddle : ");
            share.putExtra(Intent.EXTRA_TEXT, questionText);
            startActivity(Intent.createChooser(share, "Share Using :"));

        } catch(Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in share question : "), this);
        }
    }

    //Reset the visibility of the child options to initial state
    public void resetOptionVisibility() {
        // Makes every slot visible again; prepareAnswerSlots calls this first and then hides the
        // unneeded leading slots.
        for(int i=0; i < answerRow.getChildCount(); i++) {
            answerRow.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    //Routine to show popup when user has insufficient hearts
    public void showInsufficientHeartsPopup() {
        try {
            // The popup is built and shown only when none is held; a popup that was never cleared
            // through closeAllPopups blocks a new one.
            if(insufficientHeartsPopup == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View popup = inflater.inflate(R.layout.popup_insufficient_hearts, findViewById(R.id.insufficient_hearts_wrapper));

                insufficientHeartsPopup = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                insufficientHeartsPopup.showAtLocation(popup, Gravity.CENTER,0,0);

                TextView askRitaButton = popup.findViewById(R.id.insufficient_hearts_ask_rita);
                askRitaButton.setOnClickListener(new MailAnswerListener(this));

                TextView askFriendsButton = popup.findViewById(R.id.insufficient_hearts_ask_friends);
                // From this popup the player can mail for help, share the question, or close it.
                askFriendsButton.setOnClickListener(new ShareWhenInsufficientListener(this));

                TextView okButton = popup.findViewById(R.id.insufficient_hearts_close);
                okButton.setOnClickListener(new CloseInsufficientListener(this));
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in Show Insufficient Hearts Popup : "), this);
        }
    }

    //Show the live level popup
    public void showLiveLevelPopup() {
        try {
            if(liveLevelPopup == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View popup = inflater.inflate(R.layout.popup_heart_counts, findViewById(R.id.live_level_wrapper));

                liveLevelPopup = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                liveLevelPopup.showAtLocation(popup, Gravity.CENTER,0,0);

                TextView liveLevelOKButton = popup.findViewById(R.id.live_level_okbutton);
                // Only an OK button is wired, and its listener handles the dismissal.
                liveLevelOKButton.setOnClickListener(new DismissThirdDialogListener(this));
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in Show Live Question Popup : "), this);
        }
    }

    //Popup to display when there are no further levels to play with in the game
    public void showNoFurtherLevelsPopup() {
        try {
            if(noFurtherLevelsPopup == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View popup = inflater.inflate(R.layout.popup_no_further_levels, findViewById(R.id.no_further_levels_wrapper));

                noFurtherLevelsPopup = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                noFurtherLevelsPopup.showAtLocation(popup, Gravity.CENTER,0,0);

                TextView askRitaMsg = popup.findViewById(R.id.no_further_levels_ask_rita);
                // Offers mailing for more levels, a link to other apps, and a close button.
                askRitaMsg.setOnClickListener(new MailNoFurtherListener(this));

                TextView askOtherApps = popup.findViewById(R.id.no_further_levels_other_apps);
                askOtherApps.setOnClickListener(new NoFurtherOtherAppsListener(this));

                TextView okButton = popup.findViewById(R.id.no_further_levels_close);
                okButton.setOnClickListener(new NoFurtherCloseListener(this));
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in No Further Levels Popup : "), this);
        }
    }

    //prepare to show the questions layout
    public void showQuestionsLayout() {
        // Hides the preparing and waiting views and shows the question and bottom controls;
        // showWaitingLayout is its counterpart while a fetch runs.
        preparingLayout.setVisibility(View.GONE);
        questionsLayout.setVisibility(View.VISIBLE);
        bottomOptionsLayout.setVisibility(View.VISIBLE);
        waitTextLayout.setVisibility(View.GONE);
    }

    //Popup to show the answer of current question and button to continue to next question
    public void showRevealAnswerPopup() {
        try {
            if(revealAnswerPopup == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View popup = inflater.inflate(R.layout.popup_reveal_answer,findViewById(R.id.reveal_ans_wrapper));

                revealAnswerPopup = new PopupWindow(popup,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                revealAnswerPopup.showAtLocation(popup,Gravity.CENTER,0,0);

                TextView answerText = popup.findViewById(R.id.reveal_ans_answer);
                // Shows the whole answer; the next-riddle listener is expected to move on, since
                // the player is not required to spell it.
                answerText.setText(correctAnswer);

                TextView nextRiddleButton = popup.findViewById(R.id.reveal_next_riddlebutton);
                nextRiddleButton.setOnClickListener(new DismissAndNextListener(this));

                try{
                    logAnalyticsEvent("id_reveal_answer","name_reveal_answer", revealAnswerEvent);
                } catch(Exception e){
                    e.printStackTrace();
                    RitaUtils.showShortToast(this, "Exception in Rita Questions Analytics : " + revealAnswerEvent + e.getMessage());
                }
            }
        } catch(Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in Show Reveal Answer Popup : "), this);
        }
    }

    //Popup to choose the letter to be revealed in the current question
    public void showRevealLetterPopup() {
        try {
            if(revealLetterPopup == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View popup = inflater.inflate(R.layout.popup_reveal_letter,findViewById(R.id.reveal_letter_wrapper));

                revealLetterPopup = new PopupWindow(popup,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                revealLetterPopup.showAtLocation(popup,Gravity.CENTER,0,0);

                // Mirrors the answer slots one-to-one by child index, so this row must have at
                // least as many children as the answer row.
                final LinearLayout answerContainer = popup.findViewById(R.id.rita_reveal_letter_row_container);

                // Single-element array used as a mutable holder: ColorSelectListener writes the
                // picked slot into it and DismissAndSelectListener reads it when the reveal button
                // is pressed.
                final int[] selectedIndex = new int[]{0};
                for(int i=0; i < answerContainer.getChildCount(); i++) {
                    View revealAnswerLetter = answerContainer.getChildAt(i);
                    View answerLetter = answerRow.getChildAt(i);
                    // Copying visibility keeps GONE slots hidden here too, so the indices in
                    // selectedIndex match answer-row indices.
                    revealAnswerLetter.setVisibility(answerLetter.getVisibility());

                    if(revealAnswerLetter.getVisibility() != View.GONE) {
                        // Slots already revealed show a copy of their letter and get no click
                        // listener, so they cannot be chosen again.
                        if(answerLetter.getTag(revealLetterKey) != null && Boolean.parseBoolean(answerLetter.getTag(revealLetterKey).toString())) {
                            revealAnswerLetter.setTag(revealLetterKey, true);
                            ((ImageView) revealAnswerLetter).setImageDrawable(((ImageView) answerLetter).getDrawable().getConstantState().newDrawable());
                        } else {
                            revealAnswerLetter.setOnClickListener(new ColorSelectListener(this,answerContainer,selectedIndex,i));
                        }
                    }
                }

                //select the first non transparent image by default
                for(int i=0; i < answerContainer.getChildCount(); i++) {
                    View childView = answerContainer.getChildAt(i);
                    if(childView.getVisibility() == View.VISIBLE && (childView.getTag(revealLetterKey) == null ||
                            !Boolean.parseBoolean(childView.getTag(revealLetterKey).toString()))) {
                        selectedIndex[0] = i;
                        setBoxBorder(childView, 7, 7, Color.BLUE);
                        break;
                    }
                }

                TextView revealButton = popup.findViewById(R.id.reveal_button);
                revealButton.setOnClickListener(new DismissAndSelectListener(this,selectedIndex));

                try{
                    logAnalyticsEvent("id_reveal_letter","name_reveal_letter", revealLetterEvent);
                } catch(Exception e){
                    e.printStackTrace();
                    RitaUtils.showShortToast(this, "Exception in Rita Questions Analytics : " + revealLetterEvent + e.getMessage());
                }
            }
        } catch(Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in Show Reveal Letter Popup : "), this);
        }
    }

    //popup to show when answer is right
    public void showSuccessPopup() {
        try {
            if(rightAnswerPopup == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View popup = inflater.inflate(R.layout.popup_right_answer, findViewById(R.id.right_ans_wrapper));

                rightAnswerPopup = new PopupWindow(popup,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rightAnswerPopup.showAtLocation(popup,Gravity.CENTER,0,0);

                //set right answer and level completion picture
                setSuccessPopupImage(popup.findViewById(R.id.right_ans_levelpic));

                TextView answerText = popup.findViewById(R.id.right_ans_answer);
                answerText.setText(correctAnswer);

                TextView heartText = popup.findViewById(R.id.right_ans_heartnum);
                heartText.setText(hearts+"");

                ImageView heartPic = popup.findViewById(R.id.right_ans_heartpic);
                TextView heartDesc = popup.findViewById(R.id.right_ans_heartdesc);

                TextView heartDesc2 = popup.findViewById(R.id.right_ans_heartdesc2);

                // The heart count and its labels appear only in hearts mode, matching the hidden
                // counter on the main screen.
                if(!fromHome) {
                    heartPic.setVisibility(View.GONE);
                    heartDesc.setVisibility(View.GONE);
                    heartText.setVisibility(View.GONE);
                    heartDesc2.setVisibility(View.GONE);
                } else {
                    heartPic.setVisibility(View.VISIBLE);
                    heartDesc.setVisibility(View.VISIBLE);
                    heartText.setVisibility(View.VISIBLE);
                    heartDesc2.setVisibility(View.VISIBLE);
                }

                TextView nextRiddleButton = popup.findViewById(R.id.right_next_riddlebutton);
                nextRiddleButton.setOnClickListener(new DismissAndRetryListener(this));
            }
        } catch(Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in Show Success Popup : "), this);
        }
    }

    //Show the unlocked level popup
    public void showUnlockedLevelPopup() {
        try {
            if(freeOfHeartsPopup == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View popup = inflater.inflate(R.layout.popup_free_of_hearts, findViewById(R.id.unlocked_level_wrapper));

                freeOfHeartsPopup = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                freeOfHeartsPopup.showAtLocation(popup,Gravity.CENTER,0,0);

                TextView okButton = popup.findViewById(R.id.unlocked_level_okbutton);
                okButton.setOnClickListener(new DismissSecondDialogListener(this));
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in Show Unlocked Level Popup : "), this);
        }
    }

    //Popup containing choices to use hearts for either of reveal letter, reveal answers, remove extra letters
    public void showUseHeartsPopup() {
        try {
            if(useHeartsPopup == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View popup = inflater.inflate(R.layout.popup_use_hearts, findViewById(R.id.usehearts_wrapper));

                useHeartsPopup = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                useHeartsPopup.showAtLocation(popup,Gravity.CENTER,0,0);

                TextView removeExtra = popup.findViewById(R.id.remove_extra_letters);
                // Hidden once removal has been used or was never possible, so hearts cannot be
                // spent twice on it for one question.
                if(!extraLettersRemoved) {
                    removeExtra.setVisibility(View.VISIBLE);
                } else {
                    removeExtra.setVisibility(View.GONE);
                }

                // The four actions are remove extras, reveal a letter, reveal the answer and
                // close; each listener dismisses this popup before acting.
                removeExtra.setOnClickListener(new DismissAndAdvanceListener(this));

                TextView hintButton = popup.findViewById(R.id.reveal_letter);
                hintButton.setOnClickListener(new DismissAndHintListener(this));

                TextView skipButton = popup.findViewById(R.id.reveal_answer);
                skipButton.setOnClickListener(new DismissAndSkipListener(this));

                TextView disposeButton = popup.findViewById(R.id.useheartsdisposebutton);
                disposeButton.setOnClickListener(new DismissDialogListener(this));
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in Show Use Hearts Popup : "), this);
        }
    }

    //place the layout in waiting state
    public void showWaitingLayout() {
        preparingLayout.setVisibility(View.GONE);
        questionsLayout.setVisibility(View.GONE);
        bottomOptionsLayout.setVisibility(View.GONE);
        waitTextLayout.setVisibility(View.VISIBLE);
    }

    //shuffle the answer options
    public void shuffleAnswerOptions() {
        try {
            // Only the visible tiles are shuffled, and they are written back into the positions
            // visible tiles held before, so hidden (used or removed) tiles keep their places in
            // the list.
            ArrayList<ImageView> shuffledOptions = getVisibleOptionsShuffled(answerOptions);
            ArrayList<Integer> visibleIndices = getVisibleIndices(answerOptions);

            for (int i = 0; i < visibleIndices.size(); i++) {
                answerOptions.set(visibleIndices.get(i), shuffledOptions.get(i));
            }

            ViewGroup answerContainer1 = findViewById(R.id.rita_letters_row0);
            ViewGroup answerContainer2 = findViewById(R.id.rita_letters_row1);

            int firstRowCount = answerContainer1.getChildCount();
            int secondRowCount = answerContainer2.getChildCount();
            // The child counts are taken before clearing so each row gets back the same number of
            // tiles, now in the shuffled list order.
            answerContainer1.removeAllViews();
            answerContainer2.removeAllViews();

            for (int i = 0; i < firstRowCount; i++) {
                answerContainer1.addView(answerOptions.get(i));
            }
            for (int i = 0; i < secondRowCount; i++) {
                answerContainer2.addView(answerOptions.get(i + secondRowCount));
            }
        }catch(Exception e){
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Questions shuffleAnswerOptions : "), this);
        }
    }

    //update the remaining hearts in database
    public void updateHeartsInDb() {
        try {
            // No WHERE clause: every row of GameInfo gets the in-memory heart count.
            database.execSQL("UPDATE " + gameInfoTable + " SET " + heartsColumn + "=\'" + hearts + "\'");
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in updateHeartInDb : "), this);
        }
    }

    //upgrade game level if current level is greater than already saved level in database
    public void updateLevelInDb() {
        try {
            // Saved progress only moves forward: replaying an earlier level never lowers the
            // stored level, and a new level restarts the stored question at 1.
            if(this.currentLevel > getValueFromGameInfo(levelColumn, 1)) {
                database.execSQL("UPDATE " + gameInfoTable + " SET " + levelColumn + "=\'" + this.currentLevel + "\'");
                database.execSQL("UPDATE " + gameInfoTable + " SET " + questionColumn + "=\'1\'");
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in updateLevelInDb : "), this);
        }
    }

    //upgrade game question if level and current question are in sync with the saved progress
    public void updateQuestionInDb() {
        try {
            // Writes only when playing at or beyond the saved level and past the saved question;
            // with a stored level 4, question 2, reaching level 4, question 3 stores 3, while
            // replaying level 2 stores nothing.
            if(this.currentLevel >= getValueFromGameInfo(levelColumn, 1) && this.currentQuestion > getValueFromGameInfo(questionColumn, 1)) {
                database.execSQL("UPDATE " + gameInfoTable + " SET " + questionColumn + "=\'" + this.currentQuestion + "\'");
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in updateQuestionInDb : "), this);
        }
    }

    //Intent to start levels activity for getting the user to play chosen level
    public void viewLevels() {
        try {
            Intent levelIntent = new Intent(this,RitaLevels.class);
            // Passes liveLevel so the level list knows how far the player has unlocked, then
            // finishes this screen.
            levelIntent.putExtra(getResources().getString(R.string.levels_unlocked), liveLevel);
            startActivity(levelIntent);
            finish();
        } catch(Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita viewLevels : "), this);
        }
    }

    //Get value for a column in game info table
    public int getValueFromGameInfo(String columnName, int defaultValue){

        try {
            // Reads only the first row. A stored "7" returns 7; no row, a null value or unparsable
            // text leaves defaultValue, and a failure is logged but still returns the default.
            Cursor resultSet = database.rawQuery("SELECT " + columnName + " FROM " + gameInfoTable, null);

            if(resultSet.getCount() != 0){
                if(resultSet.moveToNext())
                    defaultValue = Integer.parseInt(resultSet.getString(0));
            }
            resultSet.close();

        }catch(Exception e){
            e.printStackTrace();
            ErrorLogger.reportException(e, new StringBuilder("Error in getValueFromGameInfo, column : " + columnName + " : "), this);
        }
        return defaultValue;
    }

    //Find the ImageView in the Options choice that matches the argument - Character
    public ImageView findOptionForLetter(char letter, boolean checkRevealed) {
        // Looks for a tile that is still visible, is not a filler and carries the wanted letter,
        // comparing without case.
        ImageView matchingOption = null;
        //Get choice from unused matches
        for(int i=0; i < answerOptions.size(); i++) {
            View optionInMatch = answerOptions.get(i);
            if(optionInMatch.getVisibility() == View.VISIBLE && optionInMatch.getTag(answerLetterKey) != null && !optionInMatch.getTag(answerLetterKey).toString().equalsIgnoreCase("")
                    && (optionInMatch.getTag(randomOptionKey) == null || !Boolean.parseBoolean(optionInMatch.getTag(randomOptionKey).toString()))
                    && optionInMatch.getTag(answerLetterKey).toString().equalsIgnoreCase(String.valueOf(letter))) {
                matchingOption = (ImageView)optionInMatch;
                break;
            }
        }

        //pick from elsewhere if it does not exist
        if(matchingOption == null) {
            for(int j=0; j < answerOptions.size(); j++) {
                View placedOption = answerOptions.get(j);
                if(placedOption.getTag(answerLetterKey) != null && !placedOption.getTag(answerLetterKey).toString().equalsIgnoreCase("")
                        && placedOption.getTag(answerLetterKey).toString().equalsIgnoreCase(String.valueOf(letter))
                        && (placedOption.getTag(randomOptionKey) == null || !Boolean.parseBoolean(placedOption.getTag(randomOptionKey).toString()))) {
                    // The tile's original index finds the slot that holds it. If no slot holds it,
                    // answerImage is null and the tag read on the next line throws, which the
                    // caller catches.
                    ImageView answerImage = getAnswerImageByIndex(Integer.parseInt(placedOption.getTag(answerOptionsIndexKey).toString()));
                    if(answerImage.getTag(revealLetterKey) == null || !Boolean.parseBoolean(answerImage.getTag(revealLetterKey).toString())) {
                        matchingOption = (ImageView)placedOption;
                        //reset the replaced answer Option
                        if(checkRevealed)
                            resetAnswerOption(answerImage, false);
                        break;
                    }
                }
            }
        }
        return matchingOption;
    }

    //Convert character codes to a string
    public String intsToString(int[] integers) {
        // Each int becomes one char, so values must be UTF-16 code units; the result has the same
        // length as the array.
        StringBuffer rtStr = new StringBuffer();
        for(int i : integers){
            rtStr.append(Character.toString((char)i));
        }
        return rtStr.toString();
    }

    //Get Indices of visible options in Options choice
    public ArrayList<Integer> getVisibleIndices(ArrayList<ImageView> answerOptions) {
        // Positions are indices into the given list, not into the layout rows.
        ArrayList<Integer> visibleIndices = new ArrayList<>();
        int nIndex = 0;
        for(View optionView : answerOptions) {
            if(optionView.getVisibility() == View.VISIBLE) {
                visibleIndices.add(nIndex);
            }
            nIndex++;
        }
        return visibleIndices;
    }

    //Get set of 10 letter drawables and randomizes it
    public HashMap<Drawable, String> getDrawablesForOptions(String correctAnswer) {
        // Each answer letter gets its own picture; then random fillers are added until there are
        // ten entries. A 5-letter answer gives 5 letter entries and 5 fillers.
        HashMap<Drawable,String> drawableRandomMap = new HashMap<>();
        try {
            char[] answerLetters = correctAnswer.toLowerCase().toCharArray();

            for(char letter : answerLetters){
                // The value is matchedLetter as set by the preceding call, so the letter text and
                // the picture always come from the same lookup.
                drawableRandomMap.put(getMatchingLetterDrawable(letter+""), matchedLetter);
            }

            // The loop runs 10 minus the current size times; with ten or more answer letters it
            // adds no fillers.
            for(int i=drawableRandomMap.size(); i<10; i++){
                drawableRandomMap.put(getRandomLetterDrawable(), matchedLetter + "~random");
            }

        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Questions getDrawablesForOptions : "), this);
        }
        return drawableRandomMap;
    }


    //apply border to the options that are visible
    public void applyBorderToVisibleOptions(int dpWidth, int dpPadding, int borderColor) {
        // Colours every visible slot except revealed ones, which keep their blue reveal border
        // while checkAnswer shows green, magenta or red.
        for(int i=0; i < answerRow.getChildCount(); i++) {
            View answerView = answerRow.getChildAt(i);
            if(answerView.getVisibility() == View.VISIBLE && (answerView.getTag(revealLetterKey) == null ||
                    !Boolean.parseBoolean(answerView.getTag(revealLetterKey).toString()))) {
                setBoxBorder(answerView, dpWidth, dpPadding, borderColor);
            }
        }
    }

    //Reveal a letter at designated index
    public void revealLetterAt(int answerIndex, boolean fromDatabase) {
        try {
            // Turns a row index into an index into the answer text by skipping hidden slots; for
            // example, with three leading slots hidden, slot 4 maps to letter 1.
            int answerVisibleIndex = getVisibleChildIndex(answerIndex);

            if(answerVisibleIndex != -1) {
                char letter = correctAnswer.charAt(answerVisibleIndex);

                // Clears the target slot first, which puts any letter the player left there back
                // into the tiles.
                resetAnswerOption((ImageView)answerRow.getChildAt(answerIndex), false);

                // With checkRevealed true, a matching tile sitting in another unrevealed slot may
                // be pulled out of it to serve the reveal.
                ImageView optionInChoice = findOptionForLetter(letter, true);

                if(optionInChoice != null) {
                    // INVISIBLE rather than GONE keeps the tile's place in its row, and other code
                    // treats INVISIBLE as "in use".
                    optionInChoice.setVisibility(View.INVISIBLE);

                    placeLetterAt(optionInChoice, answerIndex);

                    View revealedSlot = answerRow.getChildAt(answerIndex);
                    revealedSlot.setTag(revealLetterKey, true);

                    setBoxBorder(revealedSlot, 7, 7,Color.BLUE);

                    // No charge when replaying a saved reveal or when outside hearts mode; the
                    // failure branches below leave hearts untouched.
                    if(!fromDatabase && fromHome) {
                        deductHearts(revealLetterCost);
                    }
                } else { //if the option was not found in Choice
                    RitaUtils.showCenteredToast(this,"Unable to Reveal letter Currently, try again later - so, Hearts remains the same");
                }
            } else { //if index was invalid
                RitaUtils.showCenteredToast(this,"Unable to Reveal letter Currently, try again later - so, Hearts remains the same");
            }
        } catch(Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in reveal letter : "), this);
        }
    }

    //Set the border to a box
    public void setBoxBorder(View answerView, int width, int paddingWidth, int borderColor) {
        // The padding insets the picture so the stroke drawn by the background stays visible
        // around it.
        answerView.setPadding(paddingWidth, paddingWidth, paddingWidth, paddingWidth);

        GradientDrawable gradRect = new GradientDrawable();
        // White is swapped for a fixed opaque colour, presumably so the border stays visible;
        // other colours are used as given.
        gradRect.setStroke(width, borderColor == Color.WHITE ? 0xFFFFC830 : borderColor);

        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            answerView.setBackgroundDrawable(gradRect);
        } else {
            answerView.setBackground(gradRect);
        }
    }

    //if answerview slot is empty, place the letter at the first empty space
    public void placeLetterInFirstEmptySlot(ImageView optionInChoice) {
        // Fills only the first visible empty slot, scanning left to right; if every slot is full
        // the tile is not placed.
        for(int i =0; i < answerRow.getChildCount(); i++) {
            final View answerViewChild = answerRow.getChildAt(i);
            if(answerViewChild.getVisibility() != View.GONE) {
                String answeredLetter = (answerViewChild.getTag(answerLetterKey) != null ?
                        answerViewChild.getTag(answerLetterKey).toString() : "");
                if (answeredLetter == null || answeredLetter.length() == 0) {
                    //place drawable and option index from choice to answerview slot
                    ((ImageView)answerViewChild).setImageDrawable(optionInChoice.getDrawable().getConstantState().newDrawable());

                    // Copying the original index lets resetAnswerOption later return this exact
                    // tile.
                    answerViewChild.setTag(answerLetterKey, optionInChoice.getTag(answerLetterKey));
                    answerViewChild.setTag(answerOptionsIndexKey, optionInChoice.getTag(answerOptionsIndexKey));

                    // Each placement re-checks the answer, which only acts once every slot is
                    // filled.
                    checkAnswer();
                    break;
                }
            }
        }
    }

    //place the letter at specified position in answerview
    public void placeLetterAt(ImageView optionInChoice, int answerIndex) {
        // Places only into the given slot and only if it is visible and empty; an occupied slot is
        // left unchanged.
        final View answerViewChild = answerRow.getChildAt(answerIndex);
        if(answerViewChild.getVisibility() != View.GONE) {
            String answeredLetter = (answerViewChild.getTag(answerLetterKey) != null ?
                    answerViewChild.getTag(answerLetterKey).toString() : "");
            if (answeredLetter == null || answeredLetter.length() == 0) {
                //place drawable and option index from choice to answerview slot
                ((ImageView)answerViewChild).setImageDrawable(optionInChoice.getDrawable().getConstantState().newDrawable());

                answerViewChild.setTag(answerLetterKey, optionInChoice.getTag(answerLetterKey));
                answerViewChild.setTag(answerOptionsIndexKey, optionInChoice.getTag(answerOptionsIndexKey));

                checkAnswer();
            }
        }
    }

    //Remove the Placed letter from the AnswerView slot
    public void resetAnswerOption(ImageView answerView, boolean removeForReveal) {
        try {
            // Revealed slots are protected unless removeForReveal is true, which onPostExecute and
            // removeExtraOptions use to clear them as well.
            if(removeForReveal || answerView.getTag(revealLetterKey) == null ||
                    Boolean.parseBoolean(answerView.getTag(revealLetterKey).toString()) == false) {
                answerView.setTag(answerLetterKey, "");
                answerView.setImageDrawable(Drawable.createFromStream(assetManager.open(emptyLetterImage), null));

                // A missing index tag counts as -1, meaning no tile to give back.
                final int optionIndex = (answerView.getTag(answerOptionsIndexKey) != null ?
                        Integer.parseInt(answerView.getTag(answerOptionsIndexKey).toString()) : -1);

                if (optionIndex > -1) {
                    // Maps the original index to the tile's current list position, which may have
                    // changed after a shuffle, and shows that tile again.
                    answerOptions.get(getOptionPosition(optionIndex)).setVisibility(View.VISIBLE);
                }
                answerView.setTag(answerOptionsIndexKey, -1);

                // After any removal the row no longer holds a judged answer, so colour borders and
                // feedback messages are cleared, except the blue borders on revealed slots.
                removeVisibleBorders(true);

                rightAnswerMsg.setVisibility(View.GONE);
                spelledWrongMsg.setVisibility(View.GONE);
                wrongMsg.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Questions setAnswerOptionBack : "), this);
        }
    }

    //get all the images from the dual rows containing the options of choice
    public void collectAnswerOptions(LinearLayout menuLayout) {
        // Expects the container's first two children to be rows of ImageViews; the top row's tiles
        // come first in the list.
        LinearLayout topRow = (LinearLayout)menuLayout.getChildAt(0);
        LinearLayout bottomRow = (LinearLayout)menuLayout.getChildAt(1);

        for(int i=0; i< topRow.getChildCount(); i++) {
            answerOptions.add((ImageView)topRow.getChildAt(i));
        }

        for(int i=0; i < bottomRow.getChildCount(); i++) {
            answerOptions.add((ImageView)bottomRow.getChildAt(i));
        }
    }

    //event routine for logging analytics
    public void logAnalyticsEvent(String idText, String nameText, String typeText){

        try{
            Bundle bundle = new Bundle();

            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, idText);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, nameText);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, typeText);

            // Every action is logged as a SELECT_CONTENT event told apart by the id, name and
            // content-type values.
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch(Exception e){
            e.printStackTrace();
            ErrorLogger.reportException(e, new StringBuilder("Error in Analytics in Rita Questions for : " + idText + " : "), this);
        }
    }

    //Routine to remove the options beyond the required number of answer slots -> extra letter options
    public void removeExtraOptions(boolean forReveal) {
        try {
            // Every filler tile is taken out of play; a filler already sitting in a slot
            // (INVISIBLE) is first pulled back, with the slot cleared even if it was marked
            // revealed.
            for(int i=0; i < answerOptions.size(); i++) {
                ImageView optionInMatch = answerOptions.get(i);
                if(optionInMatch.getTag(randomOptionKey) != null && Boolean.parseBoolean(optionInMatch.getTag(randomOptionKey).toString())) {
                    //If the option to be removed is already used, take it back from its answer slot
                    if(optionInMatch.getVisibility() == View.INVISIBLE) {
                        int answerIndex = Integer.parseInt(optionInMatch.getTag(answerOptionsIndexKey).toString());
                        ImageView answerSlot = getAnswerImageByIndex(answerIndex);
                        if(answerSlot != null)
                            resetAnswerOption(answerSlot, true);
                    }
                    //set the option to removed and make it invisible
                    optionInMatch.setTag(removedOptionKey, true);
                    optionInMatch.setVisibility(View.INVISIBLE);
                }
            }

            // Replays from restoreUsedOptions pass forReveal true, so a saved removal is not
            // charged or written again.
            if(!forReveal && fromHome) {
                deductHearts(extraLettersCost);

                //Mark this level-question as used removal in db
                database.execSQL("UPDATE " + usedOptionsTable +
                        " SET " + extraLettersRemovedColumn + "=\'true\'");
            }

            // Prevents the use-hearts popup from offering removal again for this question.
            extraLettersRemoved = true;
            RitaUtils.showLongToast(this, "Extra Letters in Options were Removed!!");

            try{
                logAnalyticsEvent("id_remove_extra","name_remove_extra", removeExtraLettersEvent);
            } catch(Exception e){
                e.printStackTrace();
                RitaUtils.showShortToast(this, "Exception in Rita Questions Analytics : " + removeExtraLettersEvent + e.getMessage());
            }
        } catch(Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in removeExtraOptions : "), this);
        }
    }

    //routine to detect if the anagram is valid -> the letters used are all from correct set
    public boolean isAnagram(String first, String second) {
        // Accepts a guess only if it starts with the same letter and uses the same letters in any
        // order: with correct "listen", "lsiten" passes, while "silent" fails on the first letter.
        boolean valid = String.valueOf(first.charAt(0)).equalsIgnoreCase(String.valueOf(second.charAt(0)));
        if(valid) {
            char[] sFirst = first.toLowerCase().toCharArray();
            char[] sSecond = second.toLowerCase().toCharArray();

            Arrays.sort(sFirst);
            Arrays.sort(sSecond);
            valid = Arrays.equals(sFirst, sSecond);
        }
        return valid;
    }

    //Get matching letter drawable corresponding to answer letter from the array of letters
    public Drawable getMatchingLetterDrawable(String matchLetter) {
        Drawable letterDrawable = null;
        try {
            // There is no break, so when several file names start with the letter, the last one
            // listed wins.
            for(String letterFileName : letterFileNames) {
                if(letterFileName.toLowerCase().startsWith(matchLetter)) {
                    letterDrawable = Drawable.createFromStream(assetManager.open(letterFolder + "/" + letterFileName),null);
                    matchedLetter = matchLetter;
                }
            }
            // A letter with no matching file gets the empty-slot picture and an empty
            // matchedLetter.
            if(letterDrawable == null) {
                letterDrawable = Drawable.createFromStream(assetManager.open(emptyLetterImage),null);
                matchedLetter = "";
            }
        } catch(Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Questions getMatchingLetter : "), this);
        }
        return letterDrawable;
    }

    //get the visible options and shuffle it to rearrange the options in choice
    public ArrayList<ImageView> getVisibleOptionsShuffled(ArrayList<ImageView> answerOptions) {
        ArrayList<ImageView> visibleOptions = new ArrayList<>();
        for(ImageView option : answerOptions) {
            if(option.getVisibility() == View.VISIBLE)
                visibleOptions.add(option);
        }
        // Shuffles a new list, so the caller's list order is untouched here.
        Collections.shuffle(visibleOptions);
        // clone gives a shallow copy of the list; the ImageViews themselves are the same objects.
        return (ArrayList<ImageView>)visibleOptions.clone();
    }

    //exclusive routine for setting success popup's image
    public void setSuccessPopupImage(ImageView successLevelPic) {
        try {
            Random imageRandomizer = new Random();
            // nextInt needs a positive bound, so an empty "excellent" folder throws here and the
            // popup keeps its layout image.
            int nImageIndex = imageRandomizer.nextInt(excellentImageNames.length);
            successLevelPic.setImageDrawable(Drawable.createFromStream(assetManager.open("excellent/" + excellentImageNames[nImageIndex]),null));

        } catch(Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Questions setSuccessPopupImg : "), this);
        }
    }

    //Remove box borders from layout child - from the bottom options container
    public void removeBorders(LinearLayout parentOptions) {
        // Clears borders only on visible children of the given row.
        for(int i =0; i< parentOptions.getChildCount(); i++) {
            View child = parentOptions.getChildAt(i);
            if(child.getVisibility() == View.VISIBLE) {
                removeBoxBorder(child);
            }
        }
    }

    //Reset the state of all answer options
    public void resetAllAnswerOptions(boolean removeForReveal) {
        // Clears every visible slot; passing true also clears revealed ones, as onPostExecute does
        // before a new question.
        for(int i = 0; i < answerRow.getChildCount(); i++) {
            View answerChild = answerRow.getChildAt(i);
            if(answerChild.getVisibility() != View.GONE) {
                resetAnswerOption((ImageView)answerChild, removeForReveal);
            }
        }
    }

    //Add hearts to the user's accounts and update in the db
    public void addHearts(int incrementVal) {
        // Changes the count in memory, saves it and refreshes the label; the result is not checked
        // against any bound.
        hearts += incrementVal;
        updateHeartsInDb();
        heartsText.setText(hearts+"");
    }

    //remove borders from visible options except for the revealed ones
    public void removeVisibleBorders(boolean forReset) {
        for(int i=0; i < answerRow.getChildCount(); i++){
            View removableOption = answerRow.getChildAt(i);
            // With forReset true, revealed slots keep their border; with false, as from
            // prepareAnswerSlots, every visible slot loses it.
            if(removableOption.getVisibility() == View.VISIBLE &&
                    (!forReset || removableOption.getTag(revealLetterKey) == null || !Boolean.parseBoolean(removableOption.getTag(revealLetterKey).toString()))){
                removeBoxBorder(removableOption);
            }
        }
    }

    //Get the answer ImageView based on Option index
    public ImageView getAnswerImageByIndex(int answerOptionIndex) {
        // Finds the visible slot whose copied index equals the tile's original index; it returns
        // null when no slot holds that tile.
        ImageView optionImage = null;
        for(int i=0; i< answerRow.getChildCount(); i++) {
            View answerChild = answerRow.getChildAt(i);
            if(answerChild.getVisibility() != View.GONE) {
                int optionIndex = (answerChild.getTag(answerOptionsIndexKey) != null ?
                        Integer.parseInt(answerChild.getTag(answerOptionsIndexKey).toString()) : -1);
                if(optionIndex == answerOptionIndex) {
                    optionImage = (ImageView)answerChild;
                    break;
                }
            }
        }
        return optionImage;
    }

    //Get the index of the chosen Option in the answer Options
    public int getOptionPosition(int optionIndex) { //answerOptionsIndexKey
        // Converts an original tile index into the tile's current list position; if no tile
        // carries that index, the input is returned unchanged.
        for(int i=0; i <answerOptions.size(); i++) {
            int orderIndex = (answerOptions.get(i).getTag(answerOptionsIndexKey) != null ?
                    Integer.parseInt(answerOptions.get(i).getTag(answerOptionsIndexKey).toString()) : -1);
            if(orderIndex == optionIndex){
                optionIndex=i;
                break;
            }
        }
        return optionIndex;
    }

    //Get the visible child's index to get the displayed answer text
    public int getVisibleChildIndex(int actualAnswerIndex) {
        // Counts only VISIBLE slots before the target. With 8 slots and 3 hidden, slot 4 gives 1;
        // a hidden or out-of-range slot gives -1.
        int visibleIndex = 0;
        for(int i=0; i < answerRow.getChildCount(); i++) {
            View answerChild = answerRow.getChildAt(i);
            if(answerChild.getVisibility() == View.VISIBLE) {
                if(actualAnswerIndex == i)
                    return visibleIndex;
                else
                    visibleIndex++;
            }
        }
        return -1;
    }

    //Deduct the hearts and update in the db
    public void deductHearts(int decrementVal) {
        // Lowers the count in memory, saves it and refreshes the label; the result is not checked
        // against any bound.
        hearts -= decrementVal;
        updateHeartsInDb();
        heartsText.setText(hearts+"");
    }

    //Save the revealed letter details in database
    public void saveRevealedLetter(int answerIndex) {
        try {
            if(revealedLetterDetails != null) {
                // Builds the "~"-joined list: an empty record with slot 3 becomes "3", then adding
                // slot 5 gives "3~5".
                revealedLetterDetails = revealedLetterDetails.length() == 0 ?  "" + answerIndex :
                        revealedLetterDetails + "~" + answerIndex;
                // The whole list is rewritten into every row of the table, which holds a single
                // row once restoreUsedOptions has seeded it.
                database.execSQL("UPDATE " + usedOptionsTable +
                        " SET " + lettersRevealedColumn + "=\'" + revealedLetterDetails + "\'");
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in setRevealLetterDetailsInDB : "), this);
        }
    }

    //Prompt new user to rate us in play store
    public void askForRating() {
        try {
            // Both buttons go to the same listener, which can tell them apart by the button id it
            // receives.
            new AlertDialog.Builder(this)
                    .setTitle("Rate Rita")
                    .setMessage("Do you Love playing with Rita? " + '\u2764' + " Rita loves to know your Rating " + '\u2764')
                    .setPositiveButton("Yes, Rate Rita " + '\u2764', rateListener)
                    .setNegativeButton("No", rateListener).show();

        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in askForRating : "), this);
        }
    }

    //Prompt the user to refer the app to friends
    public void askForReferApp() {
        try {
            new AlertDialog.Builder(this)
                    .setTitle("Share Rita")
                    .setMessage("Do you Love playing with Me? " + '\u2714' + " Share Rita app to Friends and Double the Fun " + '\u2714')
                    .setPositiveButton("Yes, Share Rita " + '\u2714', referListener)
                    .setNegativeButton("No", referListener).show();

        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in askForReferApp : "), this);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first closes any open popup; the leave-to-main-menu dialog appears only when
            // nothing was open.
            if(!closeAllPopups()) {
                new AlertDialog.Builder(RitaQuestions.this)
                        .setTitle("Goto Main Menu")
                        .setMessage("Are you sure you want to goto Main Menu ?")
                        .setPositiveButton("Yes", menuExitListener)
                        .setNegativeButton("No", menuExitListener).show();
            }
        } catch(Exception e){
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Questions onBackPressed : "), this);
        }
    }

    //Create method that gets invoked from activity lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before the database is opened and before setupController,
        // whose fetch and listeners use those fields.
        super.onCreate(savedInstanceState);
        ActivityBootstrap.setUp(this);
        setContentView(R.layout.rita_questions);

        try{
            // An ad SDK failure is only printed, so the riddle screen still loads.
            AudienceNetworkAds.initialize(this);
        }catch(Exception e){
            e.printStackTrace();
        }

        try {
            //Initializing all used widgets inside the activity screen
            this.questionText = findViewById(R.id.rita_question_text);
            this.levelIndexText = findViewById(R.id.rita_question_index);
            this.rightAnswerMsg = findViewById(R.id.rita_answer_right_msg);
            this.spelledWrongMsg = findViewById(R.id.rita_answer_spelled_wrong_msg);
            this.wrongMsg = findViewById(R.id.rita_answer_wrong_msg);
            this.questionImage = findViewById(R.id.rita_question_img);
            this.waitingImage = findViewById(R.id.rita_waiting_img);
            this.shuffleButton = findViewById(R.id.rita_questions_options_shuffle);
            this.infoButton = findViewById(R.id.rita_questions_options_info);
            this.resetButton = findViewById(R.id.rita_questions_options_reset);
            this.useHeartsButton = findViewById(R.id.rita_use_hearts);
            this.askFriendsButton = findViewById(R.id.rita_ask_friends);
            this.heartsText = findViewById(R.id.rita_hearts_text);
            this.heartsImage = findViewById(R.id.rita_hearts_img);
            this.menuRow = findViewById(R.id.rita_questions_menu_row2);
            this.answerRow = findViewById(R.id.rita_answer_row_container);
            this.preparingLayout = findViewById(R.id.rita_questions_preparing);
            this.questionsLayout = findViewById(R.id.rita_questions_layout);
            this.bottomOptionsLayout = findViewById(R.id.rita_questions_options_bottom);
            this.waitTextLayout = findViewById(R.id.rita_questions_options_waittext);

            //Initialize Assets manager
            this.assetManager = getAssets();
            this.resources = getResources();

            //Allow the question text to span multiple lines
            this.questionText.setSingleLine(false);

            //Build the base url from its character codes at runtime
            this.baseUrl = intsToString(encodedBaseUrl);

            //Hook up to the intent sent from previous activity
            this.currentLevel = getIntent().getIntExtra(getResources().getString(R.string.current_level), 1);
            this.currentQuestion = getIntent().getIntExtra(getResources().getString(R.string.current_question), 1);

            this.liveLevel = getIntent().getIntExtra(getResources().getString(R.string.live_level), 1);
            this.liveQuestion = getIntent().getIntExtra(getResources().getString(R.string.live_question), 1);


            //Check if the activity is started from home activity
            fromHome = getIntent().getBooleanExtra(getResources().getString(R.string.is_from_home), false);

            // Outside hearts mode the unlocked-level popup is due after the first load. If
            // fromLiveLevel below also forces hearts mode, showFirstPopup picks the live-level
            // popup instead.
            if(!fromHome) {
                pendingFirstPopup = true;
            }

            //Check if the activity is started from LiveLevel
            fromLiveLevel = getIntent().getBooleanExtra(getResources().getString(R.string.is_from_liveLevel), false);

            // Entering at the live level always means hearts mode, whatever the home flag said.
            if(fromLiveLevel) {
                fromHome = true;
            }

            //Set the Level label
            updateLevelLabel();

            //Get the names of letters as string array
            this.letterFileNames = assetManager.list(letterFolder);

            //Get the names of excellent images from assets folder
            this.excellentImageNames = assetManager.list("excellent");

            //Set the placeholders for levels with an in game image
            int nLevelImageIndex = currentLevel;
            // Level images repeat every 50 levels: level 120 uses image 20. A multiple of 50 gives
            // 0, which the check below turns into the cycle's last image, so level 100 uses image 50.
            if(currentLevel > levelImageCycle) {
                nLevelImageIndex = currentLevel % levelImageCycle;
            }
            if(nLevelImageIndex < 1) {
                nLevelImageIndex = levelImageCycle;
            }

            // Any failure in this block, including a missing picture, is only printed, and the
            // remaining setup still runs.
            this.levelImage = Drawable.createFromStream(assetManager.open("levelimgs/" + nLevelImageIndex + ".png"),null);

            this.questionImage.setImageDrawable(levelImage);
            this.waitingImage.setImageDrawable(levelImage);
        } catch(Exception e) {
            e.printStackTrace();
        }

        //Database Initialize
        initDatabase();

        try{
            // Must be set before the first hint, since logAnalyticsEvent calls it directly.
            analytics = FirebaseAnalytics.getInstance(this);
        } catch(Exception e){
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Questions Analytics init : "), this);
        }
        //Controller logic for all further setup
        setupController();

        try{
            // The banner is placed in its container and loaded once; onDestroy releases it.
            bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

            // Add the ad view to your activity layout
            LinearLayout adContainer =  findViewById(R.id.questions_top_banner_container);
            adContainer.addView(bannerAd);

            // Request an ad
            AdView.AdViewLoadConfig loadAdConfig = bannerAd.buildLoadAdConfig().withAdListener(new NoOpAdListener(this)).build();
            bannerAd.loadAd(loadAdConfig);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //destroy all the used ads
    @Override
    public void onDestroy() {
        // Both ad objects are destroyed before the superclass teardown to free their resources
        // with the activity.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    //routine to trigger when next question is available
    public void advanceQuestion() {
        // The hint flags are cleared before the number changes so nothing from the finished
        // question carries over.
        extraLettersRemoved = false;
        if(fromHome) { //reset Used options in DB
            resetUsedOptions();
        }

        // Five questions per level: questions 1 to 4 move to the next question, and question 5
        // moves to the next level.
        if(currentQuestion < 5) {
            currentQuestion++;

            // Must run before the fetch is started, so the restore and first-popup flags it may
            // set are seen when the response arrives.
            enterLiveLevelIfMatch();

            // Checked against the new position, so the prompts appear on arriving at those
            // questions.
            checkRatingAndReferPrompts();

            try {
                // Only hearts mode records progress, and updateQuestionInDb itself skips writes
                // that would not move the saved position forward.
                if(fromHome) {
                    updateQuestionInDb();
                }
                QuestionFetchTask newQuestionFetch = new QuestionFetchTask();
                newQuestionFetch.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        this.baseUrl + "level=" + currentLevel + "&qno=" + currentQuestion,
                        questionText);
            } catch (Exception e) {
                e.printStackTrace();
                RitaUtils.showShortToast(this, "Error in incrementing question : " + e.toString());
            }

        } else {
            // The level is raised before the bound check, so finishing the last level leaves
            // currentLevel one past maxLevel while the no-further-levels popup shows.
            currentLevel++;
            currentQuestion = 1;
            try {
                // Hearts mode goes to the next level's intro with the new level saved; replay mode
                // returns to the level list.
                if(currentLevel <= maxLevel) {
                    closeAllPopups();
                    if(fromHome) {
                        updateLevelInDb();
                        Intent riddleIntent = new Intent(this,RitaLevelsIntro.class);
                        riddleIntent.putExtra(getResources().getString(R.string.current_level), currentLevel);
                        startActivity(riddleIntent);
                        finish();
                    } else {
                        RitaUtils.showCenteredToast(this, "Choosen Level complete, Choose another Level to Play with..");
                        viewLevels();
                    }
                } else {
                    showNoFurtherLevelsPopup();
                }
            } catch (Exception e) {
                e.printStackTrace();
                RitaUtils.showShortToast(this, "Error in invoking Level Intro : " + e.toString());
            }
        }
    }

    //restore used options to make current level-question in sync with previous session's removal
    public void restoreUsedOptions() {
        // Reads the single hint row for the question on screen; it must run after the tiles and
        // slots for that question are built.
        try {
            Cursor usedOptionsRecords = database.rawQuery("SELECT " + lettersRevealedColumn + ", " +
                            extraLettersRemovedColumn +
                            " FROM " + usedOptionsTable,
                    null);

            // An empty table is seeded with one row meaning no reveals and no removal, which the
            // UPDATEs elsewhere then rewrite.
            if(usedOptionsRecords.getCount() == 0) {
                database.execSQL("INSERT INTO " + usedOptionsTable +
                        " VALUES(\'\', \'false\');");
            } else {
                if(usedOptionsRecords.moveToNext()) { //if result found
                    //Get the lettersRevealed and extraLettersRevealed
                    revealedLetterDetails = usedOptionsRecords.getString(0);
                    extraLettersRemovedFlag = Boolean.parseBoolean(usedOptionsRecords.getString(1));
                }

                // Removal is replayed first so that saved reveals then pick from the remaining
                // real tiles.
                if(extraLettersRemovedFlag) {
                    removeExtraOptions(true); //remove extra options in the options-choice without deducting the hearts
                }

                if(revealedLetterDetails != null && revealedLetterDetails.length() > 0) {
                    // "3~5" replays slots 3 and 5 in order; a single "3" replays slot 3. A bad
                    // entry shows a toast and the others are still tried.
                    if(revealedLetterDetails.contains("~")) {
                        for(String revealLetterIndex: revealedLetterDetails.split("~")){
                            try {
                                int letterIndex = Integer.parseInt(revealLetterIndex);
                                revealLetterAt(letterIndex, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                RitaUtils.showShortToast(this, "Error in checkAndApplyUsedOptions - Reveal Letter : " + e.toString());
                            }
                        }

                    } else {
                        try {
                            int letterIndex = Integer.parseInt(revealedLetterDetails);
                            revealLetterAt(letterIndex, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            RitaUtils.showShortToast(this, "Error in checkAndApplyUsedOptions - Reveal Letter : " + e.toString());
                        }
                    }
                }
            }
            usedOptionsRecords.close();
        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in checkAndApplyUsedOptions : "), this);
        }
    }

    //Check answer as soon as all answer options are filled with appropriate letters
    public void checkAnswer() {
        // Nothing is judged until every visible slot holds a letter.
        if(allOptionsFilled()) {
            String answer = getCurrentAnswerText();

            // getCurrentAnswerText is lowercase and the compare ignores case, so only the letters
            // and their order matter.
            if(answer.equalsIgnoreCase(correctAnswer)) {
                applyBorderToVisibleOptions(7, 7, Color.parseColor("#4CAF50"));
                rightAnswerMsg.setVisibility(View.VISIBLE);
                showSuccessPopup();
            } else if(isAnagram(correctAnswer, answer)) {
                applyBorderToVisibleOptions(7, 7,Color.MAGENTA);
                spelledWrongMsg.setVisibility(View.VISIBLE);
            } else {
                applyBorderToVisibleOptions(5, 5,Color.RED);
                wrongMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    //Remove border from the box - attribute of UI element
    public void removeBoxBorder(View answerView) {
        // Undoes setBoxBorder by dropping the padding and the background.
        answerView.setPadding(0,0,0,0);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            answerView.setBackgroundDrawable(null);
        } else {
            answerView.setBackground(null);
        }
    }

    //method to enter into live level if on right track
    public void enterLiveLevelIfMatch() {
        // Applies only while replaying in the free mode and on arriving exactly at the saved level
        // and question; it then flips to hearts mode for the rest of the session.
        if(currentLevel == liveLevel && currentQuestion == liveQuestion && !fromHome && !fromLiveLevel) {
            fromHome = true;
            fromLiveLevel = true;
            heartsText.setVisibility(View.VISIBLE);
            heartsImage.setVisibility(View.VISIBLE);
            heartsText.setText(hearts+"");

            // Both flags are read by onPostExecute of the fetch that advanceQuestion starts next.
            needsUsedOptionsRestore = true;
            pendingFirstPopup = true;
        }
    }

    //verify if rating prompt should be made
    public void checkRatingAndReferPrompts() {
        try {
            // Fixed level and question pairs trigger the prompts; for example, arriving at level
            // 2, question 3 asks for a referral and question 4 asks for a rating.
            if((currentLevel == 2 && currentQuestion == 4) || (currentLevel == 10 && currentQuestion == 5)) { //Rating Prompt
                askForRating();
            }

            if((currentLevel == 2 && currentQuestion == 3) || (currentLevel == 3 && currentQuestion == 4) || (currentLevel == 7 && currentQuestion == 2) || (currentLevel == 11 && currentQuestion == 4) || (currentLevel == 15 && currentQuestion == 5) || (currentLevel == 21 && currentQuestion == 3)) {
                askForReferApp();
            }

        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in chkForAskRatingAndRefer : "), this);
        }
    }

    // Close all popups if opened
    public boolean closeAllPopups() {
        // Each open popup is dismissed and its field set to null so the show methods can build it
        // again; the return value tells whether anything was open.
        boolean popupExists = false;
        try {
            if(RitaQuestions.rightAnswerPopup != null) {
                RitaQuestions.rightAnswerPopup.dismiss();
                RitaQuestions.rightAnswerPopup = null;
                popupExists = true;
            }

            if(RitaQuestions.revealAnswerPopup != null) {
                RitaQuestions.revealAnswerPopup.dismiss();
                RitaQuestions.revealAnswerPopup = null;
                popupExists = true;
            }

            if(RitaQuestions.revealLetterPopup != null) {
                RitaQuestions.revealLetterPopup.dismiss();
                RitaQuestions.revealLetterPopup = null;
                popupExists = true;
            }

            if(RitaQuestions.useHeartsPopup != null) {
                RitaQuestions.useHeartsPopup.dismiss();
                RitaQuestions.useHeartsPopup = null;
                popupExists = true;
            }

            // Also closes the popup held by RitaUtils, so one call covers that popup too.
            if(RitaUtils.popup != null) {
                RitaUtils.popup.dismiss();
                RitaUtils.popup = null;
                popupExists = true;
            }

            if(RitaQuestions.freeOfHeartsPopup != null) {
                RitaQuestions.freeOfHeartsPopup.dismiss();
                RitaQuestions.freeOfHeartsPopup = null;
                popupExists = true;
            }

            if(RitaQuestions.liveLevelPopup != null) {
                RitaQuestions.liveLevelPopup.dismiss();
                RitaQuestions.liveLevelPopup = null;
                popupExists = true;
            }

            if(RitaQuestions.insufficientHeartsPopup != null) {
                RitaQuestions.insufficientHeartsPopup.dismiss();
                RitaQuestions.insufficientHeartsPopup = null;
                popupExists = true;
            }

            if(RitaQuestions.noFurtherLevelsPopup != null) {
                RitaQuestions.noFurtherLevelsPopup.dismiss();
                RitaQuestions.noFurtherLevelsPopup = null;
                popupExists = true;
            }

        } catch (Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in closeAllPopups : "), this);
        }
        return popupExists;
    }

    //prepare the answer slots
    public void prepareAnswerSlots() {
        resetOptionVisibility();
        //Reset all options from previous question and set the length of the current answer
        int answerLength = correctAnswer.length();
        // With 8 slots and the 5-letter answer "river", 3 slots are removed; if the answer is
        // longer than the row, the count is negative and nothing is hidden.
        int answerSlotsToRemove = answerRow.getChildCount() - answerLength;
        for(int i =0; i < answerRow.getChildCount(); i++){
            answerRow.getChildAt(i).setVisibility(View.VISIBLE);
        }

        // The leading slots are hidden, so the visible answer slots sit at the end of the row.
        for(int i=0; i < answerSlotsToRemove; i++) {
            answerRow.getChildAt(i).setVisibility(View.GONE);
        }

        //Reset the matched letterContainer indices to newly prepared optionChoice
        for(int i =0; i < answerRow.getChildCount(); i++){
            View child = answerRow.getChildAt(i);
            if(child.getVisibility() != View.GONE) {
                // Each visible slot starts empty and unrevealed; restoreUsedOptions may mark some
                // as revealed right after.
                child.setTag(answerLetterKey, "");
                child.setTag(revealLetterKey, false);
            }
        }

        // Passing false removes borders from revealed slots too, since the reveal marks were just
        // cleared.
        removeVisibleBorders(false);
    }

    //show the appropriate popup to the user
    public void showFirstPopup() {
        // The live-level popup is for sessions that entered or reached the saved position;
        // otherwise the unlocked-level popup is shown.
        if(fromHome && fromLiveLevel) {
            showLiveLevelPopup();
        } else {
            showUnlockedLevelPopup();
        }
    }

    //get a random letter drawable
    public Drawable getRandomLetterDrawable() {
        Drawable letterDrawable = null;
        try {
            Random rand = new Random();
            // Any letter file may be drawn, including one whose letter is in the answer; the tile
            // is still marked as a filler.
            int nLetterIndex = rand.nextInt(letterFileNames.length);

            letterDrawable = Drawable.createFromStream(assetManager.open(letterFolder + "/" + letterFileNames[nLetterIndex]),null);
            // The full file name is stored, so the tile's letter tag becomes the file name's first
            // character.
            matchedLetter = letterFileNames[nLetterIndex];
        } catch(Exception e) {
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Questions getRandomLetter : "), this);
        }
        return letterDrawable;
    }

    //get answer text in the Answer Slot Area
    public String getCurrentAnswerText() {
        // Concatenates the letter tags of the visible slots from left to right; empty slots add
        // nothing.
        String answer = "";
        for (int i = 0; i < answerRow.getChildCount(); i++) {
            View child = answerRow.getChildAt(i);
            if (child.getVisibility() != View.GONE)
                answer = answer.concat(child.getTag(answerLetterKey) != null ? child.getTag(answerLetterKey).toString() : "");
        }

        return answer.toLowerCase();
    }

    //Start the error activity in case the question could not be loaded
    public void startErrorActivity() {
        // The static popups are dismissed and cleared before this activity finishes so none stays
        // on screen.
        closeAllPopups();
        Intent errorIntent = new Intent(this,RitaError.class);
        startActivity(errorIntent);
        finish();
    }

    //Class to handle fetch question task
    private class QuestionFetchTask extends AsyncTask<Object, Void, Object> {
        /**
         * Kept as a field and overwritten with "" on failure, so onPostExecute receives text
         * without the separator and opens the error screen.
         */
        public String responseText = "no results";
        public URL requestUrl;

        @Override
        public void onPreExecute(){
            // On the first load the screen stays on its preparing layout; later loads switch to
            // the waiting layout until onPostExecute shows the question again.
            if(!firstLoad) {
                showWaitingLayout();
            } else {
                if(fromHome) {
                    needsUsedOptionsRestore = true;
                }
                firstLoad = false;
            }
        }

        @Override
        public Object doInBackground(Object... args) {
            try {
                StringBuffer riddle = new StringBuffer();

                requestUrl = new URL(args[0].toString());

                HttpURLConnection urlConnection = (HttpURLConnection)requestUrl.openConnection();
                // The 60-second limit applies only to connecting; the read timeout keeps the
                // connection's default.
                urlConnection.setConnectTimeout(60000);

                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                // Lines are joined without line breaks, so line breaks in the question must arrive
                // as the literal two-character sequence that onPostExecute converts.
                while ((line = reader.readLine()) != null) {
                    riddle.append(line);
                }

                reader.close();

                responseText = riddle.toString();
            } catch (UnknownHostException ue) {
                ue.printStackTrace();
                responseText = "";
            } catch (Exception e) {
                e.printStackTrace();
                responseText = "";
            }
            return responseText;
        }

        @Override
        public void onProgressUpdate(Void[] values){
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                String response = (String)result;
                // The response must contain the separator; for example, "Q text~~~ piano " splits
                // into the question and " piano ", which becomes "piano".
                if (response != null && response.contains(answerSeparator)) {
                    String[] riddleParts = response.split(answerSeparator);
                    // String.split drops trailing empty pieces, so a response with nothing after
                    // the separator yields one part and also goes to the error screen.
                    if (riddleParts.length == 2) {
                        // Turns the two-character sequence backslash-n into real line breaks.
                        questionText.setText(riddleParts[0].trim().replace("\\n", "\n"));

                        // Removes inner spaces, so a two-word answer is spelled as one run of
                        // letters across the slots.
                        correctAnswer = riddleParts[1].trim().replaceAll(" ", "");

                        // The steps that follow must keep their order: clear every slot, size the
                        // row for the new answer, fill the tiles, then show the layout.
                        updateLevelLabel();

                        //reset visibility of the answer options to clean state
                        resetAllAnswerOptions(true);

                        //prepare the options for the question corresponding to the answer chosen
                        prepareAnswerSlots();

                        populateAnswerOptions();

                        showQuestionsLayout();

                        // Restoring only after the tiles exist lets saved reveals and removals act
                        // on this question's tiles.
                        if(needsUsedOptionsRestore) {
                            restoreUsedOptions();
                            needsUsedOptionsRestore = false;
                        }

                        if(pendingFirstPopup) {
                            showFirstPopup();
                            pendingFirstPopup = false;
                        }

                        // Interstitials are loaded only from level 3 on, and only for questions 2
                        // and 4.
                        if(currentLevel > 2 && (currentQuestion == 2 || currentQuestion == 4)) {
                            loadInterstitialAd();
                        }

                    } else {
                        startErrorActivity();
                    }

                } else {
                    startErrorActivity();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A failure while building the board is reported, but the screen is not sent to
                // the error activity.
                ErrorLogger.reportException(e, new StringBuilder("\"Error in Rita Service in RitaQuestions, please Try Again : "), RitaQuestions.this);
            }
        }
    }
}
