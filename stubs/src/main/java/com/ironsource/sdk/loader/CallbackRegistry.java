// Stand-in for the ironSource SDK's loader's registry: keeps each ready callback under the name
// of the resource it is for (a later one for the same name replaces it).
package com.ironsource.sdk.loader;

import app.sdk.events.callbacks.ReadyCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class CallbackRegistry {

    /** Registered callbacks by resource name. */
    public final Map<String, ReadyCallback> callbacks = new LinkedHashMap<>();

    public synchronized void register(String name, ReadyCallback callback) {
        callbacks.put(name, callback);
    }
}
