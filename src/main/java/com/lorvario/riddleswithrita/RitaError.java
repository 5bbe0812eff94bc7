/*
 * Error screen that inflates rita_error, wires its play-again button to ErrorHomeListener, and on
 * Back opens RitaHome and finishes itself. Failures in each of these steps are caught and reported
 * through ErrorLogger.
 */
package com.lorvario.riddleswithrita;

import android.app.Activity;
import app.startup.ActivityBootstrap;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import app.support.error.logging.ErrorLogger;
import app.riddle.listeners.ErrorHomeListener;

/**
 * Generic Error Screen
 */
public class RitaError  extends Activity {
    public Button playAgainButton = null;

     /**
    * Setup Button for playing the app again
    */
    public void setupPlayAgainButton(){
        try{
           // If the button id is missing from the layout, playAgainButton is null and the
           // resulting exception is reported here instead of crashing.
           playAgainButton.setOnClickListener(new ErrorHomeListener(RitaError.this));    
	}
        catch (Exception e) {
        ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Exception in Rita Error logicController : "), RitaError.this);
        }
    }

    /**
    * Override Back Pressed Method
    */
    @Override
    public void onBackPressed() {
	try {
	      // Finishing after starting RitaHome keeps this error screen off the back stack.
	      startActivity(new Intent(RitaError.this, RitaHome.class));
              finish();
        } catch (Exception e) {
              ErrorLogger.reportException(e, ErrorLogger.startMessage(e,"Exception in Rita Error onBackPressed : "), this);
        }
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        ActivityBootstrap.setUp(this);
	setContentView(R.layout.rita_error);
        try{
            // The lookup has to follow setContentView, since findViewById searches the inflated
            // layout.
            playAgainButton = findViewById(R.id.rita_error_play_again);
            setupPlayAgainButton();
        }
        catch (Exception e) {
              ErrorLogger.reportException(e, ErrorLogger.startMessage(e,"Exception in Rita Error Main : "), this);
        }
    }
}
