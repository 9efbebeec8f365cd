package com.elbebex.wms.ads.interstitialad

import com.elbebex.wms.ads.impl.GoogleNativeInterstitialAdModel

/**
 * Returns a new GoogleNativeInterstitialAdModel on every call; instances are never shared.
 */
internal object GoogleNativeInterstitialAdModelFactory : () -> GoogleNativeInterstitialAdModel {
    override fun invoke(): GoogleNativeInterstitialAdModel {
        return GoogleNativeInterstitialAdModel()
    }
}
