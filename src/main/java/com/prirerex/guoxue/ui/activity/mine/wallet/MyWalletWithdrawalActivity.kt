/*
 * Withdrawal screen: each time it resumes it asks the presenter for the withdrawable balance and
 * bank card list, and the result is stored in info and shown as the balance text. A chosen card
 * arrives as a ChooseBankEvent at the @Subscribe handler. The submit button checks three things in
 * order: a card is chosen, an amount is entered, and the amount is not above the last loaded
 * balance. It then sends the card number and amount through the presenter, and a successful apply
 * shows the returned message and closes the screen. The presenter is attached at construction and
 * detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.mine.wallet

import android.annotation.SuppressLint
import android.content.Intent
import android.text.InputFilter

import com.blankj.utilcode.util.StringUtils
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.event.ChooseBankEvent
import com.prirerex.guoxue.mvp.contract.WithdrawChangeContract
import com.prirerex.guoxue.mvp.model.bean.WithdrawChangeEntity
import com.prirerex.guoxue.mvp.presenter.WithdrawChangePresenter
import com.prirerex.guoxue.ui.dialog.BankChooseDialog
import com.prirerex.guoxue.utils.CashierInputFilter
import com.hwangjr.rxbus.annotation.Subscribe
import kotlinx.android.synthetic.main.activity_my_wallet_withdrawal.*

/**
 * 提现
 */
class MyWalletWithdrawalActivity : BaseActivity(), WithdrawChangeContract.View {

    // Both stay null until a ChooseBankEvent arrives, so the submit check on cardNumber blocks any
    // request before a card is picked.
    private var bankName: String? = null
    private var cardNumber: String? = null
    // Starts as an empty entity so the card dialog and the "all" button can run before the first
    // load finishes; each showWithdrawChangeInfo replaces it.
    private var info = WithdrawChangeEntity()
    private val mPresenter: WithdrawChangePresenter by lazy { WithdrawChangePresenter() }

    // Attaching in init, before onCreate, ties the presenter to this instance for its whole life;
    // onDestroy detaches it.
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_wallet_withdrawal
    }

    override fun initData() {

    }

    override fun initView() {
        mTopBar.setTitle("提现")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mTopBar.addRightTextButton("提现记录", R.id.right).setOnClickListener {
            startActivity(Intent(baseContext, MyWalletWListActivity::class.java))
        }
        mLayoutStatusView = multipleStatusView
        val arrFilters = arrayOf<InputFilter>(CashierInputFilter())
        withdrawal_money.filters = arrFilters
        choose_bank_lay.setOnClickListener {
            // orEmpty gives the dialog an empty list when no card list has been loaded.
            BankChooseDialog(this, info.list.orEmpty()).show()
        }
        choose_all.setOnClickListener {
            // Fills the amount field with the whole balance from the last load.
            withdrawal_money.setText(info.withdraw_money)
        }
        btn.setOnClickListener {
            if (StringUtils.isTrimEmpty(cardNumber)) {
                showToast(this, "请选择提现银行卡")
            } else if (StringUtils.isTrimEmpty(withdrawal_money.text.toString())) {
                showToast(this, "请输入提现金额")
            } else if (withdrawal_money.text.toString().toDouble() > info.withdraw_money!!.toDouble()) {
                showToast(this, "提现金额大于余额")
            } else {
                val map = getCommonMap(baseContext)
                map["bank_card_number"] = cardNumber!!
                // The amount is sent as the typed text, not as the parsed double.
                map["withdraw_money"] = withdrawal_money.text.toString()
                mPresenter.requestWithdrawApplyInfo(map)
            }
        }
    }

    @Subscribe
    fun getChooseBankEventResult(event: ChooseBankEvent) {
        bankName = event.bank_name
        cardNumber = event.bank_card_number
        // Only the bank name is displayed; the card number is kept for the request.
        old_pw.text = bankName
    }

    override fun start() {
        // initData is empty, so loading happens in onResume instead.
        initData()
    }

    private fun loadData() {
        mPresenter.requestWithdrawChangeInfo(getCommonMap(baseContext))
    }

    // Reloading on every resume refreshes the balance, for example after coming back from the
    // withdrawal record list.
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * 提现信息
     */
    @SuppressLint("SetTextI18n")
    override fun showWithdrawChangeInfo(dataInfo: WithdrawChangeEntity) {
        multipleStatusView?.showContent()
        // The stored entity feeds the "all" button, the card dialog and the balance check.
        info = dataInfo
        money_all.text = "金币" + info.withdraw_money
    }

    /**
     * 提现申请
     */
    override fun showWithdrawApplyInfo(dataInfo: String) {
        showToast(this, dataInfo)
        finish()
    }

    override fun showError(msg: String, errorCode: Int) {
        // A failure hides the status view and reports the message as a toast.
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
