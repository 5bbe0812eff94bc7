// Stand-in for the OMID (Open Measurement, ironSource build) SDK's volume observer (minified
// a.d): a() starts watching the system settings, where volume changes are written, and notes the
// current media volume; on each change it reads the volume again and tells the listener when it
// differs from the last one; b() stops watching.
package com.iab.omid.library.ironsrc.a;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

public class d extends ContentObserver {

    private final Context context;
    private final a_2 reader;
    /** The listener told of volume changes. */
    public final c_2 listener;
    /** True between a() and b(). */
    public boolean observing;
    private float lastVolume;

    d(Handler handler, Context context, a_2 reader, c_2 listener) {
        super(handler);
        this.context = context;
        this.reader = reader;
        this.listener = listener;
    }

    public void a() {
        if (observing) {
            return;
        }
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
        observing = true;
        lastVolume = reader.volume(context);
    }

    public void b() {
        if (!observing) {
            return;
        }
        context.getContentResolver().unregisterContentObserver(this);
        observing = false;
    }

    @Override
    public void onChange(boolean selfChange) {
        float volume = reader.volume(context);
        if (volume != lastVolume) {
            lastVolume = volume;
            listener.a(volume);
        }
    }
}
