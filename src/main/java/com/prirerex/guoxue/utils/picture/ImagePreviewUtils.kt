package com.prirerex.guoxue.utils.picture

import android.content.Context

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import kotlin.jvm.JvmStatic

/**
 * 图片工具类
 */

object ImagePreviewUtils {

    /**
     * Takes a position into imageInfoList; with three URLs and position 2, the viewer opens on the
     * third image and can swipe back to the others.
     */
    fun largerView(context: Context, position: Int, imageInfoList: MutableList<String>) {
        val list = mutableListOf<ImageInfo>()
        for (i in imageInfoList.indices) {
            val imageInfo = ImageInfo()
            // Each URL serves as both original and thumbnail, so no smaller preview is loaded
            // first.
            imageInfo.originUrl = imageInfoList[i]
            imageInfo.thumbnailUrl = imageInfoList[i]
            list.add(imageInfo)
        }
        ImagePreview.getInstance()
                .setContext(context)
                .setIndex(position) // 从0开始
                .setImageInfoList(list)
                .setShowDownButton(true)
                .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                .setFolderName("vcang")
                .setScaleLevel(1, 3, 8)
                .setZoomTransitionDuration(500)
                .setEnableDragClose(true)
                .start()
    }

    /**
     * Only this overload is static for Java callers; the list overload needs
     * ImagePreviewUtils.INSTANCE from Java.
     */
    @JvmStatic
    fun largerView(context: Context, image:String) {
        val imageInfo = ImageInfo();
        imageInfo.originUrl=image
        imageInfo.thumbnailUrl=image

        val list = mutableListOf<ImageInfo>()
        list.add(imageInfo)

        // The index is fixed at 0 and the indicator hidden because the list holds exactly one
        // image.
        ImagePreview.getInstance()
                .setContext(context)
                .setIndex(0) // 从0开始
                .setImageInfoList(list)
                .setShowDownButton(true)
                .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                .setFolderName("vcang")
                .setScaleLevel(1, 3, 8)
                .setZoomTransitionDuration(500)
                .setEnableDragClose(true)
                .setShowIndicator(false)
                .start()
    }
}
