package com.elbebex.wms.ads.splashad

import com.elbebex.wms.ads.impl.AdStrategyModel

/**
 * Each call builds a new AdStrategyModel, so no instance is shared.
 */
internal object StrategyModelInitializer : () -> AdStrategyModel {
    override fun invoke(): AdStrategyModel {
        return AdStrategyModel()
    }
}
