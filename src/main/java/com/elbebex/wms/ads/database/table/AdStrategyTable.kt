/*
 * Defines the ad strategy table, which holds one row per ad space with a timestamp and a stored
 * response, along with its content URI and creation SQL.
 */
package com.elbebex.wms.ads.database.table

import android.net.Uri

import com.elbebex.wms.ads.database.provider.AdCacheProvider

/**
 * 数据库-广告策略缓存池
 */
object AdStrategyTable {

    object TableInfo {
        const val TABLE_NAME = "tb_ad_strategy"

        /**
         * Like the other tables, this is captured from AUTHORITY when TableInfo first loads.
         */
        val CONTENT_URI: Uri = Uri.parse("content://${AdCacheProvider.AUTHORITY}/$TABLE_NAME")

        /**
         * 广告位ID
         */
        const val AD_SPACE_ID = "adspaceid"

        /**
         * 请求到缓存的时间戳
         */
        const val TIME = "time"

        /**
         * 广告请求成功返回值
         */
        const val AD_SPACE = "adSpace"
    }

    /**
     * The unique ad space id column is what the provider's upsert matches on, so saving a strategy
     * for a known ad space updates that row instead of adding one.
     */
    @JvmStatic
    fun createTableSql(): String {
        val sql = StringBuilder()
        sql.append("CREATE TABLE IF NOT EXISTS ")
        sql.append(TableInfo.TABLE_NAME)
        sql.append(
            "(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "${TableInfo.AD_SPACE_ID} TEXT UNIQUE, " +
                    "${TableInfo.TIME} TEXT,  " +
                    "${TableInfo.AD_SPACE} TEXT" + ");"
        )
        return sql.toString()
    }

}
