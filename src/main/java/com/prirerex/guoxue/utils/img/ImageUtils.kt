package com.prirerex.guoxue.utils.img

import android.graphics.BitmapFactory
import android.os.Handler
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * 网络图片工具
 */
object ImageUtils {

    /**
     * Downloads the picture at [url] off the main thread and hands the Bitmap to [handler] as `msg.obj`.
     * Nothing is sent when the url is empty or the picture cannot be fetched.
     */
    fun returnBitMap(url: String?, handler: Handler) {
        if (url.isNullOrEmpty()) return
        thread {
            try {
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                val bitmap = try {
                    conn.inputStream.use { BitmapFactory.decodeStream(it) }
                } finally {
                    conn.disconnect()
                }
                if (bitmap != null) {
                    handler.sendMessage(handler.obtainMessage(0, bitmap))
                }
            } catch (e: Exception) {
                Log.e("ImageUtils", "returnBitMap failed: $url", e)
            }
        }
    }
}
