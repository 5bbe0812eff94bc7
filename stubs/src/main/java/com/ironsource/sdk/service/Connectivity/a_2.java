// Stand-in for the ironSource SDK's broadcast strategy (minified
// com.ironsource.sdk.service.Connectivity.a_2): holds, in a, the listener that the app's
// connectivity.ConnectivityReceiver reports to.
package com.ironsource.sdk.service.Connectivity;

public class a_2 {

    public final d a;

    public a_2(d listener) {
        a = listener;
    }
}
