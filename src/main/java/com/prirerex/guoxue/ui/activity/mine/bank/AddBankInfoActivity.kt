/*
 * Runs the second step of adding a bank card. It shows the bank name and card number passed in the
 * extras, then collects the holder's name, ID number, reserved phone and an SMS code.
 * UserAddPresenter requests the code and returns an id, which is stored in insertGetId, and a
 * 60-second countdown starts that locks the code button. BankCardBindPresenter then submits all
 * fields together with that id. Until a code has been requested, the id sent is 0. On success, the
 * first step is closed through AppManager and this screen finishes.
 */
package com.prirerex.guoxue.ui.activity.mine.bank

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.AppManager
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.BankCardBindContract
import com.prirerex.guoxue.mvp.contract.UserAddContract
import com.prirerex.guoxue.mvp.model.bean.UserNoteEntity
import com.prirerex.guoxue.mvp.presenter.BankCardBindPresenter
import com.prirerex.guoxue.mvp.presenter.UserAddPresenter
import com.prirerex.guoxue.showToast
import java.util.HashMap

class AddBankInfoActivity : BaseActivity(), UserAddContract.View, BankCardBindContract.View, View.OnClickListener {

    private val mPresenter: UserAddPresenter by lazy {
        UserAddPresenter()
    }

    private val bindPresenter: BankCardBindPresenter by lazy {
        BankCardBindPresenter()
    }

    /**
     * bankName and cardNumber are filled from the extras in initView and stay null if no extras
     * arrived.
     */
    private var bankName: String? = null
    private var cardNumber: String? = null
    /**
     * Set from the code response in showUserNoteInfo and sent as "insertGetId" when binding.
     */
    private var insertGetId: Int = 0

    override fun layoutId(): Int {
        return R.layout.activity_bank_add_info
    }

    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            bankName = bundle.getString("bank_name")
            cardNumber = bundle.getString("card_number")
            val bankNameTv = findViewById<TextView>(R.id.bank_name)
            bankNameTv.text = bankName
            val cardNumberTv = findViewById<TextView>(R.id.bank_card_number)
            cardNumberTv.text = cardNumber
        }

        // The status view is found here, and the presenters are attached only after the views
        // exist, so their callbacks can update the screen.
        mLayoutStatusView = findViewById(R.id.multipleStatusView)
        mPresenter.attachView(this)
        bindPresenter.attachView(this)
        mTopBar.setTitle("添加银行卡")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        val getCode = findViewById<TextView>(R.id.get_code)
        getCode.setOnClickListener(this)
        val btn = findViewById<TextView>(R.id.btn)
        btn.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.get_code -> {
                val phone = findViewById<EditText>(R.id.phone)
                // The phone format is checked only on this path; the bind path only checks that
                // the phone is non-blank. The code request sends a plain map holding just
                // "username", without the getCommonMap entries.
                if (!RegexUtils.isMobileExact(phone.text.toString())) {
                    showToast(this, "请输入正确的预留手机号")
                } else {
                    val params = HashMap<String, Any>()
                    params["username"] = phone.text.toString()
                    mPresenter.requestUserNoteInfo(params)
                }
            }
            // The extras must have supplied bank_name and card_number, because the !! operators
            // throw if either is null.
            R.id.btn -> if (checkInfo()) {
                val params = getCommonMap(baseContext)
                params["insertGetId"] = insertGetId
                val code = findViewById<EditText>(R.id.code)
                params["codes"] = code.text.toString()
                params["bank_name"] = bankName!!
                params["bank_card_number"] = cardNumber!!
                val name = findViewById<EditText>(R.id.name)
                params["card_name"] = name.text.toString()
                val phone = findViewById<EditText>(R.id.phone)
                params["phone"] = phone.text.toString()
                val idCard = findViewById<EditText>(R.id.id_card)
                params["id_number"] = idCard.text.toString()
                bindPresenter.requestBankCardBindInfo(params)
            }
        }
    }

    /**
     * Checks name, ID number, phone and code in that order. The first field that is blank after
     * trimming shows its own toast and returns false, so only one message appears at a time.
     */
    private fun checkInfo(): Boolean {
        val name = findViewById<EditText>(R.id.name)
        if (StringUtils.isTrimEmpty(name.text.toString())) {
            showToast(this, "请输入持卡人姓名")
            return false
        } else {
            val idCard = findViewById<EditText>(R.id.id_card)
            if (StringUtils.isTrimEmpty(idCard.text.toString())) {
                showToast(this, "请输入持卡人身份证号")
                return false
            } else {
                val phone = findViewById<EditText>(R.id.phone)
                if (StringUtils.isTrimEmpty(phone.text.toString())) {
                    showToast(this, "请输入预留手机号")
                    return false
                } else {
                    val code = findViewById<EditText>(R.id.code)
                    if (StringUtils.isTrimEmpty(code.text.toString())) {
                        showToast(this, "请输入验证码")
                        return false
                    }
                }
            }
        }
        return true
    }

    override fun showUserAddInfo(dataInfo: String) {

    }

    /**
     * Starts the countdown only once the server has answered, and keeps the returned id for the
     * bind request.
     */
    override fun showUserNoteInfo(dataInfo: UserNoteEntity) {
        mTimer.start()
        insertGetId = dataInfo.id
    }

    /**
     * Closes the card-number screen and this one, so going back skips the whole add-card flow.
     */
    override fun showBankCardBindInfo(dataInfo: String) {
        showToast(this, dataInfo)
        AppManager.finishActivity(AddBankActivity::class.java)
        finish()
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

    /**
     * Counts 60,000 ms in 1,000 ms ticks. Each tick disables the button and shows whole seconds
     * left, e.g. 42,700 ms becomes "42s后获取". onFinish re-enables the button with a resend label.
     */
    @SuppressLint("SetTextI18n")
    private val mTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
        override fun onFinish() {
            val getCode = findViewById<TextView>(R.id.get_code)
            getCode.text = "重新发送"
            getCode.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            val getCode = findViewById<TextView>(R.id.get_code)
            getCode.text = "${millisUntilFinished / 1000}s后获取"
            getCode.isEnabled = false
        }
    }

    /**
     * Cancelling the timer stops onTick and onFinish from calling findViewById on a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTimer.cancel()
        mPresenter.detachView()
        bindPresenter.detachView()
    }
}
