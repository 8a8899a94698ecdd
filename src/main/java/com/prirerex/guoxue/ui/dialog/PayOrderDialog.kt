/*
 * Shows an order's total and the user's balance and asks the user to confirm payment. If the
 * balance covers the total, it posts an OrderPayEvent over RxBus with the order id and both
 * amounts. Otherwise it shows a short toast about too few coins. The dialog does no payment
 * itself.
 */
package com.prirerex.guoxue.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.prirerex.guoxue.R
import com.prirerex.guoxue.event.OrderPayEvent
import com.hwangjr.rxbus.RxBus

class PayOrderDialog(activity: Activity, var id: String, var allMoney: String, var userMoney: String) : Dialog(activity, R.style.dialog_d) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_order)
        window!!.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        initView()
        initData()
    }

    private fun initView() {
        findViewById<TextView>(R.id.all_money).text = allMoney
        findViewById<TextView>(R.id.user_money).text = userMoney
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.btn).setOnClickListener {
            if (userMoney.toDouble() < allMoney.toDouble()) {
                ToastUtils.showShort("金币不足")
            } else {
                // The dialog stays open after posting.
                RxBus.get().post(OrderPayEvent(id, allMoney, userMoney))
            }
        }
    }

    private fun initData() {

    }
}
