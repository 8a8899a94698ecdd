/*
 * Holds an immutable set of BannerPager settings copied from a Builder, whose setters return the
 * builder for chaining.
 */
package com.prirerex.guoxue.widget.cardbanner

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.View

/**
 * [BannerPager]的配置。尺寸均为像素，时长为毫秒。
 */
class PagerOptions private constructor(builder: Builder) {

    /** 自动翻页间隔，不大于0时不自动翻页 */
    val turnDuration = builder.turnDuration
    /**
     * Applied through ViewPager.setPageTransformer; the default null leaves pages untransformed.
     */
    val pageTransformer = builder.pageTransformer
    /** 指示点直径 */
    val indicatorSize = builder.indicatorSize
    /** 相邻两页的间距 */
    val pagePadding = builder.pagePadding
    /** 两侧露出的相邻页宽度 */
    val prePagerWidth = builder.prePagerWidth
    /**
     * A View visibility constant that is applied to the row of dots.
     */
    val indicatorVisibility = builder.indicatorVisibility
    val indicatorMarginBottom = builder.indicatorMarginBottom

    class Builder(context: Context?) {
        /**
         * Without a context the density is 1, so the dp defaults below are taken as plain pixels.
         */
        private val density = context?.resources?.displayMetrics?.density ?: 1f

        internal var turnDuration = 3000
        internal var pageTransformer: ViewPager.PageTransformer? = null
        /**
         * The defaults are 6 dp dots and a 10 dp bottom margin; at density 3 these become 18 px
         * and 30 px.
         */
        internal var indicatorSize = (6 * density).toInt()
        internal var pagePadding = 0
        internal var prePagerWidth = 0
        internal var indicatorVisibility = View.VISIBLE
        internal var indicatorMarginBottom = (10 * density).toInt()

        /**
         * Each setter stores its value as given and returns this builder.
         */
        fun setTurnDuration(duration: Int) = apply { turnDuration = duration }

        fun setPageTransformer(transformer: ViewPager.PageTransformer?) = apply { pageTransformer = transformer }

        fun setIndicatorSize(size: Int) = apply { indicatorSize = size }

        fun setPagePadding(padding: Int) = apply { pagePadding = padding }

        fun setPrePagerWidth(width: Int) = apply { prePagerWidth = width }

        fun setIndicatorVisibility(visibility: Int) = apply { indicatorVisibility = visibility }

        fun setIndicatorMarginBottom(margin: Int) = apply { indicatorMarginBottom = margin }

        fun build() = PagerOptions(this)
    }
}
