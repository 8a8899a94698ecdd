/*
 * Shows the withdraw_money value and opens the withdrawal and record screens. start calls
 * initData, which sends the common request map to WithdrawChangePresenter. The presenter answers
 * through showWithdrawChangeInfo, which shows the content and writes withdraw_money into the
 * wallet text. showWithdrawApplyInfo belongs to the contract and does nothing here. The presenter
 * is attached at construction and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.mine.wallet

import android.annotation.SuppressLint
import android.content.Intent
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.WithdrawChangeContract
import com.prirerex.guoxue.mvp.model.bean.WithdrawChangeEntity
import com.prirerex.guoxue.mvp.presenter.WithdrawChangePresenter
import com.prirerex.guoxue.showToast
import kotlinx.android.synthetic.main.activity_my_wallet.*

class MyWalletActivity : BaseActivity(), WithdrawChangeContract.View {

    private val mPresenter by lazy { WithdrawChangePresenter() }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_wallet
    }

    override fun initView() {
        mTopBar.setTitle("钱包")
        mTopBar.addLeftBackImageButton().setOnClickListener({ finish() })
        // showLoading, dismissLoading and showError only take effect once this is set, while
        // showWithdrawChangeInfo uses multipleStatusView directly.
        mLayoutStatusView = multipleStatusView
        // Both rows open another activity without extras, using baseContext as the Intent's
        // context.
        withdrawal_lay.setOnClickListener({
            val intent = Intent(baseContext, MyWalletWithdrawalActivity::class.java)
            startActivity(intent)
        })
        record_lay.setOnClickListener({
            val intent = Intent(baseContext, MyWalletListActivity::class.java)
            startActivity(intent)
        })
    }

    override fun start() {
        initData()
    }

    override fun initData() {
        mPresenter.requestWithdrawChangeInfo(getCommonMap(baseContext))
    }

    override fun showWithdrawApplyInfo(dataInfo: String) {
    }

    @SuppressLint("SetTextI18n")
    override fun showWithdrawChangeInfo(dataInfo: WithdrawChangeEntity) {
        multipleStatusView?.showContent()
        wallet.text = dataInfo.withdraw_money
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
