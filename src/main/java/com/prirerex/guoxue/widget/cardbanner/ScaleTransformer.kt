/*
 * Scales each ViewPager page down as it moves away from the centre.
 */
package com.prirerex.guoxue.widget.cardbanner

import android.support.v4.view.ViewPager
import android.view.View

/**
 * 卡片轮播的翻页效果：居中的页原大，两侧的页按离中心的距离缩小。
 */
class ScaleTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // ViewPager有左右内边距时，居中页的position为paddingLeft/可用宽度而不是0
        var offset = position
        val pager = page.parent as? ViewPager
        if (pager != null) {
            val clientWidth = pager.measuredWidth - pager.paddingLeft - pager.paddingRight
            if (clientWidth > 0) offset -= pager.paddingLeft.toFloat() / clientWidth
        }
        // Scale falls linearly from 1 at offset 0 to MIN_SCALE at one page or more away; an offset
        // of 0.5 gives 0.85 + 0.15 × 0.5 = 0.925.
        val scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.min(1f, Math.abs(offset)))
        page.scaleX = scale
        page.scaleY = scale
    }

    companion object {
        private const val MIN_SCALE = 0.85f
    }
}
