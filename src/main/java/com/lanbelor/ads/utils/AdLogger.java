/*
 * Every line goes through android.util.Log under the single tag LanbelorAds, at debug, info or
 * error level; the tests read lines back with ShadowLog.getLogsForTag(TAG).
 */
package com.lanbelor.ads.utils;

import android.util.Log;

public final class AdLogger {
    public static final String TAG = "LanbelorAds";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
