// Stand-in for Firebase JobDispatcher's job service (minified b.c.a.w): started with the job's
// tag in the intent extras (key "tag"), it runs a(new s(tag)) and then stops for that start.
package b.c.a;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class w extends Service {

    /** Runs the job; true means work is still going on. */
    public abstract boolean a(s params);

    /** Stops the running job; true means it should be run again. */
    public abstract boolean b(s params);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Ignores a's result: stops even when a reports ongoing work, unlike the library.
        a(new s(intent == null ? null : intent.getStringExtra(h.TAG_KEY)));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
