/*
 * Shows a paged list of collected merchants and lets the user tick rows and remove them from the
 * collection. Pull-to-refresh and lazyLoad set CURRENT_PAGE to 1, and load-more increments it,
 * before loadData asks MerchantCollectPresenter for that page. showMerchantCollectInfo then
 * replaces or appends rows in baseList, which is the list the adapter shows. The delete button
 * sends the ticked ids through MerchantDetailsPresenter, and its success callback reloads page 1.
 * Both presenters are attached in initView and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.fragment.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseFragment
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.mvp.contract.MerchantCollectContract
import com.prirerex.guoxue.mvp.contract.MerchantDetailsContract
import com.prirerex.guoxue.mvp.model.bean.MerchantCollectEntity
import com.prirerex.guoxue.mvp.model.bean.MerchantDetailsEntity
import com.prirerex.guoxue.mvp.presenter.MerchantCollectPresenter
import com.prirerex.guoxue.mvp.presenter.MerchantDetailsPresenter
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.ui.adapter.mine.CollectionMerchantsAdapter
import kotlinx.android.synthetic.main.activity_collection_list.*

class CollectionMerchantsFragment : BaseFragment(), MerchantCollectContract.View, MerchantDetailsContract.View,View.OnClickListener {

    private var type:Int? =1
    companion object {
        fun setInstance(type:Int): CollectionMerchantsFragment {
            val fragment = CollectionMerchantsFragment()
            fragment.arguments = Bundle()
            fragment.type = type
            return fragment
        }
    }

    private val baseList = ArrayList<MerchantCollectEntity.ListBean>()
    // Built on first access, which happens in initView. If the fragment has no activity at that
    // moment it stays null, and the later !! calls throw. It wraps baseList itself, so changes to
    // baseList appear after a notify or setNewData call.
    private val mAdapter: CollectionMerchantsAdapter? by lazy {
        if (activity != null) CollectionMerchantsAdapter(baseList) else null
    }

    private val mPresenter:MerchantCollectPresenter by lazy {
        MerchantCollectPresenter()
    }
    private val cancelPresenter: MerchantDetailsPresenter by lazy {
        MerchantDetailsPresenter()
    }
    // Whether the request that just ended was a load-more; showError then gives its page back.
    private var loadingMore = false

    override fun getLayoutId(): Int {
        return R.layout.activity_collection_list
    }

    override fun lazyLoad() {
        CURRENT_PAGE = 1
        loadData()
    }

    override fun initView() {
        mPresenter.attachView(this)
        cancelPresenter.attachView(this)
        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener({
            CURRENT_PAGE = 1
            loadData()
        })
        refreshLayout.setOnLoadMoreListener({
            CURRENT_PAGE++
            loadData()
        })
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = mAdapter
        // Only the checkbox child flips the row's choose flag, and only that row is redrawn.
        mAdapter!!.setOnItemChildClickListener { adapter, view, i ->
            val bean = adapter.getItem(i) as MerchantCollectEntity.ListBean
            if (view.id == R.id.checkbox) {
                bean.choose = !bean.choose
                mAdapter!!.notifyItemChanged(i)
            }
        }
        hide_radius_none.setOnClickListener(this)
        btn.setOnClickListener(this)
    }

    private fun loadData() {
        val map = getCommonMap(context!!)
        map["page"] = CURRENT_PAGE
        mPresenter.requestMerchantCollectInfo(map)
    }

    override fun onClick(v: View) {
        when (v.id) {
        // 全选
            R.id.hide_radius_none -> {
                // Select-all copies the checkbox state to the choose flag of every row, so it
                // ticks or clears them all.
                val ischecked = hide_radius_none.isChecked
                for (i in baseList.indices) {
                    baseList[i].choose = ischecked
                }
                mAdapter!!.notifyDataSetChanged()
            }
        // 确认删除
            R.id.btn -> if (baseList.size > 0) {
                // Each ticked id is added with a leading comma. For example, ids 3 and 7 give
                // ",3,7", and the substring below trims it to "3,7".
                var result = ""
                for (item in baseList) {
                    if (item.choose) {
                        result += "," + item.id
                    }
                }
                // An empty result means nothing is ticked, so a toast is shown instead of a
                // request. When baseList has no rows at all, the button does nothing.
                if ("" != result) {
                    result = result.substring(1, result.length)
                    val map = getCommonMap(context!!)
                    map["id"] = result//需要传入的id列表 type,("1,2")
                    cancelPresenter.requestMerchantCancelCollectInfo(map)
                } else {
                    showToast(this, "请先选择删除项")
                }
            }
        }
    }

    override fun showMerchantCollectInfo(dataInfo: MerchantCollectEntity) {
        multipleStatusView?.showContent()
        if (mAdapter != null) {
            // On page 1, a null or empty list clears the rows already shown.
            if (null == dataInfo.list || dataInfo.list!!.isEmpty()) {
                if (CURRENT_PAGE <= 1) {
                    baseList.clear()
                    return mAdapter!!.setNewData(baseList)
                }
            }
            // A page after the first that returns an empty list reaches this point and appends
            // nothing, so the rows stay as they were.
            if (CURRENT_PAGE == 1) {
                baseList.clear()
            }
            baseList.addAll(dataInfo.list.orEmpty())
            mAdapter!!.setNewData(baseList)
        }
    }

    //取消收藏成功回调
    override fun showMerchantEditInfo(dataInfo: String) {
        // Reloads from page 1 so the merchants just removed drop out of the list.
        CURRENT_PAGE = 1
        loadData()
    }

    override fun showMerchantDetailsInfo(dataInfo: MerchantDetailsEntity) {

    }

    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        // A failed load-more gives its page back, so the next one asks for the same page again.
        if (loadingMore) CURRENT_PAGE--
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()
        } else {
            showToast(this, msg)
        }
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.dismiss()
        // Read before finishLoadMore below clears the loading state. loadingMore is set only here,
        // so showError sees the value from the latest dismissLoading call.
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
        cancelPresenter.detachView()
    }

}
