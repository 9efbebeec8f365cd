/*
 * Shows one interstitial ad passed in as a Base64-encoded AdxRspProto.Adspace intent extra,
 * rendering its adm HTML in a WebView. onCreate decodes the extras, reads the ad fields, sets up
 * the WebView and then either a close button or a skip countdown. onStart sizes the window either
 * to the screen or to the W×H box. Every link the page navigates to is caught, reported as a click
 * and opened according to the ad's interactive type.
 */
package com.elbebex.wms.ads.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.elbebex.wms.ads.R
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.http.logMonitorUrl
import com.elbebex.wms.ads.util.DefineCountDownTimer
import com.elbebex.wms.ads.util.dpToPixel
import com.elbebex.wms.ads.util.invokeIgnoreException
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.openUrlWithNestTarget
import com.elbebex.wms.ads.util.openUrlWithOpenTarget
import com.jaltabex.ssp.openrtb.AdxRspProto

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import kotlin.text.Charsets

class WkInterstitialAdActivity : Activity() {
    companion object Constant {
        /**
         * Set only once an ad is confirmed, so finishActivity finishes the latest such instance
         * and does nothing if none was set or it has been collected.
         */
        private var sActivityRef: WeakReference<Activity>? = null

        fun finishActivity() {
            sActivityRef?.get()?.finish()
        }

        //插屏ad 宽高
        const val W = 320
        /**
         * Values are in dp and are converted by dpToPixel in onStart when the ad is not full
         * screen.
         */
        const val H = 250

        //全屏
        const val FULL_SCREEN = "1"

    }

    //adspace
    private lateinit var adSpace: AdxRspProto.Adspace

    //adspace的属性
    //是否可关闭
    private var enableClose: String? = null

    //开屏显示时间
    private var timeShow: String? = null

    //响应内容
    private var adm: String? = null

    //点击类型
    private var openType: String = "4"

    //是否全屏
    private var isInterstitial: String? = null

    //监测
    private var adCurl: List<String>? = null

    //倒计时组件
    private var countDownTimer: DefineCountDownTimer? = null

