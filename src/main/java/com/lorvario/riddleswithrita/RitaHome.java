/*
 * Runs the riddle game's home screen: it loads or creates the saved game state in a local SQLite
 * database, attaches listener objects to the menu views, and opens the level intro, question or
 * level-grid screens. onCreate binds the views and analytics, then calls initControllers.
 * initControllers runs setupDatabase before anything else, then updateTotalLevels, whose
 * background task reads a level count over HTTP and stores it only when it is larger than the
 * stored total. On the first run (empty GameInfo table) the start view is shown, a default row is
 * inserted and a launcher shortcut is requested. Launch extras trigger a posted
 * HomeStartupRunnable, and a share receiver is registered in onResume and unregistered in onPause.
 */
package com.lorvario.riddleswithrita;

import android.app.Activity;
import app.startup.ActivityBootstrap;
import app.support.error.logging.ErrorLogger;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.riddle.listeners.AboutUsPopupListener;
import app.riddle.listeners.ExitDialogListener;
import app.riddle.listeners.HomeAdListener;
import app.riddle.listeners.HomeIntentReceiver;
import app.riddle.listeners.HomeMailListener;
import app.riddle.listeners.HomeRateAppListener;
import app.riddle.listeners.HomeReferListener;
import app.riddle.listeners.HomeStartupRunnable;
import app.riddle.listeners.MoreAppsListener;
import app.riddle.listeners.NotificationPopup;
import app.riddle.listeners.PlayGameListener;
import app.riddle.listeners.ResumeGameListener;
import app.riddle.listeners.RitaUtils;
import app.riddle.listeners.ViewLevelsListener;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Set;

public class RitaHome extends Activity{
    public ScrollView homeScrollView=null;
    public ScrollView resumeScrollView=null;
    public TextView startButton=null;
    public TextView aboutUsLink=null;
    public TextView resumeAboutUsLink=null;
    public TextView playOption=null;
    public TextView otherAppsOption=null;
    public TextView levelsOption=null;
    public TextView rateUsOption=null;
    public TextView writeUsOption=null;
    public TextView referAppOption=null;
    //tracked values
    public int currentLevel=1;
    /**
     * These defaults are inserted as the first GameInfo row on a first run, and are otherwise
     * overwritten from the stored row in setupDatabase.
     */
    public int currentQuestion=1;
    public int hearts=20;
    public int totalLevels=50;
    /**
     * Empty until updateTotalLevels fills it from encodedServerUrl through decodeChars.
     */
    public String serverUrl="";


    /**
     * Holds one character code per character of the fetch address, which decodeChars turns into a
     * string, so every entry must remain a valid char value.
     */
    public int[] encodedServerUrl={104,116,116,112,115,58,47,47,114,105,100,100,108,101,115,119,105,116,104,114,105,116,97,46,104,101,114,111,107,117,97,112,112,46,99,111,109,47,108,101,118,101,108,115};
    //sqlite vars
    public SQLiteDatabase database = null;
    /**
     * Table and column names shared by the SQL strings below; every column is VARCHAR, so the
     * values are stored as text and parsed back with Integer.parseInt.
     */
    public String dbName="RitaDB";
    public String gameInfoTable="GameInfo";
    public String levelColumn="level";
    public String questionColumn="question";
    public String heartsColumn="hearts";
    public String totalLevelsColumn="totalLevels";
    public String usedOptionsTable="UsedOptions";
    public String lettersRevealedColumn="lettersRevealed";
    public String extraLettersRemovedColumn="isExtraLettersRemoved";
    //helper vars
    public static String mailSubject="To, My Dear Rita";
    public static String mailBody="Hi Rita, \n";

    //analytics vars
    public String appHomeOrResumeKey="appHomeOrResume";
    /**
     * Content-type keys for analytics events; in this file only appHomeOrResumeKey is passed to
     * logSelectContent.
     */
    public String rateAppKey="rateApp";
    public String referAppKey="referApp";
    public String moreAppsKey="moreApps";
    public String writeUsKey="writeUs";
    public String appLevelsKey="appLevels";
    /**
     * Stays null if FirebaseAnalytics.getInstance throws in onCreate; logSelectContent then fails
     * inside its own try and reports the error.
     */
    public FirebaseAnalytics analytics;



