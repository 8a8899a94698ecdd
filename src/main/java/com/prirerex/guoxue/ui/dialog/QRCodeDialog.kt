/*
 * Shows a centred dialog with one image, loaded through GlideUtils from the path that UserSession
 * returns. A placeholder image shows until the load finishes.
 */
package com.prirerex.guoxue.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity

import com.prirerex.guoxue.R
import com.prirerex.guoxue.utils.UserSession
import com.prirerex.guoxue.utils.glide.GlideUtils

class QRCodeDialog(activity: Activity) : Dialog(activity, R.style.dialog_d) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_qr_code)
        window!!.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        initView()
        initData()
    }

    private fun initView() {
        // The path is read once, in onCreate, so a path stored after this dialog is created only
        // appears in a new dialog instance.
        GlideUtils.showImageView(context, R.mipmap.ic_placeholder_1_1, UserSession.getInstance().getPath(context), findViewById(R.id.img))
    }

    private fun initData() {

    }
}
