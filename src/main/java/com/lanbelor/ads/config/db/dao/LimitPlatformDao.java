/*
 * A Room DAO for LimitPlatform rows that declares no queries.
 */
package com.lanbelor.ads.config.db.dao;

import androidx.room.Dao;

@Dao
public interface LimitPlatformDao {
}
