/*
 * Builds a home screen with a card banner, a four-column menu grid and a two-column service grid,
 * all filled from one presenter request. lazyLoad, and onHiddenChanged when the fragment is shown
 * again, call loadData, which sends the common parameter map to IndexMessagePresenter. The
 * presenter answers through showIndexMessageInfo, which refills the backing lists and adapters and
 * rebuilds the banner. The presenter is attached at construction and detached in onDestroy. Banner
 * turning is started in onResume and stopped in onStop, but only after the first data callback has
 * set bannerPager.
 */
package com.prirerex.guoxue.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.bumptech.glide.Glide
import com.prirerex.guoxue.R
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.base.BaseFragment
import com.prirerex.guoxue.mvp.contract.IndexMessageContract
import com.prirerex.guoxue.mvp.model.bean.IndexMessageEntity
import com.prirerex.guoxue.mvp.presenter.IndexMessagePresenter
import com.prirerex.guoxue.ui.activity.business.BBSMainActivity
import com.prirerex.guoxue.ui.activity.business.CollegeMainActivity
import com.prirerex.guoxue.ui.activity.business.MallActivity
import com.prirerex.guoxue.ui.activity.business.ReadMainActivity
import com.prirerex.guoxue.ui.activity.business.RimMainActivity
import com.prirerex.guoxue.ui.activity.business.SitActivity
import com.prirerex.guoxue.ui.activity.business.XueMainActivity
import com.prirerex.guoxue.ui.adapter.businss.BusinessMenuAdapter
import com.prirerex.guoxue.ui.adapter.businss.BusinessServiceAdapter
import com.prirerex.guoxue.widget.GridSpacingItemDecoration
import com.prirerex.guoxue.widget.cardbanner.BannerPager
import com.prirerex.guoxue.widget.cardbanner.PagerOptions
import com.prirerex.guoxue.widget.cardbanner.ScaleTransformer
import com.prirerex.guoxue.widget.cardbanner.holder.ViewHolder
import com.prirerex.guoxue.widget.cardbanner.holder.ViewHolderCreator
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

import kotlinx.android.synthetic.main.fragment_business.*

import java.util.ArrayList

/**
 * 商务
 */
class BusinessFragment : BaseFragment(), View.OnClickListener, IndexMessageContract.View {

    // 首页轮播图
    private var bannerPager: BannerPager<String>? = null
    // 首页轮播图列表
    private val baseList = ArrayList<String>()

    private var mTitle: String? = null

    /**
     * Backing lists that are cleared and refilled on every data callback, so their contents always
     * come from the latest response.
     */
    private val serviceList = ArrayList<IndexMessageEntity.ServesBean>()
    private val menuList = ArrayList<IndexMessageEntity.NavsBean>()

    /**
     * Lazy, so each adapter is built on first use in initView and wraps the same list instance for
     * the fragment's lifetime.
     */
    private val mAdapter by lazy { BusinessMenuAdapter(menuList) }
    private val serviceAdapter by lazy { BusinessServiceAdapter(serviceList) }

    private val mPresenter: IndexMessagePresenter by lazy { IndexMessagePresenter() }

    /**
     * Attaching here happens when the object is constructed, before any view exists, so presenter
     * callbacks reach this fragment from the first request onward.
     */
    init {
        mPresenter.attachView(this)
    }

    companion object {
        /**
         * The title goes straight into the field, and the arguments Bundle is left empty.
         */
        fun getInstance(title: String): BusinessFragment {
            val fragment = BusinessFragment()
            fragment.arguments = Bundle().apply {}
            fragment.mTitle = title
            return fragment
        }
    }

