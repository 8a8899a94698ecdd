/*
 * Shows the RongIM conversation list with private and group conversations on their own rows and
 * system conversations merged into one row, and takes over what happens when an item is clicked. A
 * contact notification opens either a private chat with the sender or the friend application
 * screen. A private or group item first goes through an encryption check in EncryptExistPresenter.
 * When the check needs a password, the password comes back through an RxBus ChatPWEvent and is
 * sent for verification, and a successful verification opens the chat. type, conversation and
 * firendsId are set on the click and read later by the presenter callbacks, so those callbacks
 * depend on a click having happened first.
 */
package com.prirerex.guoxue.ui.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.prirerex.guoxue.R
import com.prirerex.guoxue.event.ChatPWEvent
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.windowSet
import com.prirerex.guoxue.im.adapter.ConversationListAdapterEx
import com.prirerex.guoxue.im.model.ContactNotificationMessageData
import com.prirerex.guoxue.mvp.contract.EncryptExistContract
import com.prirerex.guoxue.mvp.contract.FriendMsgContract
import com.prirerex.guoxue.mvp.model.bean.EncryptExistEntity
import com.prirerex.guoxue.mvp.model.bean.FriendInfoEntity
import com.prirerex.guoxue.mvp.presenter.EncryptExistPresenter
import com.prirerex.guoxue.mvp.presenter.FriendMsgPresenter
import com.prirerex.guoxue.ui.activity.friends.FriendsAddActivity
import com.prirerex.guoxue.ui.activity.friends.FriendsApplyActivity
import com.prirerex.guoxue.ui.activity.friends.FriendsListActivity
import com.prirerex.guoxue.ui.dialog.PayWithPWDialog
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe

import io.rong.imkit.RongIM
import io.rong.imkit.fragment.SubConversationListFragment
import io.rong.imkit.model.UIConversation
import io.rong.imkit.widget.adapter.ConversationListAdapter
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.UserInfo
import io.rong.message.ContactNotificationMessage

class MessageFragment : SubConversationListFragment(), EncryptExistContract.View, FriendMsgContract.View, RongIM.ConversationListBehaviorListener {

    /**
     * Popup built in showMoveDialog together with its three option views, which are looked up
     * again each time it is built.
     */
    private var inviteDialog: Dialog? = null
    private var addFriend: TextView? = null
    private var qrCode: TextView? = null
    private var addGroup: TextView? = null
    private var mTitle: String? = null

    /**
     * 1 means a private chat and 2 a group chat; the value is sent as the "type" parameter and
     * picks which chat the callbacks open.
     */
    private var type = 1

    // 聊天记录加密查询
    private val mPresenter by lazy {
        EncryptExistPresenter()
    }

    // 好友通知
    private val msgPresenter by lazy {
        FriendMsgPresenter()
    }


    /**
     * Attaching here gives both presenters their view for the fragment's whole life; onDestroy
     * detaches them.
     */
    init {
        mPresenter.attachView(this)
        msgPresenter.attachView(this)
    }


