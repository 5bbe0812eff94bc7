// Stand-in for the OMID (Open Measurement, ironSource build) SDK's shared state watcher
// (minified b.b_2, the one instance in a): holds its listeners and whether it is started;
// a(listener) adds one, b() starts, c() stops and lets go of the listeners, d() says whether it
// is started.
package com.iab.omid.library.ironsrc.b;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    public static b_2 a = new b_2();

    /** The listeners, each once. */
    public final List<a_2> listeners = new ArrayList<>();
    private boolean started;

    public void a(a_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void b() {
        started = true;
    }

    public void c() {
        started = false;
        listeners.clear();
    }

    public boolean d() {
        return started;
    }

    /** A listener of the watcher. */
    public interface a_2 {
    }
}
