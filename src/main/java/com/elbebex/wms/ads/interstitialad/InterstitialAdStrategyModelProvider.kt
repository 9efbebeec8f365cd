package com.elbebex.wms.ads.interstitialad

import com.elbebex.wms.ads.impl.AdStrategyModel

/**
 * Each call builds a new AdStrategyModel. No instance is shared.
 */
internal object InterstitialAdStrategyModelProvider : () -> AdStrategyModel {
    override fun invoke(): AdStrategyModel {
        return AdStrategyModel()
    }
}
