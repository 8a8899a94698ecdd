/*
 * Lets the user change the bound phone number in two steps. Tapping get_code first checks the
 * number's format, then asks UserAddPresenter for an SMS code. When the code response arrives in
 * showUserNoteInfo, a 60-second resend countdown starts and the response id is kept. Submitting
 * then sends phone, password, code and that id through UpdatePhonePresenter. On success every
 * activity is closed and login opens. Both presenters are attached in initView, and onDestroy
 * cancels the timer and detaches them.
 */
package com.prirerex.guoxue.ui.activity.mine.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.AppManager
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.checkPassword
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.UpdatePhoneContract
import com.prirerex.guoxue.mvp.contract.UserAddContract
import com.prirerex.guoxue.mvp.model.bean.UserNoteEntity
import com.prirerex.guoxue.mvp.presenter.UpdatePhonePresenter
import com.prirerex.guoxue.mvp.presenter.UserAddPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.login.LoginActivity

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_my_phone_edit.*

class PhoneEditActivity :BaseActivity(),UserAddContract.View,UpdatePhoneContract.View, View.OnClickListener {

    private val mPresenter by lazy { UserAddPresenter() }
    private val uPresenter by lazy { UpdatePhonePresenter() }
    // Set from the code-request response and sent as insertGetId on submit; if no code has been
    // requested yet, 0 is sent.
    private var insertGetId=0

    override fun layoutId(): Int =R.layout.activity_my_phone_edit
    override fun start() {
    }
    override fun initView() {
        // Gives the base class's status view to showLoading, dismissLoading and showError.
        mLayoutStatusView=multipleStatusView
        this.mPresenter.attachView(this)
        this.uPresenter.attachView(this)
        mTopBar.setTitle("修改手机号")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // 显示/隐藏 密码
        cb_pwd_show.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                pw.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                pw.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        get_code.setOnClickListener(this)
        btn.setOnClickListener(this)
    }

    // Counts down 60000 ms in 1000 ms ticks, keeping the button disabled; with 59000 ms left it
    // shows "59s后获取". onFinish re-enables it with resend text.
    private val mTimer=object : CountDownTimer(60000, 1000){
        override fun onFinish() {
            this@PhoneEditActivity.get_code.text = "重新发送"
            this@PhoneEditActivity.get_code.isEnabled = true
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            this@PhoneEditActivity.get_code.text = "${millisUntilFinished / 1000}s后获取"
            this@PhoneEditActivity.get_code.isEnabled = false
        }
    }

    override fun showUserAddInfo(dataInfo: String) {
    }

    override fun showUserNoteInfo(dataInfo: UserNoteEntity) {
        // The countdown starts only when the code request succeeds, so after a failed request the
        // button stays enabled.
        mTimer.start()
        insertGetId=dataInfo.id
    }

    override fun showUpdatePhoneInfo(dataInfo: String) {
        showToast(this,"修改成功，请重新登录")
        // Clears the tracked activity stack before opening login, so back cannot return to the
        // settings screens.
        AppManager.finishAllActivity()
        startActivity(Intent(this, LoginActivity::class.java))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn -> {
                if (checkInfo()) {
                    val map = getCommonMap(this)
                    map["phone"]= phone.text.toString()
                    map["password"]=pw.text.toString()
                    map["insertGetId"]=insertGetId
                    map["codes"] = code.text.toString()
                    uPresenter.requestUpdatePhoneInfo(map)
                }
            }
            R.id.get_code -> {
                // Only this path checks the mobile format; checkInfo tests the phone only for
                // blank text.
                if (!RegexUtils.isMobileExact(phone.text.toString())) {
                    showToast(this, "请输入正确的手机号码")
                } else {
                    // A bare map holding just the username, unlike the update request, which
                    // starts from getCommonMap.
                    val map = HashMap<String, Any>()
                    map["username"]=phone.text.toString()
                    mPresenter.requestUserNoteInfo(map)
                }
            }
        }
    }

    // Checks run in order and stop at the first failure with its toast; a filled phone with a
    // blank code shows "请输入验证码" and skips the password checks.
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(phone.text.toString())) {
            showToast(this, "请输入手机号")
            return false
        }
        if (StringUtils.isTrimEmpty(code.text.toString())) {
            showToast(this, "请输入验证码")
            return false
        }
        if (StringUtils.isTrimEmpty(pw.text.toString())) {
            showToast(this, "请输入密码")
            return false
        }
        // The toast describes the expected rule as letters plus digits, 6 to 20 characters.
        if (!pw.text.toString().checkPassword()) {
            showToast(this, "请输入字母+数字组合的密码(6-20位)")
            return false
        }
        return true
    }
    override fun initData() {
    }

    // 加载中
    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        // Hides the loading view and shows the message passed in.
        showToast(this,msg)
    }

    // 关闭加载框
    override fun dismissLoading() {
        mLayoutStatusView?.let {
            mLayoutStatusView?.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from writing to this activity's views after destruction, and
        // detaching keeps presenter callbacks from reaching it.
        mTimer.cancel()
        this.mPresenter.detachView()
        this.uPresenter.detachView()
    }

}
