/*
 * Confirms logout. On confirm, it removes five SP_KEY_ entries from shared preferences, finishes
 * the activities tracked by AppManager, and starts LoginActivity. Because it is built on Dialog,
 * it needs a Context rather than an Activity.
 */
package com.prirerex.guoxue.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.AppManager
import com.prirerex.guoxue.ui.activity.login.LoginActivity
import com.prirerex.guoxue.utils.SharedPreferencesUtils

class LogOutDialog(activity: Context) : Dialog(activity, R.style.dialog_d) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_log_out)
        window!!.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.btn).setOnClickListener {
            // The entries are removed before LoginActivity starts, so none of these five keys
            // still holds a value from the previous login when it opens.
            SharedPreferencesUtils.remove(context, "SP_KEY_UID")
            SharedPreferencesUtils.remove(context, "SP_KEY_USER")
            SharedPreferencesUtils.remove(context, "SP_KEY_TOKEN")
            SharedPreferencesUtils.remove(context, "SP_KEY_ENCRYPT")
            SharedPreferencesUtils.remove(context, "SP_KEY_PATH")
            // This runs before LoginActivity is started, so the new screen is not among the
            // activities being finished.
            AppManager.finishAllActivity()
            context.startActivity(Intent(context, LoginActivity::class.java))
            dismiss()
        }
    }
}
