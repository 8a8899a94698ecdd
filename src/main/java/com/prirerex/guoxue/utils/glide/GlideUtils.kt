package com.prirerex.guoxue.utils.glide

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 图片加载（Glide）
 */
object GlideUtils {

    /**
     * Loads [url] into [view], showing [placeholderRes] while loading and when the url is null or fails.
     * Without a context the view's own context is used; without a view nothing happens.
     */
    fun showImageView(context: Context?, placeholderRes: Int, url: String?, view: ImageView?) {
        if (view == null) return
        Glide.with(context ?: view.context)
                .load(url)
                .apply(RequestOptions().placeholder(placeholderRes).error(placeholderRes).fallback(placeholderRes))
                .into(view)
    }
}
