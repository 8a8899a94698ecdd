/*
 * Shows a friend's settings screen, where the user can edit a remark name, file a complaint,
 * toggle the blacklist and delete the friend. initView reads the friend ids from the intent
 * extras. Each onResume then asks FriendPersonagePresenter for the profile, and
 * showFriendPersonageInfo stores it in userInfo and updates the name and blacklist icon. The
 * blacklist and delete actions go through their own presenters: a blacklist result triggers a
 * reload, and a delete result resets the app to MainActivity. All three presenters are attached in
 * init and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.chat

import android.content.Intent
import android.os.Bundle

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.AppManager
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.im.IMInfoProvider
import com.prirerex.guoxue.mvp.contract.FriendBlacklistContract
import com.prirerex.guoxue.mvp.contract.FriendDelContract
import com.prirerex.guoxue.mvp.contract.FriendPersonageContract
import com.prirerex.guoxue.mvp.model.bean.UserInfoEntity
import com.prirerex.guoxue.mvp.presenter.FriendBlacklistPresenter
import com.prirerex.guoxue.mvp.presenter.FriendDelPresenter
import com.prirerex.guoxue.mvp.presenter.FriendPersonagePresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.MainActivity
import com.prirerex.guoxue.ui.activity.friends.FriendsInfoActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import io.rong.contactcard.ContactCardExtensionModule
import io.rong.contactcard.IContactCardClickListener
import io.rong.contactcard.IContactCardInfoProvider

import kotlinx.android.synthetic.main.activity_data_setting.*

class DataSettingActivity : BaseActivity(), FriendPersonageContract.View, FriendBlacklistContract.View, FriendDelContract.View {
    override fun start() {
    }

    // Every request in this class dereferences this with !!, so the launching intent must supply
    // it before onResume runs.
    private var friendUserId: String?=null
    override fun layoutId(): Int {
        return R.layout.activity_data_setting
    }

    override fun initData() {
    }

    override fun initView() {
        val extras = intent.extras
        if (extras != null) {
            type = extras.getInt("type", 0)
            // If the key is absent, this falls back to an empty string rather than null.
            friendId = extras.getString("friendId","")
            friendUserId= extras.getString("friendUserId")
        }
        mTopBar.setTitle("资料设置")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        // userInfo stays a default UserInfoEntity until the first profile response arrives, so a
        // tap before then passes its empty fields. The remark editor gets displayName when it is
        // non-empty, otherwise name.
        note_lay.setOnClickListener {
            var bundle= Bundle()
            bundle.putString("id",userInfo.userId)
            if (null !=userInfo.displayName&&""!=userInfo.displayName){
                bundle.putString("name",userInfo.displayName)
            }else{
                bundle.putString("name",userInfo.name)
            }
            bundle.putString("portrait",userInfo.portrait)
            startActivity(Intent(this@DataSettingActivity,UpdateFriendsRemarkActivity::class.java).putExtras(bundle))
        }
        recommended_lay.setOnClickListener { }
        complain_lay.setOnClickListener {
            var bundle= Bundle()
            bundle.putString("friendId",friendId)
            startActivity(Intent(this@DataSettingActivity,ComplainActivity::class.java).putExtras(bundle))
        }
        blacklist.setOnClickListener {
            var commonMap = baseContext.getCommonMap()
            commonMap["friendId"] = friendId!!
            commonMap["friendUserId"] = friendUserId!!
            // A type of 2 is what showFriendPersonageInfo draws as the selected switch, so a tap
            // removes the friend from the blacklist in that case and adds them otherwise. The
            // result arrives in showFriendBlacklistInfo.
            if (2==userInfo.type){
                bPresenter.requestFriendBlacklistRemoveInfo(commonMap)
            }else{
                bPresenter.requestFriendBlacklistAddInfo(commonMap)
            }
        }
        btn.setOnClickListener {
            showMessageDialog()
        }
    }

    // Cancel only closes the dialog, while the confirm action, styled as negative, sends the
    // delete request with the same two ids used elsewhere.
    private fun showMessageDialog(){
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确定删除此好友?")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    var commonMap = baseContext.getCommonMap()
                    commonMap["friendId"] = friendId!!
                    commonMap["friendUserId"] = friendUserId!!
                    dPresenter.requestFriendDelInfo(commonMap)
                    dialog.dismiss()
                }.create(R.style.QMUI_Dialog).show()
    }

    private var userInfo=UserInfoEntity()
    private var imInfoProvider: IMInfoProvider?=null
    // Card clicks open FriendsInfoActivity, passing the card's id as friendUserId. The
    // all-contacts lookup relies on imInfoProvider, which is declared null here and must be
    // assigned before that call.
    private fun createContactCardExtensionModule(): ContactCardExtensionModule {

        return ContactCardExtensionModule(object : IContactCardInfoProvider {

            override fun getContactAllInfoProvider(contactCardCallback: IContactCardInfoProvider.IContactCardInfoCallback) {
                imInfoProvider!!.getAllContactUserInfo(contactCardCallback)
            }

            override fun getContactAppointedInfoProvider(userId: String, name: String, headUrl: String, contactCardCallback: IContactCardInfoProvider.IContactCardInfoCallback) {
                //TODO 这里可以请求您的服务器进行指定名称，指定 id，指定头像地址的联系人详信息。 并在获取到结果之后，通过 contactCardCallback 将所获取到的结果返回
                //TODO 这里的指定名称，指定 id 均为联系人卡片消息中获取到的信息。
            }
        }, IContactCardClickListener { view, msg ->
            val context = view.context
            val intent = Intent(context, FriendsInfoActivity::class.java)
            intent.putExtra("friendUserId", msg.id)
            context.startActivity(intent)
        })
    }


    // These are lazy, but init touches all three during construction, so they are created together
    // with the activity.
    private val mPresenter  by lazy { FriendPersonagePresenter() }
    private val bPresenter  by lazy { FriendBlacklistPresenter() }
    private val dPresenter  by lazy { FriendDelPresenter() }
    // The response is kept in userInfo so that the remark and blacklist handlers act on the latest
    // profile.
    override fun showFriendPersonageInfo(dataInfo: UserInfoEntity) {
        userInfo = dataInfo
        if (null !=dataInfo.displayName&&""!=dataInfo.displayName){
            display_name.text = dataInfo.displayName
        }else{
            display_name.text = dataInfo.name
        }

        if (2==dataInfo.type){
            blacklist.setImageResource(R.mipmap.ic_selected_swith)
        }else{
            blacklist.setImageResource(R.mipmap.ic_unselected_swith)
        }
    }

    override fun showFriendBlacklistInfo(dataInfo: String) {
        showToast(this@DataSettingActivity,dataInfo)
        // Reloading fetches the new type, which flips the switch icon.
        loadData()
    }

    override fun showFriendDelInfo(dataInfo: String) {
        // Finishing every activity before starting MainActivity leaves no screen showing the
        // deleted friend on the back stack.
        AppManager.finishAllActivity()
        startActivity(Intent(baseContext,MainActivity::class.java))
    }

    override fun showError(msg: String, errorCode: Int) {
        // The status view is dismissed here as well, so a failed request does not leave the
        // loading state showing.
        mLayoutStatusView?.dismiss()
        showToast(this@DataSettingActivity, msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
    }

    private var type = 0
    private var friendId:String?=""
    // This runs in the constructor, before onCreate, so the presenters hold this view before any
    // request can be made.
    init {
        mPresenter.attachView(this)
        bPresenter.attachView(this)
        dPresenter.attachView(this)
    }

    private fun loadData(){
        var commonMap=baseContext.getCommonMap()
        commonMap["friendId"]=friendId!!
        commonMap["friendUserId"]=friendUserId!!
        mPresenter.requestFriendPersonageInfo(commonMap)
    }

    // Reloading on every resume means a remark saved in UpdateFriendsRemarkActivity shows up when
    // the user returns here.
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops responses that arrive after destruction from reaching this activity's
        // views.
        mPresenter.detachView()
        bPresenter.detachView()
        dPresenter.detachView()
    }


}
