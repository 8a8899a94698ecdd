package com.prirerex.guoxue.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 与ViewPager联动的标签栏：标题取自适配器的getPageTitle，各标签平分宽度，
 * 选中标签下方画指示条并随翻页滑动。点击标签切换页面，翻页时选中对应标签。
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val density = resources.displayMetrics.density
    private val selectedColor = themeAccent(context)
    private val normalColor = Color.parseColor("#666666")
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = selectedColor }
    private val indicatorHeight = 2 * density
    private val indicatorWidth = 24 * density

    private var viewPager: ViewPager? = null
    /** 指示条位置：当前页下标加上滑动偏移 */
    private var scrollPosition = 0f

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            scrollPosition = position + positionOffset
            invalidate()
        }

        override fun onPageSelected(position: Int) {
            select(position)
        }
    }

    init {
        orientation = HORIZONTAL
        minimumHeight = (44 * density).toInt()
        setWillNotDraw(false)
    }

    /**
     * 标签区左右两端的留白（像素），标签在剩余宽度内平分。
     */
    fun setLeftRightMargin(margin: Int) {
        setPadding(margin, paddingTop, margin, paddingBottom)
    }

    /**
     * 绑定ViewPager（须已设置适配器），按适配器的页面标题生成标签。
     */
    fun setViewPager(pager: ViewPager) {
        viewPager?.removeOnPageChangeListener(pageListener)
        viewPager = pager
        removeAllViews()
        val adapter = pager.adapter
        val count = adapter?.count ?: 0
        for (i in 0 until count) {
            val tab = TextView(context)
            tab.text = adapter!!.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            tab.setOnClickListener { pager.currentItem = i }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        pager.addOnPageChangeListener(pageListener)
        scrollPosition = pager.currentItem.toFloat()
        select(pager.currentItem)
    }

    private fun select(position: Int) {
        scrollPosition = position.toFloat()
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as TextView
            tab.setTextColor(if (i == position) selectedColor else normalColor)
            tab.typeface = if (i == position) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (childCount == 0) return
        val tabWidth = (width - paddingLeft - paddingRight).toFloat() / childCount
        val center = paddingLeft + tabWidth * (scrollPosition + 0.5f)
        val w = Math.min(indicatorWidth, tabWidth)
        canvas.drawRect(center - w / 2, height - indicatorHeight, center + w / 2, height.toFloat(), indicatorPaint)
    }

    private fun themeAccent(context: Context): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT) {
            value.data
        } else {
            Color.parseColor("#C0392B")
        }
    }
}
