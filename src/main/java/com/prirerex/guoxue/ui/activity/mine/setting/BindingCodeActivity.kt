/*
 * Shows the screen for binding an invitation code. initView titles the top bar and makes its back
 * button call finish(), layoutId supplies the layout, and start only forwards to the empty
 * initData.
 */
package com.prirerex.guoxue.ui.activity.mine.setting

import android.view.View

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity

/**
 * @Description:    绑定邀请码
 */
class BindingCodeActivity : BaseActivity(), View.OnClickListener {

    //初始化数据
    override fun initData() {

    }

    //初始化View
    override fun initView() {

        mTopBar.setTitle("绑定邀请码")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_binding_code
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {

        }
    }


}
