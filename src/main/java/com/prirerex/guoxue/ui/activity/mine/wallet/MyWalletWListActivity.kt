/*
 * Shows the withdrawal record list and opens a detail screen for a tapped record. Start and
 * pull-to-refresh set CURRENT_PAGE to 1 and call initData, which sends getCommonMap parameters
 * through WithdrawApplyListPresenter. The presenter replies through the
 * WithdrawApplyListContract.View callbacks. showWithdrawApplyListInfo fills baseList, which the
 * adapter shares, and dismissLoading stops whichever refresh animation is running. The presenter
 * is attached during construction and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.mine.wallet

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.WithdrawApplyListContract
import com.prirerex.guoxue.mvp.model.bean.WithdrawApplyListEntity
import com.prirerex.guoxue.mvp.presenter.WithdrawApplyListPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.mine.MyWalletWListAdapter
import kotlinx.android.synthetic.main.common_list_mar_10.*

/**
 *
 *   @功能描述:  我的提现记录
 */
class MyWalletWListActivity : BaseActivity(), WithdrawApplyListContract.View {

    private var isResume = false

    private var baseList: ArrayList<WithdrawApplyListEntity.ListBean> = ArrayList()

    // Created lazily around baseList, so changes made to baseList are also the adapter's data.
    private val mAdapter: MyWalletWListAdapter by lazy {MyWalletWListAdapter(baseList)}

    private val mPresenter: WithdrawApplyListPresenter by lazy {WithdrawApplyListPresenter()}

    init {
        // Touching mPresenter forces its lazy creation and attaches this view before the activity
        // is started.
        mPresenter.attachView(this)
    }

    override fun initView() {
        with(mTopBar) {
            setTitle("提现记录")
            addLeftBackImageButton().setOnClickListener {
                finish()
            }
        }

        // Gives the base class the status view that the loading and error callbacks show and
        // dismiss.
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
        // The tapped row is cast to ListBean, and its id is passed under the key "id" to
        // MyWalletDetailsActivity, started from baseContext.
        mAdapter.setOnItemClickListener { adapter, _, i ->
            val data = adapter.getItem(i) as WithdrawApplyListEntity.ListBean
            val bundle = Bundle()
            bundle.putInt("id",data.id)
            startActivity(Intent(baseContext, MyWalletDetailsActivity::class.java).putExtras(bundle))
        }

    }

    override fun layoutId(): Int  = R.layout.common_list_mar_10

    override fun start() {
        CURRENT_PAGE = 1
        initData()
    }

    override fun initData() {
        mPresenter.requestWithdrawApplyListInfo(getCommonMap(baseContext))
    }

    @SuppressLint("SetTextI18n")
    override fun showWithdrawApplyListInfo(dataInfo: WithdrawApplyListEntity) {
        multipleStatusView?.showContent()
        with(mAdapter){
            // Nothing changes when the first page comes back null or empty, so an earlier list
            // stays visible.
            if (dataInfo.list.isNullOrEmpty()){
                if (CURRENT_PAGE <= 1) {
                    return
                }
            }

            // Page 1 clears old rows first, while later pages append: 10 rows plus a page of 4
            // gives 14. setNewData is handed the same baseList.
            if (CURRENT_PAGE == 1) {
                baseList.clear()
            }
            baseList.addAll(dataInfo.list!!)
            setNewData(baseList)
        }

    }

    // errorCode is not used; the status view is dismissed and the message is shown as a toast.
    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        showToast(this, msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        // Dismisses the status view, then ends the pull-to-refresh and load-more animations only
        // if each is currently active.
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
