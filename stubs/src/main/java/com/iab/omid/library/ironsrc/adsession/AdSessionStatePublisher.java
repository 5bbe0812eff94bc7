// Stand-in for the OMID (Open Measurement, ironSource build) SDK's ad session state publisher:
// a(volume) stores the volume the session was last given.
package com.iab.omid.library.ironsrc.adsession;

public class AdSessionStatePublisher {

    /** The last volume given, 0 until a(float) is called. */
    public float volume;

    public void a(float volume) {
        this.volume = volume;
    }
}
