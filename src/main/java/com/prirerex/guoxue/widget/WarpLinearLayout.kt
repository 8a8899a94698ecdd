/*
 * Lays out visible children left to right in rows and starts a new row when the next child,
 * margins included, would go past the inner width. onMeasure and onLayout walk the children with
 * the same wrapping rule, so the height measured from the rows matches where onLayout places them.
 * The layout-param overrides give every child MarginLayoutParams, which both passes cast to.
 */
package com.prirerex.guoxue.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * 自动换行的布局：子View从左到右依次排列，一行放不下时换到下一行（子View的margin有效）。
 */
class WarpLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With no width limit every child fits on one row; otherwise a row may use the spec width
        // minus the horizontal padding.
        val maxLine = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var lineWidth = 0
        var lineHeight = 0
        var usedWidth = 0
        var totalHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // A row wraps only when it already holds something, so a child wider than the row sits
            // alone on its own row. Example with a limit of 300 and widths 120, 120, 120: the
            // third child makes 360 > 300, so row one ends at 240 and its height is added.
            if (lineWidth > 0 && lineWidth + w > maxLine) {
                totalHeight += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += w
            lineHeight = Math.max(lineHeight, h)
            // usedWidth keeps the widest row seen so far, which becomes the wanted width before
            // resolveSize.
            usedWidth = Math.max(usedWidth, lineWidth)
        }
        // The last row is never closed inside the loop, so its height is added here.
        totalHeight += lineHeight
        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(totalHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // This is the same test as in onMeasure, in absolute coordinates: x + w > maxRight
            // holds exactly when the row width plus w exceeds the inner width.
            if (x > paddingLeft && x + w > maxRight) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            val left = x + lp.leftMargin
            val top = y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += w
            lineHeight = Math.max(lineHeight, h)
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams): LayoutParams = MarginLayoutParams(p)

    /**
     * When this returns false, ViewGroup converts the params through generateLayoutParams(p), so
     * the casts to MarginLayoutParams hold.
     */
    override fun checkLayoutParams(p: LayoutParams): Boolean = p is MarginLayoutParams
}
