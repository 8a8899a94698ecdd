package com.prirerex.guoxue.utils

import android.content.Context
import android.graphics.Bitmap
import com.prirerex.guoxue.showToast
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/**
 * 微信分享
 */
object WxShareUtils {

    private const val THUMB_SIZE = 150

    /** Shares [bmp] into a WeChat chat; without the WeChat app it only says so. */
    fun WXBitmapShare(bmp: Bitmap, appId: String, context: Context) {
        val api = WXAPIFactory.createWXAPI(context, appId, true)
        api.registerApp(appId)
        if (!api.isWXAppInstalled) {
            showToast(context, "未安装微信")
            return
        }
        val msg = WXMediaMessage()
        msg.mediaObject = WXImageObject(bmp)
        val thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
        val out = ByteArrayOutputStream()
        thumb.compress(Bitmap.CompressFormat.JPEG, 90, out)
        msg.thumbData = out.toByteArray()
        val req = SendMessageToWX.Req()
        req.transaction = "img" + System.currentTimeMillis()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }
}
