/*
 * Lets the user set a remark for a chat friend and uses that remark as the friend's displayed
 * name. initView fills the edit box from the intent extras, and a confirm click sends the friend
 * id and new name through FriendRemarkPresenter. The presenter answers through
 * showFriendRemarkInfo on success, or showError on failure. On success the resulting name replaces
 * the friend's entry in RongIM's user info cache and the screen closes. The presenter is attached
 * when the activity is constructed and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.chat

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.classic.common.MultipleStatusView
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.FriendRemarkContract
import com.prirerex.guoxue.mvp.model.bean.FriendRemarkEntity
import com.prirerex.guoxue.mvp.presenter.FriendRemarkPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.widget.BaseEditText
import io.rong.imkit.RongIM
import io.rong.imlib.model.UserInfo

/**
 * 设置好友备注
 * 融云设置好友备注，这里将该备注名直接设置为好友名称
 *
 */
class UpdateFriendsRemarkActivity : BaseActivity(), FriendRemarkContract.View, View.OnClickListener {

    private val mPresenter by lazy { FriendRemarkPresenter() }

    private var id: String? = null
    private var name: String? = null
    private var portrait: String? = null
    private var againName: String? = null

    /**
     * Reading mPresenter here builds the lazy presenter and attaches this view during
     * construction, before initView can trigger any request.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_user_nickname
    }

    override fun initView() {
        intent.extras?.let { bundle ->
            id = bundle.getString("id")
            // name and portrait fall back to an empty string when the extra is missing, but id has
            // no default and stays null, which makes the id!! in onClick throw.
            name = bundle.getString("name", "")
            portrait = bundle.getString("portrait", "")

            findViewById<BaseEditText>(R.id.nick).setText(name)
        }

        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)

        mTopBar.setTitle("设置备注")
        mTopBar.addLeftBackImageButton().setOnClickListener(View.OnClickListener { finish() })

        findViewById<TextView>(R.id.confirm).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.confirm -> {
                val nickname = findViewById<BaseEditText>(R.id.nick)

                againName = nickname.text.toString()

                // isTrimEmpty treats whitespace-only input such as "  " as empty, so a toast is
                // shown and no request is sent. Otherwise the untrimmed text is sent.
                if (StringUtils.isTrimEmpty(againName)) {
                    showToast(this, "请设置备注")
                } else {
                    val commonMap = getCommonMap(baseContext)
                    commonMap["friendUserId"] = id!!
                    commonMap["displayName"] = againName!!

                    mPresenter.requestFriendRemarkInfo(commonMap)
                }
            }
        }
    }

    override fun showFriendRemarkInfo(dataInfo: FriendRemarkEntity) {
        var displayName = ""

        // The server's displayName wins when it is non-empty. For example, a displayName of ""
        // with a name of "Li" caches "Li". If both are null, name!! throws.
        if (null != dataInfo.displayName && dataInfo.displayName != "") {
            displayName = dataInfo.displayName!!
        } else {
            displayName = dataInfo.name!!
        }

        // portrait comes from the extras, so when that extra was missing, Uri.parse gets the
        // empty-string default.
        val userInfo = UserInfo(id, displayName, Uri.parse(portrait))
        RongIM.getInstance().refreshUserInfoCache(userInfo)

        finish()
    }

    override fun showError(msg: String, errorCode: Int) {
        // The status view is dismissed before the toast so a failed request does not leave the
        // loading state on screen.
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