    /**
     * Static accessor used by logSelectContent to reach the instance's analytics object.
     */
    public static FirebaseAnalytics getAnalytics(RitaHome currentActivity){
        return currentActivity.analytics;
    }

    //converts character codes into a string
    public String decodeChars(int[] encodedReference){
        // Casts each int to a char and appends it in order, so {65,66} yields "AB"; an empty array
        // yields "".
        StringBuffer strBuff=new StringBuffer();
        for(int idx:encodedReference){
            strBuff.append(Character.toString((char)idx));
        }
        return strBuff.toString();
    }
    /**
     * Fetches the level count off the UI thread: doInBackground runs on a worker thread, and
     * onPostExecute runs afterwards on the UI thread, where it writes to the database.
     * fetchedContent starts as the current total, so any failure produces a value that
     * onPostExecute will not store.
     */
    private class TotalLevelsFetcher extends AsyncTask {
        public URL serverUrl;
        public String fetchedContent=""+totalLevels;

        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Object [] objs) {
            StringBuffer sb=new StringBuffer();
            try {
                // objs[0] is the decoded address string passed by updateTotalLevels to
                // executeOnExecutor.
                serverUrl=new URL(objs[0].toString());
                HttpURLConnection con=(HttpURLConnection)serverUrl.openConnection();
                // Gives up connecting after 60 000 ms (60*1000).
                con.setConnectTimeout(60*1000);
                BufferedReader br=new BufferedReader(new InputStreamReader(con.getInputStream()));
                String tmpLine="";
                // Lines are joined with no separator, so the body must be a bare integer; a body
                // of "5" and "0" on two lines becomes "50".
                while((tmpLine=br.readLine())!=null){
                    sb.append(tmpLine);
                }
                br.close();
                fetchedContent=sb.toString();

            }catch(UnknownHostException uhe){
                uhe.printStackTrace();
                fetchedContent=""+totalLevels;
            }catch (Exception e) {
                e.printStackTrace();
                fetchedContent=""+totalLevels;
            }

            return fetchedContent;
        }

