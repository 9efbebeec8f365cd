package com.elbebex.wms.ads.interstitialad

import com.elbebex.wms.ads.impl.FacebookNativeInterstitialAdModel

/**
 * Returns a new FacebookNativeInterstitialAdModel on every call; instances are never shared.
 */
internal object FacebookNativeInterstitialAdModelFactory : () -> FacebookNativeInterstitialAdModel {
    override fun invoke(): FacebookNativeInterstitialAdModel {
        return FacebookNativeInterstitialAdModel()
    }

}
