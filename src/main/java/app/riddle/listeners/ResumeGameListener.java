/*
 * Forwards a tap to RitaHome.resumeGame with the tapped view, leaving the resume logic to the home
 * activity.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaHome;

//Home listener for resuming game
public class ResumeGameListener implements View.OnClickListener{
    public final RitaHome home;

    public ResumeGameListener(RitaHome home){
        this.home = home;
    }

    public void onClick(View view){
        home.resumeGame(view);
    }
}
