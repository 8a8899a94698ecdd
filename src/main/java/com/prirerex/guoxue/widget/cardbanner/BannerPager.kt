/*
 * Shows a list of items as a ViewPager of cards with a row of dots over its bottom centre, and
 * turns to the next card on a timer. setPages copies the items, installs a fresh adapter whose
 * pages come from the caller's creator, rebuilds the dots and starts the timer; a page change
 * listener repaints the dots. The timer is one Runnable re-posted on this view, and turning
 * records whether it should run. A touch pauses it for the length of a press, and detaching drops
 * any pending post but keeps turning, so attaching posts it again.
 */
package com.prirerex.guoxue.widget.cardbanner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.prirerex.guoxue.widget.cardbanner.holder.ViewHolder
import com.prirerex.guoxue.widget.cardbanner.holder.ViewHolderCreator

/**
 * 卡片式轮播：中间一页完整显示，两侧露出相邻页的一部分；每页由调用方的[ViewHolderCreator]生成。
 * 设置页面后按[PagerOptions.turnDuration]自动翻页（到最后一页后回到第一页），手指按住时暂停。
 */
class BannerPager<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val viewPager = ViewPager(context)
    private val indicator = LinearLayout(context)
    /**
     * These defaults hold until setPagerOptions is called; the timer reads the interval from here
     * each time it posts.
     */
    private var options = PagerOptions.Builder(context).build()
    private val pages = ArrayList<T>()
    private var creator: ViewHolderCreator<out ViewHolder<T>>? = null
    private var turning = false

    /**
     * Wraps to the first card after the last: with three pages, item 2 goes to (2 + 1) % 3 = 0. It
     * re-posts itself only while turning is set and there are at least two pages, so stopTurning
     * or a shorter list ends the chain.
     */
    private val turnTask = object : Runnable {
        override fun run() {
            if (turning && pages.size > 1) {
                viewPager.currentItem = (viewPager.currentItem + 1) % pages.size
                postDelayed(this, options.turnDuration.toLong())
            }
        }
    }

    init {
        // Lets neighbouring cards draw into the side padding set in setPagerOptions, which is what
        // makes them peek.
        viewPager.clipToPadding = false
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicator.orientation = LinearLayout.HORIZONTAL
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectIndicator(position)
            }
        })
    }

    fun setPagerOptions(options: PagerOptions): BannerPager<T> {
        this.options = options
        // The centre card is inset by the peek width plus the gap, and pageMargin puts the gap
        // between cards. For example, prePagerWidth 40 and pagePadding 10 give 50 px of padding
        // per side and leave 40 px of each neighbour visible.
        val side = options.prePagerWidth + options.pagePadding
        viewPager.setPadding(side, 0, side, 0)
        viewPager.pageMargin = options.pagePadding
        viewPager.setPageTransformer(false, options.pageTransformer)
        indicator.visibility = options.indicatorVisibility
        (indicator.layoutParams as LayoutParams).bottomMargin = options.indicatorMarginBottom
        indicator.requestLayout()
        return this
    }

    /**
     * 替换全部页面并从第一页开始自动翻页。
     */
    fun <VH : ViewHolder<T>> setPages(list: List<T>, creator: ViewHolderCreator<VH>) {
        // Stopping first cancels any post made for the previous list before the list changes.
        stopTurning()
        pages.clear()
        pages.addAll(list)
        this.creator = creator
        // A new adapter each time makes the ViewPager drop its pages and create them again for the
        // new list.
        viewPager.adapter = BannerAdapter()
        buildIndicator()
        startTurning()
    }

    fun startTurning() {
        // The flag keeps a second call from posting a second chain. A zero or negative interval,
        // or fewer than two pages, means no turning.
        if (turning || options.turnDuration <= 0 || pages.size < 2) return
        turning = true
        postDelayed(turnTask, options.turnDuration.toLong())
    }

    fun stopTurning() {
        turning = false
        removeCallbacks(turnTask)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Pressing cancels the pending turn but leaves turning set, so release or cancel
            // re-posts a full interval. After stopTurning, a release restarts nothing.
            MotionEvent.ACTION_DOWN -> removeCallbacks(turnTask)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (turning) {
                removeCallbacks(turnTask)
                postDelayed(turnTask, options.turnDuration.toLong())
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (turning) postDelayed(turnTask, options.turnDuration.toLong())
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turnTask)
        super.onDetachedFromWindow()
    }

    private fun buildIndicator() {
        indicator.removeAllViews()
        val size = options.indicatorSize
        for (i in pages.indices) {
            val dot = View(context)
            val lp = LinearLayout.LayoutParams(size, size)
            // Dots after the first are spaced by half a dot, for example 3 px between 6 px dots.
            if (i > 0) lp.leftMargin = size / 2
            indicator.addView(dot, lp)
        }
        // Paints the dots for the pager's current item.
        selectIndicator(viewPager.currentItem)
    }

    private fun selectIndicator(position: Int) {
        for (i in 0 until indicator.childCount) {
            // Each dot gets a new oval: solid white for the selected position and translucent
            // white for the rest.
            val dot = GradientDrawable()
            dot.shape = GradientDrawable.OVAL
            dot.setColor(if (i == position) Color.WHITE else Color.parseColor("#80FFFFFF"))
            indicator.getChildAt(i).background = dot
        }
    }

    /**
     * Pages are not reused. Every instantiateItem asks the creator for a new holder and returns
     * the view itself as the page key, which isViewFromObject compares by identity.
     */
    private inner class BannerAdapter : PagerAdapter() {

        override fun getCount() = pages.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // setPages assigns creator before it installs this adapter, so creator is non-null
            // here.
            val holder = creator!!.createViewHolder()
            val view = holder.itemView
            holder.onBindView(view, pages[position], position)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
