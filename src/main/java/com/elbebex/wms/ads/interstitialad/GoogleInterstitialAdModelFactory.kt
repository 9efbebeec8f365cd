package com.elbebex.wms.ads.interstitialad

import com.elbebex.wms.ads.impl.GoogleInterstitialAdModel

/**
 * Returns a new GoogleInterstitialAdModel on every call; instances are never shared.
 */
internal object GoogleInterstitialAdModelFactory : () -> GoogleInterstitialAdModel {
    override fun invoke(): GoogleInterstitialAdModel {
        return GoogleInterstitialAdModel()
    }
}
