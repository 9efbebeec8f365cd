/*
 * Makes a blurred copy of a bitmap. fastBlur shrinks the bitmap by scale into a mutable ARGB_8888
 * copy, then runs blur over its pixel array twice, once along rows and once along columns.
 * Together the two one-dimensional box passes average a square window around each pixel. The input
 * bitmap is only read.
 */
package com.elbebex.wms.ads.util

import android.graphics.Bitmap

/**
 * Blurs a bitmap for a background: scaled down by scale, then box-blurred with the radius.
 */
object BlurBitmapUtil {
    fun fastBlur(bitmap: Bitmap, scale: Float, radius: Int): Bitmap {
        // Each side is rounded and held at 1 or more. A scale of 0.001 on a 50-pixel side gives
        // 0.05, which rounds to 0 and is raised to 1, so the bitmap is never empty.
        val w = Math.max(1, Math.round(bitmap.width * scale))
        val h = Math.max(1, Math.round(bitmap.height * scale))
        val out = Bitmap.createScaledBitmap(bitmap, w, h, false).copy(Bitmap.Config.ARGB_8888, true)
        if (radius < 1) return out
        val pixels = IntArray(w * h)
        out.getPixels(pixels, 0, w, 0, 0, w, h)
        // Rows: lines of length w whose pixels are 1 apart, with each row starting w further on.
        blur(pixels, w, h, 1, w, radius)
        // Columns reuse the same pass with the roles swapped: length h, pixels w apart, and w
        // lines each 1 apart.
        blur(pixels, h, w, w, 1, radius)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        return out
    }

    /**
     * One box-blur pass along lines of length len (pixel step), count lines apart by lineStep.
     */
    private fun blur(pixels: IntArray, len: Int, count: Int, step: Int, lineStep: Int, radius: Int) {
        // The pass first copies the current line, so each average reads unblurred values even
        // though results go back into pixels as it runs.
        val line = IntArray(len)
        for (l in 0 until count) {
            val base = l * lineStep
            for (i in 0 until len) line[i] = pixels[base + i * step]
            for (i in 0 until len) {
                var a = 0
                var r = 0
                var g = 0
                var b = 0
                var n = 0
                // The window is clipped at the ends of the line, and n counts only the pixels
                // inside it. With radius 2, pixel 0 averages pixels 0 to 2, so n is 3, not 5.
                for (j in Math.max(0, i - radius)..Math.min(len - 1, i + radius)) {
                    val c = line[j]
                    // ushr keeps alpha unsigned. shr would turn the 0xFF top byte of an opaque
                    // pixel into -1.
                    a += c ushr 24
                    r += (c shr 16) and 0xff
                    g += (c shr 8) and 0xff
                    b += c and 0xff
                    n++
                }
                // Each channel's average is at most 255, so the shifted values rebuild one pixel
                // without overlapping.
                pixels[base + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }
}
