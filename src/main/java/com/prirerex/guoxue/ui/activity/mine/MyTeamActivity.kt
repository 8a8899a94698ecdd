/*
 * Shows the user's team as a paged list, with the member count and commission shown above it.
 * Pull-to-refresh and load-more set CURRENT_PAGE, which comes from BaseActivity, and then call
 * initData. initData asks MyTeamPresenter for that page. The presenter calls back showMyTeamInfo,
 * showError, showLoading and dismissLoading. showMyTeamInfo either replaces baseList or extends
 * it, depending on the page. The presenter is attached in init and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.mine

import android.annotation.SuppressLint
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.prirerex.guoxue.R
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.MyTeamContract
import com.prirerex.guoxue.mvp.model.bean.MyTeamEntity
import com.prirerex.guoxue.mvp.presenter.MyTeamPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.mine.MyTeamAdapter
import com.prirerex.guoxue.base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_team.*

class MyTeamActivity : BaseActivity(), MyTeamContract.View {

    private val mPresenter by lazy { MyTeamPresenter() }
    private var baseList: ArrayList<MyTeamEntity.ListBean> = ArrayList()
    private val mAdapter by lazy { MyTeamAdapter(baseList) }

    init {
        // Attaching during construction gives the presenter its view before start sends the first
        // request.
        mPresenter.attachView(this)
    }

    override fun initView() {
        mTopBar.setTitle("我的团队")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener {
            // Restarting at page 1 makes showMyTeamInfo clear the old rows.
            CURRENT_PAGE = 1
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            // The incremented number is what initData sends, for example page 2 after the first
            // load.
            CURRENT_PAGE++
            initData()
        }

        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { _, _, _ ->

        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_team
    }

    override fun start() {
        initData()
    }

    override fun initData() {
        // Map plus returns a new map with "page" added, replacing any "page" key the common map
        // already had.
        mPresenter.requestMyTeamInfo(getCommonMap(baseContext)+("page" to CURRENT_PAGE))
    }

    @SuppressLint("SetTextI18n")
    override fun showMyTeamInfo(dataInfo: MyTeamEntity) {
        multipleStatusView?.showContent()

        gold.text = "${dataInfo.people_number}人"
        brank.text = "${dataInfo.commission}元"

        mAdapter.apply {
            // Because apply is inline, this return leaves showMyTeamInfo: an empty page 1 keeps
            // the current rows. An empty later page falls through and appends nothing.
            if (null == dataInfo.list || dataInfo.list!!.isEmpty()) {
                if (CURRENT_PAGE <= 1) return
            }
            // Page 1 replaces the rows. A later page appends, so 10 rows plus a page of 10 gives
            // 20.
            if (CURRENT_PAGE == 1) baseList.clear()
            baseList.addAll(dataInfo.list.orEmpty())
            setNewData(baseList)
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        showToast(this, msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
        // Each state is checked separately, so only the animation that is running gets finished.
        refreshLayout?.apply {
            if (this.isRefreshing)
                this.finishRefresh()
        }
        refreshLayout?.apply {
            if (this.isLoading)
                this.finishLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
