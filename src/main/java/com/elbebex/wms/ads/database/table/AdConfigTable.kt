/*
 * Defines the ad configuration table, which holds one row per ad space: its column names, the
 * content URI it is served at, and its creation SQL. The ad space id column is unique and is the
 * key the provider's upsert matches on. Writing the config for the same ad space again therefore
 * replaces that row's values instead of adding a row. The other columns hold per-space settings
 * such as ad types, ordering, expiry, cache counts and timing, all stored as text.
 */
package com.elbebex.wms.ads.database.table

import android.net.Uri

import com.elbebex.wms.ads.database.provider.AdCacheProvider

/**
 * 数据库-保存广告配置信息
 */
object AdConfigTable {

    object TableInfo {
        /**
         * The table name is also the path segment the provider's UriMatcher matches for this
         * table.
         */
        const val TABLE_NAME = "tb_ad_config"

        /**
         * Captured from AdCacheProvider.AUTHORITY when TableInfo first loads, so it does not
         * follow later changes to AUTHORITY.
         */
        val CONTENT_URI: Uri = Uri.parse("content://${AdCacheProvider.AUTHORITY}/$TABLE_NAME")

        /**
         * Key column. It is unique in the schema, and the provider uses it to find an existing row
         * before updating.
         */
        const val AD_SPACE_ID = "adspaceid"

        const val FACEBOOK_AD_TYPE = "fbadtype"

        const val GOOGLE_AD_TYPE = "googleadtype"

        const val MOPUB_AD_TYPE = "madtype"

        /**
         * 控制广告加载优先级
         */
        const val AD_ORDER = "ad_order"

        /**
         * 广告过期时间
         */
        const val EXPIRE_TIME = "expire_time"

        /**
         * 控制预缓存次数
         */
        const val CACHE_COUNT = "cache_count"

        /**
         * 控制广告刷新概率
         */
        const val PERCENT = "percent"

        /**
         * 控制重试次数
         */
        const val NCRT = "ncrt"

        /**
         * 控制间隔时间
         */
        const val FREQUENCY_DAY = "frequency_day"

        /**
         * 控制广告广告请求间隔
         */
        const val INTERVAL_SEC = "interval_sec"

        /**
         * 是否开启预加载
         */
        const val PRE = "pre"

        /**
         * 是否实时刷新
         */
        const val RT = "rt"

        /**
         * CT按钮颜色
         */
        const val BTN_COLOR = "btn_color"

        /**
         * 广告请求时间控制
         */
        const val TIME_LOAD = "time_load"

        /**
         * 是否开启关闭按钮
         */
        const val ENABLE_CLOSE = "enable_close"

        /**
         * 误点时间控制
         */
        const val TIME_SHOW = "time_show"

        /**
         * 加载超时时间
         */
        const val LOAD_TIMEOUT = "load_timeout"

        /**
         * 实验总开关
         */
        const val EXPERIMENT_SWITCH = "experiment_switch"

        /**
         * 是否开启debug模式
         */
        const val SDK_DEBUG = "sdk_debug"

        /**
         * 策略保存时间
         */
        const val REQ_STRATEGY_INTERVAL = "req_strategy_interval"

        /**
         * 第三方广告上报方式
         */
        const val ONLY_CTX_CLICK = "only_ctx_click"

        /**
         * 缓存策略
         */
        const val CACHE_STRATEGY = "cache_strategy"
    }

    /**
     * Column names come from the constants above, so any new constant needs a matching entry here.
     * Because the statement uses IF NOT EXISTS, a database that already has this table keeps its
     * old columns.
     */
    @JvmStatic
    fun createTableSql(): String {
        val sql = StringBuilder()
        sql.append("CREATE TABLE IF NOT EXISTS ")
        sql.append(TableInfo.TABLE_NAME)
        sql.append(
            "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "${TableInfo.AD_SPACE_ID} TEXT UNIQUE, " +
                    "${TableInfo.FACEBOOK_AD_TYPE} TEXT, " +
                    "${TableInfo.GOOGLE_AD_TYPE} TEXT, " +
                    "${TableInfo.MOPUB_AD_TYPE} TEXT, " +
                    "${TableInfo.AD_ORDER} TEXT, " +
                    "${TableInfo.EXPIRE_TIME} TEXT, " +
                    "${TableInfo.CACHE_COUNT} TEXT, " +
                    "${TableInfo.PERCENT} TEXT, " +
                    "${TableInfo.NCRT} TEXT, " +
                    "${TableInfo.FREQUENCY_DAY} TEXT, " +
                    "${TableInfo.INTERVAL_SEC} TEXT, " +
                    "${TableInfo.PRE} TEXT, " +
                    "${TableInfo.RT} TEXT, " +
                    "${TableInfo.BTN_COLOR} TEXT, " +

                    "${TableInfo.TIME_LOAD} TEXT, " +
                    "${TableInfo.ENABLE_CLOSE} TEXT, " +
                    "${TableInfo.TIME_SHOW} TEXT, " +
                    "${TableInfo.LOAD_TIMEOUT} TEXT, " +

                    "${TableInfo.EXPERIMENT_SWITCH} TEXT, " +
                    "${TableInfo.SDK_DEBUG} TEXT, " +
                    "${TableInfo.REQ_STRATEGY_INTERVAL} TEXT, " +
                    "${TableInfo.ONLY_CTX_CLICK} TEXT, " +
                    "${TableInfo.CACHE_STRATEGY} TEXT" + ");"
        )
        return sql.toString()
    }

}
