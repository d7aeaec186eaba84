/*
 * Builds a GradientDrawable with rounded corners and an outline of the given width and color; no
 * fill color is set.
 */
package com.galterex.pro.feedutil

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

fun createStrokedDrawable(strokeWidth: Int, strokeColor: Int, cornerRadius: Float): Drawable {
    val gradientDrawable = GradientDrawable()
    gradientDrawable.cornerRadius = cornerRadius
    gradientDrawable.setStroke(strokeWidth, strokeColor)
    return gradientDrawable
}
