/*
 * Shared helpers for the ad SDK: a scheduled thread pool and a main-thread handler for running
 * work, logging gated on the SDK's test or debug flags, and checks that decide whether an ad may
 * be requested, preloaded or shown. Frequency checks read counters kept through SpUtil.
 * diffSameDay resets the daily show count when the local date changes, so it should run before
 * expiredDayShowTimes reads that count. The generate*Adid functions build short keys from native
 * ad content, and getRealUrl adjusts image links to the screen width. Several helpers read
 * AdSdk.instance.context and return a fixed fallback when it is null.
 */
package com.elbebex.wms.ads.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import com.google.android.gms.ads.nativead.NativeAd
import com.elbebex.wms.ads.AdSdk
import com.jaltabex.ssp.openrtb.AdxRspProto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

private val CPU_COUNT: Int = Runtime.getRuntime().availableProcessors()
/**
 * Clamps the processor count minus one to the range 2..4. With 8 cores the pool gets 4 threads;
 * with 2 cores min(1, 4) is 1 and the floor lifts it to 2.
 */
private val CORE_POOL_SIZE: Int = Math.max(2, Math.min(CPU_COUNT - 1, 4))
private val KEEP_ALIVE_SECONDS: Long = 30L
private const val MAX_QUEUE_SIZE: Int = 128 //线程池队列
private val sPoolWorkQueue: LinkedBlockingQueue<Runnable> = LinkedBlockingQueue(MAX_QUEUE_SIZE)

const val v_tag = "WkAd"

/**
 * Numbers each pool thread from 1, as CommonUtils Thread #1, #2 and so on; the AtomicInteger keeps
 * the numbers unique when threads are created concurrently.
 */
private val sThreadFactory = object : ThreadFactory {
    private val mCount = AtomicInteger(1)

    override fun newThread(r: Runnable): Thread {
        return Thread(r, "CommonUtils Thread #${mCount.andIncrement}")
    }
}

val executor: ScheduledExecutorService = Executors.newScheduledThreadPool(CORE_POOL_SIZE, sThreadFactory)!!

/**
 * Bound to the main looper, so anything posted through it runs on the UI thread whatever the
 * caller's thread.
 */
val handler: Handler = Handler(Looper.getMainLooper())

/**
 * Catches Exception only, so Errors still propagate; a caught exception is dropped silently.
 */
fun invokeIgnoreException(func: () -> Unit) {
    try {
        func()
    } catch (e: Exception) {
    }
}

/**
 * Like invokeIgnoreException, but the caught exception goes to exceptionFunc when one is given;
 * with null the failure is swallowed.
 */
fun invokeWithException(func: () -> Unit, exceptionFunc: ((Exception) -> Unit)? = null) {
    try {
        func()
    } catch (e: Exception) {
        exceptionFunc?.invoke(e)
    }
}

/**
 * expireTime is a lifetime in seconds and storeTime a millisecond timestamp. Example: stored
 * 120000 ms ago with expireTime "60" gives 120 > 60, so expired; with "300" it is still valid. A
 * missing, zero, negative or non-numeric expireTime, or a non-numeric storeTime, counts as
 * expired.
 */
fun expired(expireTime: String?, storeTime: String?): Boolean {
    return try {
        val expire = expireTime?.toLong()
        // A null storeTime becomes 0, so elapsed time is measured from the epoch and any realistic
        // positive lifetime is exceeded.
        val store = storeTime?.toLong() ?: 0

        if (expire == null || expire <= 0) {
            true
        } else {
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - store) > expire
        }
    } catch (e: NumberFormatException) {
        true
    }
}

fun isSupportPreLoaded(cacheTime: String?): Boolean {
    // Only null, empty and exactly "0" disable preloading; "00" or any other text enables it.
    return !cacheTime.isNullOrEmpty() && cacheTime != "0"
}

/**
 * Copies into a new list and removes there, leaving the receiver unchanged; an index outside 0
 * until size throws IndexOutOfBoundsException.
 */
fun <T> List<T>.removeItem(index: Int): List<T> {
    val list = arrayListOf<T>()
    for (item in this) {
        list.add(item)
    }
    list.removeAt(index)
    return list.toList()
}

fun logE(msg: String?) {
    // Output happens only in test or debug mode, and a null message is skipped; the four log
    // helpers differ only in level and tag.
    if (AdSdk.instance.isTest || AdSdk.instance.isDebugOn) {
        msg?.run { Log.e(v_tag, msg) }
    }
}

fun logE(msg: String?, tag: String) {
    if (AdSdk.instance.isTest || AdSdk.instance.isDebugOn) {
        msg?.run { Log.e(tag, msg) }
    }
}

