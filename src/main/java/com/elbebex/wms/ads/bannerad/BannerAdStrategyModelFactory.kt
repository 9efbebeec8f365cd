package com.elbebex.wms.ads.bannerad

import com.elbebex.wms.ads.impl.AdStrategyModel

/**
 * Returns a new AdStrategyModel on every call; nothing is cached here.
 */
internal object BannerAdStrategyModelFactory : () -> AdStrategyModel {
    override fun invoke() = AdStrategyModel()
}