    companion object {
        /**
         * The arguments bundle stays empty and the title is stored only in the field.
         */
        fun getInstance(title: String): MessageFragment {
            val fragment = MessageFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering lets getChatPWEventResult receive ChatPWEvent posts; onDestroy unregisters.
        RxBus.get().register(this)
        // The listener is set on RongIM itself, so list clicks, long clicks and portrait clicks
        // come to this fragment's overrides.
        RongIM.setConversationListBehaviorListener(this)
        setUri()
    }


    private fun setUri() {
        val uri = Uri.parse("rong://" + activity!!.applicationInfo.packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//设置系统会话聚合显示
                .build()
        setUri(uri)
        // Runs after setUri so the list is rebuilt from the new uri.
        onRestoreUI()
    }

    /**
     * 弹出对话框
     */
    private fun showMoveDialog() {
        inviteDialog = Dialog(context, R.style.dialog)
        inviteDialog?.setContentView(R.layout.contact_more)
        addFriend = inviteDialog?.findViewById<View>(R.id.add_friend) as TextView
        qrCode = inviteDialog?.findViewById<View>(R.id.qr_code) as TextView
        addGroup = inviteDialog?.findViewById<View>(R.id.add_group) as TextView
        addFriend?.setOnClickListener {
            startActivity(Intent(context, FriendsAddActivity::class.java))
            inviteDialog?.dismiss()
        }
        qrCode?.setOnClickListener {
            inviteDialog?.dismiss()
        }
        addGroup?.setOnClickListener {
            startActivity(Intent(context, FriendsListActivity::class.java))
            inviteDialog?.dismiss()
        }

        // Gravity TOP or RIGHT anchors the popup in the window's top right corner before it is
        // shown.
        inviteDialog?.window!!.let {
            it.setGravity(Gravity.TOP or Gravity.RIGHT)
            val params = it.attributes

            it.attributes = params
            inviteDialog?.show()

        }
    }

    /**
     * Gives the list ConversationListAdapterEx in place of the default adapter.
     */
    override fun onResolveAdapter(context: Context): ConversationListAdapter {
        return ConversationListAdapterEx(context)
    }


    /**
     * Target id of the last clicked conversation, sent as "friendUserId" when friend info is
     * requested.
     */
    private var firendsId: String? = null

    /**
     * Last clicked conversation; the presenter callbacks read its target id and title with !!.
     */
    private var conversation: UIConversation? = null


    /**
     * Returning true tells RongIM the click is handled, so the list never opens a private or group
     * conversation itself: notifications and encrypted chats are routed here instead. The clicked item is kept
     * because the presenter callbacks that open the chat arrive later and read it.
     */
    override fun onConversationClick(context: Context?, view: View?, uiConversation: UIConversation?): Boolean {
        this.conversation = uiConversation
        val messageContent = this.conversation!!.messageContent
        if (messageContent is ContactNotificationMessage) {
            // An accepted friend request opens a private chat with the sender, titled with the
            // nickname from the JSON extra; any other operation opens the application list.
            if (messageContent.operation == "AcceptResponse") {

                if (messageContent.extra != null) {
                    var bean: ContactNotificationMessageData? = null
                    try {
                        bean = Gson().fromJson(messageContent.extra, ContactNotificationMessageData::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    RongIM.getInstance().startPrivateChat(this.context, this.conversation!!.conversationSenderId, bean!!.sourceUserNickname)
                }
            } else {
                startActivity(Intent(this.context, FriendsApplyActivity::class.java))
            }
            // Reported as handled in every notification branch, including when extra is null and
            // nothing opens.
            return true
        }
        return toChat(uiConversation!!)
    }

    private fun toChat(uiConversation: UIConversation): Boolean {
        // Base request parameters from getCommonMap plus "id", the target of the clicked
        // conversation.
        val commonMap = getCommonMap(this.context!!)
        this.firendsId = uiConversation.conversationTargetId
        commonMap["id"] = firendsId!!
        // type is shared with the async callbacks below, so it must be set before the request goes
        // out. Other conversation types are left to RongIM (false: not handled here).
        if (Conversation.ConversationType.PRIVATE == uiConversation.conversationType) {
            type = 1
        } else if (Conversation.ConversationType.GROUP == uiConversation.conversationType) {
            type = 2
        } else {
            return false
        }
        commonMap["type"] = type
        // The answer arrives in showEncryptExistInfo.
        mPresenter.requestEncryptExistInfo(commonMap)
        return true
    }

    /**
     * 密码状态下返回结果
     */
    @Subscribe
    fun getChatPWEventResult(se: ChatPWEvent) {
        // The code carried by the event is sent as "encrypt_pass"; the answer arrives in
        // showEncryptVerifyInfo.
        val commonMap = getCommonMap(this.context!!)
        commonMap["encrypt_pass"] = se.code
        mPresenter.requestEncryptVerifyInfo(commonMap)
    }

    override fun onConversationLongClick(context: Context?, view: View?, uiConversation: UIConversation?): Boolean {
        // false leaves long clicks to RongIM's default handling.
        return false
    }

    override fun onConversationPortraitClick(context: Context?, conversationType: Conversation.ConversationType?, targetId: String?): Boolean {
        // true consumes portrait taps, so RongIM opens nothing for them; the long-press handler
        // below does the same.
        return true
    }

    override fun onConversationPortraitLongClick(context: Context?, conversationType: Conversation.ConversationType?, targetId: String?): Boolean {
        return true
    }


    /**
     * Errors are dropped, so a failed check neither opens a chat nor shows a dialog.
     */
    override fun showError(msg: String, errorCode: Int) {
    }


    // 聊天加密查询结果
    override fun showEncryptExistInfo(dataInfo: EncryptExistEntity) {
        // safety 0 opens the chat at once. Any other value shows PayWithPWDialog, and the flow
        // goes on in getChatPWEventResult when a ChatPWEvent is posted.
        if (dataInfo.safety == 0) {
            if (1 == type) {
                RongIM.getInstance().startPrivateChat(context, this.conversation!!.conversationTargetId, this.conversation!!.uiConversationTitle)
            } else if (2 == type) {
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, this.conversation!!.conversationTargetId, this.conversation!!.uiConversationTitle)
            }
        } else {
            val payDialog = PayWithPWDialog(activity!!)
            payDialog.show()
            windowSet(activity!!, payDialog)
        }
        // For private chats the friend's info is requested whether or not a password is needed.
        if (1 == type) {
            //  请求好友通知
            val commonMap = getCommonMap(this.context!!)
            commonMap["friendUserId"] = firendsId!!
            msgPresenter.requestFriendMsgInfo(commonMap)
        }
    }

    override fun showEncryptVerifyInfo(dataInfo: String) {
        // Reaching this callback is taken as a passed check, and the chat opens using the type and
        // conversation from the last click.
        if (1 == type) {
            RongIM.getInstance().startPrivateChat(context, this.conversation!!.conversationTargetId, this.conversation!!.uiConversationTitle)
        } else if (2 == type) {
            RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, this.conversation!!.conversationTargetId, this.conversation!!.uiConversationTitle)
        }
    }

    override fun showFriendMsgInfo(dataInfo: FriendInfoEntity) {
        // 朋友资料
        val userInfo = UserInfo(dataInfo.userId, dataInfo.name, Uri.parse(dataInfo.portrait))
        // Updates RongIM's cached name and portrait for this user.
        RongIM.getInstance().refreshUserInfoCache(userInfo)
    }


    override fun showLoading() {
    }

    override fun dismissLoading() {
    }


    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the init block and onViewCreated by detaching both presenters and leaving RxBus.
        mPresenter.detachView()
        msgPresenter.detachView()
        RxBus.get().unregister(this)
    }

    /**
     * Lists the six conversation types: private, group, public service, app public service, system
     * and discussion.
     */
    internal var mConversationsTypes = arrayOf(Conversation.ConversationType.PRIVATE,
            Conversation.ConversationType.GROUP,
            Conversation.ConversationType.PUBLIC_SERVICE,
            Conversation.ConversationType.APP_PUBLIC_SERVICE,
            Conversation.ConversationType.SYSTEM,
            Conversation.ConversationType.DISCUSSION)


}
