/*
 * Renames a chat group. initView fills the edit box with the current name from the extras, and
 * confirm sends the group id and edited text through GroupUpdatePresenter. The presenter reports
 * back through showGroupUpdateInfo or showError. The presenter is attached at construction and
 * detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.chat

import android.view.View
import android.widget.TextView
import com.classic.common.MultipleStatusView
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.GroupUpdateContract
import com.prirerex.guoxue.mvp.presenter.GroupUpdatePresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.widget.BaseEditText

/**
 * 修改群名称
 *
 */
class UpdateGroupNameActivity : BaseActivity(), GroupUpdateContract.View, View.OnClickListener {

    private val mPresenter by lazy { GroupUpdatePresenter() }

    private var id: String? = null
    private var name: String? = null

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_user_nickname
    }

    override fun initView() {
        intent.extras?.let { bundle ->
            id = bundle.getString("id")
            // There is no default here, so a missing extra leaves name null and the edit box
            // starts empty.
            name = bundle.getString("name")

            findViewById<BaseEditText>(R.id.nick).setText(name)
        }

        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)

        mTopBar.setTitle("设置群名称")
        mTopBar.addLeftBackImageButton().setOnClickListener(View.OnClickListener { finish() })

        findViewById<TextView>(R.id.confirm).setOnClickListener(this)
    }

    override fun start() {
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.confirm -> {
                // Unlike the remark screen, nothing checks the text, so an empty or
                // whitespace-only name is sent as typed. A missing id extra makes id!! throw.
                val commonMap = getCommonMap(baseContext)
                commonMap["groupId"] = id!!

                val nickname = findViewById<BaseEditText>(R.id.nick)
                commonMap["groupName"] = nickname.text.toString()

                mPresenter.requestGroupUpdateInfo(commonMap)
            }
        }
    }

    /**
     * The success payload is a plain message string, which is shown as a toast before the screen
     * closes.
     */
    override fun showGroupUpdateInfo(dataInfo: String) {
        showToast(this, dataInfo)
        finish()
    }

    override fun showError(msg: String, errorCode: Int) {
        // The status view is dismissed first so the loading state ends before the error toast
        // appears.
        mLayoutStatusView?.let {
            it.dismiss()
        }

        showToast(this, msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.let {
            it.showLoading()
        }
    }

    override fun dismissLoading() {
        mLayoutStatusView?.let {
            it.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        mPresenter.detachView()
    }

}
