/*
 * Shows the screen reached after a successful payment, which offers two exits. One opens
 * MyOrderActivity and closes only this screen. The other opens MainActivity and then finishes
 * every activity tracked by AppManager.
 */
package com.prirerex.guoxue.ui.activity.business

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.AppManager
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.ui.activity.MainActivity
import com.prirerex.guoxue.ui.activity.mine.order.MyOrderActivity

/**
 * 支付成功
 */

class OrderStatusActivity : BaseActivity(), View.OnClickListener {

    override fun layoutId(): Int = R.layout.activity_order_status

    override fun initView() {
        mTopBar.setTitle("订单")
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        //status view
        mLayoutStatusView = findViewById(R.id.multipleStatusView)

        findViewById<TextView>(R.id.btn1).setOnClickListener(this)
        findViewById<TextView>(R.id.btn2).setOnClickListener(this)

    }

    override fun start() {
        initData()
    }

    /**
     * Left empty: the screen shows fixed content from its layout and requests nothing.
     */
    override fun initData() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn1 -> {
               startActivity(Intent(baseContext,MyOrderActivity::class.java))
                finish()
            }
            R.id.btn2 -> {
               startActivity(Intent(baseContext,MainActivity::class.java))
                // Starts MainActivity first, then finishes all activities through AppManager
                // rather than just this one.
                AppManager.finishAllActivity()
            }
        }
    }


}
