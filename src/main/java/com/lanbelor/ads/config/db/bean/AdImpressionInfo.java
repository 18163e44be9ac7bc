/*
 * Holds one row of the AdImpressionInfo table: an auto-numbered id, chain, format, placement,
 * platform and unit identifiers, a numeric value and a timestamp. Room reads and writes the public
 * fields by their @ColumnInfo names, which must match the layout that AdsDatabase_Impl validates.
 * getPlatformId, which toString also uses, substitutes a code when the stored platform id is 0.
 */
package com.lanbelor.ads.config.db.bean;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@Entity(tableName = "AdImpressionInfo")
public class AdImpressionInfo {

    /**
     * Leave this at 0 before insert so Room assigns the next AUTOINCREMENT value.
     */
    @PrimaryKey(
            autoGenerate = true
    )
    @ColumnInfo(
            name = "id"
    )
    public long id;
    // Chain id
    @ColumnInfo(
            name = "chain_id"
    )
    public String chainId;
    /**
     * Rows migrated from version 2 hold 0 here, from the column default.
     */
    @ColumnInfo(
            name = "ad_format"
    )
    public int adFormat;
    @ColumnInfo(
            name = "placement_id"
    )
    public String placementId;
    /**
     * Ad platform
     */
    @ColumnInfo(
            name = "platform_id"
    )
    public int platformId;
    @ColumnInfo(
            name = "unit_id"
    )
    public String unitId;
    /**
     * The column is REAL NOT NULL, so an unset value is stored as 0.0, never null.
     */
    @ColumnInfo(
            name = "value"
    )
    public double value;
    @ColumnInfo(
            name = "timestamp"
    )
    public long timestamp;

    /**
     * No-argument constructor that Room uses to create rows before it fills the fields.
     */
    public AdImpressionInfo() {
    }

    public int getAdFormat() {
        return adFormat;
    }

    public String getChainId() {
        return chainId;
    }

    public long getId() {
        return id;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * For example, platformId 0 with unitId "ca-app-pub-…" returns 50002, and any other non-empty
     * unit id returns 50001. A null or empty unit id returns 0 unchanged, and any non-zero stored
     * value is returned as is.
     */
    public int getPlatformId() {
        // Rows without a stored platform id fall back to one derived from the unit id prefix
        if (platformId == 0 && !TextUtils.isEmpty(unitId)) {
            if (unitId.startsWith("ca-app-pub-")) {
                return 50002;
            } else {
                return 50001;
            }
        } else {
            return platformId;
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUnitId() {
        return unitId;
    }

    public double getValue() {
        return value;
    }

    public void setAdFormat(int adFormat) {
        this.adFormat = adFormat;
    }

    public void setChainId(String chainId) {
        this.chainId = chainId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /**
     * Prints the derived platform id, not the raw field, so a logged 50001 or 50002 may be stored
     * as 0.
     */
    @Override
    public String toString() {
        return "AdImpressionInfo{"
                + "id=" + id
                + ", chainId='" + chainId + '\''
                + ", adFormat=" + adFormat
                + ", placementId='" + placementId + '\''
                + ", platformId=" + getPlatformId()
                + ", unitId='" + unitId + '\''
                + ", value=" + value
                + ", timestamp=" + timestamp
                + '}';
    }
}
