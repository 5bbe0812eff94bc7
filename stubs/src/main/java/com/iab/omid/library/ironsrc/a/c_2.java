// Stand-in for the OMID (Open Measurement, ironSource build) SDK's volume listener (minified
// a.c_2): told the device's media volume, 0 to 1, when it changes.
package com.iab.omid.library.ironsrc.a;

public interface c_2 {

    void a(float volume);
}
