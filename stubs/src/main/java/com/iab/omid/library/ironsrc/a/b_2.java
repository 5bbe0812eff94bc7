// Stand-in for the OMID (Open Measurement, ironSource build) SDK's volume reader provider
// (minified a.b_2): a() gives the reader the volume observer uses.
package com.iab.omid.library.ironsrc.a;

public class b_2 {

    public a_2 a() {
        return new a_2();
    }
}
