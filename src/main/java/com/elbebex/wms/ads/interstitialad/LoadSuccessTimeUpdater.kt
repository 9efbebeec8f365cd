package com.elbebex.wms.ads.interstitialad

import com.elbebex.wms.ads.bean.AdWrapper
import java.util.concurrent.TimeUnit

/**
 * Callable that copies the configured load time onto interstitialAd.
 */
internal class LoadSuccessTimeUpdater(
    private val interstitialAd: InterstitialAd,
    private val adWrapper: AdWrapper
) : () -> Unit {
    override fun invoke() {
        // Converts seconds to milliseconds: timeLoad 5 becomes 5000.
        interstitialAd.timeLoad = TimeUnit.SECONDS.toMillis(adWrapper.timeLoad.toLong())
    }
}
