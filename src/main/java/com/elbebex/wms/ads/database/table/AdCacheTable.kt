/*
 * Defines the ad cache table: its name, its column names, the content URI the provider serves it
 * at, and the SQL that creates it. Rows are keyed by the unique ad id column, which the provider's
 * upsert uses to choose between updating and inserting.
 */
package com.elbebex.wms.ads.database.table

import android.net.Uri

import com.elbebex.wms.ads.database.provider.AdCacheProvider

/**
 * 数据库-广告缓存池
 */
object AdCacheTable {

    object TableInfo {

        const val TABLE_NAME = "tb_ad"

        /**
         * Built from AdCacheProvider.AUTHORITY when TableInfo is first loaded, so it keeps the
         * authority that was in effect at that moment.
         */
        val CONTENT_URI: Uri =
            Uri.parse("content://${AdCacheProvider.AUTHORITY}/$TABLE_NAME")

        /**
         * 缓存key
         */
        const val AD_ID = "adId"

        /**
         * 请求到缓存的时间戳
         */
        const val TIME = "time"

        /**
         * 广告请求成功返回值
         */
        const val AD_SPACE = "adSpace"

        /**
         * 是否正在加载
         */
        const val IS_LOADING = "is_loading"

        /**
         * 加载错误码
         */
        const val ERROR_CODE = "error_code"

    }

    /**
     * IF NOT EXISTS makes the statement do nothing on a database that already has the table. Every
     * data column is stored as TEXT.
     */
    @JvmStatic
    fun createTableSql(): String {
        val sql = StringBuilder()
        sql.append("CREATE TABLE IF NOT EXISTS ")
        sql.append(TableInfo.TABLE_NAME)
        sql.append(
            "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "${TableInfo.AD_ID} TEXT UNIQUE, " +
                    "${TableInfo.TIME} TEXT,  " +
                    "${TableInfo.AD_SPACE} TEXT, " +
                    "${TableInfo.IS_LOADING} TEXT, " +
                    "${TableInfo.ERROR_CODE} TEXT" + ");"
        )
        return sql.toString()
    }

}
