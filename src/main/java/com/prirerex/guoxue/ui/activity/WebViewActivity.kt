/*
 * Shows the web page given by the url extra inside the app, with JavaScript and DOM storage on,
 * under a top bar titled by the title extra.
 */
package com.prirerex.guoxue.ui.activity

import android.annotation.SuppressLint
import android.webkit.WebViewClient

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web_view.*

/**
 * 网页：extras "url"（要打开的地址）与 "title"（顶栏标题）。
 */
class WebViewActivity : BaseActivity() {

    private var url: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_web_view
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        url = intent.getStringExtra("url")
        mTopBar.setTitle(intent.getStringExtra("title") ?: "")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        web_view.settings.javaScriptEnabled = true
        web_view.settings.domStorageEnabled = true
        // Links open inside this screen rather than in a browser.
        web_view.webViewClient = WebViewClient()
    }

    override fun initData() {
        // With no url extra the page stays empty.
        url?.let { web_view.loadUrl(it) }
    }

    override fun start() {
        initData()
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity so that its resources are freed.
        web_view.destroy()
        super.onDestroy()
    }
}
