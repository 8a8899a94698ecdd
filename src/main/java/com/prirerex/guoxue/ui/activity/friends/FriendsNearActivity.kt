/*
 * Shows nearby users in a paged list and lets the user send friend requests to them. Every load
 * first asks for location permission, then gets a location fix. The location callback stores the
 * coordinates and asks the nearby-friend presenter for the current page, whose reply fills the
 * shared list behind the adapter. Pull-to-refresh and load-more only change CURRENT_PAGE before
 * this chain starts again. A second presenter sends friend requests, and confirming its dialog
 * reloads page one.
 */
package com.prirerex.guoxue.ui.activity.friends

import android.Manifest
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.amap.api.location.AMapLocation
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.FriendAddContract
import com.prirerex.guoxue.mvp.contract.NearbyFriendContract
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.mvp.presenter.FriendAddPresenter
import com.prirerex.guoxue.mvp.presenter.NearbyFriendPresenter
import com.prirerex.guoxue.service.MapLocationHelper
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.home.vlayout.FriendsNearAdapter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.common_list.*

/**
 * @experience 附近的人
 */
class FriendsNearActivity : BaseActivity(), NearbyFriendContract.View, FriendAddContract.View, View.OnClickListener, MapLocationHelper.LocationCallBack {


    // Set only in onCallLocationSuc and kept as text for the request map, so later reloads can
    // reuse the last fix.
    private var lon = ""
    private var lat = ""


    // The lazy delegate runs on first use in initView, after baseList below is set, and the
    // adapter is given that same list object.
    private val mAdapter by lazy { FriendsNearAdapter(baseList) }
    private val mPresenter by lazy { NearbyFriendPresenter() }
    private val addPresenter by lazy { FriendAddPresenter() }
    // Whether the request that just ended was a load-more; showError then gives its page back.
    private var loadingMore = false
    private var baseList = arrayListOf<FriendEntity.ListBean>()

    // Both presenters are created and attached while the activity is constructed, and they are
    // detached again in onDestroy.
    init {
        mPresenter.attachView(this)
        addPresenter.attachView(this)
    }

    override fun initView() {
        mTopBar.setTitle("附近的人")
        mTopBar.addLeftBackImageButton().setOnClickListener { this.finish() }
        mLayoutStatusView = multipleStatusView
        // Refreshing does not query directly: initData asks for permission and a new location fix,
        // and only that fix triggers the page-one request.
        refreshLayout.setOnRefreshListener {
            //刷新
            CURRENT_PAGE = 1
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            //加载更多
            CURRENT_PAGE++
            initData()
        }
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        recycler.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as FriendEntity.ListBean
            // A request is sent only for the agree button on an entry whose type is 0; every other
            // child click is ignored.
            if (view.id == R.id.agree && bean.type == 0) {
                val map = getCommonMap(baseContext)
                map["friendId"] = bean.id
                map["friendUserId"] = bean.userId!!
                addPresenter.requestFriendAddInfo(map)
            }
        }
    }

    override fun start() {
        initData()
    }

    override fun layoutId(): Int = R.layout.common_list


    override fun onClick(v: View) {
        when (v.id) {

        }
    }

    override fun onCallLocationSuc(location: AMapLocation) {
        lon = location.longitude.toString()
        lat = location.latitude.toString()
        loadData()
    }

    // Sends the stored coordinates with the current page number, so callers must set CURRENT_PAGE
    // first.
    private fun loadData() {
        val map = getCommonMap(baseContext)
        map["lon"] = lon
        map["lat"] = lat
        map["page"] = CURRENT_PAGE
        mPresenter.requestNearbyFriendInfo(map)
    }

    override fun initData() {
        // Permission is requested again on every load; if it is refused, only a toast appears and
        // no location or data request is made.
        val disposable = RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe { if (it) MapLocationHelper(this, this).startMapLocation() else showToast(this, "拒绝权限") }
        // The subscription is given to addSubscribe so the activity can manage it.
        addSubscribe(disposable)
    }


    override fun showNearbyFriendInfo(dataInfo: FriendEntity) {
        multipleStatusView?.showContent()
        // An empty first page clears the list and returns early; an empty later page adds nothing.
        if (dataInfo.list.isNullOrEmpty()) {
            if (CURRENT_PAGE <= 1) {
                baseList.clear()
                mAdapter.setNewData(baseList)
                return
            }
        }
        // Page one replaces the list and later pages append to it, so ten results for page 2
        // extend the shown list by ten.
        if (CURRENT_PAGE == 1) {
            baseList.clear()
        }
        baseList.addAll(dataInfo.list.orEmpty())
        // The adapter gets the same list object again, so it redraws the merged content.
        mAdapter.setNewData(baseList)

    }
    override fun showFriendAddInfo(dataInfo: String) {
        // The returned string is not used; any successful reply opens the same confirmation
        // dialog.
        showMessageDialog()
    }

    private fun showMessageDialog()
    {
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle("您的好友申请已提交，等待对方确认！")
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    dialog.dismiss()
                    // This reloads page one with the last stored coordinates, without starting a
                    // new location fix.
                    CURRENT_PAGE = 1
                    loadData()
                }
                .create(R.style.QMUI_Dialog).show()
    }


    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        // A failed load-more gives its page back, so the next one asks for the same page again.
        if (loadingMore) CURRENT_PAGE--
        showToast(this, msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
        // The flag is read before finishLoadMore below is called, so it records whether this
        // request was a load-more.
        loadingMore = refreshLayout != null && refreshLayout.isLoading
        if (refreshLayout != null && refreshLayout.isRefreshing) {
            refreshLayout.finishRefresh()
        }
        if (refreshLayout != null && refreshLayout.isLoading) {
            refreshLayout.finishLoadMore()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        addPresenter.detachView()
    }

}
