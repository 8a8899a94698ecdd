/*
 * Lets the user set a four-character chat password, or change it when one already exists. initView
 * reads a stored flag from UserSession, and that flag picks the title, decides whether the
 * old-password row is shown, and later decides which request is sent. On save, checkInfo validates
 * the fields, then onClick fills the common parameter map and calls the presenter's create or
 * update request. The presenter answers through the show callbacks, which toast the message and
 * close the screen.
 */
package com.prirerex.guoxue.ui.activity.mine.setting

import android.view.View

import com.blankj.utilcode.util.StringUtils
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.mvp.contract.FriendEncryptContract
import com.prirerex.guoxue.mvp.presenter.FriendEncryptPresenter
import com.prirerex.guoxue.utils.UserSession
import kotlinx.android.synthetic.main.activity_my_chat_pw.*

/**
 * @Description:    设置聊天密码
 */
class ChatPWActivity : BaseActivity(), View.OnClickListener, FriendEncryptContract.View {

    // Set once in initView. onClick and checkInfo both read it, so they follow the state as it was
    // when the screen opened.
    private var hasPassword = false
    private val mPresenter by lazy { FriendEncryptPresenter() }

    // The presenter is attached when the activity is constructed, so it is bound before any
    // request, and onDestroy detaches it.
    init {
        mPresenter.attachView(this)
    }

    //初始化数据
    override fun initData() {

    }

    //初始化View
    override fun initView() {
        hasPassword = UserSession.getInstance().getEncrypt(baseContext)
        val title : String
        if(hasPassword){
            title = "修改聊天密码"
            old_pw_lay.visibility = View.VISIBLE
        }else{
            title = "设置聊天密码"
        }

        mTopBar.setTitle(title)
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        save_to_use.setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_chat_pw
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.save_to_use -> {//确认

                if(checkInfo()){
                    val map = getCommonMap(baseContext)
                    // Both modes send the new password as encrypt_pass; only the update request
                    // also carries the old one as pass.
                    map.put("encrypt_pass",new_pw.text.toString())
                    if(hasPassword){
                        map.put("pass",old_pw.text.toString())
                        mPresenter.requestFriendEncryptUpdateInfo(map)
                    }else{
                        mPresenter.requestFriendEncryptInfo(map)
                    }
                }

            }

        }
    }

    /**
     * 输入校验
     * @return Boolean
     */
    private fun checkInfo(): Boolean {
        if(hasPassword){
            if(StringUtils.isTrimEmpty(old_pw.text.toString())){
                showToast(this, "请输入旧密码")
                return false
            }
            // Length is the only format check here, so any four characters pass, for example
            // "ab12".
            if(4 != old_pw.text.toString().length){
                showToast(this, "设置密码为四位数字")
                return false
            }
        }

        if(StringUtils.isTrimEmpty(new_pw.text.toString())){
            showToast(this, "请输入新密码")
            return false
        }
        if(StringUtils.isTrimEmpty(new_pw_again.text.toString())){
            showToast(this, "再次输入新密码")
            return false
        }
        if(4 != new_pw.text.toString().length){
            showToast(this, "设置密码为四位数字")
            return false
        }
        if(4 != new_pw_again.text.toString().length){
            showToast(this, "再次输入四位数字密码")
            return false
        }
        // This runs last, so a mismatch is reported only after both entries are non-blank and
        // exactly four characters long.
        if(new_pw.text.toString() != new_pw_again.text.toString()){
            showToast(this, "两次密码不一致")
            return false
        }
        return true
    }

    override fun showFriendEncryptInfo(dataInfo: String) {
        showToast(this,dataInfo)
        // Only the create path saves the flag as true, so the next visit opens in change mode. The
        // update path leaves the flag as it is.
        UserSession.getInstance().setEncrypt(baseContext, true)
        finish()
    }
    override fun showFriendEncryptUpdateInfo(dataInfo: String) {
        showToast(this,dataInfo)
        finish()
    }




    // Hides the status view and shows the server message. The screen stays open, so the user can
    // correct the input and try again.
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

    /**
     * 释放资源
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
