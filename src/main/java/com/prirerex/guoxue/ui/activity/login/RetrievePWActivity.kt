/*
 * Implements a password-reset screen where the user enters a phone number, requests a verification
 * code, and then submits a new password twice along with the code. Both button clicks go through
 * onClick to the presenter, which answers through the view callbacks below. showUserNoteInfo
 * starts the 60-second countdown and stores the returned id in insertGetId, which the later reset
 * request sends back. On success, showUserUpdateInfo opens LoginActivity. The presenter is
 * attached in initView, and in onDestroy it is detached and the timer cancelled.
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
import com.prirerex.guoxue.mvp.contract.UserUpdateContract
import com.prirerex.guoxue.mvp.model.bean.UserNoteEntity
import com.prirerex.guoxue.mvp.presenter.UserUpdatePresenter
import com.prirerex.guoxue.showToast
import kotlinx.android.synthetic.main.activity_pw.*

/***
 * 找回密码页面
 */
class RetrievePWActivity : BaseActivity(), UserUpdateContract.View, View.OnClickListener {

    // Created lazily on first use in initView, where attachView registers this activity as the
    // view that receives the presenter's callbacks.
    private val mPresenter by lazy { UserUpdatePresenter() }

    // Holds the id from the last code response. It stays 0 until showUserNoteInfo runs, so a reset
    // submitted before any code arrives sends 0.
    private var insertGetId = 0

    //倒计时（不可重复获取）
    private val mTimer = object : CountDownTimer(60000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the remaining time, so 59,400 ms shows 59s. The button is
            // disabled on every tick, so a new code cannot be requested during the 60 seconds.
            get_code.text = "${millisUntilFinished / 1000}s后获取"
            get_code.isEnabled = false
        }

        override fun onFinish() {
            get_code.text = "重新发送"
            get_code.isEnabled = true
        }
    }

    override fun layoutId() = R.layout.activity_pw

    override fun initView() {
        // Assigned before any request so that showLoading, dismissLoading and showError act on
        // multipleStatusView.
        mLayoutStatusView = multipleStatusView

        mPresenter.attachView(this)

        mTopBar.setTitle("找回密码")

        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        cb_pwd_show.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // HideReturnsTransformationMethod shows the password as plain text, and
                // PasswordTransformationMethod masks it again.
                pw.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                pw.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        //再次输入密码
        cb_pwd_show_again.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                pw_again.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                pw_again.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        get_code.setOnClickListener(this)
        btn.setOnClickListener(this)

    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            //获取验证码
            R.id.get_code -> {
                // Only a number passing the exact mobile-number regex is sent, and it is sent as
                // the only field, username.
                if (!RegexUtils.isMobileExact(phone.text.toString())) showToast(this, "请输入正确的手机号码")
                else {
                    val map = HashMap<String, Any>()
                    map["username"] = phone.text.toString()
                    mPresenter.requestUserNoteInfo(map)
                }
            }
            // 完成找回密码
            R.id.btn -> {
                if (checkInfo()) {
                    val map = HashMap<String, Any>()
                    map["username"] = phone.text.toString()
                    map["password"] = pw.text.toString()
                    // Sends back the id from the code response so the server can match this reset
                    // to that code request.
                    map["insertGetId"] = insertGetId
                    map["codes"] = code.text.toString()
                    mPresenter.requestUserUpdateInfo(map)
                }
            }
        }
    }


    /**
     * 检查输入信息
     */
    private fun checkInfo(): Boolean {
        // Branches are checked in order and stop at the first failure with a single toast. For
        // example, with a phone filled in but an empty code, only the code message appears, even
        // if both passwords are empty. The format check applies to pw before the two entries are
        // compared.
        when {
            StringUtils.isTrimEmpty(phone.text.toString()) -> {
                showToast(this, "请输入手机号")
                return false
            }
            StringUtils.isTrimEmpty(code.text.toString()) -> {
                showToast(this, "请输入验证码")
                return false
            }
            StringUtils.isTrimEmpty(pw.text.toString()) -> {
                showToast(this, "请输入密码")
                return false
            }
            StringUtils.isTrimEmpty(pw_again.text.toString()) -> {
                showToast(this, "请再次输入密码")
                return false
            }
            !checkPassword(pw.text.toString()) -> {
                showToast(this, "请输入字母+数字组合的密码(6-20位)")
                return false
            }
            pw.text.toString() != pw_again.text.toString() -> {
                showToast(this, "两次密码不一致")
                return false
            }
            else -> return true
        }
    }

    /**
     * 显示获取验证码信息
     */
    override fun showUserNoteInfo(dataInfo: UserNoteEntity) {
        // The countdown starts only when the code response arrives, not on the click itself.
        mTimer.start()
        insertGetId = dataInfo.id
    }

    /**
     * 更改密码成功，跳转登录页面
     */
    override fun showUserUpdateInfo(dataInfo: String) {
        // Starts LoginActivity without calling finish, so this screen stays on the back stack.
        startActivity(Intent(baseContext, LoginActivity::class.java))
    }

    /**
     * 请求失败
     */
    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        showToast(this, msg)
    }

    /**
     * 显示正在加载
     */
    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    /**
     * 取消显示正在加载
     */
    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from touching get_code after destruction, and detachView
        // releases this view from the presenter.
        mTimer.cancel()
        mPresenter.detachView()
    }

}
