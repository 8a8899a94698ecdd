/*
 * Shows a paged list of collected goods with pull-to-refresh and load-more, lets rows be ticked
 * one by one or all at once, and sends the ticked ids to be removed from the collection. Paging
 * lives in CURRENT_PAGE: every load goes through loadData to the collect presenter, and
 * showGoodsCollectInfo either replaces or extends baseList, the same list the adapter draws.
 * dismissLoading records whether a load-more was running before it stops the refresh layout, and
 * showError relies on that flag, so it expects dismissLoading to have run first. initView attaches
 * both presenters and onDestroy detaches them.
 */
package com.prirerex.guoxue.ui.fragment.mine

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseFragment
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.mvp.contract.GoodsCollectContract
import com.prirerex.guoxue.mvp.contract.GoodsDetailsContract
import com.prirerex.guoxue.mvp.model.bean.GoodsCollectEntity
import com.prirerex.guoxue.mvp.model.bean.GoodsDetailsEntity
import com.prirerex.guoxue.mvp.presenter.GoodsCollectPresenter
import com.prirerex.guoxue.mvp.presenter.GoodsDetailsPresenter
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.ui.adapter.mine.CollectionGoodsAdapter
import kotlinx.android.synthetic.main.activity_collection_list.*

class CollectionGoodsFragment : BaseFragment(), GoodsCollectContract.View, GoodsDetailsContract.View, View.OnClickListener {

    // The adapter holds this same list object, so rows are changed here and then handed back
    // through setNewData.
    private var baseList: ArrayList<GoodsCollectEntity.ListBean> = ArrayList(0)
    // It stays null if the activity is missing on first access; the later !! calls assume it was
    // built in initView.
    private val mAdapter by lazy {
        if (activity != null) {
            CollectionGoodsAdapter(baseList)
        } else {
            null
        }
    }
    private val mPresenter by lazy {
        GoodsCollectPresenter()
    }
    private val cancelPresenter by lazy {
        GoodsDetailsPresenter()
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

        //刷新
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            loadData()
        }
        //加载更多
        refreshLayout.setOnLoadMoreListener {
            // The page goes up before the request is sent; showError lowers it again if a
            // load-more fails.
            CURRENT_PAGE += 1
            loadData()
        }

        recycler.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // The tick is stored on the bean itself, so it survives rebinding and is read later by the
        // delete button.
        mAdapter!!.setOnItemChildClickListener { adapter, view, i ->
            val bean = adapter.getItem(i) as GoodsCollectEntity.ListBean
            when (view.id) {
                R.id.checkbox -> {
                    bean.choose = !bean.choose
                    mAdapter!!.notifyItemChanged(i)
                }
                else -> {
                }
            }
        }

        hide_radius_none.setOnClickListener(this)
        btn.setOnClickListener(this)
    }

    private fun loadData() {
        val map = context!!.getCommonMap()
        map["page"] = CURRENT_PAGE
        mPresenter.requestGoodsCollectInfo(map)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn -> {
                if (baseList.size > 0) {
                    // The ids are joined with a leading comma: chosen ids 5 and 9 give ",5,9", and
                    // substring(1) turns that into "5,9".
                    var ids = ""
                    for (bean in baseList) {
                        if (bean.choose) {
                            ids += "," + bean.id
                        }
                    }
                    if ("" != ids) {
                        ids = ids.substring(1, ids.length)
                        val map = context!!.getCommonMap()
                        map["id"] = ids
                        cancelPresenter.requestGoodsCancelCollectInfo(map)
                    } else {
                        // Nothing is ticked, so a toast asks the user to select items. With an
                        // empty list the button does nothing.
                        showToast("请先选择删除项")
                    }
                }
            }

            R.id.hide_radius_none -> {
                // The select-all state is copied onto every row loaded so far. Rows from later
                // pages arrive with their own flag.
                val choose = hide_radius_none.isChecked
                for (i in 0 until baseList.size) {
                    baseList[i].choose = choose
                }
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun showGoodsCollectInfo(dataInfo: GoodsCollectEntity) {
        multipleStatusView?.showContent()
        if (mAdapter == null) return
        // An empty first page clears the rows already shown.
        if (dataInfo.list.isNullOrEmpty()) {
            // An empty page after the first leaves the list as it is and falls through, adding
            // nothing.
            if (CURRENT_PAGE <= 1) {
                baseList.clear()
                return mAdapter!!.setNewData(baseList)
            }
        }
        if (CURRENT_PAGE == 1) {
            baseList.clear()
        }
        baseList.addAll(dataInfo.list.orEmpty())
        mAdapter!!.setNewData(baseList)
    }

    // A text result reloads from page one, which replaces all rows and clears their ticks.
    override fun showGoodsCollectInfo(dataInfo: String) {
        CURRENT_PAGE = 1
        loadData()
    }


    override fun showGoodsDetailsInfo(dataInfo: GoodsDetailsEntity) {
        //空实现
    }

    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        // A failed load-more gives its page back, so the next one asks for the same page again.
        if (loadingMore) CURRENT_PAGE--
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            // A network error shows the no-network view. Any other error only shows its message.
            multipleStatusView?.showNoNetwork()
        } else {
            showToast(msg)
        }
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.dismiss()
        //如果是刷新或加载更多就恢复状态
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
        // Both detach calls match the two attachView calls in initView.
        mPresenter.detachView()
        cancelPresenter.detachView()
    }

}
