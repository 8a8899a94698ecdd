/*
 * Runs the first step of adding a bank card. The user's card number is checked only for being
 * non-blank, then sent with the shared request map to BankCardNumPresenter. The presenter answers
 * through showBankCardNumInfo, which opens AddBankInfoActivity with the returned number and bank
 * name. The presenter is attached when the object is constructed and detached in onDestroy.
 * Loading and error states go to the inherited status view, which may be null.
 */
package com.prirerex.guoxue.ui.activity.mine.bank

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.BankCardNumContract
import com.prirerex.guoxue.mvp.model.bean.BankCardNumEntity
import com.prirerex.guoxue.mvp.presenter.BankCardNumPresenter
import com.prirerex.guoxue.showToast

class AddBankActivity : BaseActivity(), View.OnClickListener, BankCardNumContract.View {

    private var type: Boolean = false

    private val mPresenter: BankCardNumPresenter by lazy {
        BankCardNumPresenter()
    }

    /**
     * Attaching in the initializer links the presenter before any lifecycle callback runs, so any
     * response that arrives later finds its view.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_bank_add
    }

    override fun initView() {

        mTopBar.setTitle("添加银行卡")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        val btn = findViewById<TextView>(R.id.btn)
        btn.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Only text that is non-blank after trimming reaches the request. The raw, untrimmed
            // text is what gets sent under "card_number".
            R.id.btn -> if (checkInfo()) {
                val params = getCommonMap(baseContext)
                val cardNumber = findViewById<EditText>(R.id.card_number)
                params["card_number"] = cardNumber.text.toString()
                mPresenter.requestBankCardNumInfo(params)
            }
        }
    }

    private fun checkInfo(): Boolean {
        val cardNumber = findViewById<EditText>(R.id.card_number)
        if (StringUtils.isTrimEmpty(cardNumber.text.toString())) {
            showToast(this, "请输入银行卡卡号")
            return false
        }
        return true
    }

    /**
     * The extras carry the server's card number and bank name, not the typed text. This screen
     * stays on the back stack, and AddBankInfoActivity closes it after a successful bind.
     */
    override fun showBankCardNumInfo(dataInfo: BankCardNumEntity) {
        val bundle = Bundle()
        bundle.putString("card_number", dataInfo.card_number)
        bundle.putString("bank_name", dataInfo.bank_name)
        startActivity(Intent(baseContext, AddBankInfoActivity::class.java).putExtras(bundle))
    }

    /**
     * Hides any loading state before the message shows, so a failed lookup does not leave the
     * spinner up.
     */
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
