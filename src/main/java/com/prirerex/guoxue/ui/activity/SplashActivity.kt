/*
 * Shows a splash view that fades in and then moves on to the main screen or the login screen.
 * initView builds a two-second alpha animation from 30% to full opacity and starts it on welcome.
 * The animation's end callback calls redirectTo, which chooses the next screen from the stored
 * user id and closes the splash.
 */
package com.prirerex.guoxue.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.ui.activity.login.LoginIndexActivity
import com.prirerex.guoxue.utils.UserSession
import kotlinx.android.synthetic.main.activity_splash.*

/**
 * 开场动画
 */
class SplashActivity : BaseActivity() {
    private var alphaAnimation: AlphaAnimation? = null
    @SuppressLint("SetTextI18n") override fun initView() {
        mBaseLayout.visibility = View.GONE
        alphaAnimation = AlphaAnimation(0.3f, 1.0f).apply {
            duration = 2000
        }

        alphaAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(arg0: Animation) {
                redirectTo()
            }
        })
        alphaAnimation?.let {
            welcome.startAnimation(it)
        }
    }

    fun redirectTo(){
        // A non-empty user id from UserSession opens MainActivity, and an empty one opens
        // LoginIndexActivity.
        if("" != UserSession.getInstance().getUserId(this)){
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        }else{
            startActivity(Intent(baseContext, LoginIndexActivity::class.java))
        }
        // Finishing keeps the splash off the back stack, so Back from the next screen does not
        // return here.
        finish()
    }

    override fun initData() {}
    override fun start() {}
    override fun layoutId()= R.layout.activity_splash

}
