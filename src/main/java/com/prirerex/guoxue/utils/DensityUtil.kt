package com.prirerex.guoxue.utils

import android.content.Context

/**
 * 尺寸换算
 */
object DensityUtil {

    /** dp to pixels for this screen, rounded. */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
