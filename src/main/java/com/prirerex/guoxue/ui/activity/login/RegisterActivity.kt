/*
 * Registration screen that validates the phone, code and two password fields, then submits them
 * through UserAddPresenter, whose results come back through the UserAddContract.View callbacks
 * below. Requesting a code calls requestUserNoteInfo. When that succeeds, a 60 s countdown starts
 * on the code button and the returned id is stored in insertGetId, which the registration request
 * later sends with the code. initView must run before any request, since it attaches the view and
 * sets mLayoutStatusView for the loading callbacks. onDestroy cancels the timer and detaches the
 * presenter.
 */
package com.prirerex.guoxue.ui.activity.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.checkPassword
import com.prirerex.guoxue.mvp.contract.UserAddContract
import com.prirerex.guoxue.mvp.model.bean.UserNoteEntity
import com.prirerex.guoxue.mvp.presenter.UserAddPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.WebViewActivity
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity(), UserAddContract.View, View.OnClickListener {

    // Created on first use in initView by attachView, so one presenter serves both requests until
    // onDestroy detaches it.
    private val mPresenter by lazy {
        UserAddPresenter()
    }
    override fun layoutId(): Int {
        return R.layout.activity_register
    }

    override fun initView() {
        mLayoutStatusView = multipleStatusView
        mPresenter.attachView(this)
        mTopBar.setTitle("注册")
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        // Checked shows the password as plain text and unchecked masks it again; the second
        // checkbox does the same for pw_again.
        cb_pwd_show.setOnCheckedChangeListener { _, isShow ->
            if (isShow)
                pw.transformationMethod = HideReturnsTransformationMethod.getInstance()
            else
                pw.transformationMethod = PasswordTransformationMethod.getInstance()
        }

        cb_pwd_show_again.setOnCheckedChangeListener { _, isShow ->
            if (isShow)
                pw_again.transformationMethod = HideReturnsTransformationMethod.getInstance()
            else
                pw_again.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        get_code.setOnClickListener(this)
        btn.setOnClickListener(this)
        agreement.setOnClickListener(this)
    }

    override fun start() {

    }

    override fun initData() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            // Sends only when checkInfo passes; insertGetId is the id from the last successful
            // code request.
            R.id.btn -> {
                if (checkInfo()) {
                    val map = HashMap<String, Any>()
                    map["username"] = phone.text.toString()
                    map["password"] = pw.text.toString()
                    map["insertGetId"] = insertGetId
                    map["codes"] = code.text.toString()
                    mPresenter.requestUserAddInfo(map)
                }
            }
            R.id.get_code -> {
                // A code is requested only for a number that RegexUtils accepts as an exact mobile
                // number; otherwise a toast asks for a correct one.
                if (!RegexUtils.isMobileExact(phone.text.toString()))
                    showToast(this, "请输入正确的手机号码")
                else {
                    val map = HashMap<String, Any>()
                    map["username"] = phone.text.toString()
                    mPresenter.requestUserNoteInfo(map)
                }
            }
            R.id.agreement -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", "http://app.example/configUser")
                intent.putExtra("title", "用户协议")
                startActivity(intent)
            }
        }
    }

    // Checks run in order and stop at the first failure, with one toast each: empty phone, code,
    // password and repeat (whitespace-only counts as empty), then checkPassword, then whether the
    // two entries match.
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
        if (StringUtils.isTrimEmpty(pw_again.text.toString())) {
            showToast(this, "请再次输入密码")
            return false
        }
        if (!checkPassword(pw.text.toString())) {
            showToast(this, "请输入字母+数字组合的密码(6-20位)")
            return false
        }
        if (pw.text.toString() != pw_again.text.toString()) {
            showToast(this, "两次密码不一致")
            return false
        }
        return true
    }

    // Stays 0 until showUserNoteInfo stores an id, so a registration sent before any code request
    // carries 0.
    private var insertGetId = 0

    override fun showUserNoteInfo(dataInfo: UserNoteEntity) {
        mTimer.start()
        insertGetId = dataInfo.id
    }

    // On success the login screen is opened; the returned string is not used.
    override fun showUserAddInfo(dataInfo: String) {
        startActivity(Intent(baseContext, LoginActivity::class.java))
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

    // Counts down 60 s in 1 s ticks. Each tick shows the whole seconds left (for example, 42,300
    // ms shows 42 plus the suffix) and keeps the button disabled until onFinish re-enables it with
    // a resend label.
    private val mTimer = object : CountDownTimer(1000 * 60L, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            get_code.text = (millisUntilFinished / 1000).toString() + "s后获取"
            get_code.isEnabled = false
        }

        override fun onFinish() {
            get_code.text = "重新发送"
            get_code.isEnabled = true
        }
    }

    // Cancelling stops the timer's ticks from writing to get_code after the activity is gone.
    override fun onDestroy() {
        super.onDestroy()
        mTimer.cancel()
        mPresenter.detachView()
    }

}
