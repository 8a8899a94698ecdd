/*
 * Shows a paged list of nearby merchants that can be filtered by category and by a sort choice.
 * Loading runs in a fixed order: initData fetches the categories, showMerchantCategoryInfo then
 * asks for location permission, a location fix fills lon and lat and triggers the first merchant
 * request, and showMerchantInfo fills the adapter. The coordinates, parentId, recentlyId and the
 * page counter are the state that loadData reads on every request. Pull-to-refresh, load-more and
 * the two RxBus subscriber methods each change that state and then call loadData again.
 */
package com.prirerex.guoxue.ui.activity.business

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.amap.api.location.AMapLocation
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.changeBtnDW
import com.prirerex.guoxue.event.RimEvent
import com.prirerex.guoxue.event.RimRecentlyEvent
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.MerchantContract
import com.prirerex.guoxue.mvp.model.bean.CategoryEntity
import com.prirerex.guoxue.mvp.model.bean.MerchantEntity
import com.prirerex.guoxue.mvp.presenter.MerchantPresenter
import com.prirerex.guoxue.service.MapLocationHelper
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.businss.RimMainAdapter
import com.prirerex.guoxue.window.RimPopWindow
import com.prirerex.guoxue.window.RimRecentlyPopWindow
import com.hwangjr.rxbus.annotation.Subscribe
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_rim_main.*

import java.util.ArrayList

