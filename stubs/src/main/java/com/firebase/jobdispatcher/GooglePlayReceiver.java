// Stand-in for Firebase JobDispatcher's GooglePlayReceiver: the real one is the Google Play
// services side of scheduling (absent here); this one keeps every scheduled job, by tag, in the
// static map `scheduled` (a job with a tag already there replaces it).
package com.firebase.jobdispatcher;

import b.c.a.n;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GooglePlayReceiver {

    /** Scheduled jobs by tag, in the order first scheduled. */
    public static final Map<String, n> scheduled = new LinkedHashMap<>();

    private GooglePlayReceiver() {
    }

    public static void a(n job) {
        synchronized (scheduled) {
            scheduled.put(job.tag, job);
        }
    }
}
