// Stand-in for the ironSource SDK's connection reader (minified com.ironsource.c.a_2): reads
// ConnectivityManager and names a network's kind, "wifi", "cellular", "other" for any other
// transport, or "none" when there is no connected network.
package com.ironsource.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 {

    private a_2() {
    }

    /** The active network's kind, or "none" when no network is connected. */
    public static String a(Context context) {
        Network active = b(context);
        return active == null ? "none" : a(active, context);
    }

    /** That network's kind, or "none" when the system has no capabilities for it. */
    public static String a(Network network, Context context) {
        return kind(capabilities(context, network));
    }

    /** That network described: {"connectionType": kind, "hasInternet": whether it reaches the internet}. */
    public static JSONObject a(Context context, Network network) {
        NetworkCapabilities capabilities = capabilities(context, network);
        JSONObject description = new JSONObject();
        try {
            description.put("connectionType", kind(capabilities));
            description.put("hasInternet", capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return description;
    }

    /** The active network, or null when none is connected. */
    public static Network b(Context context) {
        ConnectivityManager manager = manager(context);
        return manager == null ? null : manager.getActiveNetwork();
    }

    private static ConnectivityManager manager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkCapabilities capabilities(Context context, Network network) {
        ConnectivityManager manager = manager(context);
        if (manager == null || network == null) {
            return null;
        }
        return manager.getNetworkCapabilities(network);
    }

    private static String kind(NetworkCapabilities capabilities) {
        if (capabilities == null) {
            return "none";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "cellular";
        }
        return "other";
    }
}
