/*
 * Opens the SQLite file ad_cache.db at schema version 11 and creates the config, strategy and
 * cache tables from each table object's SQL. An upgrade from versions 1 to 10, or any downgrade,
 * drops the three tables and runs onCreate again. Schema changes therefore wipe the stored rows
 * instead of migrating them.
 */
package com.elbebex.wms.ads.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.elbebex.wms.ads.database.table.AdCacheTable
import com.elbebex.wms.ads.database.table.AdConfigTable
import com.elbebex.wms.ads.database.table.AdStrategyTable
import com.elbebex.wms.ads.util.invokeIgnoreException
import com.elbebex.wms.ads.util.logE

class DatabaseHelper(
    val context: Context,
    factory: SQLiteDatabase.CursorFactory?
) : SQLiteOpenHelper(context,
    DB_NAME, factory,
    VERSION
) {
    companion object {
        const val DB_NAME = "ad_cache.db"
        /**
         * Raising this to 12 without adding 11 to the upgrade list means an upgrade from 11 leaves
         * the old tables unchanged.
         */
        const val VERSION = 11
    }

    override fun onCreate(db: SQLiteDatabase?) {
        logE("DatabaseHelper:onCreate")
        db?.execSQL(AdConfigTable.createTableSql())
        db?.execSQL(AdStrategyTable.createTableSql())
        db?.execSQL(AdCacheTable.createTableSql())
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        logE("oldVersion=$oldVersion,newVersion=$newVersion")
        when (oldVersion) {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10 -> clearTableData(db)
            else -> {
            }
        }
    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        clearTableData(db)
    }

    // Drops all tables and recreates them empty
    private fun clearTableData(db: SQLiteDatabase?) {
        invokeIgnoreException {
            db?.execSQL("DROP TABLE IF EXISTS tb_ad_config")
            db?.execSQL("DROP TABLE IF EXISTS tb_ad_strategy")
            db?.execSQL("DROP TABLE IF EXISTS tb_ad")
            onCreate(db)
        }
    }
}
