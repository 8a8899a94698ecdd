/*
 * Searches the user's private and group conversations for messages matching typed text and lists
 * the matching chats. Pressing the keyboard action reads the field, hides the keyboard and runs
 * the IM client's conversation search. The results are posted to the UI thread and turned into
 * list items by setAdapter, which looks up each friend (two chained requests) or group (one
 * request) on the server. Each finished lookup appends to baseList and sends message 1 to
 * mHandler, which re-binds the adapter; tapping an item opens a private or group chat depending on
 * its type.
 */
package com.prirerex.guoxue.ui.activity.chat

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.im.common.ThreadManager
import com.prirerex.guoxue.mvp.model.FriendMsgModel
import com.prirerex.guoxue.mvp.model.FriendPersonageModel
import com.prirerex.guoxue.mvp.model.GroupSetModel
import com.prirerex.guoxue.mvp.model.bean.FriendSearchEntity
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.ui.adapter.FriendsAddAdapter
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.SearchConversationResult
import kotlinx.android.synthetic.main.activity_search_friends.*

class SearchConversationActivity : BaseActivity() {
    // Backing list shared with mAdapter; it is cleared at the start of each result set and filled
    // asynchronously as the server lookups return.
    internal var baseList = ArrayList<FriendSearchEntity.ListBean>()
    private val mAdapter by lazy { FriendsAddAdapter(baseList) }
    internal var searchTitle: String = ""
    private var conversationMatch: String? = null

    private val groupSetModel = GroupSetModel()
    // Message 1 re-binds the adapter to baseList. The Handler takes the looper of the thread that
    // constructs the activity, the main thread, so setNewData runs on the UI thread; returning
    // false lets the message fall through to the Handler's own handleMessage.
    private val mHandler = Handler(Handler.Callback { msg ->
        if (msg.what == 1) {
            mAdapter.setNewData(baseList)
        }
        false
    })

    override fun initView() {
        mBaseLayout.visibility = View.GONE
        back.setOnClickListener { finish() }
        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // The item's type picks the chat kind: 1 opens a private chat and 2 a group conversation,
        // both using userId as the target id (holding the group id for type 2); any other type
        // does nothing.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as FriendSearchEntity.ListBean
            when (bean.type) {
                1 -> {
                    RongIM.getInstance().startPrivateChat(baseContext, bean.userId, bean.name)
                }
                2 -> {
                    RongIM.getInstance().startConversation(baseContext, Conversation.ConversationType.GROUP, bean.userId, bean.name)
                }
            }
        }
            search_title.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only IME_ACTION_UNSPECIFIED (value 0) starts a search; returning false
                    // leaves the editor's default action handling in place.
                    if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                        searchTitle = search_title.text.toString()
                        hideInput()
                        searchConversation(searchTitle)
                    }
                    return false
                }
            })
    }

    override fun layoutId(): Int = R.layout.activity_search_friends

    override fun initData() {}

    override fun start() {
    }

    /**
     * 隐藏键盘
     */
    protected fun hideInput() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null when the window has no decor view yet, in which case there is
        // no window token to hide the keyboard from.
        val v = getWindow().peekDecorView()
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0)
        }
    }

    /*
    * Searches private and group conversations for text, image-text and file messages matching the input.
    */
    internal fun searchConversation(match: String) {
        Log.i("searchConversation", "searchConversation match: $match")
        conversationMatch = match
        val conversationTypes = arrayOf(
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP)
        // Only text, image-text and file messages are matched; other message kinds never produce a
        // result.
        val objectNames = arrayOf("RC:TxtMsg", "RC:ImgTextMsg", "RC:FileMsg")

        RongIMClient.getInstance().searchConversations(match, conversationTypes, objectNames, object : RongIMClient.ResultCallback<List<SearchConversationResult>>() {

            override fun onSuccess(searchConversationResults: List<SearchConversationResult>) {

                // The results are converted on the UI thread, where the adapter reads baseList. The
                // adapter is refreshed only through mHandler, never directly from here.
                ThreadManager.getInstance().runOnUIThread(Runnable {
                    Log.d("DevUser", "DevUser")
                    setAdapter(searchConversationResults)
                })
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                Log.i("searchConversation", "searchConversations errorCode: " + errorCode)
                // A failed search empties the list and refreshes the view, so results from an
                // earlier search are not left on screen.
                baseList.clear(); mHandler.sendEmptyMessage(1)

            }
        })
    }

    @SuppressLint("CheckResult")
    internal fun setAdapter(searchConversationResults: List<SearchConversationResult>) {
        // Each call rebuilds the list from scratch. Items are appended later in the order the
        // server replies arrive, not in the order of the search results.
        baseList.clear()
        for (i in searchConversationResults.indices) {
            val itemBean = FriendSearchEntity.ListBean()
            val searchConversationResult = searchConversationResults[i]
            if (searchConversationResult.conversation.conversationType == Conversation.ConversationType.PRIVATE) {
                val targetId = searchConversationResult.conversation.targetId
                val commonMap = getCommonMap(baseContext)
                commonMap["friendUserId"] = targetId
                // Private chats need two requests: the first maps the target's user id to a friend
                // record id, and the second fetches name and portrait by friendId plus
                // friendUserId. A failed flag, null data or a request error (the error handlers
                // are empty) drops that conversation from the list.
                addSubscribe(friendMsgModel.getFriendMsgInfo(commonMap).subscribe({
                    if (it.flag == ErrorStatus.SUCCESS) {
                        val map = getCommonMap(baseContext)
                        map["friendId"] = it.data.id
                        map["friendUserId"] = targetId
                        addSubscribe(friendPersonageModel.getFriendPersonageInfo(map).subscribe({
                            if (it.flag == ErrorStatus.SUCCESS) {
                                val data = it.data
                                if (null != data) {
                                    itemBean.userId = data.userId
                                    itemBean.name = data.name
                                    itemBean.portrait = data.portrait
                                    itemBean.type = 1
                                    baseList.add(itemBean); mHandler.sendEmptyMessage(1)
                                }
                            }
                        }, {}))
                    }
                }, {}))
            } else if (searchConversationResult.conversation.conversationType == Conversation.ConversationType.GROUP) {
                val targetId = searchConversationResult.conversation.targetId
                val map = getCommonMap(baseContext)
                map["groupId"] = targetId
                // Groups need one request keyed by groupId. The group id is stored in userId so
                // the click handler can open the group conversation.
                addSubscribe(groupSetModel.getGroupSetInfo(map).subscribe({
                    if (it.flag == ErrorStatus.SUCCESS) {
                        val data = it.data
                        if (null != data) {
                            itemBean.userId = data.groupId
                            itemBean.name = data.groupName
                            itemBean.portrait = data.portraitUri
                            itemBean.type = 2
                            baseList.add(itemBean); mHandler.sendEmptyMessage(1)
                        }
                    }
                }, {}))
            }
        }
        // Sent straight after the loop, before any lookup has replied, so the list shows empty
        // right after a search until the replies come in.
        mHandler.sendMessage(mHandler.obtainMessage(1))

    }

    private val friendMsgModel = FriendMsgModel()

    internal var friendPersonageModel = FriendPersonageModel()
}
