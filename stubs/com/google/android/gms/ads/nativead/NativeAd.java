/* Stand-in for Google Mobile Ads (an ad service): a loaded native ad. */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
