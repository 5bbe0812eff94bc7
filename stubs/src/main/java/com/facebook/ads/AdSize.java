// Stand-in for the Audience Network (Facebook ads) SDK: a banner size; BANNER_HEIGHT_50 is a
// full-width banner 50dp high.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /** Height in dp. */
    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
