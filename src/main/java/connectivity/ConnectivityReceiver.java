/*
 * Broadcast receiver that, on every broadcast, recomputes a state string from the context and
 * forwards it to connectivityListener.a. The no-argument call is used when the string is "none",
 * and the one-argument call with the string otherwise.
 */
package connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {
    public com.ironsource.sdk.service.Connectivity.a_2 connectivityListener;

    public ConnectivityReceiver(com.ironsource.sdk.service.Connectivity.a_2 connectivityListener) {
        this.connectivityListener = connectivityListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String stateAsString = com.ironsource.c.a_2.a(context);
        if(stateAsString.equals("none")){
            connectivityListener.a.a();
        }else {
            connectivityListener.a.a(stateAsString);
        }
    }
}
