/*
 * Collects a phone number and password, checks that neither is blank, and sends them to
 * UserLoginPresenter. The presenter is attached in initView and detached in onDestroy. While it is
 * attached, it calls back showLoading, dismissLoading, showError or showUserLoginInfo on this
 * view. On success the returned ids, token, encrypt flag and path are saved in UserSession, the
 * app's activities are closed, and MainActivity is started. When launched with isLogOut set, a
 * dialog first tells the user the account was signed in elsewhere.
 */
package com.prirerex.guoxue.ui.activity.login

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.AppManager
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.mvp.contract.UserLoginContract
import com.prirerex.guoxue.mvp.model.bean.UserLoginEntity
import com.prirerex.guoxue.mvp.presenter.UserLoginPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.MainActivity
import com.prirerex.guoxue.utils.UserSession
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class LoginActivity : BaseActivity(), UserLoginContract.View, View.OnClickListener {

    private val mPresenter by lazy { UserLoginPresenter() }

    /**
     * Read from the intent extras and defaults to false when the key is absent.
     */
    private var isLogOut: Boolean = false

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        intent.extras?.let {
            isLogOut = it.getBoolean("isLogOut", false)
            if (isLogOut){
                // The dialog only appears when extras exist and carry isLogOut true.
                showMessageDialog()
            }
        }
        mLayoutStatusView = findViewById(R.id.multipleStatusView)
        // Attached before the click listeners are set, so any login request already has a view to
        // report back to.
        mPresenter.attachView(this)
        mBaseLayout.visibility = View.GONE

        // Checked shows the password as plain text; unchecked masks it again.
        findViewById<CheckBox>(R.id.cb_pwd_show).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) findViewById<EditText>(R.id.pw).transformationMethod = HideReturnsTransformationMethod.getInstance()
            else findViewById<EditText>(R.id.pw).transformationMethod = PasswordTransformationMethod.getInstance()
        }

        findViewById<TextView>(R.id.login).setOnClickListener(this)
        findViewById<TextView>(R.id.retrieve_password).setOnClickListener(this)

    }

    private fun showMessageDialog() {
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("您的帐号在异地登录，请重新登录!")
                .setCanceledOnTouchOutside(false)
                .addAction(0,
                        "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ -> dialog.dismiss() }
                .create(R.style.QMUI_Dialog)
                .show()

    }

    /**
     * Checks the phone field first, then the password. The first field that is blank after
     * trimming shows a toast and returns false; for example, a phone field of "  " stops the check
     * there.
     */
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.phone).text.toString())) {
            showToast(this, "请输入手机号")
            return false
        }
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.pw).text.toString())) {
            showToast(this, "请输入密码")
            return false
        }
        return true
    }

    override fun start() {
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.login -> {
                if (checkInfo()) {
                    val params: HashMap<String, String> = HashMap()
                    // Sends the raw field text under the keys username and password; the trimming
                    // applies only to the check above.
                    params["username"] = findViewById<EditText>(R.id.phone).text.toString()
                    params["password"] = findViewById<EditText>(R.id.pw).text.toString()
                    mPresenter.requestUserLoginInfo(params)
                }
            }
            R.id.retrieve_password -> {
                // 找回密码
                startActivity(Intent(baseContext, RetrievePWActivity::class.java))
            }
        }
    }

    override fun showUserLoginInfo(dataInfo: UserLoginEntity) {
        // Ids and path are stored as strings. The encrypt flag is true for any non-zero value, so
        // 2 gives true and 0 gives false.
        UserSession.getInstance().setUserId(this, dataInfo.userId.toString())
        UserSession.getInstance().setUId(this, dataInfo.id.toString())
        UserSession.getInstance().setToken(this, dataInfo.token!!)
        UserSession.getInstance().setEncrypt(this, dataInfo.encrypt != 0)
        UserSession.getInstance().setPath(this, dataInfo.path.toString())
        // 关闭所有剩余Activity,关闭自己
        AppManager.finishAllActivity()
        // MainActivity is started only after the other activities have been closed.
        startActivity(Intent(baseContext, MainActivity::class.java))
    }

    override fun showError(msg: String, errorCode: Int) {
        // Hides the loading view before showing the presenter's message as a toast.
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
        // Detached when the screen is destroyed, which pairs with the attach in initView.
        mPresenter.detachView()
    }

}
