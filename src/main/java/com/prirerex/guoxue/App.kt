package com.prirerex.guoxue

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.prirerex.guoxue.im.IMManager

/** Brings up what the screens need before the first one opens: the utilities and the IM layer. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        IMManager.getInstance().init(this)
    }
}
