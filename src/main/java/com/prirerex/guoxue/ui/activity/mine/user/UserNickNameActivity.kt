/*
 * Lets the user edit a nickname and submit it through InfoUpdatePresenter. initView fills the
 * field from the "name" extra. On confirm, blank input is rejected; otherwise the text is added
 * under "name" to the common request map and the update is requested. On success the returned
 * message is toasted and the screen closes; on error the status view is dismissed and the message
 * toasted. The presenter is attached at construction and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.mine.user

import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.InfoUpdateContract
import com.prirerex.guoxue.mvp.presenter.InfoUpdatePresenter
import com.prirerex.guoxue.showToast
import kotlinx.android.synthetic.main.activity_user_nickname.*

class UserNickNameActivity : BaseActivity(), InfoUpdateContract.View, View.OnClickListener {

    private val mPresenter by lazy { InfoUpdatePresenter() }
    private var name: String? = null

    // Using mPresenter here builds the lazy presenter along with the activity, so it is attached
    // before any click can send a request.
    init {
        mPresenter.attachView(this)
    }

    override fun start() {}

    override fun layoutId(): Int {
        return R.layout.activity_user_nickname
    }

    override fun initView() {
        val extras = intent.extras
        if (extras != null) {
            name = extras.getString("name")
            nick.setText(name)
        }
        // The loading and error callbacks act on mLayoutStatusView and do nothing while it is
        // still null.
        mLayoutStatusView = multipleStatusView
        mTopBar.setTitle("昵称")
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
                // isTrimEmpty counts whitespace-only text such as "  " as empty, so that input
                // only gets the toast.
                if (StringUtils.isTrimEmpty(nick.text.toString())) {
                    showToast(this, "请输入昵称")
                } else {
                    val data = getCommonMap(baseContext)
                    data["name"] = nick.text.toString()
                    mPresenter.requestInfoUpdateInfo(data)
                }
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
