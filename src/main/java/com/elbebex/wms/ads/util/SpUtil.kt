/*
 * Reads and writes simple values in the private SharedPreferences file named by NAME. The file is
 * looked up again through the SDK's context on every call. With no context, saves are dropped and
 * reads return the caller's default.
 */
package com.elbebex.wms.ads.util

import android.content.Context
import android.content.SharedPreferences
import com.elbebex.wms.ads.AdSdk

/**
 * The SDK's preferences, in one private file. Without an SDK context nothing is saved and the
 * defaults are returned.
 */
object SpUtil {
    private const val NAME = "wk_ads_sdk"

    /**
     * This is a getter rather than a stored value, so the preferences become usable as soon as the
     * SDK has a context.
     */
    private val sp: SharedPreferences?
        get() = AdSdk.instance.context?.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun saveValue(key: String, value: Any?) {
        val editor = sp?.edit() ?: return
        // Int and Long keep their types; anything else is stored as text. So a value saved as Int
        // must be read with getInt, and a Boolean comes back through getString.
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply writes to disk in the background, while the new value can be read at once in this
        // process.
        editor.apply()
    }

    fun getString(key: String, default: String = ""): String = sp?.getString(key, default) ?: default

    fun getInt(key: String, default: Int = 0): Int = sp?.getInt(key, default) ?: default

    fun getLong(key: String, default: Long = 0L): Long = sp?.getLong(key, default) ?: default

    fun getValue(key: String, default: Long): Long = getLong(key, default)
}
