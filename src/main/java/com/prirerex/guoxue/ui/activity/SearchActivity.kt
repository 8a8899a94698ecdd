/*
 * Searches friends by a typed keyword, lists the matches, and opens a friend's detail screen when
 * a row is tapped. The activity attaches itself to a FriendSearchPresenter when it is constructed.
 * The keyboard action sends the query in the common request map, and the presenter answers through
 * showFriendSearchInfo, showError and the loading callbacks. Results collect in baseList, the same
 * list the adapter shows, until the presenter is detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.FriendSearchContract
import com.prirerex.guoxue.mvp.model.bean.FriendSearchEntity
import com.prirerex.guoxue.mvp.presenter.FriendSearchPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.friends.FriendsInfoActivity
import com.prirerex.guoxue.ui.adapter.FriendsAddAdapter
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity(), FriendSearchContract.View  {
    // Holds the last submitted keyword, overwritten on each search action and copied into the
    // request map under the "search" key.
    private var searchTitle = ""
    private val mPresenter: FriendSearchPresenter by lazy { FriendSearchPresenter() }
    private var baseList: ArrayList<FriendSearchEntity.ListBean> = arrayListOf()
    private val mAdapter: FriendsAddAdapter by lazy { FriendsAddAdapter(baseList) }

    // Attaching during construction means the presenter already has its view before initView can
    // send any request.
    init {
        mPresenter.attachView(this)
    }
    override fun initView() {
        mBaseLayout.visibility = View.GONE
        back.setOnClickListener { finish() }
        search_title.setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_UNSPECIFIED){
                searchTitle = search_title.text.toString()
                mPresenter.requestFriendSearchInfo(getCommonMap(baseContext).apply {
                    this["search"] = searchTitle
                })
            }
            false
        }

        recycler.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            val mLayoutManager = LinearLayoutManager(context)
            layoutManager = mLayoutManager
            adapter = mAdapter
        }
        // The tapped row is cast to ListBean, and its numeric id goes as a string under friendId
        // and its userId under friendUserId to FriendsInfoActivity.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as FriendSearchEntity.ListBean
            val bundle = Bundle()
            bundle.putString("friendId", data.id.toString())
            bundle.putString("friendUserId", data.userId)
            startActivity(Intent(this, FriendsInfoActivity::class.java).putExtras(bundle))
        }
    }
    override fun start() {
    }

    override fun initData() {
    }

    override fun layoutId() = R.layout.activity_search
    override fun showFriendSearchInfo(dataInfo: FriendSearchEntity) {
        multipleStatusView?.showContent()
        // Page 1 replaces the earlier results (an empty one clears them) and later pages append to them.
        if (CURRENT_PAGE == 1) baseList.clear()
        baseList.addAll(dataInfo.list.orEmpty())
        mAdapter.setNewData(baseList)
    }

    // A failure hides the status layout and shows the message as a toast, leaving the current list
    // unchanged.
    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        showToast(msg)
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
