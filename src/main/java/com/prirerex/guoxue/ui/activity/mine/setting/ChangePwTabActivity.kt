/*
 * Shows a menu with two rows for password settings. initView titles the top bar, makes the back
 * button call finish(), and registers this activity as the click listener of both rows. onClick
 * then maps each row id to its own screen. start only forwards to the empty initData.
 */
package com.prirerex.guoxue.ui.activity.mine.setting

import android.content.Intent
import android.view.View

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.ui.activity.login.RetrievePWActivity
import kotlinx.android.synthetic.main.activity_change_pw_tab.*

/**
 * @Description:    my：修改密码tab
 */
class ChangePwTabActivity : BaseActivity(), View.OnClickListener {

    //初始化数据
    override fun initData() {

    }

    //初始化View
    override fun initView() {

        mTopBar.setTitle("修改密码")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        login_pw_lay.setOnClickListener(this)
        chat_pw_lay.setOnClickListener(this)

    }

    override fun layoutId(): Int {
        return R.layout.activity_change_pw_tab
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.login_pw_lay -> {//修改登录密码
                // Changing the login password reuses RetrievePWActivity from the login flow rather
                // than a screen of its own.
                startActivity(Intent(this, RetrievePWActivity::class.java))
            }
            R.id.chat_pw_lay -> {//设置聊天密码
                startActivity(Intent(this, ChatPWActivity::class.java))
            }

        }
    }

}
