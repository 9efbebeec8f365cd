package com.elbebex.wms.ads.interstitialad

import com.elbebex.wms.ads.impl.FacebookInterstitialAdModel

/**
 * Returns a new FacebookInterstitialAdModel on every call; instances are never shared.
 */
internal object FacebookInterstitialAdModelFactory : () -> FacebookInterstitialAdModel {
    override fun invoke(): FacebookInterstitialAdModel {
        return FacebookInterstitialAdModel()
    }

}
