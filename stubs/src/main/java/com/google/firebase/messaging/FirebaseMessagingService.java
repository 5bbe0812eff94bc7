// Stand-in for Firebase Cloud Messaging's service base: the push host (Google Play services,
// absent here) delivers a message as a started intent whose extras are the message; the service
// hands it to the subclass as a(new b.d.b.h.b_2(extras)) and then stops for that start.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import b.d.b.h.b_2;

public class FirebaseMessagingService extends Service {

    /** Receives one push message; subclasses override it. */
    public void a(b_2 message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        // Runs a on the main thread; the real service uses a background thread.
        a(new b_2(extras == null ? new Bundle() : extras));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
