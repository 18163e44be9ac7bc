/* Stand-in for AppLovin MAX (an ad service): a served ad and its revenue. */
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();
}
