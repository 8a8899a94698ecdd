/*
 * Shows an invitation code and its QR image, both taken from the launching intent's extras, and
 * shares that image. initView reads the extras and splits the code into one-character strings in
 * baseList. The lazily built adapter shows those strings in a horizontal list, and GlideUtils
 * loads the image address into qr_code. Tapping share passes the image address to
 * ImageUtils.returnBitMap with a main-looper Handler, whose handleMessage hands the resulting
 * Bitmap to WxShareUtils.WXBitmapShare. initData is empty, so start adds nothing.
 */
package com.prirerex.guoxue.ui.activity.mine

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.ui.adapter.mine.MyQRCodeAdapter
import com.prirerex.guoxue.utils.WxShareUtils
import com.prirerex.guoxue.utils.glide.GlideUtils
import com.prirerex.guoxue.utils.img.ImageUtils
import kotlinx.android.synthetic.main.activity_my_qr_code.*

class MyQRCodeActivity : BaseActivity(), View.OnClickListener {

    private var id_2: Int = 0
    private var invCode: String? = ""
    private var invCodeImg: String? = ""
    private var baseList = ArrayList<String>()
    // Created on first access in initView, after baseList has been filled, and wraps that same
    // list.
    private val mAdapter by lazy { MyQRCodeAdapter(baseList) }

    override fun initData() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.share -> {
                // The Handler is bound to the main looper, so handleMessage and the share call run
                // on the UI thread.
                ImageUtils.returnBitMap(invCodeImg, object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        // msg.obj must hold a Bitmap here, or the cast throws.
                        WxShareUtils.WXBitmapShare(msg.obj as Bitmap, "YOUR_WX_APP_ID", baseContext)
                    }
                })
            }
        }
    }

    override fun initView() {

        val bundle = intent.extras
        if (bundle != null) {
            invCode = bundle.getString("inv_code")
            invCodeImg = bundle.getString("inv_code_img")
            // Clearing first means running initView again replaces the characters instead of
            // appending a second copy.
            baseList.clear()
            // One list item per character of the invitation code
            val length = invCode!!.length
            for (i in 0 until length) {
                // For example, "A3F" gives the items "A", "3" and "F".
                baseList.add(invCode!!.substring(i, i + 1))
            }
            GlideUtils.showImageView(this, R.mipmap.ic_placeholder_1_1, invCodeImg, qr_code)
        }

        mTopBar.setTitle("邀请码")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = multipleStatusView
        val layoutManager = LinearLayoutManager(this)
        // Horizontal orientation lays the code's characters out in a row.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            this.layoutManager = layoutManager
            adapter = mAdapter
        }
        share.setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_qr_code
    }

    override fun start() {
        initData()
    }
}