        @Override
        public void onProgressUpdate(Object [] objs) {
        }
        @Override
        public void onPostExecute(Object objResult) {
            String result=(String) objResult;
            if(result!=null){
                try{
                    // Non-numeric content throws NumberFormatException, which is caught below and
                    // reported.
                    int tmpIncomingLevel=Integer.parseInt(result);
                    // Only ever raises the stored count: with a total of 50, a response of "60"
                    // updates the column to 60, while "40" or "50" changes nothing. The in-memory
                    // totalLevels field is not changed here.
                    if(tmpIncomingLevel>totalLevels){
                        // Has no WHERE clause, so it updates every row; setupDatabase inserts only
                        // one row, on a first run.
                        database.execSQL("UPDATE " + gameInfoTable + " SET " + totalLevelsColumn + "='" + tmpIncomingLevel + "'");
                    }
                }catch(Exception e){
                    e.printStackTrace();

                    ErrorLogger.reportException(e,ErrorLogger.messageBuilder("\"Error in serverInitialContact in RitaQuestions, please Try Again : "),RitaHome.this);

                }
            }
        }
    }
    //controller vars
    public DialogInterface.OnClickListener dialogClickListener=new ExitDialogListener(this);
    /**
     * ORs the underline flag into the existing paint flags so that other text flags are kept, then
     * opens the about-us popup on click.
     */
    public void makeClickableLink(TextView incomingTextView){
        try{
            incomingTextView.setClickable(true);
            incomingTextView.setPaintFlags(incomingTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            incomingTextView.setOnClickListener(new AboutUsPopupListener(this));
        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Exception in Rita makeAboutUs : "),this);
        }
    }
    /**
     * Sends a SELECT_CONTENT analytics event with the given id, name and content type; failures
     * are printed and reported, not rethrown.
     */
    public void logSelectContent(String itemId, String itemName, String contentType){
        try{
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            RitaHome.getAnalytics(RitaHome.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }catch(Exception e){
            e.printStackTrace();
            ErrorLogger.reportException(e,new StringBuilder().append("Error in Analytics in RitaHome for : ").append(itemId).append(" : "),this);
        }
    }
    /**
     * Reads notification extras into local strings that default to ""; nAction defaults to "0",
     * and only the value "4" shows the popup.
     */
    public void handleNotificationIntent(Intent passedIntent){
        try{
            Bundle extras=passedIntent.getExtras();
            String nAction="0";
            if(extras!=null){
                Set<String> pushKeys=extras.keySet();
                Iterator pushKeysIter=pushKeys.iterator();
                String tmpMainHead="";
                String tmpSubHead="";
                String tmpImgToNotify="";
                String tmpMainMsg="";
                String tmpLink="";
                String tmpTips="";

                // Each recognised key is read as a string extra and the loop continues;
                // unrecognised keys are ignored.
                while(pushKeysIter.hasNext()){
                    String key=(String) pushKeysIter.next();
                    if(key.equals("notAction")){
                        nAction=passedIntent.getStringExtra(key);
                        continue;
                    }
                    if(key.equals("mainHeadToNotify")){
                        tmpMainHead=passedIntent.getStringExtra(key);
                        continue;
                    }
                    if(key.equals("subHeadToNotify")){
                        tmpSubHead=passedIntent.getStringExtra(key);
                        continue;
                    }
                    if(key.equals("imgToNotify")){
                        tmpImgToNotify=passedIntent.getStringExtra(key);
                        continue;
                    }
                    if(key.equals("mainMsgToNotify")){
                        tmpMainMsg=passedIntent.getStringExtra(key);
                        continue;
                    }
                    if(key.equals("linkToNotify")){
                        tmpLink=passedIntent.getStringExtra(key);
                        continue;
                    }
                    if(key.equals("tipsToNotify")){
                        tmpTips=passedIntent.getStringExtra(key);
                        continue;
                    }

                }
                // The popup is attached to the notification_genmsg_wrapper view together with all
                // the collected fields.
                if(nAction.equals("4")){
                    RitaUtils.showLongToast(RitaHome.this,"Dear User, Check this out!!");
                    View notificationParentView=findViewById(R.id.notification_genmsg_wrapper);
                    NotificationPopup np=new NotificationPopup();
                    np.showNotification(this,notificationParentView,tmpMainHead,tmpSubHead,tmpImgToNotify,tmpMainMsg,tmpLink,tmpTips);
                }
            }

        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Error in Notification Popup from Rita Home : "),RitaHome.this);
        }
    }
    //activity methods
    //adding home shortcut
    public final void addHomeShortcut(){
        try{
            //add home-like shortcut
            Intent shortcutIntent = new Intent(getApplicationContext(), RitaHome.class);
            // ACTION_MAIN makes the shortcut open RitaHome as a normal app launch.
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getText(R.string.app_name).toString());
            Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_launcher);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            // Sends the launcher's install-shortcut broadcast, which carries the target intent,
            // the app name and the launcher icon.
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            // Asks the launcher not to add a second copy if the shortcut already exists.
            addIntent.putExtra("duplicate", false);  //may it's already there so don't duplicate
            getApplicationContext().sendBroadcast(addIntent);
        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Exception in Rita Home add Shortcut : "),this);
        }
    }
    //method to set controllers and their associations
    public void initControllers(){
        // setupDatabase must run first, because it loads currentLevel and the other saved values
        // used by the listeners, and it opens the database that TotalLevelsFetcher.onPostExecute
        // writes to.
        try{
            setupDatabase();
            startButton.setOnClickListener(new PlayGameListener(this));
            playOption.setOnClickListener(new ResumeGameListener(this));
            makeClickableLink(aboutUsLink);
            makeClickableLink(resumeAboutUsLink);
            otherAppsOption.setOnClickListener(new MoreAppsListener(this));
            levelsOption.setOnClickListener(new ViewLevelsListener(this));
            rateUsOption.setOnClickListener(new HomeRateAppListener(this));
            writeUsOption.setOnClickListener(new HomeMailListener(this));
            referAppOption.setOnClickListener(new HomeReferListener(this));
            // Starts the asynchronous level-count fetch on the thread pool; the result arrives
            // later, on the UI thread.
            updateTotalLevels();
            //Analytics common intent content selection
            try{
                // The inner try makes an analytics failure show a toast instead of reaching the
                // outer error report.
                logSelectContent("id_app_home","name_app_home",appHomeOrResumeKey);
            }catch(Exception e){
                e.printStackTrace();
                RitaUtils.showShortToast(RitaHome.this,"Exception in Rita Home Analytics : "+appHomeOrResumeKey+e.getMessage());
            }
        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Exception in Rita Home logicController : "),this);
        }
    }
    //overridden methods
    @Override
    public void onBackPressed() {
        try{

            // A back press first closes any open RitaUtils.popup and clears the static reference;
            // the exit dialog appears only when no popup was open.
            boolean showLeaveAppDialog=true;
            if(RitaUtils.popup!=null){
                RitaUtils.popup.dismiss();
                RitaUtils.popup=null;
                showLeaveAppDialog=false;
            }
            if(showLeaveAppDialog==true){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Exit from Game").setMessage("Are you sure you want to exit?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Exception in Rita Home onBackPressed : "),this);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the window is created.
        setTheme(R.style.AppTheme2);
        super.onCreate(savedInstanceState);
        ActivityBootstrap.setUp(this);
        setContentView(R.layout.rita_home);
        try {
            // A failure to initialise the ad SDK is only printed, so the screen still loads.
            AudienceNetworkAds.initialize(this);
        }catch(Exception e){
            e.printStackTrace();
        }
        // The views must be looked up before initControllers, which attaches listeners to them and
        // sets the scroll views' visibility.
        homeScrollView=findViewById(R.id.rita_home_scrollview);
        resumeScrollView=findViewById(R.id.rita_resume_scrollview);
        startButton=findViewById(R.id.mainpage_start);
        aboutUsLink=findViewById(R.id.about_us_link);
        resumeAboutUsLink=findViewById(R.id.resume_about_us_link);
        playOption=findViewById(R.id.resume_option_play);
        otherAppsOption=findViewById(R.id.resume_option_otherapps);
        levelsOption=findViewById(R.id.resume_option_levels);
        rateUsOption=findViewById(R.id.resume_option_rateus);
        writeUsOption=findViewById(R.id.resume_option_writeus);
        referAppOption=findViewById(R.id.resume_option_referapp);
        try{
            analytics=FirebaseAnalytics.getInstance(this);
        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Exception in Rita Home Analytics init : "),this);
        }
        // Runs after analytics is set up, because initControllers logs an analytics event.
        initControllers();
        try{
            // Banner creation or loading errors are only printed; bannerAd may stay null, which
            // onDestroy checks.
            bannerAd = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.resume_bottom_banner_container);
            adContainer.addView(bannerAd);
            AdView.AdViewLoadConfig loadAdConfig = bannerAd.buildLoadAdConfig().withAdListener(new HomeAdListener(this)).build();
            bannerAd.loadAd(loadAdConfig);
        }catch(Exception e){
            e.printStackTrace();
        }
        //handle startup
        try{
            Intent launchIntent=getIntent();
            // Only when the launch intent has extras, HomeStartupRunnable is posted to the root
            // layout so that it runs after the layout has been attached.
            if(launchIntent.getExtras()!=null){
                findViewById(R.id.rita_home_layout).post(new HomeStartupRunnable(this
                ));
            }
        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Error in handling Notification : "),this);
        }

    }
    @Override
    public void onDestroy() {
        if (bannerAd != null)
            bannerAd.destroy();
        super.onDestroy();
    }
    @Override
    public void onPause(){
        super.onPause();
        // Undoes the registration made in onResume.
        unregisterReceiver(this.shareReceiver);
    }
    public BroadcastReceiver shareReceiver=null;
    @Override
    public void onResume() {
        super.onResume();
        // A new HomeIntentReceiver for ACTION_SEND is created and registered on each resume.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        this.shareReceiver=new HomeIntentReceiver(this);
        this.registerReceiver(this.shareReceiver,filter);
    }
    public AdView bannerAd;


    /**
     * Creates both tables if they are missing, then either seeds a first-run row or loads the
     * saved state into the fields.
     */
    public void setupDatabase(){
        try{
            database = openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS " + gameInfoTable + "(" + levelColumn + " VARCHAR, " + questionColumn + " VARCHAR, " + heartsColumn + " VARCHAR, " + totalLevelsColumn + " VARCHAR);");
            database.execSQL("CREATE TABLE IF NOT EXISTS " + usedOptionsTable + "(" + lettersRevealedColumn + " VARCHAR, " + extraLettersRemovedColumn + " VARCHAR);");
            // A row count of zero is treated as a first run.
            Cursor resultSet = database.rawQuery("SELECT * FROM " + gameInfoTable, null);
            int resultsCount = resultSet.getCount();
            if (resultsCount == 0) {
                homeScrollView.setVisibility(View.VISIBLE);
                resumeScrollView.setVisibility(View.GONE);
                // Stores the default level, question, hearts and total as quoted text, one row
                // only.
                database.execSQL("INSERT INTO " + gameInfoTable + " VALUES('" + currentLevel + "', '" + currentQuestion + "', '" + hearts + "', '" + totalLevels + "');");
                addHomeShortcut();
            } else {
                // Reads only the first row, by column index in the CREATE order: level, question,
                // hearts, totalLevels.
                if (resultSet.moveToNext()) {
                    currentLevel = Integer.parseInt(resultSet.getString(0));
                    currentQuestion = Integer.parseInt(resultSet.getString(1));
                    hearts = Integer.parseInt(resultSet.getString(2));
                    totalLevels = Integer.parseInt(resultSet.getString(3));

                }
            }
            resultSet.close();
        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Exception in Rita setupHome : "),this);
        }
    }
    /**
     * Opens the level intro for currentLevel and finishes this activity, so the home screen leaves
     * the back stack.
     */
    public void playGame(View incomingView){
        try{
            Intent introIntent=new Intent(RitaHome.this,RitaLevelsIntro.class);
            introIntent.putExtra(getResources().getString(R.string.current_level),currentLevel);
            startActivity(introIntent);
            finish();
        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Exception in Rita playGame : "),this);
        }
    }
    public void updateTotalLevels(){
        try{
            // Decodes the address on each call and passes it as the task's single argument.
            serverUrl=decodeChars(encodedServerUrl);
            new TotalLevelsFetcher().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serverUrl);
        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Exception in Rita updateTotalLevelsIfAvailable : "),this);
        }
    }
    /**
     * Passes the saved level and question twice, under the current_* and live_* keys, together
     * with an is_from_home flag of true.
     */
    public void resumeGame(View incomingView){
        try{
            Intent questionsIntent=new Intent(RitaHome.this,RitaQuestions.class);
            questionsIntent.putExtra(getResources().getString(R.string.current_level),currentLevel);
            questionsIntent.putExtra(getResources().getString(R.string.current_question),currentQuestion);
            questionsIntent.putExtra(getResources().getString(R.string.is_from_home),true);
            questionsIntent.putExtra(getResources().getString(R.string.live_level),currentLevel);
            questionsIntent.putExtra(getResources().getString(R.string.live_question),currentQuestion);
            startActivity(questionsIntent);
            finish();
        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Exception in Rita resumeGame : "),this);
        }
    }
    /**
     * The saved currentLevel is sent as the number of unlocked levels.
     */
    public void viewLevels(View incomingView){
        try{
            Intent levelsIntent=new Intent(RitaHome.this,RitaLevels.class);
            levelsIntent.putExtra(getResources().getString(R.string.levels_unlocked),currentLevel);
            startActivity(levelsIntent);
            finish();
        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Exception in Rita viewLevels : "),this);
        }
    }
}
