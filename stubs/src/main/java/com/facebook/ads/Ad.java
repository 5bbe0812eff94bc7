// Stand-in for the Audience Network (Facebook ads) SDK: an ad, as handed to an AdListener.
package com.facebook.ads;

public interface Ad {
}
