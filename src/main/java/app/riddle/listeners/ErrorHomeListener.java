/*
 * Takes the user from the error screen back to the home activity.
 */
package app.riddle.listeners;

import android.content.Intent;
import android.view.View;

import com.lorvario.riddleswithrita.RitaError;
import com.lorvario.riddleswithrita.RitaHome;

//Home listener for error
public class ErrorHomeListener implements View.OnClickListener{
    public final RitaError activity;
    public ErrorHomeListener(RitaError activity){
        this.activity = activity;
    }

    public void onClick(View view){
        Intent homeIntent = new Intent(this.activity, RitaHome.class);
        this.activity.startActivity(homeIntent);
        // Finishing after starting home removes the error screen from the back stack, so Back from
        // home does not return to it.
        this.activity.finish();
    }
}
