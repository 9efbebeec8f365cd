/*
 * Pairs a nullable userID and token, and both must be passed because neither has a default.
 */
package com.elbebex.wms.ads.bean

data class RewardVerify(
    val userID : String? ,
    val token : String?,
)
