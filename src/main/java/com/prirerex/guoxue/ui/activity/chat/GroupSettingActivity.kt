/*
 * Shows and edits the settings of one group chat, identified by the "mTargetId" extra. initView
 * wires the views and reads the pinned and do-not-disturb state straight from RongIM, while start
 * calls initData, which asks the server for group info. That callback, showGroupSetInfo, fills the
 * header, works out whether the user owns the group and then requests members, which
 * showGroupMembersInfo lays out as a grid. Changes go through four presenters whose callbacks
 * reload via start. The isRefresh flag makes onResume reload after returning from screens that may
 * change the group.
 */
package com.prirerex.guoxue.ui.activity.chat

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View

import com.prirerex.guoxue.Constants
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.im.IMManager
import com.prirerex.guoxue.mvp.contract.EncryptSetContract
import com.prirerex.guoxue.mvp.contract.GroupSetContract
import com.prirerex.guoxue.mvp.contract.GroupUpdateContract
import com.prirerex.guoxue.mvp.contract.UploadImgContract
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.mvp.model.bean.GroupSetEntity
import com.prirerex.guoxue.mvp.presenter.EncryptSetPresenter
import com.prirerex.guoxue.mvp.presenter.GroupSetPresenter
import com.prirerex.guoxue.mvp.presenter.GroupUpdatePresenter
import com.prirerex.guoxue.mvp.presenter.UploadImgPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.friends.GroupAddFriendActivity
import com.prirerex.guoxue.ui.activity.friends.GroupReduceFriendActivity
import com.prirerex.guoxue.ui.activity.mine.setting.ChatPWActivity
import com.prirerex.guoxue.ui.adapter.home.vlayout.GroupFriendsAdapter
import com.prirerex.guoxue.utils.UserSession
import com.prirerex.guoxue.utils.glide.GlideUtils
import com.prirerex.guoxue.utils.picture.PictureCropUtils
import com.prirerex.guoxue.utils.picture.PictureSelectUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Group

import java.io.File

import kotlinx.android.synthetic.main.activity_group_setting.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Acts as the view for four presenters; each presenter reports back through the matching show*
 * method below, and all share showError, showLoading and dismissLoading.
 */
