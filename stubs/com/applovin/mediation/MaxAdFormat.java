/* Stand-in for AppLovin MAX (an ad service): the banner formats. */
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER, MREC
}
