/*
 * Wraps a LoadListener and forwards both load outcomes to it; on success it also registers a
 * ReadyCallback built around this wrapper in the owning SdkLoader's callbackRegistry, keyed by the
 * resource name.
 */
package com.ironsource.sdk.loader;

import app.sdk.events.callbacks.ReadyCallback;
import com.ironsource.sdk.listener.LoadListener;
import com.ironsource.sdk.model.LoadError;

public final class SdkLoader$1 implements LoadListener {
    public SdkLoader owner;
    public LoadListener callback;

    public SdkLoader$1(SdkLoader owner, LoadListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(SdkResource resource) {
        // The wrapped listener is notified before registration, so it still hears of success even
        // if registration throws.
        this.callback.onSuccess(resource);

        // Register a ready callback for the loaded resource under its name
        try {
            ReadyCallback readyCallback = new ReadyCallback(this);
            owner.callbackRegistry.register(resource.getName(), readyCallback);

        } catch (Exception e) {
            // Any exception from building or registering the ReadyCallback is printed and
            // swallowed, so it never propagates out of onSuccess.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(SdkResource resource, LoadError error) {
        // Failures only pass through; nothing is registered for them.
        callback.onFailure(resource, error);
    }
}
