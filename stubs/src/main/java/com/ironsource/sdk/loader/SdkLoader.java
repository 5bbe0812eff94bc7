// Stand-in for the ironSource SDK's loader: owns the registry (callbackRegistry) where the
// app's SdkLoader$1 registers a ready callback for each loaded resource. It holds no anonymous
// or inner class, so javac makes no SdkLoader$1 of its own to clash with the app's class.
package com.ironsource.sdk.loader;

public class SdkLoader {

    public final CallbackRegistry callbackRegistry = new CallbackRegistry();
}
