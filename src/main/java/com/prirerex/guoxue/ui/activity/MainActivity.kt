/*
 * Hosts the main screen: a four-tab bar whose selection shows one of four lazily created
 * fragments, a search header shown only on the first tab, and a popup menu for adding friends,
 * scanning a code or starting a group chat. On creation it restores the saved tab index, connects
 * to the RongIM server with the stored session token and registers itself as user and group info
 * provider. Those provider callbacks return null at once and ask the two presenters for details;
 * the presenters' show callbacks then push the results into the RongIM caches. Unread counts reach
 * the first tab's badge through onCountChanged, and onDestroy detaches the presenters, removes
 * that observer and disconnects.
 */
package com.prirerex.guoxue.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.listener.OnButtonClickListener
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prirerex.guoxue.Constants
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.im.IMManager
import com.prirerex.guoxue.mvp.contract.FriendMsgContract
import com.prirerex.guoxue.mvp.contract.GroupSetContract
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.mvp.model.bean.FriendInfoEntity
import com.prirerex.guoxue.mvp.model.bean.GroupSetEntity
import com.prirerex.guoxue.mvp.model.bean.TabEntity
import com.prirerex.guoxue.mvp.presenter.FriendMsgPresenter
import com.prirerex.guoxue.mvp.presenter.GroupSetPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.chat.SearchConversationActivity
import com.prirerex.guoxue.ui.activity.friends.FriendsAddActivity
import com.prirerex.guoxue.ui.activity.friends.FriendsInfoActivity
import com.prirerex.guoxue.ui.activity.friends.FriendsListActivity
import com.prirerex.guoxue.ui.fragment.BusinessFragment
import com.prirerex.guoxue.ui.fragment.FriendsFragment
import com.prirerex.guoxue.ui.fragment.MessageFragment
import com.prirerex.guoxue.ui.fragment.MineFragment
import com.prirerex.guoxue.utils.UserSession
import com.king.zxing.CaptureActivity
import com.tbruyelle.rxpermissions2.RxPermissions

