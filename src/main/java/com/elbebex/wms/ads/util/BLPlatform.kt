/*
 * Collects device, OS, app and network facts used when building ad requests. Most getters that
 * take a Context return an empty string or 0 when the context is null or the system call throws.
 * They do not propagate the error. userAgent reads the SDK's shared context instead of taking one.
 */
package com.elbebex.wms.ads.util

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_NR
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import android.webkit.WebSettings
import androidx.core.content.PermissionChecker
import com.elbebex.wms.ads.AdSdk
import java.util.Locale
import java.util.Properties
import java.util.UUID

object BLPlatform {
    val osVersion: String
        get() = Build.VERSION.RELEASE

    val firmwareVersion: String
        get() = osVersion

    /**
     * Each read creates a new random UUID, so callers needing one id per request must keep the
     * value they got.
     */
    internal val reqId: String
        get() = UUID.randomUUID().toString()

    fun getReqId(): String = reqId

    val deviceModel: String
        get() = Build.MODEL

    val lang: String
        get() {
            val lang = Locale.getDefault().language
            // Falls back to "en" when the default locale reports an empty language.
            return if (TextUtils.isEmpty(lang)) "en" else lang
        }

    val deviceManufacturer: String
        get() = Build.MANUFACTURER

    val os: String
        get() = "Android"

    fun getAndroidID(context: Context?): String {
        if (context == null) {
            return ""
        }
        // Returns "" for a null context, a null resolver or an exception from the settings lookup.
        val cr = context.contentResolver ?: return ""
        return try {
            Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            logE(e.message)
            ""
        }
    }

    fun getResolution(context: Context?): String {
        if (context == null) {
            return ""
        }
        try {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            // The result is formatted as width x height in pixels, for example "1080x2340".
            return "${metrics.widthPixels}x${metrics.heightPixels}"
        } catch (e: Exception) {
            logE(e.message)
        }
        return ""
    }

    fun getDensity(context: Context?): Int {
        // Returns densityDpi, such as 440, or 0 when the context or any link in the chain is null.
        return context?.resources?.displayMetrics?.densityDpi ?: 0
    }

    fun getCarrierCode(context: Context?): String {
        if (context == null) {
            return ""
        }
        try {
            val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // networkOperator is the operator's MCC+MNC string; an empty value or any exception
            // yields "".
            val carrier: String = telManager.networkOperator
            val isEmpty = try {
                carrier.isEmpty()
            } catch (ex: Exception) {
                return carrier
            }
            if (isEmpty) {
                logE("No carrier found")
                return ""
            }
            return carrier
        } catch (ex: Exception) {
            return ""
        }

    }

    fun getAppVersionCode(context: Context?): Int {
        if (context == null) {
            return 0
        }
        var code = 0
        // code keeps 0 unless the block assigns the package's versionCode.
        invokeIgnoreException {
            code = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        }
        return code
    }

    fun getPhoneIMEI(context: Context?): String {
        // Goes through getDeviceId, which returns "" without READ_PHONE_STATE.
        return if (context == null) "" else getDeviceId(context)
    }

    fun getDeviceMAC(context: Context?): String {
        if (context == null) {
            return ""
        }
        try {
            val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val info = manager.connectionInfo
            // Returns "" when there is no connection info or when the Wi-Fi service call throws.
            if (info != null) {
                return info.macAddress
            }
        } catch (e: Exception) {
        }

        return ""
    }

    fun getNetworkType(context: Context): String {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = connectivityManager.activeNetworkInfo
        // The checks run in order: no usable active network gives "u". A connected or connecting
        // Wi-Fi then gives "w" even if cellular is also up. Only after that is the cellular type
        // mapped to a generation.
        if (activeNetInfo == null || !activeNetInfo.isAvailable) {
            return "u"
        }
        val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (networkInfo != null) {
            val state = networkInfo.state
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return "w"
            }
        }

        try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Known cellular types map to "2g", "3g", "4g" or "5g"; unknown types or a failing
            // telephony call give "u".
            when (telephonyManager.networkType) {
                NETWORK_TYPE_GPRS, NETWORK_TYPE_EDGE, NETWORK_TYPE_CDMA, NETWORK_TYPE_1xRTT, NETWORK_TYPE_IDEN -> return "2g"
                NETWORK_TYPE_UMTS, NETWORK_TYPE_EVDO_0, NETWORK_TYPE_EVDO_A, NETWORK_TYPE_HSDPA, NETWORK_TYPE_HSUPA, NETWORK_TYPE_HSPA, NETWORK_TYPE_EVDO_B, NETWORK_TYPE_EHRPD, NETWORK_TYPE_HSPAP -> return "3g"
                // 19 is the hidden LTE carrier-aggregation type
                NETWORK_TYPE_LTE, 19 -> return "4g"
                NETWORK_TYPE_NR -> return "5g"
                else -> return "u"
            }
        } catch (e: Exception) {
            return "u"
        }

    }

    private fun checkStatePermission(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // Below M, permissions are granted at install time, so no runtime check is needed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED
        } else {
            true
        }
    }

    private fun getDeviceId(context: Context?): String {
        if (context == null) {
            return ""
        }
        // The device id is read only when the permission check passes; otherwise, or when the call
        // throws, "" is returned.
        if (checkStatePermission(context)) {
            try {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                return tm.deviceId
            } catch (ex: Exception) {
            }

        }
        return ""
    }

    fun getSdkVersion(context: Context?): String {
        if (context == null) {
            return ""
        }
        val properties = Properties()
        try {
            // The stream is closed by use; a missing asset, a missing "version" key (the cast of
            // null to String throws) or an out-of-memory error all yield "".
            context.assets.open("wifi-global-ads.properties").use { properties.load(it) }
            return properties["version"] as String
        } catch (e: Exception) {
        } catch (e: OutOfMemoryError) {
        }

        return ""
    }

    val userAgent: String get() {
        val context = AdSdk.instance.context ?: return ""
        val userAgent: String
        // Uses the WebView default user agent where available, falling back to the http.agent
        // system property on older versions or when WebSettings throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            userAgent = try {
                WebSettings.getDefaultUserAgent(context)
            } catch (e: Exception) {
                System.getProperty("http.agent")
            }.toString()

        } else {
            userAgent = System.getProperty("http.agent").toString()
        }
        val sb = StringBuffer()
        for (i in 0 until userAgent.length) {
            val c = userAgent[i]
            if (c.code <= 0x1F || c.code >= 0x7F) {
                invokeIgnoreException {
                sb.append(String.format("\\u%04x", c.code))
            }
            } else {
                sb.append(c)
            }
        }
        return sb.toString()
    }

}
