/*
 * Shows the user's orders as four swipeable tabs and opens on the tab index passed in the optional
 * "position" extra. initView builds four OrderFragment pages (indices 0 to 3) and four matching
 * titles, hands both lists to HomePageAdapter, links the SlidingTabLayout to the pager, and only
 * then selects the starting tab.
 */
package com.prirerex.guoxue.ui.activity.mine.order

import android.support.v4.app.Fragment
import android.view.View
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.ui.adapter.HomePageAdapter
import com.prirerex.guoxue.ui.fragment.mine.OrderFragment
import com.prirerex.guoxue.widget.SlidingTabLayout
import android.support.v4.view.ViewPager

/**
 * 我的订单
 */
class MyOrderActivity : BaseActivity(), View.OnClickListener {
    /**
     * Parallel to fragments: title i labels fragment i, so both lists must be filled in the same
     * order.
     */
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    private var position = 0

    override fun layoutId() = R.layout.common_tab_viewpager

    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing extra opens the first
            // tab.
            position = bundle.getInt("position")
        }
        mTopBar.setTitle("我的订单")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        fragments.add(OrderFragment.setInstance(0))
        fragments.add(OrderFragment.setInstance(1))
        fragments.add(OrderFragment.setInstance(2))
        fragments.add(OrderFragment.setInstance(3))
        titles.add("全部")
        titles.add("待付款")
        titles.add("待收货")
        titles.add("待评价")
        val mViewPager = findViewById<ViewPager>(R.id.viewpager)
        val mPageAdapter = HomePageAdapter(supportFragmentManager)
        mPageAdapter.setData(fragments, titles)
        mViewPager.adapter = mPageAdapter
        // Keeps one page on each side of the visible one alive, so neighbouring order lists are
        // not rebuilt on every swipe.
        mViewPager.offscreenPageLimit = 1
        val mSlidingTabLayout = findViewById<SlidingTabLayout>(R.id.sliding_tabs)
        mSlidingTabLayout.setViewPager(mViewPager)
        // Done last, once the adapter has pages; ViewPager clamps an out-of-range value such as 7
        // to the last tab, 3.
        mViewPager.currentItem = position
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
        }
    }

    override fun initData() {
    }

}
