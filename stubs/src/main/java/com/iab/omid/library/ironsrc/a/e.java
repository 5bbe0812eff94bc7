// Stand-in for the OMID (Open Measurement, ironSource build) SDK's volume observer factory
// (minified a.e): a(handler, context, reader, listener) builds the observer (an a.d).
package com.iab.omid.library.ironsrc.a;

import android.content.Context;
import android.os.Handler;

public class e {

    public d a(Handler handler, Context context, a_2 reader, c_2 listener) {
        return new d(handler, context, reader, listener);
    }
}
