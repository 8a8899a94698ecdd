/*
 * Collects a payment password through the PhoneCode input and passes it on. When PhoneCode reports
 * a complete code, the dialog posts it in a ChatPWEvent over RxBus and closes. The close icon
 * dismisses the dialog without posting anything.
 */
package com.prirerex.guoxue.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView

import com.prirerex.guoxue.R
import com.prirerex.guoxue.event.ChatPWEvent
import com.prirerex.guoxue.widget.PhoneCode
import com.hwangjr.rxbus.RxBus

class PayWithPWDialog(activity: Activity) : Dialog(activity, R.style.dialog_d) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_with_pw)
        window!!.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        initView()
        initData()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<PhoneCode>(R.id.pc_1).setOnInputListener(object : PhoneCode.OnInputListener {
            // Partial input is not handled here. Only the complete code passed to onSuccess is
            // used.
            override fun onInput() {

            }

            override fun onSuccess(code: String) {
                RxBus.get().post(ChatPWEvent(code))
                dismiss()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {

    }
}
