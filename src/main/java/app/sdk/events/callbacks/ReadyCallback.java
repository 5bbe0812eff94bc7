/*
 * Holds, in a final field set by its only constructor, the SdkLoader$1 instance it was created
 * with.
 */
package app.sdk.events.callbacks;

import com.ironsource.sdk.loader.SdkLoader$1;

/**
 * Registered under a loaded resource's name; keeps the load listener that registered it.
 */
public class ReadyCallback {
    public final SdkLoader$1 loader;

    public ReadyCallback(SdkLoader$1 loader) {
        this.loader = loader;
    }
}
