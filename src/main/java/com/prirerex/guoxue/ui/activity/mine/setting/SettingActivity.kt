/*
 * Settings hub that reads phone and bindInvCode from the launching intent's extras and shows the
 * phone and the disk cache size. Each row click opens its screen. The cache row clears
 * CacheDiskUtils and refreshes the size. Logout removes the stored session keys, logs out of
 * RongIM, closes all activities and opens the login index.
 */
package com.prirerex.guoxue.ui.activity.mine.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.CacheDiskUtils
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.AppManager
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.MainActivity
import com.prirerex.guoxue.ui.activity.login.LoginIndexActivity
import com.prirerex.guoxue.ui.activity.mine.MyBindInvcodeActivity
import com.prirerex.guoxue.utils.SharedPreferencesUtils

import io.rong.imkit.RongIM

import kotlinx.android.synthetic.main.activity_my_setting.*

class SettingActivity : BaseActivity(), View.OnClickListener {
    // Both start as ""; phone can become null because its getString has no default, while
    // bindInvCode falls back to "" when the key is absent.
    private var phone:String?=""
    private var bindInvCode:String?=""
    override fun layoutId()=R.layout.activity_my_setting
    override fun start() {
        initData()
    }
    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Without extras, phone_tv keeps its layout text and both fields stay "".
        val extras = intent.extras
        if(extras!=null){
            phone = extras.getString("phone")
            bindInvCode = extras.getString("bindInvCode", "")
            phone_tv.text = phone
        }
        // Shows the raw byte count with a "B" suffix, so 2048 bytes reads "2048B".
        cache_size.text = CacheDiskUtils.getInstance().cacheSize.toString() + "B"
        mTopBar.setTitle("系统设置")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        phone_lay.setOnClickListener(this)
        change_pw_lay.setOnClickListener(this)
        binding_code_lay.setOnClickListener(this)
        feedback_lay.setOnClickListener(this)
        cache_lay.setOnClickListener(this)
        logout.setOnClickListener(this)
        about_lay.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.phone_lay ->  startActivity(Intent(this, PhoneEditActivity::class.java))
            R.id.change_pw_lay -> startActivity(Intent(this, ChangePwTabActivity::class.java))
            R.id.binding_code_lay -> {
                val bundle=Bundle()
                // Passes along the bindInvCode received from the launching intent.
                bundle.putString("bindInvCode",bindInvCode)
                startActivity(Intent(this, MyBindInvcodeActivity::class.java).putExtras(bundle))
            }
            R.id.feedback_lay -> startActivity(Intent(this, FeedbackActivity::class.java))
            R.id.cache_lay -> {
                CacheDiskUtils.getInstance().clear()
                showToast(this, "清除成功")
                // The size is read again after clearing rather than set directly, so the label
                // shows what the cache actually reports.
                cache_size.text = CacheDiskUtils.getInstance().cacheSize.toString() + "B"
            }
            R.id.about_lay -> startActivity(Intent(this, AboutUSActivity::class.java))
            R.id.logout -> {
                //置空全局变量
                SharedPreferencesUtils.remove(baseContext,"SP_KEY_UID")
                SharedPreferencesUtils.remove(baseContext,"SP_KEY_USER")
                SharedPreferencesUtils.remove(baseContext,"SP_KEY_TOKEN")
                SharedPreferencesUtils.remove(baseContext,"SP_KEY_ENCRYPT")
                SharedPreferencesUtils.remove(baseContext,"SP_KEY_PATH")
                // Ends the RongIM session after the local session keys are removed.
                RongIM.getInstance().logout()
                // MainActivity and every other tracked activity are closed before the login index
                // starts, so back cannot reach a logged-in screen.
                AppManager.finishActivity(MainActivity::class.java)
                AppManager.finishAllActivity()
                startActivity(
                    Intent(this, LoginIndexActivity::class.java)
                )
            }
            else -> {}
        }
    }

}
