package com.elbebex.wms.ads.iinterface

/**
 * Result of one ad or config load. Contravariant, so a callback for a wider list type can take a
 * model's MutableList result.
 */
interface AdCallback<in T> {
    fun loadSuccess(ad: T)

    fun loadFailed(errorCode: Int?, message: String?)
}
