/*
 * Shows the about-us screen. initView titles the top bar and makes its back button call finish(),
 * layoutId supplies the layout, and start only forwards to initData, which is empty.
 */
package com.prirerex.guoxue.ui.activity.mine.setting

import android.view.View

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity

/**
 * @Description:    关于我们
 */
class AboutUSActivity : BaseActivity(), View.OnClickListener {

    //初始化数据
    override fun initData() {

    }

    //初始化View
    override fun initView() {
        mTopBar.setTitle("关于我们")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {

        }
    }


}
