/*
 * Each call creates a new model instance from its factory or provider class.
 */
package com.elbebex.wms.ads.impl

import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.iinterface.IContract

/**
 * Creates the core's models through their factories.
 */
internal object Api {
    fun createCacheModel(): IContract.IAdModel<AdWrapper> = AdCacheModelFactory()

    fun createSplashAdModel(): IContract.ISplashModel<AdWrapper> = SplashAdModelProvider()

    fun createWkAdModel(): WkAdModel = WkAdModelProvider()
}