import io.rong.imkit.RongIM
import io.rong.imkit.manager.IUnReadMessageObserver
import io.rong.imkit.utils.SystemUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Group
import io.rong.imlib.model.UserInfo

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), IUnReadMessageObserver, FriendMsgContract.View, GroupSetContract.View,
        RongIM.UserInfoProvider, RongIM.GroupInfoProvider, OnButtonClickListener {

    // Request code matched in onActivityResult; the scan branch is listed first in that when, so
    // if Constants.RESULT_CODE_4 had the same value the scan branch would take the result.
    private var REQUEST_START_CHAT = 0
    private val REQUEST_START_GROUP = 1
    // Overwritten on every getGroupInfo call, so it holds only the most recently requested group
    // id.
    private var groupId: String = ""
    private var addFriend: TextView? = null //添加朋友
    private var qrCode: TextView? = null //扫一扫好友二维码
    private var addGroup: TextView? = null //新建群聊

    // Replaced by a new dialog on every showMoveDialog call.
    internal var inviteDialog: Dialog? = null // 自定义dialog


    private var listener: onListener? = null

    fun setListener(listener: onListener) {
        this.listener = listener
    }

    // Callback type for handing a UserInfo to whatever registers through setListener.
    interface onListener {
        fun OnListener(userInfo: UserInfo)
    }

    private val mPresenter: FriendMsgPresenter by lazy { FriendMsgPresenter() }

    private val groupPresenter: GroupSetPresenter by lazy { GroupSetPresenter() }

    // Runs during construction, before onCreate, so both presenters already exist and hold this
    // view before any provider callback or lifecycle method calls them.
    init {
        mPresenter.attachView(this)
        groupPresenter.attachView(this)
    }

    // Index of the visible tab, 0 to 3; written to and read from the saved state under
    // "currTabIndex".
    private var mIndex = 0
    // Time in milliseconds of the last back press that did not exit; it starts at 0, so the first
    // press never counts as the second of a pair.
    private var mExitTime: Long = 0

    //fragment
    private var mMessageFragment: MessageFragment? = null
    // Each fragment field stays null until its tab is first chosen; switchFragment then creates it
    // once and reuses it afterwards.
    private var mFriendsFragment: FriendsFragment? = null
    private var mBusinessFragment: BusinessFragment? = null
    private var mMineFragment: MineFragment? = null

    /**
     * TAB
     */
    private val mTitles = arrayOf("消息", "好友", "学院", "我的")
    // Indexed in step with mTitles: initTab reads position i from the titles and from both icon
    // arrays, so all three must keep the same length and order.
    private val mIconUnSelectIds = intArrayOf(R.mipmap.ic_message_normal, R.mipmap.ic_friends_normal, R.mipmap.ic_business_normal, R.mipmap.ic_my_normal)
    private val mIconSelectIds = intArrayOf(R.mipmap.ic_message_selected, R.mipmap.ic_friends_selected, R.mipmap.ic_business__selected, R.mipmap.ic_my_selected)
    private val mTabEntities = ArrayList<CustomTabEntity>()
    // Conversation types whose unread messages are summed into the count delivered to
    // onCountChanged.
    private var mConversationsTypes: Array<Conversation.ConversationType> = arrayOf(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP,
            Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.APP_PUBLIC_SERVICE, Conversation.ConversationType.SYSTEM, Conversation.ConversationType.DISCUSSION)

    // Builds a conversation-list URI under this app's package name with one query flag per type:
    // private and group conversations listed one by one, system conversations merged into one
    // entry.
    private fun setUri() {
        val uri = Uri.parse("rong://" + applicationInfo.packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false") //群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true") //系统会话聚合显示
                .build()
        // This runs from the connect success callback; a message fragment not created yet (the
        // activity recreated on another tab) sets its own uri when it is.
        mMessageFragment?.setUri(uri)
    }

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
    }

    override fun start() {

    }

    // The saved index is read before anything else so the tab selection and switchFragment below
    // reopen the tab that was showing before the activity was recreated; without saved state it
    // stays 0.
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt("currTabIndex")
        }
        super.onCreate(savedInstanceState)


        mBaseLayout.visibility = View.GONE
        setSwipeBackEnable(false)
        add_friends.setOnClickListener {
            showMoveDialog()
        }

        //连接融云服务器
        rongIMConnect(UserSession.getInstance().getToken(baseContext))
        //设置用户信息提供者。
        RongIM.setUserInfoProvider(this, true)
        //设置群组信息提供者。
        RongIM.setGroupInfoProvider(this, false)
        // Tab data has to be set before currentTab is assigned, since the bar has no tabs until
        // then.
        initTab()
        tab_layout.currentTab = mIndex
        switchFragment(mIndex)
    }

    // Connects only when running in the main process, detected by the process name equalling the
    // package name; in any other process nothing happens. Success sets the conversation-list URI,
    // while a bad token or an error is only logged.
    private fun rongIMConnect(token: String) {
        /**
         * 建立与融云服务器的连接，只在主进程中进行
         * @param token 从服务端获取的用户身份令牌（Token）。
         */
        if (applicationInfo.packageName == SystemUtils.getCurProcessName(applicationContext)) {
            RongIM.connect(token, object : RongIMClient.ConnectCallback() {
                override fun onTokenIncorrect() {
                    Log.d("onTokenIncorrect", "onTokenIncorrect")
                }

                override fun onSuccess(userid: String) {
                    Log.d("RONGIM", "--onSuccess" + userid)
                    setUri()
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    Log.d("onError", errorCode.message)
                }
            })
        }
    }

    // Builds one tab entry per title from the parallel arrays; choosing a tab switches fragments,
    // while choosing the current tab again does nothing.
    private fun initTab() {
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }
        tab_layout.setTabData(mTabEntities)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchFragment(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }


    // Every created fragment is hidden first, then only the chosen one is shown or added, so one
    // fragment is visible after commit. For the chosen position an existing fragment is shown
    // inside the condition itself; a null one is created, kept in its field and added under its
    // tag. Example: the first move from tab 0 to tab 2 hides the message fragment and adds the
    // business fragment; moving back hides business and shows message again. A position outside 0
    // to 3 adds nothing but still updates mIndex.
    private fun switchFragment(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        when (position) {
            0 -> if (mMessageFragment == null || transaction.show(mMessageFragment!!) == null) {
                mMessageFragment = MessageFragment.getInstance(mTitles[position])
                transaction.add(R.id.fl_container, mMessageFragment!!, "message")
            }

            1 -> if (mFriendsFragment == null || transaction.show(mFriendsFragment!!) == null) {
                mFriendsFragment = FriendsFragment.getInstance(mTitles[position])
                transaction.add(R.id.fl_container, mFriendsFragment!!, "friends")
            }

            2 -> if (mBusinessFragment == null || transaction.show(mBusinessFragment!!) == null) {
                mBusinessFragment = BusinessFragment.getInstance(mTitles[position])
                transaction.add(R.id.fl_container, mBusinessFragment!!, "business")
            }

            3 -> if (mMineFragment == null || transaction.show(mMineFragment!!) == null) {
                mMineFragment = MineFragment.getInstance(mTitles[position])
                transaction.add(R.id.fl_container, mMineFragment!!, "mine")
            }
        }
        mIndex = position
        // The header with the add and search entries belongs only to the message tab.
        if (mIndex == 0) {
            meg_head.visibility = View.VISIBLE
        } else {
            meg_head.visibility = View.GONE
        }

        // Keeps the bar in step when this is called from onCreate rather than from a tab tap;
        // commitAllowingStateLoss lets the commit run even after state has been saved, where a
        // plain commit would throw.
        tab_layout.currentTab = mIndex
        transaction.commitAllowingStateLoss()
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        if (mMessageFragment != null) {
            transaction.hide(mMessageFragment!!)
        }
        if (mFriendsFragment != null) {
            transaction.hide(mFriendsFragment!!)
        }
        if (mBusinessFragment != null) {
            transaction.hide(mBusinessFragment!!)
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment!!)
        }
    }

    // Stores only the tab index that onCreate reads back.
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        if (tab_layout != null) {
            outState.putInt("currTabIndex", mIndex)
        }
    }

    override fun initView() {
        // Registers for the combined unread count of every type in mConversationsTypes; onDestroy
        // removes this observer.
        IMManager.getInstance().addUnReadMessageCountChangedObserver(this, *mConversationsTypes)

        search_lay.setOnClickListener {
            startActivity(Intent(baseContext, SearchConversationActivity::class.java))
        }
    }

    override fun getUserInfo(userId: String?): UserInfo? {
        // The one fixed id gets a preset name and avatar written straight into the cache. Any
        // other id starts a request keyed by friendUserId, and showFriendMsgInfo refreshes the
        // cache when the answer arrives. A null id on that path throws.
        if ("1111111" == userId) {

            val userInfo = UserInfo(userId, "系统消息", Uri.parse("http://assets.example/static/index/image/header.png"))
            RongIM.getInstance().refreshUserInfoCache(userInfo)

        } else {
            mPresenter.requestFriendMsgInfo(getCommonMap(baseContext).apply {
                this["friendUserId"] = userId!!
            })
        }
        return null
    }

    // Same round trip as getUserInfo: the id is kept in groupId, sent as "groupId", and
    // showGroupSetInfo later fills the group cache; a null id throws.
    override fun getGroupInfo(id: String?): Group? {
        val commonMap = getCommonMap(baseContext)
        groupId = id!!
        groupPresenter.requestGroupSetInfo(commonMap.apply {
            this["groupId"] = groupId
        })
        return null
    }

    //未读
    override fun onCountChanged(count: Int) {
        // A positive count shows a badge with that number on tab 0; zero or less hides it.
        if (count > 0) {
            tab_layout.showMsg(0, count)
        } else {
            tab_layout.hideMsg(0)
        }
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun showError(msg: String, errorCode: Int) {

    }

    // Receives button clicks from the update dialog configured in startUpdate and only logs the
    // id.
    override fun onButtonClick(buttonId: Int) {
        Log.e("TAG", buttonId.toString() + "")
    }

    // Only a value of exactly 1 makes the upgrade forced; any other value leaves it optional.
    // Breakpoint download, notification and a jump to the install page are switched on.
    private fun startUpdate(must: Int) {
        val forced = 1 == must
        val configuration = UpdateConfiguration()
                .setEnableLog(true)
                .setJumpInstallPage(true)
                .setDialogImage(R.drawable.app_update_top)
                .setDialogButtonColor(Color.parseColor("#E939DC"))
                .setDialogButtonTextColor(Color.WHITE)
                .setBreakpointDownload(true)
                .setShowNotification(true)
                .setForcedUpgrade(forced)
                .setButtonClickListener(this)

        val manager = DownloadManager.getInstance(this)

    }

    // 二维码和添加好友dialog
    private fun showMoveDialog() {
        // Each menu entry launches its screen and then closes the dialog.
        inviteDialog = Dialog(this, R.style.dialog)
        inviteDialog?.setContentView(R.layout.contact_more)

        //获取ID
        addFriend = inviteDialog?.findViewById(R.id.add_friend) as TextView
        qrCode = inviteDialog?.findViewById(R.id.qr_code) as TextView
        addGroup = inviteDialog?.findViewById(R.id.add_group) as TextView

        addFriend?.setOnClickListener { // 加好友
            startActivity(Intent(baseContext, FriendsAddActivity::class.java))
            inviteDialog?.dismiss()
        }

        // The dialog closes right away while the permission answer arrives later. The scanner
        // starts only when both camera and vibrate are granted, and its result comes back to
        // onActivityResult under Constants.RESULT_CODE_4.
        qrCode?.setOnClickListener {
            //权限申请
            RxPermissions(this).request(Manifest.permission.VIBRATE, Manifest.permission.CAMERA).subscribe { granted ->
                if (granted!!) {
                    val intent = Intent(baseContext, CaptureActivity::class.java)
                    startActivityForResult(intent, Constants.RESULT_CODE_4)
                } else {
                    ToastUtils.showShort("拒绝权限")
                }
            }
            inviteDialog?.dismiss()
        }

        addGroup?.setOnClickListener {  // 新建群聊
            startActivity(Intent(baseContext, FriendsListActivity::class.java))
            inviteDialog?.dismiss()
        }

        // Places the dialog in the top-right corner; a dialog without a window throws here.
        val dialogWindow = inviteDialog?.window!!
        val layoutParams = dialogWindow.attributes
        dialogWindow.setGravity(Gravity.RIGHT or Gravity.TOP) // 右上角
        dialogWindow.attributes = layoutParams
        inviteDialog?.show()

    }

    // Completes the lookup started in getUserInfo by caching the friend's id, name and portrait.
    override fun showFriendMsgInfo(dataInfo: FriendInfoEntity) {
        val userInfo: UserInfo = UserInfo(dataInfo.userId, dataInfo.name, Uri.parse(dataInfo.portrait))
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    override fun showGroupMembersInfo(dataInfo: FriendEntity) {

    }

    // Completes the lookup started in getGroupInfo by caching the group's id, name and portrait.
    override fun showGroupSetInfo(dataInfo: GroupSetEntity) {
        val group: Group = Group(dataInfo.groupId, dataInfo.groupName, Uri.parse(dataInfo.portraitUri));
        RongIM.getInstance().refreshGroupInfoCache(group)
    }

    override fun showGroupQuitInfo(dataInfo: String) {

    }

    //activity 返回回来
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled; a cancelled scan does nothing.
        if (resultCode == android.app.Activity.RESULT_OK) {
            when (requestCode) {
                Constants.RESULT_CODE_4 -> { //扫码回来
                    if (data != null) {
                        val content = data.getStringExtra("SCAN_RESULT")
                        // The scan text must be a JSON object with string fields "uid" and
                        // "userId". For example, {"uid":"12","userId":"ab"} opens the friend info
                        // screen with friendId "12" and friendUserId "ab". Text that is not JSON,
                        // or a missing field, ends in the catch, so only a stack trace is printed
                        // and no screen opens.
                        try {
                            val parser = JsonParser()
                            val json = parser.parse(content).asJsonObject
                            val friendId = json.get("uid").getAsString()
                            val friendUserId = json.get("userId").getAsString()
                            var bundle = Bundle()
                            bundle.putString("friendId", friendId)
                            bundle.putString("friendUserId", friendUserId)

                            startActivity(Intent(baseContext, FriendsInfoActivity::class.java).putExtras(bundle))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
                REQUEST_START_CHAT -> {

                }
            }
        }
    }


    // Undoes what onCreate and initView set up: presenter views, the unread observer and the
    // server connection.
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        groupPresenter.detachView()
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this)
        RongIM.getInstance().disconnect()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Two back presses within 2000 ms close the activity. Example: a press at 10000 stores the
        // time and shows the hint; another at 11500 differs by 1500 and finishes, while one at
        // 12500 differs by 2500 and restarts the window. Returning true stops the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime <= 2000) {
                finish()
            } else {
                mExitTime = System.currentTimeMillis()
                this@MainActivity.showToast("再按一次退出程序")
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


}
