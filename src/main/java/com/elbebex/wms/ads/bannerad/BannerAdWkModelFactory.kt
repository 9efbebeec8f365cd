package com.elbebex.wms.ads.bannerad

import com.elbebex.wms.ads.impl.WkAdModel

/**
 * Returns a new WkAdModel on every call; nothing is cached here.
 */
internal object BannerAdWkModelFactory : () -> WkAdModel {
    override fun invoke() = WkAdModel()
}
