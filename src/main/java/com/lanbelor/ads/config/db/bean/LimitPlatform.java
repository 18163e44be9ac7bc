/*
 * Room keeps one row per non-null platform_id in limit_platforms; the start timestamp and the
 * duration are plain longs that the entity doesn't check.
 */
package com.lanbelor.ads.config.db.bean;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A platform whose ads are limited from a start time for a duration.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@Entity(tableName = "limit_platforms")
public class LimitPlatform {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "platform_id")
    public String platformId = "";
    @ColumnInfo(name = "limit_start_timestamp")
    public long limitStartTimestamp;
    @ColumnInfo(name = "limit_duration")
    public long limitDuration;
}
