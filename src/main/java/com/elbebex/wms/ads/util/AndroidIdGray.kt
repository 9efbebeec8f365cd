/*
 * Derives a bucket from 0 to 99 from the device's Android ID, read through BLPlatform with the SDK
 * context. A missing context or an empty ID yields 0, which is also a real bucket.
 */
package com.elbebex.wms.ads.util

import android.text.TextUtils
import com.elbebex.wms.ads.AdSdk
import java.util.Locale

object AndroidIdGray {
    private const val RANGE_UPPER_LIMIT = 100

    val gray: Int
        get() {
            if (AdSdk.instance.context == null) {
                logE("getGray:context=null")
                return 0
            }
            var androidId = BLPlatform.getAndroidID(AdSdk.instance.context)
            if (TextUtils.isEmpty(androidId)) {
                return 0
            }
            // Keeping only six characters caps the parsed value at 0xFFFFFF, so it fits an Int.
            if (androidId.length > 6) {
                androidId =
                    androidId.substring(androidId.length - 6)
            }
            androidId = androidId.lowercase(Locale.getDefault())
            // For example, "abc123" parses to 0xabc123 = 11256099, giving bucket 99.
            return String(androidId.toCharArray()
                .map { c: Char -> toHexDigit(c) }.toCharArray()).toInt(16) % RANGE_UPPER_LIMIT
        }


    // Maps any character onto a hex digit so the id can be parsed in base 16.
    private fun toHexDigit(c: Char): Char {
        return when (c) {
            in '0'..'9' -> {
                c
            }
            in 'a'..'f' -> {
                c
            }
            in 'g'..'p' -> {
                c - 55
            }
            in 'q'..'v' -> {
                c - 16
            }
            else -> {
                'e'
            }
        }
    }

}
