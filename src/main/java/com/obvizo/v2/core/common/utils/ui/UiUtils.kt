/*
 * Multiplies dp by the display density, so 8 dp at density 2 gives 16 px.
 */
package com.obvizo.v2.core.common.utils.ui

import android.content.Context

object UiUtils {
    fun convertDpToPixel(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density
}
