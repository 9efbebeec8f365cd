package com.elbebex.wms.ads.splashad

import com.elbebex.wms.ads.impl.GoogleSplashAdModel

/**
 * Each call builds a new GoogleSplashAdModel, so no instance is shared.
 */
internal object GoogleAdModelInitializer : () -> GoogleSplashAdModel {
    override fun invoke(): GoogleSplashAdModel {
        return GoogleSplashAdModel()
    }

}
