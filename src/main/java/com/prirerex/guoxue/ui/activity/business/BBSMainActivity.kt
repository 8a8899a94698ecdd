/*
 * Shows a searchable two-column grid of forum entries with pull-to-refresh and paging, and opens a
 * detail screen when an entry is tapped. Each request sends the current page and search text
 * through ForumListPresenter, which reports back through the view callbacks below. CURRENT_PAGE is
 * the shared paging state: refresh and search reset it to 1, load-more raises it, and a failed
 * load-more lowers it again. baseList belongs to the activity and is given to the adapter, so page
 * 1 replaces its contents and later pages append to it.
 */
package com.prirerex.guoxue.ui.activity.business

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.ForumListContract
import com.prirerex.guoxue.mvp.model.bean.ForumListEntity
import com.prirerex.guoxue.mvp.presenter.ForumListPresenter
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.businss.BBSMainAdapter
import kotlinx.android.synthetic.main.activity_bbs_main.*

class BBSMainActivity : BaseActivity(), ForumListContract.View {

    private var searchTitle = ""

    private var baseList: ArrayList<ForumListEntity.ListBean> = arrayListOf()
    // The adapter is built on baseList itself, so setNewData(baseList) shows whatever has been
    // merged into that list.
    private val mAdapter: BBSMainAdapter by lazy(LazyThreadSafetyMode.NONE) { BBSMainAdapter(baseList) }

    private val mPresenter: ForumListPresenter by lazy(LazyThreadSafetyMode.NONE) {
        ForumListPresenter()
    }

    init {
        // Attaching at construction means the view is already set when start() sends the first
        // request.
        mPresenter.attachView(this)
    }

    override fun initView() {
        mTopBar.setTitle("论坛")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        mLayoutStatusView = multipleStatusView

        common_parent_lay.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.color_white))

        (refreshLayout).setOnRefreshListener {
            CURRENT_PAGE = 1
            initData()
        }

        (refreshLayout).setOnLoadMoreListener {
            CURRENT_PAGE += 1
            initData()
        }

        (search_title).setOnEditorActionListener { _, i, _ ->
            if (i == 0) {
                // The text is kept in a field, so later refresh and load-more requests use the
                // same filter until another search.
                searchTitle = search_title.text.toString()
                CURRENT_PAGE = 1
                initData()
            }
            false
        }

        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(context, 2)
            adapter = mAdapter
        }

        mAdapter.setOnItemClickListener { adapter, _, i ->
            (adapter.getItem(i) as ForumListEntity.ListBean).let {
                val bundle = Bundle()
                bundle.putInt("id", it.id)
                bundle.putInt("type", 5)
                startActivity(Intent(baseContext, BBSDetailsActivity::class.java).putExtras(bundle))
            }
        }
    }

    override fun start() {
        initData()
    }

    override fun initData() {
        val commonMap = getCommonMap(baseContext)
        commonMap["page"] = CURRENT_PAGE
        // searchTitle starts empty, so the first load sends an empty name.
        commonMap["name"] = searchTitle
        mPresenter.requestForumListInfo(commonMap)
    }

    override fun showForumListInfo(dataInfo: ForumListEntity) {
        multipleStatusView?.showContent()

        mAdapter?.apply {
            dataInfo.list.let {
                // An empty result only shows the empty view on the first page
                if (it.isNullOrEmpty() && CURRENT_PAGE <= 1) {
                    multipleStatusView?.showEmpty()
                } else {
                    // With 10 items per page, page 1 leaves 10 rows and page 2 brings the list to
                    // 20.
                    if (CURRENT_PAGE == 1) baseList.clear()
                    it?.let { list -> baseList.addAll(list) }
                    setNewData(baseList)
                }
            }
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        // A failed load-more gives its page back, so the next one asks for the same page again.
        if (CURRENT_PAGE > 1) CURRENT_PAGE--
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            // Network failures switch to the no-network view, and other errors only show a toast
            // over the current content.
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

        refreshLayout?.apply {
            // Whichever of refresh or load-more is running gets finished, so the spinner stops.
            if (isRefreshing) finishRefresh()
            if (isLoading) finishLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId() = R.layout.activity_bbs_main
}