fun logD(msg: String?) {
    if (AdSdk.instance.isTest || AdSdk.instance.isDebugOn) {
        msg?.run { Log.d(v_tag, msg) }
    }
}

fun logD(msg: String?, tag: String) {
    if (AdSdk.instance.isTest || AdSdk.instance.isDebugOn) {
        msg?.run { Log.d(tag, msg) }
    }
}

fun dpToPixel(dp: Int): Int {
    // Converts through the display density and truncates: 10 dp at density 2.75 gives 27.5,
    // returned as 27. Without a context the dp value comes back unchanged.
    return AdSdk.instance.context?.resources?.displayMetrics?.let {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), it).toInt()
    } ?: dp
}

fun isMainProcess(): Boolean {
    val pid = Process.myPid()
    var processName: String? = null
    (AdSdk.instance.context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.let {
        it.runningAppProcesses?.let {
            if (it.isNotEmpty()) {
                it.forEach { info ->
                    if (info.pid == pid) {
                        processName = info.processName
                    }
                }
            }
        }
    }
    return AdSdk.instance.context?.packageName.equals(processName)
}

fun Context.startActivity(url: String?): Boolean {
    if (url == null) {
        return false
    }
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer; any failure,
            // such as no app handling the URL, yields false.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    } catch (e: Exception) {
        return false
    }
    return true
}

fun Context.startActivity(url: String?, pkg: String?): Boolean {
    if (url == null) {
        return false
    }
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            // The target package is pinned only for URLs starting with market, compared
            // case-insensitively; other URLs may open in any matching app.
            if (url.startsWith("market", true)) {
                setPackage(pkg)
            }
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    } catch (e: Exception) {
        return false
    }
    return true
}

// android_id广告
fun isAdEnable(percent: String?): Boolean {
    // An empty percent and a gray value of 0 both allow the ad. Otherwise percent must parse to a
    // positive number at least gray: "30" passes gray 25 and rejects gray 40, while "abc" or "0"
    // always reject.
    if (percent.isNullOrEmpty()) {
        logE("percent is null")
        return true
    }
    val gray = AndroidIdGray.gray
    if (gray == 0) {
        logE("android gray get is 0")
        return true
    }
    val adaptGray = percent.toIntOrNull()
    return adaptGray != null && adaptGray > 0 && gray <= adaptGray
}

fun postOnMainThread(func: () -> Unit) {
    // Posts even when already on the main thread, so func runs after the current message finishes
    // rather than immediately.
    handler.post { func() }
}

fun diffSameDay() {
    val todaySp: String? = SpUtil.getString("today")
    val todayTime = getTodayTime()
    // The key holds the last local date seen as yyyy-MM-dd; on a new date it is rewritten and
    // show_times goes back to 0.
    if (todayTime != todaySp) {
        SpUtil.saveValue("today", todayTime)
        SpUtil.saveValue("show_times", 0)
    }
}

private fun getTodayTime(): String {
    val currentTime: Long = System.currentTimeMillis()
    // A fresh SimpleDateFormat per call means no instance is shared between threads; the date
    // follows the default locale and time zone.
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return format.format(Date(currentTime))
}

/**
 * True once the stored count has reached a positive limit. With a limit of 5, a count of 5 is true
 * and 4 is false.
 */
fun expiredDayShowTimes(frequency_day: String?): Boolean {
    var flag = false
    val spShowTimes = SpUtil.getInt("show_times")
    // A null, non-numeric or non-positive limit leaves flag false, so no daily cap applies.
    invokeIgnoreException {
        // 每日展示次数过期
        val maxShowTimes = frequency_day?.toIntOrNull()
        if ((maxShowTimes != null && maxShowTimes > 0)) {
            flag = spShowTimes >= maxShowTimes
        }
    }
    return flag
}

fun isfrequentlyReq(interval_sec: String?): Boolean {
    var flag = false
    invokeIgnoreException {
        //频繁请求
        val time = System.currentTimeMillis()
        val lastShowTime: Long = SpUtil.getLong("last_show_time")
        val interval = interval_sec?.toLongOrNull()
        // No recorded show, or a missing or non-positive interval, never counts as frequent.
        // Example: interval "30" and a last show 20 s ago gives 20000 <= 30000, so true; at 31 s
        // it is false.
        if (lastShowTime > 0 && interval != null && interval > 0) {
            flag = time - lastShowTime <= TimeUnit.SECONDS.toMillis(interval)
        }
    }
    return flag
}

