/*
 * A full-screen in-app browser for ad click targets that routes store, intent and app links out of
 * the WebView. onCreate reads the ad ID, creative ID, optional store package and URL from the
 * launching intent. It sends non-http URLs and Play details links straight out; any other URL
 * loads in a WebView whose client passes each navigation to checkUrl. checkUrl chooses one handler
 * per URL. Handlers that leave the app set isNeedFinish so onStop closes the activity, and
 * onResume clears the flag.
 */
package com.elbebex.wms.ads.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.elbebex.wms.ads.R
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.openUrlWithOpenTarget
import com.elbebex.wms.ads.util.startActivity
import java.net.URISyntaxException

class H5WebViewActivity : Activity() {
    /**
     * When this is true, onStop finishes the activity. It is set after a store or app launch is
     * attempted and reset in onResume.
     */
    var isNeedFinish = false
    var adid: String? = null
    var crid: String? = null
    var pkg: String? = null

    companion object {
        var Intent_H5WebViewActivity_URL = "Intent_H5WebViewActivity_URL"
        var Intent_AD_ID = "adUnitid"
        var Intent_CR_ID = "adCRid"
        var Intent_PACKAGE_NAME = "market_packange_name"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature has to run before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.layout_h5_webview)
        displayCutoutMode()
        adid = intent?.extras?.getString(Intent_AD_ID)
        crid = intent?.extras?.getString(Intent_CR_ID)
        pkg = intent?.getStringExtra(Intent_PACKAGE_NAME);

        var url = intent?.extras?.getString(Intent_H5WebViewActivity_URL)
        if (url != null && !url.startsWith("http", true)) {
            checkUrl(url)
            finish()
            return
        } else if (isPlayStoreUrl(url)) {
            openUrlWithOpenTarget(url, crid)
            dcReport(adid, "jumpother", "w", crid)
            finish()
            return
        }
        if (url.isNullOrEmpty()) {
            finish()
        }
        var wv = findViewById<WebView>(R.id.wv)
        wv?.let {
            wv.settings.javaScriptEnabled = true
            wv.settings.domStorageEnabled = true
            wv.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            wv.settings.loadWithOverviewMode = true
            wv.settings.useWideViewPort = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an https page load some http resources, such as images,
                // from ad networks.
                wv.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Blocking file-URL cross access stops a loaded file page from reading other files
                // or origins.
                wv.settings.allowUniversalAccessFromFileURLs = false
                wv.settings.allowFileAccessFromFileURLs = false
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wv.settings.mediaPlaybackRequiresUserGesture = false
            }
            // Pages may open windows from script without a user gesture, and media may autoplay
            // because of the setting above.
            wv.settings.javaScriptCanOpenWindowsAutomatically = true
            wv.setWebChromeClient(WebChromeClient())
            wv.setWebViewClient(mWebViewClient)
            // remove built-in JavaScript bridge interfaces
            wv.removeJavascriptInterface("accessibility")
            wv.removeJavascriptInterface("accessibilityTraversal")
            wv.removeJavascriptInterface("searchBoxJavaBridge_")

            wv.loadUrl(url)
        }
        var iv = findViewById<ImageView>(R.id.iv_back)
        iv?.let { iv.setOnClickListener { finish() } }
    }

    override fun onResume() {
        super.onResume()
        isNeedFinish = false
    }

    private fun displayCutoutMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
    }

    /**
     * Returning true stops the WebView from loading the URL. checkUrl returns false only for http
     * or https links it leaves alone and for intent URIs that fail to parse.
     */
    private val mWebViewClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return checkUrl(url)
        }
    }

    private fun checkUrl(url: String?): Boolean {
        if (!url.isNullOrEmpty() && url.startsWith("market://")) {
            gotoMarket(url)
            return true
        } else if (!url.isNullOrEmpty() && url.startsWith("intent://")) {
            return try {
                val intent: Intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                handleIntent(intent)
                true
            } catch (e: URISyntaxException) {
                e.printStackTrace()
                false
            }
        } else if (isPlayStoreUrl(url) && openUrlWithOpenTarget(url, crid)) {
            dcReport(adid, "jumpother", "w", crid)
            finish()
        } else if (isPlayStore(url)) {
            gotoMarket(url)
        } else {
            // Other schemes, such as "tel:" or a custom app scheme, go to the startActivity
            // helper, and the activity closes only when that helper reports success.
            var uri = Uri.parse(url)
            if (uri.scheme == "https" || uri.scheme == "http") {
                return false
            }
            if (startActivity(url)) {
                finish()
            }
        }
        return true
    }

    /**
     * Only https links on host play.app.goo.gl match; an http link or any other host does not.
     */
    private fun isPlayStore(url: String?): Boolean {
        var uri = Uri.parse(url)
        if (uri.scheme == "https" &&
            uri.host == "play.app.goo.gl"
        ) {
            return true
        }
        return false
    }

    /**
     * The scheme, host and path must all match exactly; the query, for example id=x, is not
     * checked.
     */
    private fun isPlayStoreUrl(url: String?): Boolean {
        var uri = Uri.parse(url)
        if (uri.scheme == "https" &&
            uri.host == "play.google.com" && uri.path == "/store/apps/details"
        ) {
            return true
        }
        return false
    }

    private fun gotoMarket(url: String?) {
        if (url.isNullOrEmpty()) {
            logE("go to market url isEmpty ")
            dcReport(adid, "jumpshopempty", "w", crid)
            return
        }
        dcReport(adid, "jumpshop", "w", crid)
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // Google Play is the default target package, and a non-empty pkg from the launching
            // intent replaces it.
            intent.setPackage("com.android.vending")
            if(!pkg.isNullOrEmpty()){
                intent.setPackage(pkg)
            }
            startActivity(intent)
            isNeedFinish = true
        } catch (e: Exception) {
            logE("loading url not found google play")
            dcReport(adid, "noshop", "w", crid)
            isNeedFinish = true
            finish()
        }
    }

    private fun handleIntent(intent: Intent) {
        // Adding BROWSABLE and clearing the component and selector limit an intent parsed from a
        // web link to activities that accept browsable links, not a component named in the URI.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.selector = null
        }
        val pm = packageManager
        val info = pm.queryIntentActivities(intent, 0)
        // With no matching activity, the browser_fallback_url extra goes to gotoMarket, which
        // reports "jumpshopempty" when that extra is absent.
        if (info.size > 0) {
            // A request code of -1 asks for no result.
            startActivityIfNeeded(intent, -1)
            dcReport(adid, "jumpapp", "w", crid)
            isNeedFinish = true
        } else {
            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
            gotoMarket(fallbackUrl)
            isNeedFinish = true
        }
    }

    override fun onStop() {
        super.onStop()
        if (isNeedFinish) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is looked up again and destroyed so its resources are released with the
        // activity.
        var wv = findViewById<WebView>(R.id.wv)
        wv?.let { wv.destroy() }
    }

}