class GroupSettingActivity : BaseActivity(), View.OnClickListener, UploadImgContract.View,
    GroupUpdateContract.View,
    GroupSetContract.View, EncryptSetContract.View {

    /**
     * Both switch flags mirror RongIM's local conversation state and are only set from its
     * callbacks; click handlers read them to compute the opposite value.
     */
    private var isOnTopStatus = false//是否置顶
    private var isDoNotDisturb = false//是否免打扰
    private var targetId: String? = null
    /**
     * Mirrors groupInfo.safety (0 gives false, anything else true) and decides whether a chat_pw
     * click sends the encrypt or the cancel request.
     */
    private var chatPw = false
    /**
     * Replaced by each showGroupSetInfo call; the rename and member-list screens read groupId from
     * it, so before the first response they get whatever GroupSetEntity() holds.
     */
    private var groupInfo = GroupSetEntity()
    /**
     * Set to true in showGroupSetInfo when the current user id equals creatorId; it decides the
     * grid size, the remove tile and whether exit dismisses or quits.
     */
    private var isOwner = false//是否为群主
    /**
     * baseList is what the grid shows (trimmed members plus action tiles), while memberList keeps
     * the full member list from the last response for the add-member screen.
     */
    private var baseList = ArrayList<FriendEntity.ListBean>()
    private var memberList = ArrayList<FriendEntity.ListBean>()
    /**
     * Raised before opening a screen that may change the group, and consumed by onResume to
     * trigger one reload.
     */
    private var isRefresh = false
    /**
     * Assigned in onActivityResult just before its first element is cropped.
     */
    private lateinit var pathResult: MutableList<Uri>
    /**
     * Built around the initial baseList; because showGroupMembersInfo may swap baseList for a new
     * list, it always hands the current one over with setNewData.
     */
    private val mAdapter by lazy {
        GroupFriendsAdapter(baseList)
    }
    override fun layoutId(): Int {
        return R.layout.activity_group_setting
    }

    private val mPresenter by lazy {
        GroupSetPresenter()
    }
    private val imgPresenter by lazy {
        UploadImgPresenter()
    }
    private val uPresenter by lazy {
        GroupUpdatePresenter()
    }
    private val setPresenter by lazy {
        EncryptSetPresenter()
    }


    /**
     * Attaching here, during construction, forces all four lazy presenters to exist before any
     * lifecycle method runs; onDestroy detaches them in the same order.
     */
    init {
        mPresenter.attachView(this)
        imgPresenter.attachView(this)
        uPresenter.attachView(this)
        setPresenter.attachView(this)
    }

    override fun initView() {

        // Every later targetId!! depends on this extra being present.
        intent.extras?.let {
            targetId = it.getString("mTargetId")
        }

        mTopBar.setTitle("群聊设置")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        with(recycler) {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            // Six columns fit the grid of 24 cells: 22 members plus add and remove tiles for the
            // owner, or 23 members plus the add tile otherwise, giving four full rows.
            layoutManager = GridLayoutManager(context, 6)
            adapter = mAdapter
        }

        mAdapter.setOnItemClickListener { _, _, _ ->
        }

        // Only avatar clicks act; the tile appended with friendStatus 1 opens the add screen with
        // the full memberList, and the one with friendStatus 2 opens the remove screen.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as FriendEntity.ListBean
            when (view.id) {
                R.id.user_img -> {
                    when (bean.friendStatus) {
                        1 -> {
                            isRefresh = true
                            val bundle = Bundle()
                            bundle.putString("id", targetId)
                            bundle.putParcelableArrayList("memberList", memberList)
                            startActivity(
                                Intent(
                                    baseContext,
                                    GroupAddFriendActivity::class.java
                                ).putExtras(
                                    bundle
                                )
                            )
                        }
                        2 -> {
                            // Non-owners never get the remove tile from showGroupMembersInfo, but
                            // this check still refuses the action.
                            if (isOwner) {
                                isRefresh = true
                                val bundle = Bundle()
                                bundle.putString("id", targetId)
                                startActivity(
                                    Intent(
                                        baseContext,
                                        GroupReduceFriendActivity::class.java
                                    ).putExtras(
                                        bundle
                                    )
                                )
                            } else {
                                showToast("您没有此权限")
                            }
                        }
                    }
                }
            }
        }


        group_num.setOnClickListener(this)
        user_img_lay.setOnClickListener(this)
        update_group_name.setOnClickListener(this)
        chat_clear_lay.setOnClickListener(this)
        msg_disturb.setOnClickListener(this)
        msg_top.setOnClickListener(this)
        exit_group.setOnClickListener(this)
        group_member_lay.setOnClickListener(this)
        chat_pw.setOnClickListener(this)

        // These read local IM state and run alongside the server load that start triggers.
        getFriendMsgTop()
        getNotificationStatus()
    }

    /**
     * A null conversation or an error both leave the pin switch drawn as off.
     */
    private fun getFriendMsgTop() {
        RongIM.getInstance()
            .getConversation(Conversation.ConversationType.GROUP, targetId, object :
                RongIMClient.ResultCallback<Conversation>() {
                override fun onSuccess(conversation: Conversation?) {
                    isOnTopStatus = conversation?.isTop ?: false
                    if (isOnTopStatus) {
                        msg_top.setImageResource(R.mipmap.ic_selected_swith)
                    } else {
                        msg_top.setImageResource(R.mipmap.ic_unselected_swith)
                    }
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    isOnTopStatus = false
                    msg_top.setImageResource(R.mipmap.ic_unselected_swith)
                }

            })
    }

    private fun getNotificationStatus() {
        RongIM.getInstance().getConversationNotificationStatus(
            Conversation.ConversationType.GROUP,
            targetId,
            object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus?) {
                    // Anything other than DO_NOT_DISTURB, including a null status, counts as
                    // notifications on.
                    isDoNotDisturb =
                        conversationNotificationStatus != null && conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB

                    if (isDoNotDisturb) {
                        msg_disturb.setImageResource(R.mipmap.ic_selected_swith)
                    } else {
                        msg_disturb.setImageResource(R.mipmap.ic_unselected_swith)
                    }
                }

                override fun onError(e: RongIMClient.ErrorCode) {
                    isDoNotDisturb = false
                    msg_disturb.setImageResource(R.mipmap.ic_unselected_swith)
                }
            }
        )
    }

    override fun start() {
        initData()
    }

    /**
     * Adds groupId to the common request parameters; the response arrives in showGroupSetInfo.
     */
    override fun initData() {
        val headers = getCommonMap(baseContext)
        headers["groupId"] = targetId!!
        mPresenter.requestGroupSetInfo(headers)
    }

    /**
     * Wraps the cropped file as a multipart part named "image" with type image/jpeg and uploads it
     * under the user's id; the returned URL comes back through showUploadImgInfo.
     */
    private fun updateHeadImg(paths: String) {
        val headers = HashMap<String, Any>()
        val file = File(paths)
        val requestFile = RequestBody.create(
            MediaType.parse("image/jpeg"),
            file
        )
        val body = MultipartBody.Part.createFormData("image", file.name, requestFile)
        imgPresenter.requestUploadImgInfo(
            UserSession.getInstance().getUId(baseContext),
            body
        )
    }

    override fun onClick(v: View?) {
        // Shared by the branches below; only the rename and member-list branches put anything in
        // it.
        val bundle = Bundle()
        when (v!!.id) {
            R.id.chat_clear_lay -> {
                showChatClearDialog()
            }
            R.id.chat_pw -> {
                // When UserSession.getEncrypt returns false, the user is sent to ChatPWActivity
                // instead of changing this group's setting.
                if (!UserSession.getInstance().getEncrypt(baseContext)) {
                    startActivity(Intent(baseContext, ChatPWActivity::class.java))
                } else {
                    val headers = getCommonMap(baseContext)
                    headers["id"] = targetId!!
                    headers["type"] = 2
                    // Requests the opposite of the current state; both success callbacks call
                    // start, which redraws the switch from the returned safety value.
                    if (!chatPw) {
                        setPresenter.requestEncryptMessageInfo(headers)
                    } else {
                        setPresenter.requestEncryptCancelInfo(headers)
                    }
                }
            }
            R.id.msg_disturb -> {
                // The switch is not redrawn here; on success getNotificationStatus re-reads the
                // real status from RongIM and redraws it, and on error only a log line is written.
                val isOpened = !isDoNotDisturb
                RongIM.getInstance().setConversationNotificationStatus(
                    Conversation.ConversationType.GROUP,
                    targetId,
                    if (isOpened) Conversation.ConversationNotificationStatus.DO_NOT_DISTURB else Conversation.ConversationNotificationStatus.NOTIFY,
                    object :
                        RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        override fun onSuccess(state: Conversation.ConversationNotificationStatus) {
                            getNotificationStatus()
                        }

                        override fun onError(errorCode: RongIMClient.ErrorCode) {
                            Log.e(
                                "IM",
                                ("get conversation notification status error, msg:" + errorCode.message
                                        + ", code:" + errorCode.value)
                            )
                        }
                    }
                )
            }
            R.id.msg_top -> {
                // Pins when currently unpinned and vice versa, then re-reads the conversation to
                // redraw the switch.
                IMManager.getInstance().setConversationToTop(
                    Conversation.ConversationType.GROUP,
                    targetId,
                    !isOnTopStatus
                )
                getFriendMsgTop()
            }
            R.id.update_group_name -> {
                // Set so the new name is loaded when this screen resumes.
                isRefresh = true
                bundle.putString("id", groupInfo.groupId)
                bundle.putString("name", groupInfo.groupName)
                startActivity(
                    Intent(
                        this,
                        UpdateGroupNameActivity::class.java
                    ).putExtras(bundle)
                )
            }
            R.id.exit_group -> {
                showMessageDialog()
            }
            R.id.user_img_lay -> {
                // RxPermissions emits a single true only if all three permissions are granted, and
                // only then the picker opens with request code RESULT_CODE_1; the subscription is
                // handed to addSubscribe.
                val disposable = RxPermissions(this)
                    .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                    .subscribe {
                        if (it) PictureSelectUtils.SelectSystemPhoto(this, Constants.RESULT_CODE_1, 1)
                    }
                addSubscribe(disposable)
            }
            // Unlike the rename branch, this does not set isRefresh, so returning from the member
            // list does not reload.
            R.id.group_member_lay -> {
                bundle.putString("id", groupInfo.groupId)
                startActivity(
                    Intent(
                        this,
                        GroupMemberActivity::class.java
                    ).putExtras(bundle)
                )
            }
        }
    }

    override fun showUploadImgInfo(dataInfo: String) {
        // A non-empty result is taken as the uploaded image URL and saved as the group's
        // portraitUri; an empty one shows a failure toast.
        if ("" != dataInfo) {
            val headers = getCommonMap(baseContext)
            headers["groupId"] = targetId!!
            headers["portraitUri"] = dataInfo
            uPresenter.requestGroupUpdateInfo(headers)
        } else {
            showToast("群头像上传失败")
        }
    }

    /**
     * Both encryption callbacks reload the whole group so chatPw and its switch follow the server.
     */
    override fun showEncryptMessageInfo(dataInfo: String) {
        start()
    }

    override fun showEncryptCancelInfo(dataInfo: String) {
        start()
    }

    /**
     * Shows the server's message, then reloads the group so the new name or portrait appears.
     */
    override fun showGroupUpdateInfo(dataInfo: String) {
        showToast(dataInfo)
        initData()
    }

    /**
     * Clearing is done locally through IMManager; no presenter request is made.
     */
    private fun showChatClearDialog() {
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("确定删除聊天记录吗")
            .addAction(
                "取消",
                QMUIDialogAction.ActionListener { dialog, index ->
                    dialog.dismiss()
                })
            .addAction(0, "清空", QMUIDialogAction.ACTION_PROP_NEGATIVE,
                QMUIDialogAction.ActionListener { dialog, index ->
                    IMManager.getInstance()
                        .cleanHistoryMessage(Conversation.ConversationType.GROUP, targetId)
                    dialog.dismiss()
                })
            .create(R.style.QMUI_Dialog).show()
    }

    private fun showMessageDialog() {
        // The owner's confirm dismisses the group through requestGroupDismissInfo, anyone else's
        // leaves through requestGroupQuitInfo.
        val dialogTitle = if (isOwner) "确定解散群组?" else "确定退出群组?"
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle(dialogTitle)
            .addAction(
                "取消",
                QMUIDialogAction.ActionListener { dialog, index ->
                    dialog.dismiss()
                })
            .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE,
                QMUIDialogAction.ActionListener { dialog, index ->
                    dialog.dismiss()
                    val headers = getCommonMap(baseContext)
                    headers["groupId"] = targetId!!
                    if (isOwner) {
                        mPresenter.requestGroupDismissInfo(headers)
                    } else {
                        mPresenter.requestGroupQuitInfo(headers)
                    }
                }).create(R.style.QMUI_Dialog).show()
    }

    override fun onResume() {
        super.onResume()
        // Cleared before reloading so a second resume without another child screen does not load
        // again.
        if (isRefresh) {
            isRefresh = false
            start()
        }
    }

    override fun showGroupMembersInfo(dataInfo: FriendEntity) {
        multipleStatusView?.showContent()

        // An empty or null list on the first page returns early and leaves the grid as it was,
        // without action tiles.
        if (dataInfo.list.isNullOrEmpty()) {
            if (CURRENT_PAGE <= 1) {
                return
            }
        }

        // memberList always holds only the latest response, while baseList is cleared only on page
        // 1.
        memberList.clear()

        if (CURRENT_PAGE == 1) {
            baseList.clear()
        }
        // Leave room in the grid for the add (and, for the owner, remove) buttons
        val num = if (isOwner) 22 else 23
        // Example: an owner with 30 members gets the first 22 here, then add and remove tiles for
        // 24 cells, while memberList keeps all 30; a non-owner with 10 members gets 10 plus the
        // add tile.
        if (dataInfo.list!!.size > num) {
            baseList = ArrayList(dataInfo.list!!.subList(0, num))
        } else {
            baseList.addAll(dataInfo.list!!)
        }
        memberList.addAll(dataInfo.list!!)
        // The add tile always goes after the members, followed by the remove tile for the owner.
        baseList.add(FriendEntity.ListBean().apply {
            friendStatus = 1
        })

        if (isOwner) {
            baseList.add(FriendEntity.ListBean().apply {
                friendStatus = 2
            })
        }
        mAdapter.setNewData(baseList)
    }

    @SuppressLint("SetTextI18n")
    override fun showGroupSetInfo(dataInfo: GroupSetEntity) {
        groupInfo = dataInfo
        val group =
            Group(dataInfo.groupId, dataInfo.groupName, Uri.parse(dataInfo.portraitUri))
        // Updates RongIM's cached group so its conversation views show the new name and portrait.
        RongIM.getInstance().refreshGroupInfoCache(group)

        GlideUtils.showImageView(
            baseContext,
            R.mipmap.ic_placeholder_1_1,
            dataInfo.portraitUri,
            user_img
        )
        if (groupInfo.safety == 0) {
            chatPw = false
            chat_pw.setImageResource(R.mipmap.ic_unselected_swith)
        } else {
            chatPw = true
            chat_pw.setImageResource(R.mipmap.ic_selected_swith)
        }

        group_name.text = dataInfo.groupName
        group_id.text = dataInfo.groupId
        group_member.text = "全部群成员(${dataInfo.number})"
        // Only sets ownership when the ids match; an earlier true value is not cleared here.
        if (UserSession.getInstance().getUserId(baseContext) == dataInfo.creatorId) {
            isOwner = true
            exit_group.text = "解散并删除"
        }
        val headers = getCommonMap(baseContext)
        headers["groupId"] = targetId!!
        mPresenter.requestGroupMembersInfo(headers)
    }

    /**
     * The server message is shown, then this settings screen closes.
     */
    override fun showGroupQuitInfo(dataInfo: String) {
        showToast(dataInfo)
        finish()
    }

    override fun showError(msg: String, errorCode: Int) {
        // Errors from any presenter end up here and show the message as a toast.
        mLayoutStatusView?.dismiss()
        showToast(msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
    }

    /**
     * Avatar change runs in two steps: the picker result (RESULT_CODE_1) starts a circular crop of
     * the first picked Uri, and the crop result (UCrop.REQUEST_CROP) is uploaded through
     * updateHeadImg.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.RESULT_CODE_1) {

            // Failures in either step are only printed, so the user sees no message and the avatar
            // stays unchanged.
            try {
                val pathR = Matisse.obtainPathResult(data)
                // Cropping starts only when a path list was returned, as when the picker was left
                // without a result.
                pathR?.let {
                    pathResult = Matisse.obtainResult(data)
                    PictureCropUtils.cropCirclePicture(this, pathResult[0])
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == UCrop.REQUEST_CROP && data != null) {
            try {
                val resultUri = UCrop.getOutput(data)
                val path = resultUri!!.path
                updateHeadImg(path)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops presenter callbacks from reaching this activity after it is destroyed.
        mPresenter.detachView()
        imgPresenter.detachView()
        uPresenter.detachView()
        setPresenter.detachView()
    }

}
