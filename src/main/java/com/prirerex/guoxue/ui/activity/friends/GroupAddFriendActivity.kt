/*
 * Lets the user pick friends to add to a group. initView reads the group id and current members
 * from the intent extras and sets up the top bar and list. start calls initData, which asks
 * FriendListPresenter for the friend list. showFriendListInfo fills the shared baseList and flags
 * existing members so they cannot be checked. The confirm button sends the checked user ids
 * through GroupAddPresenter, and showGroupAddInfo shows the reply and closes the screen.
 */
package com.prirerex.guoxue.ui.activity.friends

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.FriendListContract
import com.prirerex.guoxue.mvp.contract.GroupAddContract
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.mvp.model.bean.UserIdEntity
import com.prirerex.guoxue.mvp.presenter.FriendListPresenter
import com.prirerex.guoxue.mvp.presenter.GroupAddPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.GroupFriendsAddAdapter

/*-------------------------------
方法描述：在群内添加好友
---------------------------------*/
class GroupAddFriendActivity : BaseActivity(), FriendListContract.View, GroupAddContract.View, View.OnClickListener {
   override fun initView() {
       intent.extras?.let {
           groupId = it.getString("id")
           memberList = it.getParcelableArrayList<FriendEntity.ListBean>("memberList")
       }
        mTopBar.setTitle("选择联系人")
        mTopBar.addLeftBackImageButton().setOnClickListener {finish()}
        mTopBar.addRightTextButton("确认",R.id.right).setOnClickListener{
            // An empty list makes confirm do nothing. Otherwise only checked rows become
            // UserIdEntity entries, and a toast appears if none is checked.
            if (baseList.size>0){
                var isCheckAny=false
                val arr=ArrayList<UserIdEntity>()
                for (i in 0 until baseList.size){
                    if (baseList[i].isCheck){
                        isCheckAny=true
                      val ids=UserIdEntity()
                    ids.userId=baseList[i].userId
                   arr.add(ids)
                    }
                }
                if (isCheckAny){
                    val addMap=getCommonMap(baseContext)
                    // groupId comes only from the "id" extra, so if that extra was absent this
                    // throws.
                    addMap["groupId"]=groupId!!
                    // The selection is sent as one JSON array string of UserIdEntity objects, not
                    // as separate parameters.
                    addMap["groupArr"]=Gson().toJson(arr)
                    addPresenter.requestGroupAddInfo(addMap)
                }else showToast(this,"请选择")
            }

        }
        mLayoutStatusView=findViewById<MultipleStatusView>(R.id.multipleStatusView)
       val recycler = findViewById<RecyclerView>(R.id.recycler)
       recycler.run {
           setHasFixedSize(true)
           isNestedScrollingEnabled=false
           layoutManager=LinearLayoutManager(context)
           addItemDecoration(DividerItemDecoration(context,DividerItemDecoration.VERTICAL))
       }
        recycler.adapter=mAdapter
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
           override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
               val itemData = adapter.getItem(position) as FriendEntity.ListBean
               when(view.id){
                   R.id.check ->{
                       // This toggles the check, but the result is forced to false for rows with
                       // friendStatus 1. For example, an unchecked member row gives !false &&
                       // false, which is false, so it stays unchecked.
                       itemData.isCheck=!itemData.isCheck && itemData.friendStatus != 1
                       mAdapter.notifyItemChanged(position)
                   }
               }
           }

       })
    }

    override fun start() {
        initData()
    }


    override fun onClick(v: View) {
        when(v.id){
            else ->{}
        }
    }

override fun initData() {
    // The request map holds only the common fields, so no page number is passed here.
    mPresenter.requestFriendListInfo(getCommonMap(baseContext))
}

     private var groupId: String? = null
     private var memberList: ArrayList<FriendEntity.ListBean> =ArrayList<FriendEntity.ListBean>()
    private var baseList= ArrayList<FriendEntity.ListBean>()
    /**
     * The adapter holds the same baseList instance, so the additions in showFriendListInfo are
     * what it displays.
     */
    private val mAdapter:GroupFriendsAddAdapter by lazy{GroupFriendsAddAdapter(baseList)}
    private val mPresenter:FriendListPresenter by lazy{FriendListPresenter()}
    private val addPresenter:GroupAddPresenter by lazy{GroupAddPresenter()}
    init {
        // init runs at construction, before initView and start, so both presenters are attached
        // before any request is made.
        mPresenter.attachView(this)
        addPresenter.attachView(this)
    }
    override fun showFriendListInfo(dataInfo: FriendEntity) {
        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showContent()
        if (mAdapter!=null){
            if (dataInfo.list.isNullOrEmpty()){
                // An empty first page returns early, so the list keeps whatever it already showed.
                if (CURRENT_PAGE<=1) return
            }
            if (CURRENT_PAGE==1){
                baseList.clear()
            }
            baseList.addAll(dataInfo.list!!)
            // 标记已在群内的成员
            for (i in 0 until baseList.size) {
                for (m in 0 until memberList.size) {
                    if (memberList[m].id == baseList[i].id) {
                        baseList[i].friendStatus = 1
                    }
                }
            }
            mAdapter.setNewData(baseList)
        }
    }

    override fun showGroupAddInfo(dataInfo:String) {
        showToast(this,dataInfo)
        finish()
    }
    override fun showError(msg: String, errorCode: Int) {
        // On error the status view is dismissed instead of showing an error state, and the message
        // is only toasted.
        mLayoutStatusView?.dismiss()
        showToast(this,msg)
    }
    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }
    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaching both presenters keeps later responses from reaching this destroyed view.
        mPresenter.detachView()
        addPresenter.detachView()
    }
    override fun layoutId() = R.layout.activity_friends_list
}
