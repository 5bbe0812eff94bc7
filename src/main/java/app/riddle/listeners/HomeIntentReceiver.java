/*
 * Receives a broadcast for the home screen and defers it: an IntentRunnable is posted to the home
 * layout's view, so handleNotificationIntent later runs on the UI thread with the received intent.
 */
package app.riddle.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvario.riddleswithrita.R;
import com.lorvario.riddleswithrita.RitaHome;

//Handle Notification Broadcast Intent
public class HomeIntentReceiver extends BroadcastReceiver {
    public final RitaHome home;

    public HomeIntentReceiver(RitaHome home){
        this.home = home;
    }

    public void onReceive(Context context, Intent intent) {
        this.home.findViewById(R.id.rita_home_layout).post(new IntentRunnable(this, intent));
    }
}
