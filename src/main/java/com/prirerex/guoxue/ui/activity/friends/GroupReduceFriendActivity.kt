/*
 * Lets the user choose members of a group and remove them from it. On start, initData asks
 * GroupSetPresenter for the members of the group named by the "id" extra, and showGroupMembersInfo
 * puts them into baseList, which backs the adapter. Tapping a row's check view flips that entry's
 * isCheck flag in place. The confirm button gathers the checked entries into UserIdEntity objects,
 * sends them as JSON through GroupKickPresenter, and the screen closes once the kick succeeds.
 * Both presenters are attached while the activity is constructed and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.friends

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.GroupKickContract
import com.prirerex.guoxue.mvp.contract.GroupSetContract
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.mvp.model.bean.GroupSetEntity
import com.prirerex.guoxue.mvp.model.bean.UserIdEntity
import com.prirerex.guoxue.mvp.presenter.GroupKickPresenter
import com.prirerex.guoxue.mvp.presenter.GroupSetPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.GroupFriendsUpdateAdapter
import com.prirerex.guoxue.utils.UserSession
import kotlinx.android.synthetic.main.activity_friends_list.*

class GroupReduceFriendActivity : BaseActivity(),GroupSetContract.View,GroupKickContract.View,View.OnClickListener {

    // Shared list behind the adapter: showGroupMembersInfo fills it, the row click handler flips
    // its isCheck flags, and the confirm button reads those flags.
    private var baseList:ArrayList<FriendEntity.ListBean> = ArrayList()

    private val mAdapter by lazy {
        GroupFriendsUpdateAdapter(baseList)
    }

    override fun layoutId(): Int = R.layout.activity_friends_list

    // Read from the "id" extra in initView and sent as "groupId" in both the member request and
    // the kick request.
    private var groupId:String?=null
    override fun initView() {
        intent.extras?.let {
            groupId = it.getString("id")
        }

        mTopBar.setTitle("移除成员")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mTopBar.addRightTextButton("确认", R.id.right).setOnClickListener {
            // With no members loaded, a tap on confirm does nothing and shows no toast.
            if(baseList.size>0){
                var groupArr = ArrayList<UserIdEntity>()
                var isCheck  = false
                (0 until baseList.size).forEach {
                    if(baseList[it].isCheck){
                        groupArr.add(UserIdEntity().apply {
                            userId = baseList[it].userId
                        })
                        isCheck  = true
                    }
                }

                if(isCheck){
                    val map = getCommonMap(baseContext)
                    // Requires an "id" extra. Without one, groupId stays null and this line throws.
                    map.put("groupId", groupId!!)
                    // The selected ids travel as one JSON string under "groupArr", not as separate
                    // map fields.
                    map.put("groupArr", Gson().toJson(groupArr))

                    kickPresenter.requestGroupKickInfo(map)
                }else{
                    showToast(this,"请选择")
                }
            }

        }

        mLayoutStatusView = multipleStatusView
        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter
        }

        // Only taps on the check view change the selection; the entry is the same object held in
        // baseList, so the confirm handler sees the new flag, and notifyItemChanged redraws just
        // that row.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as FriendEntity.ListBean
            when(view.id){
                R.id.check->{
                    item.isCheck = !item.isCheck
                    mAdapter.notifyItemChanged(position)
                }
                else->{
                }
            }
        }
    }

    private val mPresenter by lazy {
        GroupSetPresenter()
    }
    private val kickPresenter by lazy {
        GroupKickPresenter()
    }
    // Runs during construction, so both lazy presenters are created and attached before initView
    // or start, and their results can reach this view.
    init {
        mPresenter.attachView(this)
        kickPresenter.attachView(this)
    }

    // Relies on initView having already read groupId, because initData sends it.
    override fun start() {
        initData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.base_left_back_img-> {
            }

            R.id.right -> {


            }
            else -> {
            }
        }
    }


    override fun initData() {
        val map = getCommonMap(baseContext)
        map.put("groupId", groupId!!)

        mPresenter.requestGroupMembersInfo(map)
    }


    override fun showGroupSetInfo(dataInfo: GroupSetEntity) {

    }

    override fun showGroupQuitInfo(dataInfo: String) {

    }

    // A successful kick closes the screen; the member list is not reloaded.
    override fun showGroupKickInfo(dataInfo: String) {
        finish()
    }

    override fun showGroupMembersInfo(dataInfo: FriendEntity) {
        multipleStatusView?.showContent()
        val entities = dataInfo.list
        if (entities == null || entities.isEmpty()) {
            // On the first page, a null or empty member list returns before the list is cleared,
            // so any rows already shown stay.
            if (CURRENT_PAGE <= 1) {
                return
            }
        }
        if (CURRENT_PAGE == 1) {
            baseList.clear()
        }
        // Add every member except the current user
        (0 until dataInfo.list!!.size).forEach {
            // Matches the session uid against the member's id turned into a string.
            if (UserSession.getInstance().getUId(baseContext)!=dataInfo.list!![it].id.toString()) {
                baseList.add(dataInfo.list!![it])
            }
        }

        mAdapter.setNewData(baseList)

    }


    // Hides the status view and shows the message as a toast; the list keeps its current rows.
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
        kickPresenter.detachView()
    }
}
