/*
 * Single-character source codes, each letter defined in lowercase and uppercase forms.
 */
package com.elbebex.wms.ads.constant

object AdSource {
    const val W = 'w'
    const val F = 'f'
    const val G = 'g'
    const val M = 'm'
    const val UPPER_W = 'W'
    const val UPPER_F = 'F'
    const val UPPER_G = 'G'
    const val UPPER_M = 'M'
}
