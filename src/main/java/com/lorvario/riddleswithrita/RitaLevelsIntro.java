/*
 * Shows the intro screen for one level. It reads the level from the launching intent, picks a
 * friend name and asset image that repeat every 50 levels, fills the texts, credits bonus hearts
 * in the local SQLite table, and loads a banner ad. onCreate sets the level and bonus fields
 * first, so the award and the hearts text both see this level's values.
 */
package com.lorvario.riddleswithrita;

import android.app.Activity;
import app.startup.ActivityBootstrap;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.support.error.logging.ErrorLogger;
import app.riddle.listeners.IntroAdListener;
import app.riddle.listeners.LevelIntroListener;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.InputStream;

public class RitaLevelsIntro extends Activity {

    public TextView levelStartButton = null;
    public ImageView levelIntroImage = null;
    public Drawable levelDrawable = null;
    public AssetManager assetManager = null;

    public TextView welcomeText = null;
    public TextView friendDescText = null;
    public TextView instructionText = null;
    public TextView startLevelText = null;
    public TextView heartsText = null;

    public SQLiteDatabase database = null;
    /**
     * Name, table and column used to build the SQL in awardHeartsForNewLevel; hearts is stored as
     * text and parsed back to an int.
     */
    public String databaseName = "RitaDB";
    public String gameInfoTable = "GameInfo";
    public String heartsColumn = "hearts";

    /**
     * Kept when the table has no rows; otherwise replaced by the stored value before the bonus is
     * added.
     */
    public int hearts = 10;
    /**
     * Bonus for levels 2 and 3; onCreate swaps in laterLevelHearts for any level above 3, and
     * level 1 gets none.
     */
    public int heartsBonus = 10;
    public int laterLevelHearts = 5;
    /**
     * Shown as the starting amount on level 1 in updateHeartsText; it is not written to the
     * database here.
     */
    public int initialHearts = 20;

    public int levelNumber = 1;

    public int firstQuestion = 1;
    /**
     * Length of the cycle after which names and images repeat; friendNames holds exactly this many
     * entries, one per image index 1 to 50.
     */
    public int levelsPerCycle=50;

    public FirebaseAnalytics analytics;
    public String[] friendNames = {"Katherine",
            "Jahnavi", "Anjana", "Bhavna",
            "Praveena", "Lekha", "Samanta", "Akshara", "Vedhika", "Nandhini", "Lavanya", "Roja", "Megna", "Aditi", "Nikita",
            "Nivedita", "Thulasi", "Maria", "Jenifer", "Tania",
            "Sanjana", "Meera", "Laura", "Krishnaveni", "Amanda", "Jessica", "Julie", "Veronica", "Sofia", "Tanvi",
            "Joanna", "Shruti", "Elizabeth", "Vanessa", "Abhirami", "Sarah", "Kavya", "Jacqueline", "Diana", "Charu",
            "Sheela", "Kalpana", "Madhuri", "Nakshatra", "Neha", "Pallavi", "Reshmi", "Saroja", "Swapna", "Zara"};

    public AdView adView;

    public String screenName = "appLevelIntro";

