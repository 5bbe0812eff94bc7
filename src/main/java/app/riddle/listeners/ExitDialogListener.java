/*
 * Handles the home page's exit dialog: the positive button finishes the home activity and the
 * negative button leaves it open.
 */
package app.riddle.listeners;

import android.content.DialogInterface;

import com.lorvario.riddleswithrita.RitaHome;

//Exit button in Home Page action listener
public class ExitDialogListener implements DialogInterface.OnClickListener{
    public final RitaHome home;

    public ExitDialogListener(RitaHome home){
        this.home = home;
    }
    public void onClick(DialogInterface dialog, int which) {
        // Any other button value matches no case and also leaves the activity open.
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                home.finish();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
