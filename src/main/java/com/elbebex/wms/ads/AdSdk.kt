/*
 * Starts Google Mobile Ads and Audience Network in the main process and fetches the Google
 * advertising ID in the background. init stores the application context and stops in any other
 * process. It then submits both SDK initializations and the ID lookup to the shared executor, so
 * they finish asynchronously in no fixed order. InitContractImpl.initConfig runs after the ID
 * lookup, whether it returns an info object or throws. getGoogleAdId returns an empty string until
 * a non-empty ID has been stored.
 */
package com.elbebex.wms.ads

import android.content.Context
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.elbebex.wms.ads.impl.InitContractImpl
import com.elbebex.wms.ads.util.executor
import com.elbebex.wms.ads.util.isMainProcess
import com.elbebex.wms.ads.util.logE

class AdSdk private constructor() {


    companion object {
        /**
         * Java callers reach the lazy singleton through sharedInstance() or getInstance().
         * Kotlin's default lazy is synchronized, so only one AdSdk is created.
         */
        @get:JvmName("sharedInstance")
        @JvmStatic
        val instance by lazy { AdSdk() }

        @JvmStatic
        fun getInstance() = instance
    }

    var context: Context? = null
        private set

    /**
     * The field is volatile because the executor task writes it while callers on other threads
     * read it through getGoogleAdId.
     */
    @Volatile
    private var googleAdIdValue: String? = null

    internal var isTest = false
        private set
    internal var isDebugOn = false
        private set

    fun getGoogleAdId(): String {
        return if (googleAdIdValue.isNullOrEmpty()) "" else googleAdIdValue!!
    }

    fun init(context: Context, isTest: Boolean) {
        // isTest is assigned before init, so it is in place even when init returns early outside
        // the main process.
        this.isTest = isTest
        init(context)
    }

    fun init(context: Context) {
        // The context is stored before the process check, so a call from another process still
        // records it but starts nothing.
        this.context = context.applicationContext
        if (!isMainProcess()) {
            logE("Initialize SDK must be in main process.")
            return
        }
        initGoogleAds(context)
        initFaceBookAds(context)
        preloadGoogleAdId()
    }

    private fun preloadGoogleAdId() {
        if (context == null) return
        executor.submit {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context!!)
                // A null info object skips initConfig; only a returned object or an exception
                // leads to it.
                adInfo?.let {
                    googleAdIdValue = it.id
                    initConfig()
                }
            } catch (e: Exception) {
                logE("GoogleAdId get fail: ${e.message}")
                initConfig()
            }
        }
    }

    private fun initConfig() {
        InitContractImpl.initConfig()
    }

    private fun initGoogleAds(context: Context?) {
        if (context == null) return
        executor.submit {
            try {
                MobileAds.initialize(context) {}
            } catch (e: Exception) {
                logE("google ad sdk init fail: ${e.message}")
            }
        }
    }

    private fun initFaceBookAds(context: Context?) {
        if (context == null) return
        // If Audience Network reports it is already initialized, nothing is submitted again.
        if (AudienceNetworkAds.isInitialized(context)) return
        executor.submit {
            try {
                AudienceNetworkAds.initialize(context)
            } catch (e: Exception) {
                logE("facebook ad sdk init fail: ${e.message}")
            }
        }
    }

    fun initGoogleTestDevice(deviceId: String?) {
        if (deviceId.isNullOrEmpty()) return
        val list = mutableListOf(deviceId)
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(list).build())
    }

    @Suppress("unused")
    fun initFacebookTestDevice(deviceId: String?) {
        if (deviceId.isNullOrEmpty()) return
        AdSettings.addTestDevice(deviceId)
    }

    fun setDebugOn() {
        this.isDebugOn = true
    }
}
