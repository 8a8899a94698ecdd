/*
 * Lists the groups the user belongs to and opens a RongIM group conversation when one is tapped.
 * initData asks GroupListPresenter for the list using the common request map, and
 * showGroupListInfo loads the result into baseList, which backs MyGroupAdapter. Tapping a row sets
 * isResume before the chat opens, so the next onResume, when the user comes back, asks for the
 * list again. The presenter is attached while the activity is constructed and detached in
 * onDestroy.
 */
package com.prirerex.guoxue.ui.activity.friends

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.GroupListContract
import com.prirerex.guoxue.mvp.model.bean.GroupListEntity
import com.prirerex.guoxue.mvp.presenter.GroupListPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.home.vlayout.MyGroupAdapter
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import kotlinx.android.synthetic.main.common_list_no_refresh.*

class MyGroupActivity : BaseActivity(),GroupListContract.View,View.OnClickListener {

    private var baseList:ArrayList<GroupListEntity.ListBean> = ArrayList()

    private val mAdapter by lazy {
        MyGroupAdapter(baseList)
    }

    override fun layoutId(): Int = R.layout.common_list_no_refresh


    override fun initView() {
        mTopBar.setTitle("我的群聊")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        mLayoutStatusView = multipleStatusView
        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter
        }

        // The tapped entry's groupId becomes the conversation target and its groupName the title
        // shown there.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            isResume = true
            val bean = adapter.getItem(position) as GroupListEntity.ListBean

            RongIM.getInstance().startConversation(this,
                    Conversation.ConversationType.GROUP,
                    bean.groupId,
                    bean.groupName)

        }
    }


    private val mPresenter by lazy {
        GroupListPresenter()
    }

    // Attaches during construction, so the presenter can report back before initView and start
    // run.
    init {
        mPresenter.attachView(this)
    }

    override fun start() {
        initData()
    }

    // Set when a conversation is opened so the list reloads on return
    private var isResume = false
    override fun onResume() {
        super.onResume()
        // The flag starts false, so the onResume that follows the first start does not load a
        // second time. Clearing it before reloading means each return from a chat makes one
        // request.
        if (isResume) {
            isResume = false

            initData()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.base_left_back_img-> {
            }

            else -> {
            }
        }
    }


    override fun initData() {
        // Sends only the common map, with no page or group field added here.
        mPresenter.requestGroupListInfo(getCommonMap(baseContext))

    }


    override fun showGroupListInfo(dataInfo: GroupListEntity) {
        multipleStatusView?.showContent()
        // Page 1 replaces the list (an empty one clears it). Any later page is appended to it.
        if (CURRENT_PAGE == 1) {
            baseList.clear()
        }
        // orEmpty turns a null list into an empty one, so a page with no groups adds nothing.
        baseList.addAll(dataInfo.list.orEmpty())
        mAdapter.setNewData(baseList)

    }


    // Hides the status view and shows the message as a toast; rows already listed stay visible.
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
