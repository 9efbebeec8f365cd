package com.elbebex.wms.ads.iinterface

/**
 * Answer of a cache check: whether a usable cached ad exists for the ad unit.
 */
interface CacheCalback {
    fun hasCache(hasCache: Boolean)
}
