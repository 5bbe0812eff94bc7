/*
 * Applies window features to an activity. Android rejects feature requests once content has been
 * added, so setUp has to run before setContentView or the request throws.
 */
package app.startup;

import android.app.Activity;
import android.view.Window;

/**
 * Window set-up of the game screens; runs after super.onCreate and before setContentView.
 */
public class ActivityBootstrap {

    //Game screens show no title bar
    public static void setUp(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
