/*
 * Shows a paged ranking list with a header for the top user. The presenter is attached when the
 * activity is built, and start() sends the first request. Each request sends the common parameter
 * map plus the CURRENT_PAGE counter. Pull-to-refresh resets that counter to 1 and load-more
 * increments it. showTopListInfo then replaces or appends rows according to the counter, and
 * showError steps it back after a failed later page.
 */
package com.prirerex.guoxue.ui.activity.business

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.mvp.contract.TopListContract
import com.prirerex.guoxue.mvp.model.bean.TopListEntity
import com.prirerex.guoxue.mvp.presenter.TopListPresenter
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.ui.adapter.businss.SitAdapter
import com.prirerex.guoxue.utils.glide.GlideUtils
import kotlinx.android.synthetic.main.activity_sit_list.*

/**
 * 描述：排行榜页面
 */
class SitListActivity : BaseActivity(), TopListContract.View, View.OnClickListener {

    private val mPresenter by lazy { TopListPresenter() }

    private var baseList = ArrayList<TopListEntity.ListBean>()
    // The adapter wraps baseList itself, the same list that showTopListInfo clears, appends to and
    // passes back through setNewData.
    private val mAdapter by lazy { SitAdapter(baseList) }

    init {
        // Reading mPresenter here forces the lazy presenter to be created during construction, so
        // the view is attached before start() triggers any request.
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_sit_list

    override fun initView() {
        mBaseLayout.visibility = View.GONE
        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            CURRENT_PAGE += 1
            initData()
        }
        with(recycler) {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { _, _, _ -> }
        back.setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.back) finish()
    }

    override fun initData() {
        val common = baseContext.getCommonMap()
        // Adds the page key to the common map, e.g. the first load-more after a refresh sends page
        // 2.
        mPresenter.requestTopListInfo(common + ("page" to CURRENT_PAGE))
    }

    override fun showTopListInfo(dataInfo: TopListEntity) {
        multipleStatusView?.showContent()
        // topuser is dereferenced with !!, so every response must carry it or this throws.
        GlideUtils.showImageView(baseContext, R.mipmap.ic_placeholder_1_1, dataInfo.topuser!!.portrait, user_img)
        ranking.text = dataInfo.topuser!!.top.toString()
        time.text = dataInfo.topuser!!.timelen
        name.text = dataInfo.topuser!!.name

        mAdapter.apply {
            // An empty first page shows the empty state; later empty pages just append nothing
            if (dataInfo.list.isNullOrEmpty() && CURRENT_PAGE <= 1) {
                multipleStatusView?.showEmpty()
                return
            }
            // Page 1 means a fresh load or refresh, so old rows are dropped; later pages keep them
            // and append.
            if (CURRENT_PAGE == 1) baseList.clear()
            // orEmpty lets a null list on a later page append nothing instead of failing.
            baseList.addAll(dataInfo.list.orEmpty())
            setNewData(baseList)
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (CURRENT_PAGE > 1) CURRENT_PAGE--
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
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
        // Only the gesture still in progress is finished, so one call handles both the refresh and
        // load-more paths.
        if (refreshLayout != null && refreshLayout.isRefreshing) refreshLayout.finishRefresh()
        if (refreshLayout != null && refreshLayout.isLoading) refreshLayout.finishLoadMore()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here releases the view from the presenter once the activity is destroyed.
        mPresenter.detachView()
    }

}
