/*
 * Runs the home activity's notification handling on the intent that started the activity, unlike
 * IntentRunnable, which passes a broadcast intent.
 */
package app.riddle.listeners;

import com.lorvario.riddleswithrita.RitaHome;

//For handling notification when home page starts
public class HomeStartupRunnable implements Runnable {
    public final RitaHome home;

    public HomeStartupRunnable(RitaHome home) {
        this.home = home;
    }

    public void run() {
        this.home.handleNotificationIntent(this.home.getIntent());
    }
}
