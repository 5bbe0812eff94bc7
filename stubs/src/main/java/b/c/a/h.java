// Stand-in for Firebase JobDispatcher's job encoder (minified b.c.a.h): writes a job into the
// bundle of a schedule request, the service class name under "service" and the tag under "tag".
package b.c.a;

import android.os.Bundle;

public class h {

    static final String SERVICE_KEY = "service";
    static final String TAG_KEY = "tag";

    public void a(n job, Bundle bundle) {
        bundle.putString(SERVICE_KEY, job.service);
        bundle.putString(TAG_KEY, job.tag);
    }
}
