/*
 * Shows the current user's incoming friend requests and lets them accept or decline each one. The
 * presenter is attached when the activity is constructed and detached in onDestroy. It calls back
 * into the show methods here. Loading the list goes from start through initData to
 * requestFriendApplyInfo, and the result lands in showFriendApplyInfo. Accepting or declining goes
 * from a row button through friendJudge to requestFriendJudgeInfo, then showFriendJudgeInfo, which
 * reloads the list.
 */
package com.prirerex.guoxue.ui.activity.friends

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.prirerex.guoxue.R
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.mvp.contract.FriendApplyContract
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.mvp.presenter.FriendApplyPresenter
import com.prirerex.guoxue.ui.adapter.home.vlayout.FriendsApplyAdapter
import kotlinx.android.synthetic.main.common_list_no_refresh.*

class FriendsApplyActivity : BaseActivity(), FriendApplyContract.View, View.OnClickListener {
    private val mPresenter by lazy { FriendApplyPresenter() }
    // The adapter is built on this same list and setNewData is given it again, so adapter and
    // activity share one ArrayList.
    private var baseList: ArrayList<FriendEntity.ListBean> = ArrayList()

    private val mAdapter: FriendsApplyAdapter by lazy { FriendsApplyAdapter(baseList) }

    // Attaching here, before onCreate, means the presenter holds this view for the activity's
    // whole life until onDestroy detaches it.
    init {
        mPresenter.attachView(this)

    }

    override fun initView() {
        mTopBar.setTitle("好友申请")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = multipleStatusView
        val linearLayoutManager = LinearLayoutManager(recycler.context)
        recycler.setHasFixedSize(true)

        /**
         * initRecycler
         */
        with(recycler)
        {
            //包裹滑动，防止滑动不顺畅
            isNestedScrollingEnabled = false
            //设置recyclerView的布局方式为竖向线性布局
            layoutManager = linearLayoutManager
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter
        }

        // Only the agree and cancel child views react; agree sends status 2 and cancel sends
        // status 1 to friendJudge.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as FriendEntity.ListBean
            when (view.id) {
                R.id.agree -> friendJudge(item, 2)
                R.id.cancel -> friendJudge(item, 1)
            }
        }
    }


    private fun friendJudge(item: FriendEntity.ListBean, friendStatus: Int) {
        val commonMap = getCommonMap(baseContext)

        commonMap["friendId"] = item.id
        // A request whose userId is null throws here before anything is sent.
        commonMap["friendUserId"] = item.userId!!
        commonMap["friendStatus"] = friendStatus
        mPresenter.requestFriendJudgeInfo(commonMap)

    }

    override fun start() {

        initData()
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    override fun layoutId() = R.layout.common_list_no_refresh

    override fun initData() {

        val commonMap = getCommonMap(baseContext)
        mPresenter.requestFriendApplyInfo(commonMap)

    }

    // 设置数据
    override fun showFriendApplyInfo(dataInfo: FriendEntity) {
        multipleStatusView?.showContent()
        mAdapter.apply {

            // An empty first page clears the list.
            if (dataInfo.list.isNullOrEmpty() && CURRENT_PAGE <= 1) {
                baseList.clear()
                setNewData(baseList)
                return
            }

            // On page 1 the list is replaced, on later pages appended: with 3 rows shown and 2
            // arriving, page 1 leaves 2 rows, page 2 leaves 5.
            if (CURRENT_PAGE == 1)
                baseList.clear()
            baseList.addAll(dataInfo.list!!)
            setNewData(baseList)
        }
    }

    override fun showFriendJudgeInfo(dataInfo: String) {
        showToast(this, dataInfo)
        // Reloads the list so a handled request is refreshed from the server's new data.
        start()
    }

    // 展示信息( Activity 中展示 )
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
