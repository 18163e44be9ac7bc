/*
 * Implements the AdImpressionInfo insert with Room: one prepared INSERT OR ABORT, bound field by
 * field and run inside its own transaction. A failed insert leaves the transaction unmarked, so
 * endTransaction rolls it back and the exception reaches the caller.
 */
package com.lanbelor.ads.config.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanbelor.ads.config.db.bean.AdImpressionInfo;

public final class AdImpressionInfoDao_Impl implements AdImpressionInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AdImpressionInfo> __insertionAdapterOfAdImpressionInfo;

  public AdImpressionInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdImpressionInfo = new EntityInsertionAdapter<AdImpressionInfo>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite picks the row id; e.g. id 0 gets a new id,
        // while any other id is written as given.
        return "INSERT OR ABORT INTO `AdImpressionInfo` (`id`,`chain_id`,`ad_format`,`placement_id`,`platform_id`,`unit_id`,`value`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AdImpressionInfo value) {
        stmt.bindLong(1, value.id);
        bindText(stmt, 2, value.chainId);
        stmt.bindLong(3, value.adFormat);
        bindText(stmt, 4, value.placementId);
        stmt.bindLong(5, value.platformId);
        bindText(stmt, 6, value.unitId);
        stmt.bindDouble(7, value.value);
        stmt.bindLong(8, value.timestamp);
      }
    };
  }

  /**
   * Binds SQL NULL for a null string, so nullable text columns need no special case.
   */
  private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  @Override
  public void insert(final AdImpressionInfo info) {
    // Room refuses this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdImpressionInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
