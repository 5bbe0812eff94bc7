// Stand-in for Firebase JobDispatcher's Google Play driver (minified b.c.a.b_2): the real one
// hands jobs to Google Play services, which this machine lacks; this one is only built.
package b.c.a;

import android.content.Context;

public class b_2 {

    public b_2(Context context) {
    }
}
