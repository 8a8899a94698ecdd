/*
 * Changes the account's phone number in two steps. A code request sends the entered phone through
 * UserAddPresenter, and its response supplies an id. That id is then submitted with the phone,
 * password and code through UpdatePhonePresenter. A 60-second countdown holds the code button
 * disabled after each successful code response, and a successful update ends in the login screen.
 * Both presenters are attached in initView and detached in onDestroy.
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
import com.prirerex.guoxue.mvp.contract.UpdatePhoneContract
import com.prirerex.guoxue.mvp.contract.UserAddContract
import com.prirerex.guoxue.mvp.model.bean.UserNoteEntity
import com.prirerex.guoxue.mvp.presenter.UpdatePhonePresenter
import com.prirerex.guoxue.mvp.presenter.UserAddPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.login.LoginActivity
import kotlinx.android.synthetic.main.activity_my_phone_edit.*

class LoginPWActivity : BaseActivity(), UserAddContract.View, UpdatePhoneContract.View, View.OnClickListener {
    override fun start() {
    }
    override fun initData() {
    }

    // Holds the id returned by the code response; it stays 0 until showUserNoteInfo runs, so
    // submitting without requesting a code sends 0.
    private var insertGetId=0
    override fun layoutId(): Int  = R.layout.activity_my_phone_edit

    private val mPresenter by lazy { UserAddPresenter() }
    private val uPresenter by lazy { UpdatePhonePresenter() }

    override fun initView() {
        // Assigning the status view here lets showLoading, dismissLoading and showError reach it
        // through the nullable mLayoutStatusView.
        mLayoutStatusView = multipleStatusView
        mPresenter.attachView(this)
        uPresenter.attachView(this)

        mTopBar.setTitle("修改手机号")
        mTopBar.addLeftBackImageButton()
               .setOnClickListener {
                   finish()
               }

        get_code.setOnClickListener(this)
        btn.setOnClickListener(this)
        // Swapping the transformation method toggles the password field between plain and masked
        // text without changing its content.
        cb_pwd_show.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                //文本可见
                pw.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                //文本隐藏
                pw.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.get_code -> {
                // A code request is only sent when the phone passes the exact mobile check, and it
                // carries the phone under the key username.
                if (!RegexUtils.isMobileExact(phone.text.toString())) {
                    showToast(this, "请输入正确的手机号码")
                } else {
                    var map: HashMap<String, Any> = HashMap()
                    map.put("username",phone.text.toString())
                    mPresenter.requestUserNoteInfo(map)
                }
            }
            R.id.btn -> {
                // The update carries the code response id beside the form values, so it relies on
                // an earlier code request for this phone.
                if (checkInfo()){
                    var map: HashMap<String, Any> = HashMap()
                    map.put("phone",phone.text.toString())
                    map.put("password",pw.text.toString())
                    map.put("insertGetId",insertGetId)
                    map.put("codes",code.text.toString())
                    uPresenter.requestUpdatePhoneInfo(map)

                }

            }
        }
    }

    // Checks run in order and stop at the first failure with its own toast; whitespace-only input
    // counts as empty.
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

        if(!checkPassword(pw.text.toString())){
            showToast(this, "请输入字母+数字组合的用户名(6-20位)")
            return false
        }
        return true
    }
    /*****************UserAdd********************************************/
    override fun showUserAddInfo(dataInfo: String) {
    }
    // Counts 60000 ms in 1000 ms ticks; for example 45500 ms remaining gives 45500 / 1000 = 45,
    // shown as "45s后获取".
    private val mTimer = object :CountDownTimer(60000,1000)
    {
        override fun onFinish() {
            get_code.text="重新发送"
            get_code.isEnabled=true
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            get_code.text= (millisUntilFinished / 1000).toString()+"s后获取"
            get_code.isEnabled=false
        }
    }
    override fun showUserNoteInfo(dataInfo: UserNoteEntity) {
            // The countdown starts on a successful response, not on the click, so the button stays
            // enabled while the request is pending.
            mTimer.start()
            insertGetId=dataInfo.id
    }
 /*****************UpdatePhone********************************************/
    override fun showUpdatePhoneInfo(dataInfo: String) {
        showToast(this,"修改成功，请重新登录")
        // All open activities are finished before LoginActivity starts.
        AppManager.finishAllActivity()
        startActivity(Intent(this, LoginActivity::class.java))
    }


    /***********************共用部分****************************************/
    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        showToast(this,msg)
    }


    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops ticks from writing to get_code after the activity is
        // destroyed.
        mTimer.cancel()
        mPresenter.detachView()
        uPresenter.detachView()
    }



}
