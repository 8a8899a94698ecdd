/*
 * Shows one withdrawal request's status, amount and creation time. initView reads the "id" extra.
 * start calls initData, which adds that id to the common request map and asks
 * WithdrawApplyDetailsPresenter for the details. The result arrives in
 * showWithdrawApplyDetailsInfo. The presenter is attached at construction and detached in
 * onDestroy.
 */
package com.prirerex.guoxue.ui.activity.mine.wallet

import android.annotation.SuppressLint
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.WithdrawApplyDetailsContract
import com.prirerex.guoxue.mvp.model.bean.WithdrawApplyDetailsEntity
import com.prirerex.guoxue.mvp.presenter.WithdrawApplyDetailsPresenter
import com.prirerex.guoxue.showToast
import kotlinx.android.synthetic.main.activity_my_wallet_details.*

class MyWalletDetailsActivity : BaseActivity(), WithdrawApplyDetailsContract.View {

    private val mPresenter by lazy {
        WithdrawApplyDetailsPresenter()
    }

    init {
        mPresenter.attachView(this)
    }

    // This stays 0 when there are no extras, and getInt also returns 0 for a missing key; either
    // way 0 is sent as the request id.
    private var id: Int = 0

    override fun layoutId(): Int {
        return R.layout.activity_my_wallet_details
    }

    override fun initView() {
        val extras = intent.extras
        if (extras != null) {
            id = extras.getInt("id")
        }
        mTopBar.setTitle("提现详情")
        mTopBar.addLeftBackImageButton().setOnClickListener({ finish() })
        mLayoutStatusView = multipleStatusView
    }

    override fun start() {
        initData()
    }

    override fun initData() {
        val commonMap = getCommonMap(baseContext)
        commonMap["id"] = id
        mPresenter.requestWithdrawApplyDetailsInfo(commonMap)
    }

    @SuppressLint("SetTextI18n")
    override fun showWithdrawApplyDetailsInfo(dataInfo: WithdrawApplyDetailsEntity) {
        // Statuses 0, 1 and 2 map to under review, not successful and credited; any other value
        // leaves the status text as it was.
        if (dataInfo.status == 0) {
            status.text = "审核中"
        } else if (1 == dataInfo.status) {
            status.text = "未成功"
        } else if (2 == dataInfo.status) {
            status.text = "已到账"
        }
        // The amount is prefixed with a full-width yen sign, so "12.50" shows as "￥12.50".
        money.text = "￥" + dataInfo.withdraw_money
        order_time.text = dataInfo.create_time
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
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
