/*
 * Lets the user bind an invitation code, either typed in, scanned from a QR code, or passed in
 * through the intent. initView picks the mode from the "bindInvCode" extra. In scan mode a
 * permission request opens CaptureActivity, and onActivityResult writes the result into the field.
 * The submit button checks the field, adds it to the common request map and hands it to the
 * presenter. The presenter then calls back showBindInvcodeInfo or showError. The presenter is
 * attached at construction and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.mine

import android.Manifest
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.guoxue.Constants
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.AppManager
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.BindInvcodeContract
import com.prirerex.guoxue.mvp.presenter.BindInvcodePresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.mine.setting.SettingActivity
import com.king.zxing.CaptureActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import android.view.View

/**
 * 绑定邀请码
 */
class MyBindInvcodeActivity : BaseActivity(), View.OnClickListener, BindInvcodeContract.View {

    /**
     * Stays empty unless the intent carries a code; initView uses the empty value to choose scan
     * mode over read-only mode.
     */
    private var bindInvCode = ""

    private val mPresenter by lazy { BindInvcodePresenter() }

    /**
     * Attached in the initializer, before any lifecycle callback, so the presenter can reach this
     * view as soon as a request runs.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_bind_invcode
    }

    override fun initView() {
        intent.extras?.run {
            // A missing key falls back to "", which keeps the activity in scan mode.
            bindInvCode = getString("bindInvCode", "")
        }
        mTopBar.setTitle("绑定邀请码")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        if ("" == bindInvCode) {
            mTopBar.addRightTextButton("扫一扫", R.id.right).setOnClickListener {
                // RxPermissions emits one boolean for the combined request, true only when both
                // VIBRATE and CAMERA are granted.
                val rxPermissions = RxPermissions(this)
                rxPermissions
                        .request(Manifest.permission.VIBRATE, Manifest.permission.CAMERA)
                        .subscribe { granted ->
                            if (granted) {
                                // 已经获取权限
                                val intent = Intent(baseContext, CaptureActivity::class.java)
                                // The same request code is the only one onActivityResult acts on.
                                startActivityForResult(intent, Constants.RESULT_CODE_1)
                            } else {
                                ToastUtils.showShort("拒绝权限")
                            }
                        }
            }
        } else {
            findViewById<EditText>(R.id.inv_code).setText(bindInvCode)
            // Not focusable, so the keyboard cannot edit the prefilled code, yet the submit button
            // still sends it.
            findViewById<EditText>(R.id.inv_code).setFocusable(false)
        }

        findViewById<TextView>(R.id.btn).setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn -> {
                if (checkInfo()) {
                    val commonMap = getCommonMap(baseContext)
                    // The raw text is sent untrimmed, so " ab " passes checkInfo and goes out with
                    // its spaces.
                    commonMap.put("inv_code", findViewById<EditText>(R.id.inv_code).text.toString())
                    mPresenter.requestBindInvcodeInfo(commonMap)
                }
            }
        }
    }

    private fun checkInfo(): Boolean {
        // isTrimEmpty treats whitespace-only input as empty, so "   " shows the prompt and blocks
        // the request.
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.inv_code).text.toString())) {
            showToast("输入邀请码")
            return false
        }
        return true
    }

    override fun showBindInvcodeInfo(dataInfo: String) {
        showToast(dataInfo)
        // On success the SettingActivity screen is closed through AppManager as well as this one.
        AppManager.finishActivity(SettingActivity::class.java)
        finish()
    }

    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        showToast(msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any returned intent under this request code overwrites the
        // field with its "SCAN_RESULT" extra.
        if (requestCode == Constants.RESULT_CODE_1) {
            if (data != null) {
                val scanResult = data.getStringExtra("SCAN_RESULT")
                try {
                    findViewById<EditText>(R.id.inv_code).setText(scanResult)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter so later callbacks no longer reach this destroyed activity.
        mPresenter.detachView()
    }
}
