/*
 * This screen asks for contact permissions, reads the phone's contacts, and sends them to a
 * presenter, then lists the friend entries that come back. start calls initData, and the
 * permission result leads to ContactsUtils, then requestFriendAddressBookInfo, then
 * showFriendAddressBookInfo. Tapping a row's agree control sends a friend request through a second
 * presenter, and its success callback opens a confirmation dialog. Both presenters are attached
 * when the object is built and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.friends

import android.Manifest
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.classic.common.MultipleStatusView
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.FriendAddContract
import com.prirerex.guoxue.mvp.contract.FriendAddressBookContract
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.mvp.presenter.FriendAddPresenter
import com.prirerex.guoxue.mvp.presenter.FriendAddressBookPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.home.vlayout.FriendsAddressBookAdapter
import com.prirerex.guoxue.utils.ContactsUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 *
 * @Description: 手机通讯录
 *
 */
class FriendsAddressBookActivity : BaseActivity(), FriendAddressBookContract.View,FriendAddContract.View, View.OnClickListener {

    private var lon: String = ""
    private var lat: String = ""
    /**
     * The adapter holds this same list instance. showFriendAddressBookInfo changes it in place and
     * then passes it back through setNewData.
     */
    private var baseList = ArrayList<FriendEntity.ListBean>()
    private val mAdapter: FriendsAddressBookAdapter by lazy { FriendsAddressBookAdapter(baseList) }
    val mPresenter by lazy {FriendAddressBookPresenter()}
    private val addPresenter by lazy {FriendAddPresenter()}
    /**
     * The presenters are attached in the constructor, before any view or layout exists. The
     * matching detachView calls are in onDestroy.
     */
    init {
        mPresenter.attachView(this)
        addPresenter.attachView(this)
    }
    override fun layoutId(): Int = R.layout.common_list_no_refresh

    override fun initView() {
        mTopBar.setTitle("手机通讯录")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = findViewById(R.id.multipleStatusView)
        findViewById<RecyclerView>(R.id.recycler).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter
        }
        // The clicked row is found with adapter.getItem(i). Only a click on the agree view reaches
        // the friend-add request, and clicks on other child views do nothing.
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            var item = adapter.getItem(i) as FriendEntity.ListBean

            when (view.id) {
                R.id.agree -> {
                    // A request is sent only when the entry's state is 0, and any other state
                    // ignores the click. The !! on userId throws if userId is null.
                    if (item.state == 0){
                        val params = baseContext.getCommonMap()
                        params["friendId"] = item.id
                        params["friendUserId"] = item.userId!!
                        addPresenter.requestFriendAddInfo(params)
                    }

                }
            }
        }

    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }

    override fun initData() {

        // Contacts are read once the permission request emits that it is granted, inside its
        // subscriber, which addSubscribe holds so the screen can manage it.
        addSubscribe(RxPermissions(this)
                .request(Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.READ_CONTACTS)
                .subscribe{ granted ->
                    if (!granted) {
                        // return@subscribe leaves only the lambda, so the contacts are not read
                        // after a denial.
                        showToast(this@FriendsAddressBookActivity, "拒绝权限")
                        return@subscribe
                    }
                    ContactsUtils.getAllContacts(baseContext, object : ContactsUtils.OnContactsListener {
                        override fun onContacts(contacts: String) {
                            // An empty string from ContactsUtils counts as a failure and shows a
                            // toast. Any other value is sent whole as the "username" parameter.
                            if (contacts !=""){
                                val params = baseContext.getCommonMap()
                                params["username"] = contacts
                                mPresenter.requestFriendAddressBookInfo(params)
                            }else{
                                showToast(this@FriendsAddressBookActivity,"通讯录异常")
                            }
                        }
                    })
                })

    }

    override fun showFriendAddressBookInfo(dataInfo: FriendEntity) {
        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showContent()
        mAdapter.apply {

            // A null or empty list on a page number of 1 or less shows the empty view and returns,
            // leaving baseList as it was. On a later page the code goes on and appends nothing.
            if ((dataInfo.list.isNullOrEmpty())) {
                if(CURRENT_PAGE <= 1){
                    findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showEmpty()
                    return
                }
            }
            //是否是第一页
            if (CURRENT_PAGE == 1) {
                baseList.clear()
            }
            baseList.addAll(dataInfo.list!!)
            setNewData(baseList)
        }


    }

    override fun showFriendAddInfo(dataInfo: String) {

        // The returned string is not read, and any success opens the same dialog.
        showMessageDialog()

    }

    /**
     * 好友申请已提交提示窗
     */
    private fun showMessageDialog() {
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle("您的好友申请已提交，等待对方确认！")
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                    dialog.dismiss()
                    // The dialog is dismissed before loadData runs.
                    loadData()
                }
                .create(R.style.QMUI_Dialog).show()
    }

    private fun loadData() {
    }

    /**
     * The status layout is hidden rather than switched to an error view, so the message appears
     * only as a toast.
     */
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
        addPresenter.detachView()
    }

}
