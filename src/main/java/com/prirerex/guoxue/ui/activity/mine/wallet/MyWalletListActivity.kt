/*
 * Shows the wallet list. On start and on pull-to-refresh it resets CURRENT_PAGE to 1 and asks
 * WithdrawMoneyPresenter for data built by getCommonMap. The presenter answers through the
 * WithdrawMoneyContract.View callbacks below. showWithdrawMoneyInfo merges each page into
 * baseList, the list the adapter was built on, and the loading callbacks drive the status view and
 * the refresh layout. The presenter is attached while the activity is constructed and detached in
 * onDestroy.
 */
package com.prirerex.guoxue.ui.activity.mine.wallet

import android.annotation.SuppressLint
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.WithdrawMoneyContract
import com.prirerex.guoxue.mvp.model.bean.WithdrawMoneyEntity
import com.prirerex.guoxue.mvp.presenter.WithdrawMoneyPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.mine.MyWalletListAdapter
import kotlinx.android.synthetic.main.common_list_mar_10.*

/**
 *
 *   @功能描述:  我的钱包
 */
class MyWalletListActivity : BaseActivity(), WithdrawMoneyContract.View {

    private var isResume = false

    private var baseList: ArrayList<WithdrawMoneyEntity.ListBean> = ArrayList()

    // Built lazily on baseList, so the adapter and this activity hold the same list object.
    private val mAdapter: MyWalletListAdapter by lazy {MyWalletListAdapter(baseList)}

    private val mPresenter: WithdrawMoneyPresenter by lazy {WithdrawMoneyPresenter()}

    // Reading mPresenter here creates it through its lazy delegate, so the view is attached before
    // any lifecycle method can start a request.
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        with(mTopBar) {
            setTitle("钱包")
            addLeftBackImageButton().setOnClickListener {
                finish()
            }
        }

        // Hands the layout's status view to the base class field that showLoading, showError and
        // dismissLoading use.
        mLayoutStatusView = multipleStatusView

        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            initData()
        }

        with(recycler) {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter
        }
        mAdapter.setOnItemChildClickListener { adapter, _, _ ->

        }

    }

    override fun layoutId(): Int  = R.layout.common_list_mar_10

    override fun start() {
        CURRENT_PAGE = 1
        initData()
    }

    override fun initData() {
        mPresenter.requestWithdrawMoneyInfo(getCommonMap(baseContext))
    }

    @SuppressLint("SetTextI18n")
    override fun showWithdrawMoneyInfo(dataInfo: WithdrawMoneyEntity) {
        multipleStatusView?.showContent()
        with(mAdapter){
            // A null or empty first page returns without touching baseList, so rows already on
            // screen stay there.
            if (dataInfo.list.isNullOrEmpty()){
                if (CURRENT_PAGE <= 1) {
                    return
                }
            }

            // Page 1 replaces rows rather than appending them. For example, if 5 rows are shown
            // and a refresh returns 3, the list ends with 3.
            if (CURRENT_PAGE == 1) {
                baseList.clear()
            }
            baseList.addAll(dataInfo.list!!)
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
        // Each refresh-layout animation is finished only if it is running, so one call covers both
        // pull-to-refresh and load-more.
        mLayoutStatusView?.dismiss()
        with(refreshLayout) {
            if (refreshLayout?.isRefreshing == true) {
                refreshLayout?.finishRefresh()
            }
        }
        with(refreshLayout) {
            if (refreshLayout?.isLoading == true) {
                refreshLayout?.finishLoadMore()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
