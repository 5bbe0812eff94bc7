/*
 * Service class named by the job that MyFirebaseMessagingService builds; both of its overridden
 * callbacks return false.
 */
package com.lorvario.riddleswithrita;

import android.util.Log;

import b.c.a.s;
import b.c.a.w;

public class MyJobService extends w {

    private static final String TAG = "MyJobService";

    // Scheduled job entry point; only logs
    @Override
    public boolean a(s jobParameters) {
        Log.d(TAG, "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean b(s jobParameters) {
        return false;
    }
}
