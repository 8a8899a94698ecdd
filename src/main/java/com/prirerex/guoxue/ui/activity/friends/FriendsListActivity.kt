/*
 * Shows the current user's friends as a checkable list and starts group creation with the chosen
 * members. The presenter is attached during construction and detached in onDestroy; start triggers
 * the friend-list request, and the result fills baseList through showFriendListInfo. Row check
 * clicks flip the isCheck flag on the shared beans, and the top-bar confirm button reads those
 * flags to build the member id list that is sent to CreateGroupActivity as JSON.
 */
package com.prirerex.guoxue.ui.activity.friends

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.FriendListContract
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.mvp.model.bean.IdEntity
import com.prirerex.guoxue.mvp.presenter.FriendListPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.FriendsChooseAdapter
import com.prirerex.guoxue.utils.UserSession

class FriendsListActivity : BaseActivity(), FriendListContract.View,View.OnClickListener {

    private val mPresenter by lazy { FriendListPresenter() }
    /**
     * Lazy, so the adapter is built on first use in initView, after baseList has been initialized;
     * adapter and activity share the same list instance.
     */
    private val mAdapter by lazy { FriendsChooseAdapter(baseList) }
    private var  baseList= ArrayList<FriendEntity.ListBean>()

    init {
        // Attached at construction so the presenter has its view before any request is made in
        // start.
        mPresenter.attachView(this)
    }

    override fun layoutId()=R.layout.activity_friends_list

    override fun initView() {
        mTopBar.setTitle("选择群组成员")
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        mTopBar.addRightTextButton("确认",R.id.right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // With an empty list the confirm button does nothing at all, not even the toast.
                if (baseList.size>0){
                    var flag=false
                    var selectList=ArrayList<IdEntity>()
                    for (index in 0 until baseList.size){
                        if (baseList[index].isCheck){
                            var entity=IdEntity()
                            entity.id=baseList[index].userId
                            selectList.add(entity)
                            flag=true
                        }
                    }
                    // flag is true only if at least one friend is checked; for example, two
                    // checked friends give three ids, with the current user's id last.
                    if (flag) {
                        // The current user is always added as a member of the new group
                        var selectEntity=IdEntity()
                        selectEntity.id=UserSession.getInstance().getUserId(baseContext)
                        selectList.add(selectEntity)
                        val bundle = Bundle()
                        // The ids travel as one JSON array string under the "members" extra.
                        bundle.putString("members", Gson().toJson(selectList))
                        startActivity(
                            Intent(baseContext, CreateGroupActivity::class.java)
                                .putExtras(bundle))
                    }else{
                        showToast("请至少邀请一位好友创建群组")

                    }
                }
            }

        })
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)
        findViewById<RecyclerView>(R.id.recycler).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

            adapter = mAdapter
            mAdapter.onItemChildClickListener=object : BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    var bean=adapter!!.getItem(position) as FriendEntity.ListBean
                    when(view!!.id){
                        R.id.check->{
                            // This changes the bean held in baseList, which is the state the
                            // confirm handler reads.
                            bean.isCheck=!bean.isCheck
                            mAdapter.notifyItemChanged(position)
                        }
                    }
                }
            }

        }
    }

    override fun start() {
        initData()
    }

    override fun initData() {
        mPresenter.requestFriendListInfo(baseContext.getCommonMap())
    }

    override fun showFriendListInfo(dataInfo: FriendEntity) {
        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showContent()
        with(mAdapter){

            // An empty or missing result on the first page keeps whatever list is already shown.
            if (dataInfo.list.isNullOrEmpty() && CURRENT_PAGE <= 1) return

            // Page 1 replaces the list; any later page appends to it.
            if (CURRENT_PAGE == 1) baseList.clear()

            baseList.addAll(dataInfo.list!!)
            // The adapter is handed the same accumulated list, so it redraws all loaded friends.
            setNewData(baseList)
        }
    }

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
    override fun onClick(v: View) {
        when(v.id){
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here balances the attach in init, once the activity is being destroyed.
        mPresenter.detachView()
    }
}