fun isPreLoadByNetType(pre: String?): Boolean {
    val context = AdSdk.instance.context ?: return false
    // Defaults to "w" when no policy is given; the result is whether the policy text contains
    // BLPlatform's network type, ignoring case.
    val preload = if (pre.isNullOrEmpty()) {
        "w"
    } else pre
    val networkType = BLPlatform.getNetworkType(context)
    logE("isPreLoad pre:$preload ,networkType:$networkType")
    return preload.contains(networkType, true)
}

/**
 * rt实时请求
 */
fun isRealTimeReqAdByNetType(rt: String?): Boolean {
    val context = AdSdk.instance.context ?: return false
    // Same test as isPreLoadByNetType, with default "wg".
    val realtime = if (rt.isNullOrEmpty()) {
        "wg"
    } else
        rt
    val networkType = BLPlatform.getNetworkType(context)
    logE("isRealTimeReq netType:$realtime, getNetWorkType:$networkType")
    return realtime.contains(networkType, true)
}

fun String.isLastAd(ids: List<String>): Boolean {
    // Collects the distinct characters of the receiver; true only when there is exactly one, as in
    // "aaa" or "b", and ids holds exactly one entry. An empty receiver gives false.
    var temp = ""
    for (char in this) {
        temp = if (temp.indexOf(char) == -1) {
            temp.plus(char)
        } else {
            temp
        }
    }
    return temp.isNotEmpty() && temp.length == 1 && ids.size == 1
}

fun generateWkNativeAdid(ad: AdxRspProto.Adspace): String {
    // The leading letter, w here and g or f below, keeps keys from different ad sources apart.
    return "w" + ad.ad.crid
}

fun generateGoogleNativeAdid(nativeAd: NativeAd): String {
    // Each field is Base64-encoded then cut to a fixed length: headline 10, body 20, advertiser 5,
    // image 14. An absent field stays null and concatenation writes it as the text null.
    var headLine = if (!nativeAd.headline.isNullOrEmpty()) {
        Base64.encodeToString(nativeAd.headline.toByteArray(), Base64.NO_WRAP)
    } else null

    var body = if (!nativeAd.body.isNullOrEmpty()) {
        Base64.encodeToString(nativeAd.body.toByteArray(), Base64.NO_WRAP)
    } else null

    var advertiser = if (!nativeAd.advertiser.isNullOrEmpty()) {
        Base64.encodeToString(nativeAd.advertiser.toByteArray(), Base64.NO_WRAP)
    } else null
    var imgUrl = if (!nativeAd.images.isNullOrEmpty()) {
        nativeAd.images[0]?.uri?.path?.takeIf { it.isNotEmpty() }?.let {
            // Paths longer than 8 characters lose their first 8 before encoding.
            Base64.encodeToString((if (it.length > 8) it.substring(8) else it).toByteArray(), Base64.NO_WRAP).trim()
        }
    } else null

    if (!headLine.isNullOrEmpty() && headLine.length > 10) {
        headLine = headLine.substring(0, 10)
    }
    if (!body.isNullOrEmpty() && body.length > 20) {
        body = body.substring(0, 20)
    }
    if (!advertiser.isNullOrEmpty() && advertiser.length > 5) {
        advertiser = advertiser.substring(0, 5)
    }
    if (!imgUrl.isNullOrEmpty() && imgUrl.length > 14) {
        imgUrl = imgUrl.substring(0, 14)
    }
    return "g" + headLine + body + advertiser + imgUrl
}

fun generateFacebookNativeAdid(nativeAd: com.facebook.ads.NativeAd): String {
    // Same scheme as generateGoogleNativeAdid, keeping 10 characters of advertiser name, 20 of
    // body and 5 of sponsored label.
    var advertiserName = if (!nativeAd.advertiserName.isNullOrEmpty()) {
        Base64.encodeToString(nativeAd.advertiserName?.toByteArray(), Base64.NO_WRAP)
    } else null
    var adBodyText = if (!nativeAd.adBodyText.isNullOrEmpty()) {
        Base64.encodeToString(nativeAd.adBodyText.toByteArray(), Base64.NO_WRAP)
    } else null
    var sponsoredText = if (!nativeAd.sponsoredTranslation.isNullOrEmpty()) {
        Base64.encodeToString(nativeAd.sponsoredTranslation?.toByteArray(), Base64.NO_WRAP)
    } else null

    if (!advertiserName.isNullOrEmpty() && advertiserName.length > 10) {
        advertiserName = advertiserName.substring(0, 10)
    }
    if (adBodyText != null && adBodyText.length > 20) {
        adBodyText = adBodyText.substring(0, 20)
    }
    if (sponsoredText != null && sponsoredText.length > 5) {
        sponsoredText = sponsoredText.substring(0, 5)
    }
    return "f" + advertiserName + adBodyText + sponsoredText
}

