/*
 * Shows a paged, searchable list fetched through ReadListPresenter and opens a detail screen for a
 * tapped row. Pull-to-refresh and a new search reset CURRENT_PAGE to 1, while load-more raises it
 * by one; initData then sends the page and the search title. Results come back through
 * showReadListInfo, which replaces the rows for page 1 and appends them for later pages. The
 * presenter is attached when the activity is constructed and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.business

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.ReadListContract
import com.prirerex.guoxue.mvp.model.bean.ReadListEntity
import com.prirerex.guoxue.mvp.presenter.ReadListPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.businss.ReadMainAdapter
import kotlinx.android.synthetic.main.common_list_search.*

class XueMainActivity : BaseActivity(), ReadListContract.View, View.OnClickListener {

    // The adapter is built on this same list, so clearing or filling it changes the rows the
    // adapter shows.
    private var baseList: ArrayList<ReadListEntity.ListBean> = arrayListOf()
    private var searchTitle: String = ""
    private val mAdapter: ReadMainAdapter by lazy { ReadMainAdapter(baseList) }
    private val mPresenter: ReadListPresenter by lazy { ReadListPresenter() }

    // Runs at construction, so the presenter already has this view before start or any listener
    // calls initData.
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId() = R.layout.common_list_search

    override fun initView() {
        mTopBar.setTitle("私塾")
        mTopBar.addLeftBackImageButton()!!
                .setOnClickListener { finish() }
        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            CURRENT_PAGE += 1
            initData()
        }
        // The typed title is kept in searchTitle, so later refreshes and load-mores keep the same
        // filter; returning false leaves the key event to default handling.
        search_title.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                searchTitle = search_title.text.toString()
                CURRENT_PAGE = 1
                initData()
            }
            return@setOnEditorActionListener false
        }
        with(recycler) {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter.apply {
                // The detail screen gets the row's id as a string and a fixed type of 2.
                setOnItemClickListener { adapter, _, position ->
                    val bean = adapter.getItem(position) as ReadListEntity.ListBean
                    val bundle = Bundle()
                    bundle.putString("id", bean.id.toString())
                    bundle.putInt("type", 2)
                    startActivity(Intent(this@XueMainActivity, ReadDetailsActivity::class.java).putExtras(bundle))
                }
            }
        }

    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }


    public override fun initData() {
        val commonMap = getCommonMap(baseContext)
        commonMap["page"] = CURRENT_PAGE
        commonMap["title"] = searchTitle
        mPresenter.requestSchoolListInfo(commonMap)
    }

    override fun showReadListInfo(dataInfo: ReadListEntity) {
        multipleStatusView?.showContent()
        mLayoutStatusView?.dismiss()
        val list = dataInfo.list
        // An empty result only shows the empty state on the first page; on page 3, for example, it
        // falls through, adds nothing and keeps the rows already loaded.
        if (list == null || list.isEmpty()) {
            if (CURRENT_PAGE <= 1) {
                multipleStatusView?.showEmpty()
                return
            }
        }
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
        // Both indicators are checked, since either a refresh or a load-more may have started this
        // request.
        if (refreshLayout != null && refreshLayout.isRefreshing) refreshLayout.finishRefresh()
        if (refreshLayout != null && refreshLayout.isLoading) refreshLayout.finishLoadMore()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops presenter callbacks from reaching a destroyed activity.
        mPresenter.detachView()
    }
}