    /**
     * If analytics has not been set by onCreate, the exception is caught and reported with the
     * item id.
     */
    public void logSelectContent(String itemId, String itemName, String contentType) {
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }catch(Exception e){
            e.printStackTrace();
            ErrorLogger.reportException(e, new StringBuilder("Error in Analytics in RitaLevelIntro for : " + itemId + " : "), this);
        }
    }

    /**
     * Loads the saved hearts, then for any level past 1 adds heartsBonus and writes the total
     * back; for example, stored 30 on level 5 becomes 35.
     */
    public void awardHeartsForNewLevel(){
        try{
            database = this.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
            final Cursor infoCursor = database.rawQuery("SELECT "+heartsColumn+" FROM " + gameInfoTable, null);
            if (infoCursor.getCount() != 0) {
                // only the first row holds the hearts count
                if (infoCursor.moveToNext()) {
                    hearts = Integer.parseInt(infoCursor.getString(0));
                }
            }
            infoCursor.close();
            if(levelNumber > 1){
                hearts = hearts + heartsBonus;
                // The UPDATE has no WHERE clause, so every row of the table receives the new
                // total.
                database.execSQL("UPDATE "+gameInfoTable+" SET "+heartsColumn+"='"+hearts+"'");
            }
            database.close();
        }catch(Exception e)
        {
            // Any failure, such as a non-numeric stored value in parseInt, is reported and leaves
            // hearts at whatever it held.
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in awardHeartsForNewLevel : "), this);
        }
    }

    public void setupLevelStartClick(){
        try {
            // A missing view throws here and is caught and reported.
            levelStartButton.setOnClickListener(new LevelIntroListener(RitaLevelsIntro.this));
        }catch(Exception e){
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Maya Level Intro logicController : "), this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBootstrap.setUp(this);
        setContentView(R.layout.rita_levels_intro);

        try {
            // Initializes the Audience Network SDK before the banner AdView is created further
            // down; failures are only printed.
            AudienceNetworkAds.initialize(this);
        }catch(Exception e){
            e.printStackTrace();
        }

        try {

            levelStartButton = findViewById(R.id.level_start);
            levelIntroImage = findViewById(R.id.rita_level_intro_img);
            welcomeText = findViewById(R.id.mainpage_rita_level_welcome);
            friendDescText = findViewById(R.id.levelpage_rita_desc);
            instructionText = findViewById(R.id.levelpage_rita_ins);
            startLevelText = findViewById(R.id.levelpage_rita_ins2);
            heartsText = findViewById(R.id.levelpage_rita_ins_hearts);

            assetManager = getAssets();

            Intent intent = getIntent();
            // The level arrives as an int extra keyed by the current_level string resource, and a
            // missing extra means level 1.
            levelNumber = intent.getIntExtra((getResources().getString(R.string.current_level)), 1);

            // Levels 1 to 3 keep the bonus of 10, and later levels get 5; this must precede
            // updateHeartsText and awardHeartsForNewLevel, which read it.
            heartsBonus = levelNumber > 3 ? laterLevelHearts : heartsBonus;
            // level images repeat after every cycle of levels
            int actualLevel = levelNumber > levelsPerCycle ? (levelNumber % levelsPerCycle) : levelNumber;
            // A multiple of 50 above 50 gives remainder 0; for example, level 100 maps to image 50.
            actualLevel = actualLevel < 1 ? levelsPerCycle : actualLevel;

            // Names cycle with the images: level n uses name actualLevel-1 of the 50 entries.
            String friendName = friendNames[(actualLevel-1)];
            // A missing asset throws here, skipping every text update below; the catch only prints
            // the trace.
            InputStream levelImageStream = assetManager.open("levelimgs/"+actualLevel+".png");

            // The welcome line is only rewritten for levels 1 to 50; later levels keep whatever
            // the view already shows.
            if (levelNumber < (levelsPerCycle+1)) {
                welcomeText.setText("Level" + levelNumber + "- with " + friendName);
            }

            levelStartButton.setText("Play Level " + levelNumber);
            friendDescText.setText("Hi, I am " + friendName + " - Rita's Lovely Friend");
            instructionText.setText("I will Walk you through Level " + levelNumber +" of Rita's Riddle World !!");
            startLevelText.setText("Let's Start Level " + levelNumber + " !!");

            updateHeartsText();

            levelDrawable = Drawable.createFromStream(levelImageStream, null);
            levelImageStream.close();
            levelIntroImage.setImageDrawable(levelDrawable);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        try {
            analytics = FirebaseAnalytics.getInstance(this);
        }catch(Exception e){
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Levels Intro Analytics init : "), this);
        }

        // Runs after the try above, so it uses the levelNumber and heartsBonus set there. A
        // recreated screen (savedInstanceState set) has already awarded them.
        if (savedInstanceState == null) {
            awardHeartsForNewLevel();
        }

        setupLevelStartClick();

        try{
            // The banner uses a literal placement id and 50dp height, goes into the bottom
            // container and loads with an IntroAdListener for this activity; failures are only
            // printed.
            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            LinearLayout adContainer = findViewById(R.id.levelintro_bottom_banner_container);

            // Add the ad view to your activity layout
            adContainer.addView(adView);

            // Request an ad
            AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(new IntroAdListener(this)).build();
            adView.loadAd(loadAdConfig);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // adView stays null if the ad block failed before construction; the banner is destroyed
        // before super runs.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public void updateHeartsText(){
        try{
            // Level 1 advertises initialHearts (20), and other levels the bonus (10 or 5).
            SpannableString spannable = new SpannableString("I will give you " + (levelNumber == 1 ? initialHearts : heartsBonus) + " Love Hearts initially");
            // Characters 15 to 17 are the space after "you" and the next two characters, so 20
            // shows as " 20" and 5 as " 5 ", enlarged twice and colored red.
            spannable.setSpan(new RelativeSizeSpan(2f), 15, 18, 0);
            spannable.setSpan(new ForegroundColorSpan(Color.RED), 15, 18, 0);
            heartsText.setText(spannable);
        }catch(Exception e){
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in setHeartsText : "), this);
        }
    }

}
