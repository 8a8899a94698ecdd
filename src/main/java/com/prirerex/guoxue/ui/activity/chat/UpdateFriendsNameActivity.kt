/*
 * Lets the user rename a group. The group id and current name arrive as intent extras, and the
 * name pre-fills the text field. Confirm sends groupId and the edited groupName through
 * GroupUpdatePresenter, which reports back via showGroupUpdateInfo or showError.
 */
package com.prirerex.guoxue.ui.activity.chat

import android.view.View
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.GroupUpdateContract
import com.prirerex.guoxue.mvp.presenter.GroupUpdatePresenter
import com.prirerex.guoxue.showToast
import kotlinx.android.synthetic.main.activity_user_nickname.*

class UpdateFriendsNameActivity : BaseActivity(), GroupUpdateContract.View, View.OnClickListener {
    private val mPresenter by lazy { GroupUpdatePresenter() }

    // The presenter is created and attached while the activity is being constructed, and is
    // detached in onDestroy.
    init {
        mPresenter.attachView(this)
    }

    private var groupId: String? = null
    private var name: String? = null
    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            groupId = bundle.getString("id")
            name = bundle.getString("name");
            nick.setText(name)
        }

        mLayoutStatusView = multipleStatusView
        mTopBar.setTitle("设置群名称")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        confirm.setOnClickListener(this)
    }

    override fun layoutId(): Int = R.layout.activity_user_nickname

    override fun initData() {

    }

    override fun start() {

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.confirm -> {
                val map = getCommonMap(baseContext)
                // groupId is set only from the "id" extra; if that extra was missing, this throws
                // a NullPointerException.
                map["groupId"] = groupId!!
                map["groupName"] = nick.text.toString()
                mPresenter.requestGroupUpdateInfo(map)
            }
        }
    }

    // On success the returned message is shown and the screen closes; on error the screen stays
    // open so the name can be edited and sent again.
    override fun showGroupUpdateInfo(dataInfo: String) {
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
