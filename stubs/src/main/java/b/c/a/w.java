// Stand-in for Firebase JobDispatcher's job service (minified b.c.a.w): started with the job's
// tag in the intent extras (key "tag"), it runs a(new s(tag)). When a returns false the job is
// done and the service stops for that start; when it returns true the job is still running and
// b(params) is called if the service is destroyed before it finishes.
package b.c.a;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class w extends Service {

    private s running;

    /** Runs the job; true means work is still going on. */
    public abstract boolean a(s params);

    /** Stops the running job; true means it should be run again. */
    public abstract boolean b(s params);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = intent == null ? null : intent.getStringExtra(h.TAG_KEY);
        s params = new s(tag);
        if (a(params)) {
            running = params;
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (running != null) {
            b(running);
            running = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
