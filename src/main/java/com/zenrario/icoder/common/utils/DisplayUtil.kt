/*
 * Converts dp to pixels by the screen density; for example, 8dp at density 2.75 gives 22px.
 */
package com.zenrario.icoder.common.utils

import android.content.Context

object DisplayUtil {

    fun dp2Px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
