/*
 * Gives callers the AdTrackListener of one ad, whose AdAnalytics counters the tests check.
 */
package com.lanbelor.ads.track;

/**
 * An ad whose events its AdTrackListener counts.
 */
public interface AdTrackable {
    AdTrackListener getTrackListener();
}
