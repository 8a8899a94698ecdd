/*
 * Shows a paged list of influence entries loaded through EffectMorePresenter, with pull-to-refresh
 * and load-more. CURRENT_PAGE drives the paging: refresh resets it to 1, load-more increments it,
 * and initData sends it as the page parameter. Results arrive in showEffectMoreInfo, which
 * replaces or extends the rows. dismissLoading then closes whichever refresh or load-more
 * indicator is active. The presenter is bound at construction and unbound in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.mine.user

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.EffectMoreContract
import com.prirerex.guoxue.mvp.model.bean.EffectMoreEntity
import com.prirerex.guoxue.mvp.presenter.EffectMorePresenter
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.mine.InfluenceMoreAdapter
import kotlinx.android.synthetic.main.common_list_mar_10.*
import java.util.ArrayList

/**
 * @Description: 查看更多
 */
class InfluenceMoreActivity : BaseActivity(), EffectMoreContract.View, View.OnClickListener {
    private var baseList: ArrayList<EffectMoreEntity.ListBean> = arrayListOf()
    private val mAdapter by lazy { InfluenceMoreAdapter(baseList) }

    private val mPresenter  by lazy {
        EffectMorePresenter()
    }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        mTopBar.setTitle("查看更多")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener{
            // Resetting to 1 before the request makes showEffectMoreInfo clear the list instead of
            // appending to it.
            CURRENT_PAGE = 1
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            // Incremented before the request so that initData sends the next page number; for
            // example, after page 2 this asks for page 3.
            CURRENT_PAGE++
            initData()
        }
        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter
            mAdapter.setOnItemClickListener { _, _, _ ->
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
    override fun initData() {
        val params = getCommonMap(baseContext)
                .apply {
                    // The request carries the value CURRENT_PAGE holds at the moment of the call.
                    put("page", CURRENT_PAGE)
                }
        mPresenter.requestEffectMoreInfo(params)
    }


    override fun showEffectMoreInfo(dataInfo: EffectMoreEntity) {
        multipleStatusView?.showContent()
        // An empty result on the first page shows the empty view; on a later page it falls
        // through, appends nothing and keeps the rows already loaded.
        if (dataInfo.list == null || dataInfo.list!!.isEmpty()) {
            if (CURRENT_PAGE <= 1) {
                multipleStatusView?.showEmpty()
                return
            }
        }
        // Page 1 replaces the rows and any later page appends, so 10 rows plus a page of 5 gives
        // 15.
        if (CURRENT_PAGE == 1) {
            baseList.clear()
        }
        baseList.addAll(dataInfo.list.orEmpty())
        mAdapter.setNewData(baseList)
    }

    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()

        } else {
            showToast(this,msg)
        }
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.dismiss()
        // Either gesture may have started the request, so each indicator is checked and finished
        // only if it is active.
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
    }

    override fun layoutId()= R.layout.common_list_mar_10
}
