/*
 * Forwards a tap to RitaHome.playGame with the tapped view, leaving all game start logic to the
 * home activity.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaHome;

//Home listener for playing full game
public class PlayGameListener implements View.OnClickListener{
    public final RitaHome home;

    public PlayGameListener(RitaHome home){
        this.home = home;
    }

    public void onClick(View view){
        home.playGame(view);
    }
}
