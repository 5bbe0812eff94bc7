/*
 * Carries a broadcast intent from HomeIntentReceiver onto the UI thread, then hands it to that
 * receiver's home activity for notification handling.
 */
package app.riddle.listeners;

import android.content.Intent;

//Handles Notification Intent Runnable
public class IntentRunnable implements Runnable{
    public final HomeIntentReceiver receiver;
    public final Intent intent;

    public IntentRunnable(HomeIntentReceiver receiver, Intent intent){
        this.receiver = receiver;
        this.intent = intent;
    }

    public void run() {
        this.receiver.home.handleNotificationIntent(this.intent);
    }
}
