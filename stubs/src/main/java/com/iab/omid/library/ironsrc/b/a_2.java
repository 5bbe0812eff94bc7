// Stand-in for the OMID (Open Measurement, ironSource build) SDK's ad session registry (minified
// b.a_2, the one instance in a): c() is the live collection of open ad sessions.
package com.iab.omid.library.ironsrc.b;

import java.util.ArrayList;
import java.util.Collection;

public class a_2 {

    public static a_2 a = new a_2();

    private final Collection<com.iab.omid.library.ironsrc.adsession.a_2> sessions = new ArrayList<>();

    public Collection<com.iab.omid.library.ironsrc.adsession.a_2> c() {
        return sessions;
    }
}
