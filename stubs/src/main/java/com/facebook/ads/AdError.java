// Stand-in for the Audience Network (Facebook ads) SDK: the error an ad reports to
// AdListener.onError.
package com.facebook.ads;

/**
 * Empty here; the real AdError has an error code and message.
 */
public class AdError {
}
