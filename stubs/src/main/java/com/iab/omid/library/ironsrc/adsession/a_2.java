// Stand-in for the OMID (Open Measurement, ironSource build) SDK's ad session (minified
// adsession.a_2): owns the publisher that carries the session's state, here its volume.
package com.iab.omid.library.ironsrc.adsession;

public class a_2 {

    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }
}
