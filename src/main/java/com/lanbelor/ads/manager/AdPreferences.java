/*
 * Static helpers around one private SharedPreferences file. They store ad config JSON strings, the
 * limit strategy JSON, rolling lists of click and impression timestamps, sampling and statistics
 * flags, the first open time, a Firebase id and the limit-ad-tracking switch. Every write goes
 * through edit(...).apply(), so the value is visible in memory at once and reaches disk in the
 * background. Some methods take a Context; the rest read the global context from GlobalConfig and
 * so need it set up first. Timestamps are stored as JSON arrays of strings, and the readers parse
 * them back into longs.
 */
package com.lanbelor.ads.manager;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.amber.lib.config.GlobalConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.lanbelor.ads.constant.AdConstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;

/**
 * Has no instance state; every member is static.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdPreferences {

    /**
     * Renaming this file or any key below makes the stored values unreachable, and reads then fall
     * back to their defaults.
     */
    public static final String PREFERENCE_NAME = "AmberAd_Preference";
    public static final String UPDATE_AD_DATA_TIME_KEY = "update_ad_data_time";
    public static final String AD_DATA_JSON_KEY = "ad_data_json";
    public static final String AD_DATA_CONFIG_KEY = "ad_data_config";
    public static final String LIMIT_STRATEGY_JSON_KEY = "preference_ad_limit_strategy_data_json";
    public static final String IMPRESSION_TIMESTAMPS_KEY = "preference_ad_impression_timestamp_list";
    public static final String CLICK_TIMESTAMPS_KEY = "preference_ad_click_timestamp_list";
    /**
     * The default for both timestamp keys, and the value written back when a stored list cannot be
     * parsed.
     */
    public static final String EMPTY_JSON_ARRAY = "[]";
    public static final String SAMPLE_USER_FLAG_KEY = "ad_log_sample_user_flag";
    public static final String STATISTICAL_NEED_SEND_KEY = "ad_config_statistical_need_send";
    public static final String FIRST_OPEN_TIME_KEY = "lib_ad_first_open_time";
    public static final String FOT_STATISTICAL_KEY = "lib_ad_fot_statistical";
    public static final String LIMIT_AD_TRACKING_KEY = "limit_ad_tracking_enabled";

    /**
     * 存储ad data config的json string
     */
    public static void setAdDataConfig(Context context, String adDataConfigJson) {
        // Stored as given; the getter returns "" when nothing was set.
        edit(context).putString(AD_DATA_CONFIG_KEY, adDataConfigJson).apply();
    }

    /**
     * 存储ad data的json
     */
    public static void setAdDataJson(Context context, String adsDataJson) {
        edit(context).putString(AD_DATA_JSON_KEY, adsDataJson).apply();
    }

    /**
     * 存储LimitStrategy的json
     */
    public static void setLimitStrategyJson(Context context, String json) {
        // A null value is stored as "", which matches the default that getLimitStrategyJson
        // returns.
        if (json == null) {
            json = "";
        }
        edit(context).putString(LIMIT_STRATEGY_JSON_KEY, json).apply();
    }

    /**
     * 记录ad点击时间
     *
     * @return 点击时间列表
     */
    @NonNull
    public static LinkedList<Long> addClickTimestamp(Context context) {
        LinkedList<Long> timeList = getClickTimestamps(context);
        // offer appends the newest time at the tail and poll drops the head, which is the oldest.
        // For example, 50 stored plus one new gives 51, and trimming brings it back to 50.
        timeList.offer(System.currentTimeMillis());
        // 最多保留50条
        if (timeList.size() > 50) {
            timeList.poll();
        }
        // Longs are written as JSON strings, for example ["123","456"]. This is the form that
        // getClickTimestamps parses back with Long.parseLong.
        Gson gson = new GsonBuilder().setLongSerializationPolicy(LongSerializationPolicy.STRING).create();
        String timeListStr = gson.toJson(timeList);
        edit(context).putString(CLICK_TIMESTAMPS_KEY, timeListStr).apply();
        // The returned list already includes the new timestamp.
        return timeList;
    }

    /**
     * 记录ad展示时间
     *
     * @return 展示时间列表
     */
    public static LinkedList<Long> addImpressionTimestamp(Context context) {
        LinkedList<Long> timeList = getImpressionTimestamps(context);
        // Same append-and-trim as addClickTimestamp, on the impression key.
        timeList.offer(System.currentTimeMillis());
        // 最多保留50条
        if (timeList.size() > 50) {
            timeList.poll();
        }
        // String serialization here must match the string parsing in getImpressionTimestamps.
        Gson gson = new GsonBuilder().setLongSerializationPolicy(LongSerializationPolicy.STRING).create();
        String timeListStr = gson.toJson(timeList);
        edit(context).putString(IMPRESSION_TIMESTAMPS_KEY, timeListStr).apply();
        return timeList;
    }

    /**
     * 获取ad点击时间列表
     *
     * @return 点击时间列表
     */
    public static LinkedList<Long> getClickTimestamps(Context context) {
        String json = getPreferences(context).getString(CLICK_TIMESTAMPS_KEY, EMPTY_JSON_ARRAY);
        try {
            // With the raw LinkedList class, Gson returns untyped elements. A number stored
            // without quotes comes back as a non-String, and the String loop then throws
            // ClassCastException, which is caught below.
            LinkedList<String> timeStrList = new Gson().fromJson(json, LinkedList.class);
            if (timeStrList != null && timeStrList.size() > 0) {
                LinkedList<Long> timeList = new LinkedList<>();
                for (String timeStr : timeStrList) {
                    // A non-numeric string throws NumberFormatException, which also falls into the
                    // catch.
                    long time = Long.parseLong(timeStr);
                    timeList.add(time);
                }
                return timeList;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure resets the stored list to "[]", so one corrupt value is discarded
            // instead of failing on every call.
            edit(context).putString(CLICK_TIMESTAMPS_KEY, EMPTY_JSON_ARRAY).apply();
        }
        // Also reached for "[]" or a JSON null; the caller always gets a new, mutable list.
        return new LinkedList<>();
    }

    /**
     * 获取ad展示时间列表
     *
     * @return 展示时间列表
     */
    public static LinkedList<Long> getImpressionTimestamps(Context context) {
        // Same parsing and reset rules as getClickTimestamps, on the impression key.
        String json = getPreferences(context).getString(IMPRESSION_TIMESTAMPS_KEY, EMPTY_JSON_ARRAY);
        try {
            LinkedList<String> timeStrList = new Gson().fromJson(json, LinkedList.class);
            if (timeStrList != null && timeStrList.size() > 0) {
                LinkedList<Long> impressions = new LinkedList<>();
                for (String timeStr : timeStrList) {
                    long time = Long.parseLong(timeStr);
                    impressions.add(time);
                }
                return impressions;
            }
        } catch (Exception e) {
            e.printStackTrace();
            edit(context).putString(IMPRESSION_TIMESTAMPS_KEY, EMPTY_JSON_ARRAY).apply();
        }
        return new LinkedList<>();
    }

    /**
     * 获取AdData json
     */
    public static String getAdDataJson(Context context) {
        // Returns "" when no ad data has been stored.
        return getPreferences(context).getString(AD_DATA_JSON_KEY, "");
    }

    /**
     * 获取AdDataConfig json的值
     */
    public static String getAdDataConfig(Context context) {
        return getPreferences(context).getString(AD_DATA_CONFIG_KEY, "");
    }

    /**
     * 获取LimitStrategy json的值
     */
    public static String getLimitStrategyJson(Context context) {
        return getPreferences(context).getString(LIMIT_STRATEGY_JSON_KEY, "");
    }

    /**
     * 获取更新数据时间
     */
    public static long getUpdateAdDataTime(Context context) {
        // Returns AdConstants.DEFAULT_UPDATE_TIME until setUpdateAdDataTime has been called.
        return getPreferences(context).getLong(UPDATE_AD_DATA_TIME_KEY,
                AdConstants.DEFAULT_UPDATE_TIME);
    }

    /**
     * 设置最后一次更新数据时间
     */
    public static void setUpdateAdDataTime(Context context, long updateTime) {
        edit(context).putLong(UPDATE_AD_DATA_TIME_KEY, updateTime).apply();
    }

    /**
     * Set the sample user flag.
     * @param context Context.
     * @param flag {@link SampleFlag}
     */
    public static void setSampleUserFlag(Context context, int flag) {
        edit(context).putInt(SAMPLE_USER_FLAG_KEY, flag).apply();
    }

    /**
     * Get the sample user flag.
     * @param context Context.
     * @return {@link SampleFlag}
     */
    public static int getSampleUserFlag(Context context) {
        // Returns SampleFlag.UNSET (-1) when no flag has been set.
        return getPreferences(context).getInt(SAMPLE_USER_FLAG_KEY, SampleFlag.UNSET);
    }

    /**
     * If true, it indicates we should send statistical data.
     * @param context Context.
     * @return Indicates need send.
     */
    public static boolean isStatisticalNeedSend(Context context) {
        // Defaults to true, so sending stays enabled until disableStatisticalSend stores false.
        return getPreferences(context).getBoolean(STATISTICAL_NEED_SEND_KEY, true);
    }

    /**
     * Disable the statistical data sending.
     * @param context Context.
     */
    public static void disableStatisticalSend(Context context) {
        edit(context).putBoolean(STATISTICAL_NEED_SEND_KEY, false).apply();
    }

    /**
     * Get the user's first open time.
     * @return The value of first open time.
     */
    public static long getFirstOpenTime() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        // 0 means no first open time has been recorded yet.
        return getPreferences(context).getLong(FIRST_OPEN_TIME_KEY, 0L);
    }

    /**
     * Record the first open time.
     */
    public static void recordFirstOpenTime() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        long firstOpenTime = getFirstOpenTime();
        // Writes only while the stored value is 0, so the first recorded time is kept on later
        // calls.
        if (firstOpenTime == 0) {
            long timeNow = System.currentTimeMillis();
            edit(context).putLong(FIRST_OPEN_TIME_KEY, timeNow).apply();
        }
    }

    /**
     * Mark the flag of {@link #FOT_STATISTICAL_KEY} to be true.
     */
    public static void markFotStatistical() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        edit(context).putBoolean(FOT_STATISTICAL_KEY, true).apply();
    }

    /**
     * Get the value of {@link #FOT_STATISTICAL_KEY}.
     * @return Value.
     */
    public static boolean isFotStatistical() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        return getPreferences(context).getBoolean(FOT_STATISTICAL_KEY, false);
    }

    /**
     * Save the firebase id.
     * @param context Context.
     * @param firebaseId Firebase.
     */
    public static void saveFirebaseId(Context context, String firebaseId) {
        // This literal key must stay the same as the one read in getFirebaseId.
        edit(context).putString("lib_firebase_id", firebaseId).apply();
    }

    /**
     * Get the firebase id.
     * @param context Context.
     * @return Fire base id.
     */
    public static String getFirebaseId(Context context) {
        return getPreferences(context).getString("lib_firebase_id", "");
    }

    /**
     * With SOURCE retention the annotation is not kept in bytecode; only its int constants are
     * used at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SampleFlag {

        /**
         * The flag to indicate the user was sampled.
         */
        int ON = 1;

        /**
         * The flag to indicate the user was not sampled.
         */
        int OFF = 0;

        /**
         * The default flag to indicate the user was not set.
         */
        int UNSET = -1;

    }

    public static Context getGlobalContext() {
        return GlobalConfig.getInstance().getGlobalContext();
    }

    /**
     * getPreferences and edit open the same private file. Each edit() call returns a new editor,
     * so each setter commits on its own.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
    }

    /**
     * Enable the limit ad tracking.
     * @param enable Value to set.
     */
    public static void setLimitAdTrackingEnabled(boolean enable) {
        Context context = getGlobalContext();
        edit(context).putBoolean(LIMIT_AD_TRACKING_KEY, enable).apply();
    }

    /**
     * Return whether limit ad tracking is enabled or not.
     */
    public static boolean isLimitAdTrackingEnabled() {
        Context context = getGlobalContext();
        // Defaults to true when no value has been stored.
        return getPreferences(context).getBoolean(LIMIT_AD_TRACKING_KEY, true);
    }
}
