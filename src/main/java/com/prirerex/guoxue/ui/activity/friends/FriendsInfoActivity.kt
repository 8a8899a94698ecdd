/*
 * Shows a user's profile and lets the viewer either open a private chat or send a friend request,
 * depending on the relation the server reports. Launch extras supply friendId, friendUserId and
 * isGroup, and initData picks one of two requests. With no friendId it first fetches the friend
 * message info, whose id is stored before initData runs again to load the profile. The profile
 * lands in showFriendPersonageInfo, which fills the views and keeps userInfo for the button and
 * avatar click handlers. All three presenters are attached when the object is constructed and
 * detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.friends

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.FriendAddContract
import com.prirerex.guoxue.mvp.contract.FriendMsgContract
import com.prirerex.guoxue.mvp.contract.FriendPersonageContract
import com.prirerex.guoxue.mvp.model.bean.FriendInfoEntity
import com.prirerex.guoxue.mvp.model.bean.UserInfoEntity
import com.prirerex.guoxue.mvp.presenter.FriendAddPresenter
import com.prirerex.guoxue.mvp.presenter.FriendMsgPresenter
import com.prirerex.guoxue.mvp.presenter.FriendPersonagePresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.chat.DataSettingActivity
import com.prirerex.guoxue.utils.UserSession
import com.prirerex.guoxue.utils.glide.GlideUtils
import com.prirerex.guoxue.utils.picture.ImagePreviewUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import io.rong.imkit.RongIM

class FriendsInfoActivity : BaseActivity(), FriendMsgContract.View, FriendPersonageContract.View, FriendAddContract.View {
    /**
     * An empty string, not null, marks an unknown friend id, because initData compares against ""
     * to choose the lookup path.
     */
    private var friendId: String? = ""
    private val msgPresenter: FriendMsgPresenter by lazy { FriendMsgPresenter() }
    private val mPresenter: FriendPersonagePresenter by lazy { FriendPersonagePresenter() }
    private val addPresenter: FriendAddPresenter by lazy { FriendAddPresenter() }

    /**
     * The lazy presenters are created and attached here, during construction, so they are ready
     * before initView and initData run.
     */
    init {
        msgPresenter.attachView(this)
        mPresenter.attachView(this)
        addPresenter.attachView(this)
    }

    private var friendUserId: String? = null
    private var isGroup: Boolean = false
    private var type: Int = 0

    override fun initView() {
        val bundle = intent.extras
        if (null != bundle) {
            friendId = bundle.getString("friendId", "")
            // Both initData branches assert friendUserId is non-null, so callers must pass this
            // extra.
            friendUserId = bundle.getString("friendUserId")
            isGroup = bundle.getBoolean("isGroup", false)
        }

        mTopBar.setTitle("用户信息")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            this.finish()
        }

        // The settings button appears only outside group context and forwards the same two ids to
        // DataSettingActivity.
        if (!isGroup) {
            mTopBar.addRightImageButton(R.mipmap.shezhi, R.id.right).setOnClickListener {
                val bundle = Bundle()
                bundle.putString("friendId", friendId)
                bundle.putString("friendUserId", friendUserId)
                startActivity(Intent(baseContext, DataSettingActivity::class.java).putExtras(bundle))
            }
        }

        val tv_btn = findViewById<TextView>(R.id.btn)
        tv_btn.setOnClickListener {
            // userInfo holds a default entity until the profile arrives, and then the server's
            // type decides the action. Type 1 opens a Rong private chat titled with the user's
            // name, and any other value sends a friend request.
            if (1 == userInfo.type) {
                RongIM.getInstance().startPrivateChat(baseContext, friendUserId, userInfo.name) //进入聊天页面
            } else {
                val map = getCommonMap(baseContext)
                map["friendId"] = friendId!!
                map["friendUserId"] = friendUserId!!
                addPresenter.requestFriendAddInfo(map)
            }
        }
        findViewById<QMUIRadiusImageView>(R.id.user_img).setOnClickListener {
            // The preview opens only when a portrait URL is present.
            userInfo.portrait?.let { ImagePreviewUtils.largerView(this, it) }
        }
    }

    override fun layoutId() = R.layout.activity_friends_info

    override fun initData() {
        // When friendId is empty, the message lookup runs first to obtain it. showFriendMsgInfo
        // then sets friendId and calls this method again, so the second call takes the profile
        // branch.
        if ("" == friendId) {
            val map = getCommonMap(baseContext)
            map["friendUserId"] = friendUserId!!
            msgPresenter.requestFriendMsgInfo(map)
        } else {
            val map = getCommonMap(baseContext)
            map["friendId"] = friendId!!
            map["friendUserId"] = friendUserId!!
            mPresenter.requestFriendPersonageInfo(map)
        }
    }

    override fun start() {
    }

    private var userInfo = UserInfoEntity()

    override fun showFriendMsgInfo(dataInfo: FriendInfoEntity) {
        // After this assignment friendId is no longer empty, so the repeated initData call
        // requests the profile instead of looping.
        friendId = dataInfo.id.toString()
        initData()
    }

    @SuppressLint("SetTextI18n")
    override fun showFriendPersonageInfo(dataInfo: UserInfoEntity) {
        userInfo = dataInfo
        // Viewing one's own profile hides the action button, and for anyone else the label matches
        // the branch the click handler takes.
        if (dataInfo.userId == UserSession.getInstance().getUserId(baseContext)) {
            val tv_btn = findViewById<TextView>(R.id.btn)
            tv_btn.visibility = View.GONE
        } else {
            val tv_btn = findViewById<TextView>(R.id.btn)
            tv_btn.visibility = View.VISIBLE
            if (dataInfo.type != 1) {
                tv_btn.text = "添加好友"
            } else {
                tv_btn.text = "发起聊天"
            }
        }

        GlideUtils.showImageView(baseContext, R.mipmap.ic_placeholder_1_1, dataInfo.portrait, findViewById<QMUIRadiusImageView>(R.id.user_img))
        val tv_name = findViewById<TextView>(R.id.nick_name)
        tv_name.text = dataInfo.name
        val tv_remark_name = findViewById<TextView>(R.id.remark_name)
        tv_remark_name.text = dataInfo.displayName
        val tv_id = findViewById<TextView>(R.id.id)
        tv_id.text = (dataInfo.studies_id)
        val tv_address = findViewById<TextView>(R.id.address)
        // Province, city and district are joined with single spaces into one address line.
        tv_address.text = "${dataInfo.province_name} ${dataInfo.city_name} ${dataInfo.district_name}"
        val tv_signature = findViewById<TextView>(R.id.signature)
        tv_signature.text = (dataInfo.signature)
    }

    override fun showFriendAddInfo(dataInfo: String) {
        showToast(this, dataInfo)
        // A successful add request shows the server's message and closes this screen.
        finish()
    }

    override fun showError(msg: String, errorCode: Int) {
        // Errors also clear any loading overlay before the message is shown.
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
        // Detaching all three presenters stops late responses from reaching a destroyed activity.
        msgPresenter.detachView()
        mPresenter.detachView()
        addPresenter.detachView()
    }
}
