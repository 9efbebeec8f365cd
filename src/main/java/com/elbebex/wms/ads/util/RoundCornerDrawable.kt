/*
 * Draws a bitmap through a clamped BitmapShader into a rounded rectangle that fills the drawable's
 * bounds. Each draw rebuilds the shader's matrix, so the whole bitmap stretches to whatever the
 * bounds are at that moment. Alpha and the color filter are set on the same paint that draws the
 * shape.
 */
package com.elbebex.wms.ads.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Draws a bitmap scaled to its bounds with rounded corners (an eighth of the shorter side).
 */
class RoundCornerDrawable(private val bitmap: Bitmap) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }
    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        // The matrix scales, then translates, so the bitmap's corner lands on the corner of the
        // bounds. For example, a 100x50 bitmap in 200x200 bounds is scaled by 2 across and 4 down.
        paint.shader.setLocalMatrix(Matrix().apply {
            setScale(rect.width() / bitmap.width, rect.height() / bitmap.height)
            postTranslate(rect.left, rect.top)
        })
        // For bounds of 200x120 the radius is 120 / 8 = 15 pixels.
        val radius = Math.min(rect.width(), rect.height()) / 8
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    override fun getIntrinsicWidth() = bitmap.width

    override fun getIntrinsicHeight() = bitmap.height

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
