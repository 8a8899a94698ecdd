package com.prirerex.guoxue.utils.picture

import android.app.Activity
import android.net.Uri
import com.yalantis.ucrop.UCrop
import java.io.File

/**
 * 圆形头像裁剪（uCrop），结果由 onActivityResult 以 UCrop.REQUEST_CROP 返回，用 UCrop.getOutput 读取。
 */
object PictureCropUtils {

    /** Crops [uri] to a square shown under a circle; the result is a new JPEG in the cache folder. */
    fun cropCirclePicture(activity: Activity, uri: Uri) {
        val output = Uri.fromFile(File(activity.cacheDir, "crop_" + System.currentTimeMillis() + ".jpg"))
        val options = UCrop.Options()
        options.setCircleDimmedLayer(true)
        options.setShowCropFrame(false)
        options.setShowCropGrid(false)
        options.setHideBottomControls(true)
        UCrop.of(uri, output)
                .withAspectRatio(1f, 1f)
                .withOptions(options)
                .start(activity)
    }
}
