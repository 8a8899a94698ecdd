/*
 * Shows the user's own id and QR image and links to other ways of adding friends: nearby users,
 * search, the address book, a QR dialog and a QR scanner. The scanner is started for a result
 * after the vibrate and camera permissions are granted. onActivityResult reads the scanned text as
 * JSON and opens the friend info screen with the ids it finds. If the text cannot be read this
 * way, the error is printed and nothing opens.
 */
package com.prirerex.guoxue.ui.activity.friends

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonParser
import com.prirerex.guoxue.Constants
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.ui.activity.SearchActivity
import com.prirerex.guoxue.ui.dialog.QRCodeDialog
import com.prirerex.guoxue.utils.UserSession
import com.prirerex.guoxue.utils.glide.GlideUtils
import com.prirerex.guoxue.windowSet
import com.king.zxing.CaptureActivity
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_add_friends.*

class FriendsAddActivity :BaseActivity(), View.OnClickListener {
    // The QR image address read from the session and loaded into qr_code.
    private var path :String =""

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mTopBar.setTitle("添加好友")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        mLayoutStatusView = multipleStatusView
        // The label is the fixed prefix followed by the stored user id.
        user_id.text = "我的乐逸号:"+UserSession.getInstance().getUserId(baseContext)
        path = UserSession.getInstance().getPath(baseContext)
        GlideUtils.showImageView(baseContext, R.mipmap.ic_placeholder_1_1,  path, qr_code)
        sex_lay.setOnClickListener(this)
        search_lay.setOnClickListener(this)
        address_book_list.setOnClickListener(this)
        birth_lay.setOnClickListener(this)
        qr_code_lay.setOnClickListener(this)

    }

    override fun start() {
        initData()
    }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_add_friends
    }

    @SuppressLint("CheckResult")
    override fun onClick(v: View) {
        when(v.id){
            R.id.birth_lay ->{
                startActivity(Intent(baseContext,FriendsNearActivity::class.java))
            }
            R.id.search_lay ->{
                startActivity(Intent(baseContext,SearchActivity::class.java))
            }
            R.id.address_book_list ->{
                startActivity(Intent(baseContext,FriendsAddressBookActivity::class.java))

            }
            // windowSet is called after show(), with the dialog already displayed.
            R.id.qr_code_lay ->{
                val qrCodeDialog = QRCodeDialog(this)
                qrCodeDialog.show()
                windowSet(this,qrCodeDialog)
            }
            // A denied permission shows a short toast and does not start the scanner.
            R.id.sex_lay ->{
                RxPermissions(this)
                    .request(
                        Manifest.permission.VIBRATE,
                        Manifest.permission.CAMERA
                    )
                    .subscribe {
                        if (it) {
                            val intent = Intent(baseContext, CaptureActivity::class.java)
                            startActivityForResult(intent, Constants.RESULT_CODE_1)
                        }else{
                            ToastUtils.showShort("拒绝权限")
                        }
                    }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for the scanner's request code with non-null data are handled; resultCode
        // is not checked.
        if (requestCode == Constants.RESULT_CODE_1) {
            if (data != null){
                // Reads the scanned text from the result's "SCAN_RESULT" extra.
                val stringExtra = data.getStringExtra("SCAN_RESULT")
                try {
                    // The scan must be a JSON object holding "uid" and "userId". For example,
                    // {"uid":"12","userId":"abc"} opens FriendsInfoActivity with friendId "12" and
                    // friendUserId "abc". A non-object value or a missing key throws, and the
                    // catch below prints the error.
                    val jsonParser = JsonParser().parse(stringExtra)
                    val asJsonObject = jsonParser.asJsonObject
                    val friendId = asJsonObject.get("uid").asString
                    val userId = asJsonObject.get("userId").asString
                    val bundle = Bundle()
                    bundle.putString("friendId", friendId)
                    bundle.putString("friendUserId", userId)
                    startActivity(Intent(baseContext,FriendsInfoActivity::class.java).putExtras(bundle))

                }catch (e: Exception){
                    e.printStackTrace()
                }




            }


        }
    }

}
