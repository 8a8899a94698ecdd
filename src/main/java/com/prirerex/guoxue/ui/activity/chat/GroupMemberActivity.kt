/*
 * Shows the members of one chat group as a list. The group id comes from the launching intent's
 * extras, and start() sends it with the common request map to GroupSetPresenter. The presenter
 * reports back through showLoading, dismissLoading, showError or showGroupMembersInfo. New results
 * are written into baseList, the same list the adapter holds. The presenter is attached when the
 * object is built and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.chat

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.prirerex.guoxue.R
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.mvp.contract.GroupSetContract
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.mvp.model.bean.GroupSetEntity
import com.prirerex.guoxue.mvp.presenter.GroupSetPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.friends.FriendsInfoActivity
import com.prirerex.guoxue.ui.adapter.home.vlayout.GroupMemberAdapter
import kotlinx.android.synthetic.main.common_list_no_refresh.*

class GroupMemberActivity : BaseActivity(), GroupSetContract.View, View.OnClickListener {
    private var id: String? = null
    private var lat = ""
    private var lon = ""
    private var baseList = ArrayList<FriendEntity.ListBean>()

    // Built lazily on baseList itself, so refilling that list in showGroupMembersInfo changes what
    // the adapter shows.
    private val mAdapter: GroupMemberAdapter by lazy {GroupMemberAdapter(baseList)  }
    private val mPresenter: GroupSetPresenter by lazy { GroupSetPresenter() }


    // Runs at construction, before onCreate, so the presenter holds this view for the whole
    // activity lifetime until onDestroy.
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        // With no extras, id stays null and the id!! in initData throws.
        intent.extras?.let { id = it.getString("id") }
        mTopBar.apply {
            setTitle("手机通讯录")
            addLeftBackImageButton().setOnClickListener { finish() }
        }

        // The loading, dismiss and error callbacks below reach the status view through
        // mLayoutStatusView.
        mLayoutStatusView = multipleStatusView

        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            // 添加android自带的分割线
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter

        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val infoBean = adapter.getItem(position) as FriendEntity.ListBean
            val bundle = Bundle()
            bundle.putString("friendUserId",infoBean.userId)
            bundle.putBoolean("isGroup",true)
            // isGroup is always true here, so the profile screen is opened in its group-member
            // mode.
            startActivity(Intent(this, FriendsInfoActivity::class.java).putExtras(bundle))
        }

    }

    override fun start() {
        initData()
    }

    override fun initData() {

        val mapTmp = getCommonMap(baseContext)
        mapTmp["groupId"] = id!!

        mPresenter.requestGroupMembersInfo(mapTmp)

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

    override fun layoutId(): Int {
        return R.layout.common_list_no_refresh
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    override fun showGroupSetInfo(dataInfo: GroupSetEntity) {
    }

    override fun showGroupQuitInfo(dataInfo: String) {
    }

    // The list is cleared before adding, so each response replaces the rows rather than appending;
    // a null list makes list!! throw.
    override fun showGroupMembersInfo(dataInfo: FriendEntity) {
        multipleStatusView?.showContent()
        mAdapter.apply {
            baseList.clear()
            baseList.addAll(dataInfo.list!!)
            setNewData(baseList)
        }
    }

}