    //开屏时长（毫秒），默认为5s
    private var millisInFuture: Long = 5000L
    private var reqId: String? = null
    /**
     * The default "0" is replaced in onCreate by the extra, which may be null.
     */
    private var sdkDebug: String? = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_wk_interstitial_ad)
        val adSpaceValueString = intent?.extras?.getString("adSpaceValueString")
        // Returning here is required because adSpace is lateinit and stays unset on this path.
        if (adSpaceValueString.isNullOrEmpty()) {
            finish()
            return
        }
        reqId = intent?.extras?.getString("reqId")
        sdkDebug = intent?.extras?.getString("sdkDebug")

        // parseFrom throws on malformed bytes, and nothing here catches it.
        adSpace = AdxRspProto.Adspace.parseFrom(
            Base64.decode(
                adSpaceValueString,
                Base64.DEFAULT
            )
        )
        // The reference is not stored on this path, so finishActivity cannot reach this instance.
        if (!adSpace.hasAd()) {
            //未获取到广告
            dcReport(adSpace.id, "adshowfail", "w", null, "0", null, reqId, sdkDebug)
            finish()
            return
        }
        sActivityRef = WeakReference(this)

        val intentExtras = intent?.extras
        this.enableClose = intentExtras?.getString("enableClose")
        this.timeShow = intentExtras?.getString("timeShow")
        //广告字段
        openType = adSpace.ad.interactiveType
        adCurl = adSpace.ad.curlList
        adm = adSpace.ad.adm
        isInterstitial = adSpace.ad.isInterstitial

        val webView = findViewById<WebView>(R.id.web_view)
        //webView 设置
        webViewSetting(webView, adSpace)

        //全局的超时倒计时
        setCountDownTimer()

        //关闭广告
        findViewById<ImageView>(R.id.image_view_close_ad).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.txt_time_show).setOnClickListener {
            finish()
        }

        dcReport(adSpace.id, "adinviewshow", "w", null, null, null, reqId)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the window size is reapplied each time the activity becomes
        // visible again.
        if (isInterstitial == FULL_SCREEN) {
            val layoutParams = window.attributes
            resources?.displayMetrics?.let {
                layoutParams.width = it.widthPixels
                layoutParams.height = it.heightPixels
            }
            window.attributes = layoutParams
        } else {
            val layoutParams = window.attributes
            //宽高设置
            layoutParams.width = dpToPixel(W)
            layoutParams.height = dpToPixel(H)
            window?.attributes = layoutParams
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logE("onDestroy")
        destroyInterstitialAd()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun webViewSetting(webView: WebView, adSpace: AdxRspProto.Adspace?) {
        webView.settings?.javaScriptEnabled = true
        webView.settings?.domStorageEnabled = true
        webView.webChromeClient = object : WebChromeClient() {}
        webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                val script = "javascript:var allLinks = document.getElementsByTagName('a'); " +
                        "if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];" +
                        "var target = link.getAttribute('target'); if (target && target == '_top') {" +
                        "link.setAttribute('target','_blank');link.href = 'newtab:'+link.href;console.info(link)}}}"
                view?.loadUrl(script)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                logMonitorUrl(adCurl)
                val mUrl: String? = if (url?.startsWith("newtab:") == true)
                    url.substring(7)
                else
                    url

                //执行下载等策略
                if (mUrl != null) {
                    dcReport(adSpace?.id, "adclick", "w", null, null, null, reqId)
                    handleUrl(mUrl)
                }
                // Returning true for every URL keeps the WebView from navigating by itself, so all
                // clicks go through handleUrl.
                return true
            }
        }
        // A null base URL is used, and nothing loads when adm is null.
        adm?.let { webView.loadDataWithBaseURL(null, it, "text/html", Charsets.UTF_8.name(), null) }
    }

    private fun handleUrl(url: String) {
        if (openType == "4") {
            openUrlWithOpenTarget(url, adSpace.ad.crid)
        } else if (openType == "2") {
            openUrlWithNestTarget(url, adSpace.id, adSpace.ad.crid, null)
        }
    }

    private fun setCountDownTimer() {
        // The close button appears only when enableClose is exactly "0"; null, empty or any other
        // value shows the countdown instead.
        if (enableClose.isNullOrEmpty().not() && enableClose == "0")
        //显示close按钮
        {
            findViewById<ImageView>(R.id.image_view_close_ad)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_time_show)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.txt_time_show)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_view_close_ad)?.visibility = View.GONE
            countDownTimer?.cancel()
            // timeShow is in seconds, so "3" gives 3000 ms, while a non-numeric value such as
            // "abc" throws inside invokeIgnoreException and leaves the 5000 ms default.
            invokeIgnoreException {
                if (!timeShow.isNullOrEmpty()) {
                    millisInFuture = TimeUnit.SECONDS.toMillis(timeShow!!.toLong())
                }

            }
            // The timer ticks once per second and finishes the activity when it runs out.
            countDownTimer =
                object : DefineCountDownTimer(millisInFuture, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Integer division floors the value, so 2400 ms left shows "2 | " plus the
                        // skip text.
                        invokeIgnoreException {
                            //2s | 跳过，点击可以跳过广告
                            val showTxt =
                                (millisUntilFinished / 1000).toString() + " | " + getString(
                                    R.string.splash_skip
                                )
                            findViewById<TextView>(R.id.txt_time_show)?.text = showTxt
                        }
                    }

                    override fun onFinish() {
                        finish()
                    }
                }
            countDownTimer?.start()
        }
    }

    /**
     * Cancelling in onDestroy stops a pending onFinish or onTick from touching this activity after
     * it is destroyed.
     */
    private fun destroyInterstitialAd() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

}
