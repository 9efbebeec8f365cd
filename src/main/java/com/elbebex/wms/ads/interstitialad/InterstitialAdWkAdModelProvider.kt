package com.elbebex.wms.ads.interstitialad

import com.elbebex.wms.ads.impl.WkAdModel

/**
 * Each call builds a new WkAdModel. No instance is shared.
 */
internal object InterstitialAdWkAdModelProvider : () -> WkAdModel {
    override fun invoke(): WkAdModel {
        return WkAdModel()
    }
}
