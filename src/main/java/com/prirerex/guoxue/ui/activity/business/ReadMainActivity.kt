/*
 * Shows a paged, searchable list of read-aloud entries and opens the details screen for a tapped
 * entry. Refresh, load-more and search each set the shared CURRENT_PAGE and call initData, which
 * builds the request map and asks ReadListPresenter for that page. The presenter answers through
 * showReadListInfo or showError, and dismissLoading stops whichever refresh or load-more animation
 * is running. The presenter is attached when the object is built and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.business

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.ReadListContract
import com.prirerex.guoxue.mvp.model.bean.ReadListEntity
import com.prirerex.guoxue.mvp.model.bean.ReadListEntity.ListBean
import com.prirerex.guoxue.mvp.presenter.ReadListPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.businss.ReadMainAdapter
import kotlinx.android.synthetic.main.common_list_search.*

/**
 * 诵读列表
 */
class ReadMainActivity : BaseActivity(), ReadListContract.View, View.OnClickListener {
    private var searchTitle = ""
    // The activity and the adapter share this one list, so page 1 clears it and later pages append
    // to it.
    private var baseList: ArrayList<ListBean> = ArrayList()
    private val mAdapter by lazy { ReadMainAdapter(baseList) }
    private val mPresenter by lazy { ReadListPresenter() }

    // Runs when the activity object is constructed, before initView, so the presenter can already
    // call back into this view.
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.common_list_search
    }

    override fun initView() {
        mTopBar.setTitle("诵读")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        mLayoutStatusView = multipleStatusView

        // Pull-to-refresh restarts from page 1, which makes showReadListInfo drop the old rows.
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            CURRENT_PAGE = CURRENT_PAGE + 1
            initData()
        }
        search_title.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == 0) {
                searchTitle = search_title.text.toString()
                CURRENT_PAGE = 1
                initData()
            }
            false
        }
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        recycler.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ListBean
            val bundle = Bundle()
            // The details screen receives the id as a string, together with type 1, in its extras.
            bundle.putString("id", item.id.toString())
            bundle.putInt("type", 1)
            startActivity(Intent(this, ReadDetailsActivity::class.java).putExtras(bundle))
        }
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }

    override fun initData() {
        // Title is "" until a search is made.
        val param = getCommonMap(baseContext)
        param["page"] = CURRENT_PAGE
        param["title"] = searchTitle
        mPresenter.requestReadListInfo(param)
    }

    override fun showReadListInfo(dataInfo: ReadListEntity) {
        multipleStatusView?.showContent()
        mLayoutStatusView?.dismiss()

        // An empty first page shows the empty view; an empty later page falls through and adds
        // nothing.
        if ((dataInfo.list == null || dataInfo.list!!.isEmpty()) && CURRENT_PAGE <= 1) {
            multipleStatusView?.showEmpty()
            return
        }
        // Example: page 1 with 10 rows replaces the list, then page 2 with 10 more grows it to 20.
        if (CURRENT_PAGE == 1) {
            baseList.clear()
        }
        baseList.addAll(dataInfo.list.orEmpty())
        mAdapter.setNewData(baseList)
    }

    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (CURRENT_PAGE > 1) CURRENT_PAGE--
        showToast(this, msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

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
