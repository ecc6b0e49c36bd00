/*
 * A Room database that hands out user, pay trade and order trade DAOs through one lazily opened
 * process-wide instance. Opening it applies the migrations from version 1 to 2 and from 2 to 3.
 */
package com.velberia.shiyou.omnisdk.core.db

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase

import app.database.dao.OrderTradeDao
import app.database.dao.PayTradeDao
import app.database.dao.UserDao
import app.database.migration.DatabaseMigrations.MIGRATION_1_2
import app.database.migration.DatabaseMigrations.MIGRATION_2_3

abstract class SDKDatabase : RoomDatabase() {

    abstract fun getUserDao(): UserDao

    abstract fun getPayTradeDao(): PayTradeDao

    abstract fun getOrderTradeDao(): OrderTradeDao

    companion object {
        /**
         * Volatile makes a reader outside the lock see a fully published instance.
         */
        @Volatile
        private var instance: SDKDatabase? = null

        fun getDatabase(context: Context): SDKDatabase {
            // The second check inside the lock ensures only one thread builds the database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        /**
         * Using the application context keeps an Activity from being held by the singleton.
         */
        private fun buildDatabase(context: Context): SDKDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                SDKDatabase::class.java,
                "shiyou-omni.db"
            ).addMigrations(
                MIGRATION_1_2,
                MIGRATION_2_3
            )
                .build()
        }
    }
}