    override fun initView() {

        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(this.context, 4)
            adapter = mAdapter
        }
        // img_type chooses the screen. Values 1–4 each open their own activity. Values 5–9 all
        // open CollegeMainActivity with the extra "type" equal to img_type minus 5, so img_type 7
        // sends type 2. Any other value does nothing.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as IndexMessageEntity.NavsBean
            val mBundle = Bundle()
            when (item.img_type) {
                1 -> startActivity(Intent(context, SitActivity::class.java))
                2 -> startActivity(Intent(context, ReadMainActivity::class.java))
                3 -> startActivity(Intent(context, XueMainActivity::class.java))
                4 -> startActivity(Intent(context, BBSMainActivity::class.java))
                5 -> {
                    mBundle.putInt("type", 0)
                    startActivity(Intent(context, CollegeMainActivity::class.java).putExtras(mBundle))
                }
                6 -> {
                    mBundle.putInt("type", 1)
                    startActivity(Intent(context, CollegeMainActivity::class.java).putExtras(mBundle))
                }
                7 -> {
                    mBundle.putInt("type", 2)
                    startActivity(Intent(context, CollegeMainActivity::class.java).putExtras(mBundle))
                }
                8 -> {
                    mBundle.putInt("type", 3)
                    startActivity(Intent(context, CollegeMainActivity::class.java).putExtras(mBundle))
                }
                9 -> {
                    mBundle.putInt("type", 4)
                    startActivity(Intent(context, CollegeMainActivity::class.java).putExtras(mBundle))
                }
            }
        }

        service_recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(this.context, 2)
            addItemDecoration(GridSpacingItemDecoration(5, 15, true))
            adapter = serviceAdapter
        }
        // Service taps are routed by position, not by item data. Position 0 opens MallActivity,
        // position 1 opens RimMainActivity, and later positions do nothing.
        serviceAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> startActivity(Intent(context, MallActivity::class.java))
                1 -> startActivity(Intent(context, RimMainActivity::class.java))
            }
        }

    }

    override fun getLayoutId(): Int  = R.layout.fragment_business

    override fun lazyLoad() {
        loadData()
    }

    private fun loadData() {
        // context!! throws if the fragment is not attached when a load is triggered.
        mPresenter.requestIndexMessageInfo(getCommonMap(context!!))
    }

    /**
     * When a show/hide transaction makes the fragment visible, the data is requested again, so
     * every switch back refreshes the screen.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadData()
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * 设置轮播图
     */
    private fun initBanner(bannerList: List<String>) {
        // A new options object and page set are built on every data callback, so the banner is
        // reconfigured on each refresh.
        val options = PagerOptions.Builder(context)
            .setTurnDuration(3000)
            .setPageTransformer(ScaleTransformer())
            .setIndicatorSize(20)
            .setPagePadding(30)
            .setPrePagerWidth(80)
            .setIndicatorVisibility(View.GONE)
            .setIndicatorMarginBottom(40)
            .build()

        // For each page, the creator inflates item_image_banner without a parent, and
        // BannerPagerHolder fills it with that page's string.
        bannerPager = card_banner as BannerPager<String>
        bannerPager!!.setPagerOptions(options)
            .setPages(bannerList, object : ViewHolderCreator<BannerPagerHolder> {
                override fun createViewHolder(): BannerPagerHolder {
                    return BannerPagerHolder(LayoutInflater.from(context).inflate(R.layout.item_image_banner, null))
                }
            })

    }

    override fun onResume() {
        super.onResume()
        // bannerPager stays null until the first data callback, so the safe call makes this a
        // no-op before data arrives.
        bannerPager?.startTurning()
    }

    override fun onStop() {
        super.onStop()
        bannerPager?.stopTurning()
    }

    override fun showIndexMessageInfo(dataInfo: IndexMessageEntity) {

        //----------------------------------------------轮播图数据
        baseList.clear()
        // banners!! throws when the response has no banner list. Entries with a null image are
        // skipped, so baseList can be shorter than banners.
        for (i in 0 until dataInfo.banners!!.size) {
            dataInfo.banners!![i].image?.let { baseList.add(it) }
        }
        initBanner(baseList)

        //----------------------------------------------菜单数据
        menuList.clear()
        dataInfo.navs?.let { menuList.addAll(it) }
        // The menu adapter receives the response's navs list here, while menuList is filled with
        // the same items.
        mAdapter.setNewData(dataInfo.navs)

        serviceList.clear()
        dataInfo.serves?.let { serviceList.addAll(it) }
        // The service adapter is reset with serviceList itself, the list it was created with.
        serviceAdapter.setNewData(serviceList)
    }

    //==================================================================BannerHolder

    private inner class BannerPagerHolder(itemView: View) : ViewHolder<String>(itemView) {

        /**
         * The image view is looked up once per holder and reused for each bind.
         */
        private val mImage: QMUIRadiusImageView = itemView.findViewById(R.id.image)

        /**
         * Glide loads the page's string as the image source into the rounded image view, tying the
         * request to that view's context.
         */
        override fun onBindView(view: View, data: String, position: Int) {
            Glide.with(mImage.context)
                .load(data)
                .into(mImage)

        }

    }

    override fun showError(msg: String, errorCode: Int) {
        // Any presenter error is shown only as a toast with its message.
        showToast(msg)
    }

    override fun showLoading() {
        // mLayoutStatusView comes from BaseFragment. The safe calls skip loading indicators when
        // it is null.
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
