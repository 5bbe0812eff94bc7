/*
 * Forwards ConnectivityManager network events to the object in listener.c, passing strings
 * produced by the com.ironsource.c.a_2 helpers from the network and the stored context.
 * onAvailable, onCapabilitiesChanged and onLinkPropertiesChanged pass results derived from the
 * network. onLost notifies only when the context-based string equals "none". The listener and
 * context are fixed in the constructor and read on every callback.
 */
package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.ironsource.sdk.service.Connectivity.d;
import com.ironsource.sdk.service.Connectivity.e;

public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {

    public e listener;

    public Context context;

    @Override
    public final void onAvailable(Network network) {
        // With a non-null network the state string comes from that network. Otherwise it is
        // derived from the context alone, and the second helper call is fed the result of
        // b(context).
        if (network!=null) {
            d connectivity = listener.c;
            String state = com.ironsource.c.a_2.a(network, context);
            com.ironsource.c.a_2.a(context, network);
            connectivity.a(state);
        } else {
            d connectivity = listener.c;
            String state = com.ironsource.c.a_2.a(context);
            com.ironsource.c.a_2.a(context, com.ironsource.c.a_2.b(context));
            connectivity.a(state);
        }
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        if (network!=null) {
            // The network-derived string and the second helper result go together to the
            // two-argument a on listener.c; a null network is ignored.
            listener.c.a(com.ironsource.c.a_2.a(network, context), com.ironsource.c.a_2.a(context, network));
        }
    }

    @Override
    public final void onLinkPropertiesChanged(Network network, LinkProperties properties) {
        if (network!=null) {
            listener.c.a(com.ironsource.c.a_2.a(network, context), com.ironsource.c.a_2.a(context, network));
        }
    }

    @Override
    public final void onLost(Network network) {
        String stateAsString = com.ironsource.c.a_2.a(context);
        // The no-argument call is made only when the context-wide string is "none"; for any other
        // value onLost does nothing.
        if(stateAsString.equals("none")){
            listener.c.a();
        }
    }

    public ConnectivityCallback(e listener,Context context) {
        this.listener = listener;
        this.context = context;
    }

}
