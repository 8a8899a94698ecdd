/*
 * Shows and changes the settings of one private IM chat: the mute and pin switches, chat
 * encryption, the friend's profile link and clearing the history. The target id comes from the
 * launching intent in initView. Mute and pin state are read straight from the RongIM client, and
 * each switch icon is redrawn from the value read back after a change. The encryption switch is
 * driven by the friend info that FriendMsgPresenter loads. An encrypt or cancel request through
 * EncryptSetPresenter reloads that info, which redraws the switch.
 */
package com.prirerex.guoxue.ui.activity.chat

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.im.IMManager
import com.prirerex.guoxue.im.model.Resource
import com.prirerex.guoxue.im.model.Status
import com.prirerex.guoxue.im.utils.SingleSourceLiveData
import com.prirerex.guoxue.mvp.contract.EncryptSetContract
import com.prirerex.guoxue.mvp.contract.FriendMsgContract
import com.prirerex.guoxue.mvp.model.bean.FriendInfoEntity
import com.prirerex.guoxue.mvp.presenter.EncryptSetPresenter
import com.prirerex.guoxue.mvp.presenter.FriendMsgPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.friends.FriendsInfoActivity
import com.prirerex.guoxue.ui.activity.mine.setting.ChatPWActivity
import com.prirerex.guoxue.utils.UserSession
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class ChatSettingActivity : BaseActivity(), View.OnClickListener, FriendMsgContract.View, EncryptSetContract.View {
    private var targetId: String? = null
    /**
     * Starts as an empty entity and is replaced in showFriendMsgInfo, so a profile tap before the
     * friend info arrives passes the empty entity's id and userId.
     */
    private var userInfo = FriendInfoEntity()
    //会话免打扰状态
    private var isDoNotDisturb: Boolean = false
    private var isOnTopStatus: Boolean = false //会话是否置顶状态
    /**
     * Mirrors the friend's safety flag and chooses which encryption request the chat_pw switch
     * sends next.
     */
    private var chatPw = false
    /**
     * Holds the latest result of a notification change started by setIsNotifyConversation; a
     * SUCCESS value of true means notifications are on.
     */
    private var isNotifyLiveData = SingleSourceLiveData<Resource<Boolean>>()

    private val msgPresenter by lazy {
        FriendMsgPresenter()
    }
    private val setPresenter by lazy {
        EncryptSetPresenter()
    }

    /**
     * Reading the lazy presenters here creates both while the activity is constructed and attaches
     * it as their view; onDestroy detaches them.
     */
    init {
        msgPresenter.attachView(this)
        setPresenter.attachView(this)
    }


    /**
     * Each call re-requests the friend info, so the encryption results below reuse it to refresh
     * the switch.
     */
    override fun start() {
        initData()
    }

    override fun layoutId(): Int {
        return R.layout.activity_chat_setting
    }

    /**
     * The mute and pin states are fetched here from the IM client rather than passed in, so the
     * switches show the stored values each time the screen opens.
     */
    override fun initView() {
        intent.extras?.let {
            targetId = it.getString("mTargetId")
        }
        // targetId is the private conversation's target id, read from the "mTargetId" extra; every IM
        // call and request below uses it.
        mTopBar.setTitle("聊天设置")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<ImageView>(R.id.msg_disturb).setOnClickListener(this)
        findViewById<ImageView>(R.id.msg_top).setOnClickListener(this)
        findViewById<ImageView>(R.id.chat_pw).setOnClickListener(this)
        findViewById<ImageView>(R.id.read_after).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.user_info).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.chat_clear_lay).setOnClickListener(this)
        getFriendMsgTop()
        getNotificationStatus()
    }

    /**
     * 获取会话置顶状态
     */
    private fun getFriendMsgTop() {
        // A null conversation counts as not pinned, so an unknown chat shows the switch off.
        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, targetId, object : RongIMClient.ResultCallback<Conversation>() {
            override fun onSuccess(conversation: Conversation?) {
                //conversation：获取到的会话信息，可能为 null。
                isOnTopStatus = conversation?.isTop ?: false
                if (isOnTopStatus) {
                    findViewById<ImageView>(R.id.msg_top).setImageResource(R.mipmap.ic_selected_swith)
                } else {
                    findViewById<ImageView>(R.id.msg_top).setImageResource(R.mipmap.ic_unselected_swith)
                }
            }

            // On failure the flag is reset to false and the icon to off, so the next tap asks to
            // pin.
            override fun onError(errorCode: RongIMClient.ErrorCode) {
                isOnTopStatus = false
                findViewById<ImageView>(R.id.msg_top).setImageResource(R.mipmap.ic_unselected_swith)
            }
        })
    }

    /**
     * 获取会话通知状态
     */
    private fun getNotificationStatus() {
        // A null status, or any status other than DO_NOT_DISTURB, counts as notifications on.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, targetId, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            override fun onSuccess(status: Conversation.ConversationNotificationStatus?) {
                // DO_NOT_DISTURB：不提醒新消息
                isDoNotDisturb = status?.let {
                    it == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                } ?: false
                if (isDoNotDisturb) {
                    findViewById<ImageView>(R.id.msg_disturb).setImageResource(R.mipmap.ic_selected_swith)
                } else {
                    findViewById<ImageView>(R.id.msg_disturb).setImageResource(R.mipmap.ic_unselected_swith)
                }
            }

            // Besides the toast, the flag falls back to false, so the next tap on the switch
            // requests DO_NOT_DISTURB.
            override fun onError(errorCode: RongIMClient.ErrorCode) {
                showToast(this@ChatSettingActivity,"onError")
                isDoNotDisturb =false
                findViewById<ImageView>(R.id.msg_disturb).setImageResource(R.mipmap.ic_unselected_swith)

            }
        })
    }


    private fun getNotificationResult() {
        isNotifyLiveData.observe(this, Observer {
            it!!.data?.let { data ->
                if (it.status == Status.SUCCESS) {
                    isDoNotDisturb = !data
                } else {
                    isDoNotDisturb = false
                }
                if (isDoNotDisturb) {
                    findViewById<ImageView>(R.id.msg_disturb).setImageResource(R.mipmap.ic_selected_swith)
                } else {
                    findViewById<ImageView>(R.id.msg_disturb).setImageResource(R.mipmap.ic_unselected_swith)
                }
            }
            if (it.status == Status.ERROR && it.data != null) {
                showToast(this@ChatSettingActivity, "设置失败")
            }
        })
    }


    /**
     * 设置会话状态
     */
    fun setIsNotifyConversation(isNotify: Boolean) {
        // Returns early when the last stored result already equals the request, so repeating the
        // same value starts no new IM call; with no stored result the call always goes out.
        isNotifyLiveData.value?.data?.let {
            if (it == isNotify && isNotifyLiveData.value?.data != null) return
        }
        // Replacing the source means only the newest request's results reach observers of
        // isNotifyLiveData.
        isNotifyLiveData.setSource(IMManager.getInstance().setConversationNotificationStatus
        (Conversation.ConversationType.PRIVATE, targetId, isNotify))
    }

    /**
     * Exposes the same LiveData instance, so outside observers see results of later
     * setIsNotifyConversation calls.
     */
    fun getIsNotify(): MutableLiveData<Resource<Boolean>> {
        return isNotifyLiveData
    }


    override fun initData() {
        var commonMap = getCommonMap(baseContext)
        // Requires the "mTargetId" extra; without it the non-null assertion throws before any
        // request is sent.
        commonMap["friendUserId"] = targetId!!
        msgPresenter.requestFriendMsgInfo(commonMap)
    }

    @SuppressLint("HandlerLeak")
    private var handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {}
    }

    /**
     * The bundle is filled only in the user_info branch; the other branches ignore it.
     */
    override fun onClick(v: View?) {
        var bundle = Bundle()
        when (v!!.id) {
            R.id.user_info -> {
                bundle.putString("friendId", userInfo.id.toString())
                bundle.putString("friendUserId", userInfo.userId)
                startActivity(Intent(this, FriendsInfoActivity::class.java).putExtras(bundle))
            }
            R.id.msg_disturb -> {
                // The stored flag is not changed here; it is updated only when
                // getNotificationStatus reads the value back after a successful write.
                var doNotDisturb = !isDoNotDisturb

                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, targetId, if (doNotDisturb)
                    Conversation.ConversationNotificationStatus.DO_NOT_DISTURB else Conversation.ConversationNotificationStatus.NOTIFY,
                        object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                            // Re-reading the status instead of using the returned value keeps the
                            // icon tied to what the IM client reports.
                            override fun onSuccess(status: Conversation.ConversationNotificationStatus) {
                                getNotificationStatus()
                            }

                            // On failure only a log entry is written, so the flag and icon keep
                            // their old state.
                            override fun onError(errorCode: RongIMClient.ErrorCode) {
                                Log.e("IM", "get conversation notification status error, msg:" + errorCode.message + ", code:" + errorCode.value)
                            }
                        })
            }
            R.id.msg_top -> {
                // Requests the opposite of the last pin state that was read.
                IMManager.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, targetId, !isOnTopStatus)
                // Reads the pin state again to redraw the msg_top icon.
                getFriendMsgTop()
            }
            R.id.chat_pw -> {
                //密码
                if (UserSession.getInstance().getEncrypt(baseContext)) {
                    // The map carries the target id as "id" and type 1 for a private chat, and the
                    // same map serves both the encrypt and the cancel request.
                    var commonMap = getCommonMap(baseContext)
                    commonMap["id"] = targetId!!
                    commonMap["type"] = 1
                    // Example: with safety 0 from the server, chatPw is false, so the encrypt
                    // request is sent; after it succeeds the info reload sets safety to nonzero
                    // and the switch shows on.
                    if (!chatPw) {
                        setPresenter.requestEncryptMessageInfo(commonMap)
                    } else {
                        setPresenter.requestEncryptCancelInfo(commonMap)
                    }
                } else {
                    // When the user has no chat password set, no request is sent; the password
                    // screen opens instead.
                    startActivity(Intent(baseContext, ChatPWActivity::class.java))
                }
            }
            R.id.chat_clear_lay -> {
                showMessageDialog()
            }
        }
    }

    private fun showMessageDialog() {
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确定删除聊天记录吗")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction(0, "清空", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    IMManager.getInstance().cleanHistoryMessage(Conversation.ConversationType.PRIVATE, targetId)
                    // Runs after the clear request; the cancel action only dismisses and leaves
                    // the history as it is.
                    dialog.dismiss()
                }
                .create(R.style.QMUI_Dialog).show()
    }

    override fun showFriendMsgInfo(dataInfo: FriendInfoEntity) {
        userInfo = dataInfo
        // Only 0 means off; any other safety value turns the switch on.
        if (userInfo.safety == 0) {
            chatPw = false
            findViewById<ImageView>(R.id.chat_pw).setImageResource(R.mipmap.ic_unselected_swith)
        } else {
            chatPw = true
            findViewById<ImageView>(R.id.chat_pw).setImageResource(R.mipmap.ic_selected_swith)
        }
    }

    /**
     * Both encryption callbacks ignore the returned string and reload the friend info, which keeps
     * chatPw and the icon in line with the server.
     */
    override fun showEncryptMessageInfo(dataInfo: String) {
        start()
    }

    override fun showEncryptCancelInfo(dataInfo: String) {
        start()
    }

    /**
     * Hides any loading view before the toast, so a failed request does not leave the spinner
     * showing.
     */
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

    /**
     * Detaching stops the presenters from calling this view after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        msgPresenter.detachView()
        setPresenter.detachView()
    }
}
