/*
 * Supplies a new AdCacheModel every time this object is invoked as a function.
 */
package com.elbebex.wms.ads.impl

internal object AdCacheModelFactory : () -> AdCacheModel {
    override fun invoke(): AdCacheModel = AdCacheModel()
}
