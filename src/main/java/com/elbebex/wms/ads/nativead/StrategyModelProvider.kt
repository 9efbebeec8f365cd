package com.elbebex.wms.ads.nativead

import com.elbebex.wms.ads.impl.AdStrategyModel

internal object StrategyModelProvider : () -> AdStrategyModel {
    override fun invoke(): AdStrategyModel {
        return AdStrategyModel()
    }
}
