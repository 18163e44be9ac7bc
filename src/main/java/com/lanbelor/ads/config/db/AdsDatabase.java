/*
 * Declares the Room database that holds the two entity tables at schema version 3, and hands out
 * one shared instance that is built lazily. The builder registers two migrations, so a version-1
 * file is upgraded in steps: 1→2 creates the impression table, and 2→3 adds four columns to it.
 * Callers get DAOs through the abstract accessors, which AdsDatabase_Impl implements.
 */
package com.lanbelor.ads.config.db;

import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lanbelor.ads.config.db.bean.AdImpressionInfo;
import com.lanbelor.ads.config.db.bean.LimitPlatform;
import com.lanbelor.ads.config.db.dao.AdImpressionInfoDao;
import com.lanbelor.ads.config.db.dao.LimitPlatformDao;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@Database(
        entities = {
                LimitPlatform.class,
                AdImpressionInfo.class,
        },
        version = 3
)
public abstract class AdsDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "_lib_ads.db";
    // singleton instance
    public static volatile AdsDatabase INSTANCE = null;

    // Double-checked locking: the volatile field lets the unlocked first check see a fully built
    // instance, and the second check inside the lock keeps two threads that both saw null from
    // building two databases. The application context is used so that the singleton holds no
    // shorter-lived context.
    public static AdsDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AdsDatabase.class) {
                if (INSTANCE == null) {
                    // Both migrations must stay registered. A version-1 file runs 1→2 and then
                    // 2→3, and with a step missing and no destructive fallback set, Room refuses
                    // to open the file.
                    INSTANCE = Room.databaseBuilder(
                                    context.getApplicationContext(),
                                    AdsDatabase.class,
                                    DATABASE_NAME
                            )
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract LimitPlatformDao limitPlatformDao();

    public abstract AdImpressionInfoDao adImpressionInfoDao();

    // Creates the impression table with only its version-2 columns; IF NOT EXISTS makes this a
    // no-op if the table is already there.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `AdImpressionInfo` " +
                    "(" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "`unit_id` TEXT," +
                    "`value` REAL NOT NULL," +
                    "`timestamp` INTEGER NOT NULL" +
                    ")");
        }
    };

    // SQLite needs a default when a NOT NULL column is added to a table that has rows, so
    // ad_format and platform_id get DEFAULT 0. Older rows therefore read back platform_id 0, which
    // AdImpressionInfo.getPlatformId maps to a derived value.
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `AdImpressionInfo` " +
                    "ADD COLUMN `chain_id` TEXT");
            database.execSQL("ALTER TABLE `AdImpressionInfo` " +
                    "ADD  COLUMN `ad_format` INTEGER DEFAULT 0 NOT NULL");
            database.execSQL("ALTER TABLE `AdImpressionInfo` " +
                    "ADD COLUMN `placement_id` TEXT");
            database.execSQL("ALTER TABLE `AdImpressionInfo` " +
                    "ADD COLUMN `platform_id` INTEGER DEFAULT 0 NOT NULL");
        }
    };
}
