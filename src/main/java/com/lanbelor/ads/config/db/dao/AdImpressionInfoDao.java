/*
 * A Room DAO whose single insert stores one AdImpressionInfo; a conflict aborts it.
 */
package com.lanbelor.ads.config.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;

import com.lanbelor.ads.config.db.bean.AdImpressionInfo;

@Dao
public interface AdImpressionInfoDao {
    @Insert
    void insert(AdImpressionInfo info);
}
