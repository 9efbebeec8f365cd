package com.elbebex.wms.ads.splashad

import com.elbebex.wms.ads.impl.FacebookSplashAdModel

/**
 * Each call builds a new FacebookSplashAdModel, so no instance is shared.
 */
internal object FaceBookAdModelInitializer : () -> FacebookSplashAdModel {
    override fun invoke(): FacebookSplashAdModel {
        return FacebookSplashAdModel()
    }

}
