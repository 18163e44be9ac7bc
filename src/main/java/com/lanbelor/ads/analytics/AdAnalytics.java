/*
 * Public counters that start at zero; AdBaseHelper.getAnalytics hands out its tracker's instance.
 */
package com.lanbelor.ads.analytics;

/**
 * What an ad's tracker counted.
 */
public class AdAnalytics {
    public int requests;
    public int loads;
    public int displays;
    public int clicks;
}
