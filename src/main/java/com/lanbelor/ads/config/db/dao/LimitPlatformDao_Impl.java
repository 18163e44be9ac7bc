/*
 * Holds the database for LimitPlatformDao, which declares no queries, so there is nothing else to
 * implement.
 */
package com.lanbelor.ads.config.db.dao;

import androidx.room.RoomDatabase;

public final class LimitPlatformDao_Impl implements LimitPlatformDao {
  private final RoomDatabase __db;

  public LimitPlatformDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
