// Stand-in for the ironSource SDK's network-callback strategy (minified
// com.ironsource.sdk.service.Connectivity.e): holds, in c, the listener that the app's
// connectivity.ConnectivityCallback reports to.
package com.ironsource.sdk.service.Connectivity;

public class e {

    public final d c;

    public e(d listener) {
        c = listener;
    }
}