/**
 * google image无效缓存
 */
fun isGoogleAdInvalidated(ad: NativeAd): Boolean {
    // A Google native ad without images counts as an invalid cache entry.
    return ad.images.isNullOrEmpty()
}

/**
 * 1,使用移除缓存
 */
fun isReqRemoveAd(cacheStrategy: String): Boolean {
    // Any other value, including "01" or " 1", keeps the ad.
    return cacheStrategy == "1"
}

fun Context.isAppInstalled(packageName: String): Boolean {
    // An empty name is rejected before querying; NameNotFoundException means the package is not
    // installed.
    if (packageName.isEmpty()) return false
    try {
        packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
        return true
    } catch (e: PackageManager.NameNotFoundException) {
    }
    return false
}

fun getRealUrl(imgUrl: String): String {
    val context: Context? = AdSdk.instance.context
    if (imgUrl.isEmpty()) return imgUrl
    var realUrl = imgUrl
    val uri = Uri.parse(imgUrl)
    if (uri.host.equals("ad.adhost.example") && uri.scheme.equals("https")) {
        realUrl = imgUrl.replace("https://", "http://")
    }
    // Without a fragment the URL returns as is. Otherwise the screen width picks the variant: with
    // "#Both", width 480 gives ".Small", 720 gives ".Medium" and 1080 drops the marker. Other
    // fragments stay unchanged.
    if (uri.fragment.isNullOrEmpty()) return realUrl
    val ratio = BLPlatform.getResolution(context).split(Regex("x"))
    // Drops trailing empty pieces after splitting on x, so "720x1280" yields width 720; an empty
    // list returns early.
    val size = if (ratio.isNotEmpty()) ratio.subList(0, ratio.indexOfLast { it.isNotEmpty() } + 1) else emptyList()
    val screenWidth = (size.firstOrNull() ?: return realUrl).toInt()
    when (uri.fragment) {
        "Small" -> {
            realUrl = if (screenWidth <= 480) realUrl.replace("#Small", ".Small")
            else realUrl.replace("#Small", "")
        }
        "Medium" -> {
            realUrl = if (screenWidth <= 720) realUrl.replace("#Medium", ".Medium")
            else realUrl.replace("#Medium", "")
        }
        "Both" -> {
            realUrl = if (screenWidth <= 480) realUrl.replace("#Both", ".Small")
            else if (screenWidth <= 720) realUrl.replace("#Both", ".Medium")
            else realUrl.replace("#Both", "")
        }
    }
    return realUrl
}

fun isActivityEnable(context: Activity): Boolean {
    // isDestroyed exists only from API 17, so older devices check isFinishing alone.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        !context.isDestroyed && !context.isFinishing
    } else {
        !context.isFinishing
    }
}

// Receiver and plain forms of the helpers above, as their callers use them.
@JvmName("expiredReceiver")
fun String?.expired(storeTime: String?): Boolean = expired(this, storeTime)

/**
 * JvmName is needed because each receiver form compiles to the same JVM signature as the plain
 * function it wraps.
 */
@JvmName("isAdEnableReceiver")
fun String?.isAdEnable(): Boolean = isAdEnable(this)

@JvmName("isSupportPreLoadedReceiver")
fun String?.isSupportPreLoaded(): Boolean = isSupportPreLoaded(this)

@JvmName("isReqRemoveAdReceiver")
fun String.isReqRemoveAd(): Boolean = isReqRemoveAd(this)

@JvmName("getRealUrlReceiver")
fun String.getRealUrl(): String = getRealUrl(this)

@JvmName("isActivityEnableReceiver")
fun Activity.isActivityEnable(): Boolean = isActivityEnable(this)

@JvmName("dpToPixelReceiver")
fun Int.dpToPixel(): Int = dpToPixel(this)

@JvmName("logEReceiver")
fun String.logE() = logE(msg = this)

/**
 * Shares its JVM name with the form above; the extra tag parameter keeps the signatures distinct.
 */
@JvmName("logEReceiver")
fun String.logE(tag: String) = logE(this, tag)

@JvmName("removeItemPlain")
fun <T> removeItem(list: List<T>, index: Int): List<T> = list.removeItem(index)

/**
 * A null source or ids gives false before isLastAd runs.
 */
@JvmName("isLastAdPlain")
fun isLastAd(source: String?, ids: List<String>?): Boolean = source != null && ids != null && source.isLastAd(ids)
