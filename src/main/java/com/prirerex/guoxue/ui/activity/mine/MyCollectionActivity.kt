/*
 * Shows the user's saved items as two swipeable tabs, goods and merchants, each backed by its own
 * fragment. Fragments and titles are filled in matching order and handed to one pager adapter, and
 * the tab strip is bound to that pager.
 */
package com.prirerex.guoxue.ui.activity.mine

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.ui.adapter.HomePageAdapter
import com.prirerex.guoxue.ui.fragment.mine.CollectionGoodsFragment
import com.prirerex.guoxue.ui.fragment.mine.CollectionMerchantsFragment
import com.prirerex.guoxue.utils.DensityUtil
import com.prirerex.guoxue.widget.SlidingTabLayout

/**
 * 我的收藏
 */
class MyCollectionActivity : BaseActivity() {

    /**
     * Titles and fragments are parallel lists: index 0 is goods and index 1 is merchants.
     */
    private val titles = arrayListOf<String>()
    private val fragments = arrayListOf<Fragment>()

    override fun layoutId(): Int {
        return R.layout.common_tab_viewpager
    }

    override fun initView() {
        mTopBar.setTitle("我的收藏")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        fragments.add(CollectionGoodsFragment())
        fragments.add(CollectionMerchantsFragment())

        titles.add("商品")
        titles.add("商家")

        findViewById<ViewPager>(R.id.viewpager).adapter = HomePageAdapter(supportFragmentManager).apply { setData(fragments, titles) }
        // With two pages, a limit equal to the tab count keeps the other fragment alive, so
        // switching tabs does not rebuild it.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = titles.size
        val slidingTabs = findViewById<SlidingTabLayout>(R.id.sliding_tabs)
        // Applies an 80 dp side margin, converted to pixels for this context's screen density.
        slidingTabs.setLeftRightMargin(DensityUtil.dip2px(slidingTabs.context, 80f))
        // Bound after the adapter is set, so the strip can build its tabs from the pager's pages.
        slidingTabs.setViewPager(findViewById<ViewPager>(R.id.viewpager))
    }

    override fun start() {
        initData()
    }

    /**
     * Left empty because this screen starts no data request of its own.
     */
    override fun initData() {

    }
}
