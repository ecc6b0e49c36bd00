/*
 * Holds the two Room schema migrations as single shared instances, exposed through static fields
 * and getters. Version 1→2 overwrites the password column of every row in user, and version 2→3
 * creates the order_trade table.
 */
package app.database.migration;

import app.utils.Logger;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseMigrations {
    public static final Migration1To2 MIGRATION_1_2 = new Migration1To2();

    private static final class Migration1To2 extends Migration {
        private Migration1To2() {
            // Declares the start and end schema versions this step covers.
            super(1, 2);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Throws at once if Room passes a null database.
            Intrinsics.checkNotNullParameter(database, "database");
            String sql = "UPDATE `user` SET password = '';";
            // Logs the exact statement before running it.
            Logger.INSTANCE.logTrace("SDKDatabase# ", "migration : " + sql);
            database.execSQL(sql);
        }
    }

    public static final Migration2To3 MIGRATION_2_3 = new Migration2To3();

    private static final class Migration2To3 extends Migration {
        private Migration2To3() {
            super(2, 3);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // IF NOT EXISTS lets this run without error when the table is already there. The NOT
            // NULL columns and the orderId primary key are what make duplicate inserts abort and
            // null fields fail in the order_trade DAO.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `order_trade` (`orderId` TEXT NOT NULL, "
                            + "`orderStatus` TEXT NOT NULL, "
                            + "`orderEvent` TEXT NOT NULL, "
                            + "`skuType` INTEGER NOT NULL, "
                            + "`payerOrderId` TEXT NOT NULL, "
                            + "`notifyJson` TEXT NOT NULL, "
                            + "`timestamp` INTEGER NOT NULL, "
                            + "PRIMARY KEY(`orderId`))"
            );
        }
    }

    public static final Migration1To2 getMigration1To2() {
        return MIGRATION_1_2;
    }

    public static final Migration2To3 getMigration2To3() {
        return MIGRATION_2_3;
    }
}
