package com.prirerex.guoxue.utils.picture

import android.app.Activity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

/**
 * 系统相册选图（Matisse），结果由 onActivityResult 以 requestCode 返回，用 Matisse.obtainResult/obtainPathResult 读取。
 */
object PictureSelectUtils {

    fun SelectSystemPhoto(activity: Activity, requestCode: Int, maxSelect: Int) {
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .maxSelectable(maxSelect)
                .forResult(requestCode)
    }
}