class RimMainActivity : BaseActivity(), MerchantContract.View, View.OnClickListener,
    MapLocationHelper.LocationCallBack {


    /**
     * Coordinates as text, overwritten on each location callback and sent as lon and lat with
     * every merchant request.
     */
    private var lon: String = ""
    private var lat: String = ""
    /**
     * Category filter, where 0 means no category, so loadData leaves cate_id out of the request.
     */
    private var parentId: Int = 0
    private var popWindow: RimPopWindow? = null
    /**
     * Sent as type on every request and replaced by the id of each RimRecentlyEvent received.
     */
    private var recentlyId: Int = 0
    private var recentlyWindow: RimRecentlyPopWindow? = null
    /**
     * Backing list handed to the adapter, which showMerchantInfo clears on page 1 and appends to
     * on later pages.
     */
    private var baseList: ArrayList<MerchantEntity.ListBean> = arrayListOf()
    private var categoryList: ArrayList<CategoryEntity.ListBean> = arrayListOf()
    private var parentName: String = ""
    private var recentlyName: String = "离我最近"


    /**
     * Lazy, so the adapter is built around baseList on its first use in initView.
     */
    private val mAdapter: RimMainAdapter by lazy {
        RimMainAdapter(baseList)
    }


    private val mPresenter: MerchantPresenter by lazy {
        MerchantPresenter()
    }

    /**
     * Attaches in the constructor so the presenter already holds this view when initData sends the
     * first request; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_rim_main
    }

    override fun initView() {
        mTopBar.setTitle("周边")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mTopBar.addRightTextButton("入驻", R.id.right).setOnClickListener {
            startActivity(Intent(this, ApplicationInActivity::class.java))
        }
        mLayoutStatusView = multipleStatusView

        // Refresh resets to page 1 so that showMerchantInfo replaces the list instead of appending
        // to it.
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            loadData()
        }
        // Load-more asks for the next page while keeping the current filters and coordinates.
        refreshLayout.setOnLoadMoreListener {
            CURRENT_PAGE += 1
            loadData()
        }

        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            adapter = mAdapter
        }

        // Opens the detail screen with the merchant id passed as a string under the key id.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val itemData = adapter.getItem(position) as MerchantEntity.ListBean
            val bundle = Bundle()
            bundle.putString("id", itemData.id.toString())
            startActivity(Intent(this, RimDetailsActivity::class.java).putExtras(bundle))
        }

        all_sort_lay.setOnClickListener(this)
        sort_lay.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.all_sort_lay -> {
                // The popup is built once, with the categoryList held at the first tap; later
                // reassignments of categoryList do not reach it, so it waits for the categories.
                if (categoryList.isEmpty()) return
                if (popWindow == null) {
                    popWindow = RimPopWindow(this, categoryList)
                }
                // Switches the arrow to the up icon while the popup is open; getRimEventResult
                // switches it back to the down icon.
                category_tv.setCompoundDrawables(
                    null,
                    null,
                    changeBtnDW(baseContext, R.mipmap.ic_common_yellow_up),
                    null
                )//设置图标
                popWindow!!.showAsDropDown(all_sort_lay)
            }
            R.id.sort_lay -> {
                if (recentlyWindow == null) {
                    recentlyWindow = RimRecentlyPopWindow(this@RimMainActivity)
                }
                recently_tv.setCompoundDrawables(
                    null,
                    null,
                    changeBtnDW(baseContext, R.mipmap.ic_common_yellow_up),
                    null
                )//设置图标
                recentlyWindow!!.showAsDropDown(all_sort_lay)
            }
        }
    }

    override fun initData() {
        mPresenter.requestMerchantCategoryInfo(getCommonMap(baseContext))
    }


    override fun start() {
    }

    /**
     * Every location fix triggers a reload using the current page value.
     */
    override fun onCallLocationSuc(location: AMapLocation) {
        lon = location.longitude.toString()
        lat = location.latitude.toString()
        loadData()
    }

    /**
     * Builds the request from the common map plus coordinates, page and filters. For example,
     * parentId 5 and recentlyId 2 on page 3 send cate_id 5, type 2 and page 3, while parentId 0
     * sends no cate_id at all.
     */
    private fun loadData() {
        val map = getCommonMap(baseContext)
        map["lon"] = lon
        map["lat"] = lat
        map["page"] = CURRENT_PAGE
        if (parentId != 0) map["cate_id"] = parentId
        map["type"] = recentlyId

        mPresenter.requestMerchantInfo(map)
    }

    /**
     * Receives a RimEvent, applies its id and name as the category filter, restores the down arrow
     * and reloads from page 1.
     */
    @Subscribe
    fun getRimEventResult(event: RimEvent) {
        category_tv.setCompoundDrawables(
            null,
            null,
            changeBtnDW(baseContext, R.mipmap.ic_common_black_down),
            null
        )
        CURRENT_PAGE = 1
        parentId = event.id
        parentName = event.name
        category_tv.text = parentName
        loadData()
    }

    /**
     * Receives a RimRecentlyEvent, applies its id and name as the sort choice, restores the down
     * arrow and reloads from page 1.
     */
    @Subscribe
    fun getRimRecentlyEventResult(event: RimRecentlyEvent) {
        recently_tv.setCompoundDrawables(
            null,
            null,
            changeBtnDW(baseContext, R.mipmap.ic_common_black_down),
            null
        )
        CURRENT_PAGE = 1
        recentlyId = event.id
        recentlyName = event.name
        recently_tv.text = recentlyName
        loadData()
    }


    override fun showMerchantCategoryInfo(dataInfo: CategoryEntity) {

        // An entry with id 0 is put at index 0 with choose set. As a result, parentId becomes 0
        // and parentName becomes 全部, and the first merchant request carries no cate_id.
        val list = dataInfo.list!!
        val bean = CategoryEntity.ListBean()
        bean.id = 0
        bean.name = "全部"
        bean.choose = true
        list.add(0, bean)

        parentId = dataInfo.list!![0].id
        parentName = dataInfo.list!![0].name.toString()
        categoryList = list

        category_tv.text = parentName

        // Location permission is asked only after the categories arrive, so merchant loading
        // starts only once the category list exists. The subscription is passed to addSubscribe.
        val rxPermissions = RxPermissions(this)
        val disposable = rxPermissions.request(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe { granted ->
            // This runs on each permission-result emission; without the permission nothing is located.
            if (granted) MapLocationHelper(this, this).startMapLocation() else showToast("拒绝权限")
        }
        addSubscribe(disposable)
    }

    override fun showMerchantInfo(dataInfo: MerchantEntity) {
        multipleStatusView?.showContent()
        mLayoutStatusView?.dismiss()
        mAdapter.run {
            // An empty first page shows the empty state and leaves the adapter untouched. An empty
            // later page appends nothing and rebinds the same list.
            if (dataInfo.list.isNullOrEmpty() && CURRENT_PAGE <= 1) {
                multipleStatusView?.showEmpty()
                return@run
            }
            if (CURRENT_PAGE == 1) baseList.clear()
            baseList.addAll(dataInfo.list.orEmpty())
            setNewData(baseList)
        }

    }

    /**
     * An error only hides the status view and shows the message, so the list keeps its previous
     * contents.
     */
    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        showToast(msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    /**
     * Ends whichever refresh or load-more indicator is running, checking first that refreshLayout
     * is not null.
     */
    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
        if (refreshLayout != null && refreshLayout.isRefreshing) refreshLayout.finishRefresh()
        if (refreshLayout != null && refreshLayout.isLoading) refreshLayout.finishLoadMore()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
