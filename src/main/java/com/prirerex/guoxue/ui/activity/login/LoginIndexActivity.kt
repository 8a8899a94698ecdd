/*
 * Entry screen that hides the base layout, switches the status bar to light mode, and uses one
 * shared click handler to open LoginActivity or RegisterActivity from the login and register
 * buttons.
 */
package com.prirerex.guoxue.ui.activity.login

import android.content.Intent
import android.view.View

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_login_index.*

class LoginIndexActivity : BaseActivity(), View.OnClickListener {

    override fun layoutId(): Int {
        return R.layout.activity_login_index
    }

    override fun initView() {
        mBaseLayout.visibility = View.GONE
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        login.setOnClickListener(this)
        register.setOnClickListener(this)
    }

    override fun start() {

    }

    override fun initData() {

    }

    // Ids other than login and register match no branch, so the tap does nothing.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.login -> {
                startActivity(Intent(baseContext, LoginActivity::class.java))
            }
            R.id.register -> {
                startActivity(Intent(baseContext, RegisterActivity::class.java))
            }
        }
    }

}
