/*
 * Shows the level grid: onCreate reads the unlocked count from the intent (default 1),
 * loadTotalLevels reads the total from the GameInfo table, and buildLevelGrid inflates rows of
 * number buttons. Buttons numbered up to the unlocked count get the unlocked drawable and
 * LevelSelectListener; later ones get the lock drawable and LockedLevelListener. Back starts
 * RitaHome and finishes this screen.
 */
package com.lorvario.riddleswithrita;

import android.app.Activity;
import app.startup.ActivityBootstrap;
import app.support.error.logging.ErrorLogger;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.riddle.listeners.LevelSelectListener;
import app.riddle.listeners.LockedLevelListener;

public class RitaLevels extends Activity{
    //default level vars
    public LinearLayout levelsContainer=null;
    /**
     * Remains 50 if the table is empty or the read fails.
     */
    public int totalLevels=50;
    public int unlockedLevels=1;
    /**
     * Counts buttons across all rows, so buildLevelGrid numbers the levels correctly only on its
     * first run for an instance.
     */
    public int buttonCounter=0;
    //db vars
    public SQLiteDatabase database = null;
    public String dbName="RitaDB";
    public String gameInfoTable="GameInfo";
    public String totalLevelsColumn="totalLevels";

    //activity methods

    //load total levels
    public void loadTotalLevels(){
        try{
            // Reads only the first row's totalLevels and closes the database afterwards, because
            // this screen needs nothing more from it.
            database = openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            Cursor resultSet = database.rawQuery("SELECT " + totalLevelsColumn + " FROM " + gameInfoTable, null);
            int resultsCount = resultSet.getCount();
            if (resultsCount != 0) {
                if (resultSet.moveToNext()) {
                    totalLevels= Integer.parseInt(resultSet.getString(0));
                }
            }
            resultSet.close();
            database.close();
        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Error in setTotalLevels : "),RitaLevels.this);
        }
    }
    /**
     * Both listeners are built once, when the instance is created, and shared by every button of
     * their kind.
     */
    public View.OnClickListener lockedClickListener=new LockedLevelListener(this);
    public View.OnClickListener unlockedClickListener=new LevelSelectListener(this);
    //build level grid
    public void buildLevelGrid(){
        try{
            // Counts rows at three levels each, rounding up: 50 levels gives 16 full rows plus 1,
            // so 17 rows, while 48 gives exactly 16.
            int rowCount=(totalLevels%3==0)?totalLevels/3:((totalLevels/3)+1);
            LayoutInflater inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for(int i=0;i<rowCount;i++){
                View rowTemplate = inflater.inflate(R.layout.rita_level_row, null);
                for(int j=0;j<((LinearLayout) rowTemplate).getChildCount();j++){
                    TextView levelButton=(TextView)((LinearLayout)rowTemplate).getChildAt(j);
                    buttonCounter++;
                    // Spare buttons in the last row are hidden: with 50 levels and 17 rows of
                    // three, button 51 is set to GONE.
                    if(buttonCounter<=totalLevels){
                        levelButton.setText(""+buttonCounter);

                        if(buttonCounter<=unlockedLevels){
                            levelButton.setBackground(getResources().getDrawable(R.drawable.levelbtn1));
                            levelButton.setOnClickListener(unlockedClickListener);
                        }else{
                            levelButton.setBackground(getResources().getDrawable(R.drawable.lck3));
                            levelButton.setOnClickListener(lockedClickListener);
                        }
                    }else{
                        levelButton.setVisibility(View.GONE);
                    }

                }
                levelsContainer.addView(rowTemplate);
            }
        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Exception in Rita Levels logicController : "),this);
        }
    }

    //overridden methods
    @Override
    public void onBackPressed() {
        try{
            Intent homeIntent=new Intent(RitaLevels.this,RitaHome.class);
            startActivity(homeIntent);

            finish();
        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Exception in Rita Levels onBackPressed : "),this);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBootstrap.setUp(this);
        setContentView(R.layout.rita_levels);
        try{
            levelsContainer=findViewById(R.id.levels_app_content);
            Intent launchIntent=getIntent();
            // Defaults to 1 when the extra is missing, so only level 1 is unlocked.
            unlockedLevels=launchIntent.getIntExtra(getResources().getString(R.string.levels_unlocked),1);
            loadTotalLevels();
            buildLevelGrid();
        }catch(Exception e){
            ErrorLogger.reportException(e,ErrorLogger.startMessage(e,"Exception in Rita Levels Main : "),this);
        }
    }
}
