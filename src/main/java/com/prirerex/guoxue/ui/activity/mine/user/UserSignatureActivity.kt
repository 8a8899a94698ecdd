/*
 * Lets the user edit a signature and submit it through InfoUpdatePresenter. initView fills the
 * field from an extra, and confirm puts the field's current text under "signature" in the common
 * request map before requesting the update. On success the returned message is toasted and the
 * screen closes; on error the status view is dismissed and the message toasted. The presenter is
 * attached at construction and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.mine.user

import android.view.View
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.InfoUpdateContract
import com.prirerex.guoxue.mvp.presenter.InfoUpdatePresenter
import com.prirerex.guoxue.showToast
import kotlinx.android.synthetic.main.activity_user_signature.*

class UserSignatureActivity : BaseActivity(), InfoUpdateContract.View, View.OnClickListener {

    private val mPresenter by lazy {
        InfoUpdatePresenter()
    }

    // Building the lazy presenter here binds it to this view before any lifecycle callback runs.
    init {
        mPresenter.attachView(this)
    }

    override fun start() {

    }

    private var signature: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_user_signature
    }

    override fun initView() {
        val extras = intent.extras
        if (extras != null) {
            // The signature is read from the "name" key; a missing key gives null, which leaves
            // the field empty.
            signature = extras.getString("name")
            nick.setText(signature)
        }
        mLayoutStatusView = multipleStatusView
        mTopBar.setTitle("个性签名")
        mTopBar.addLeftBackImageButton().setOnClickListener({
            finish()
        })
        confirm.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.confirm -> {
                // Text is sent as typed, so an empty field submits an empty signature.
                val data = getCommonMap(baseContext)
                data["signature"] = nick.text.toString()
                mPresenter.requestInfoUpdateInfo(data)
            }
        }
    }

    override fun showInfoUpdateInfo(dataInfo: String) {
        showToast(this, dataInfo)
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

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


}
