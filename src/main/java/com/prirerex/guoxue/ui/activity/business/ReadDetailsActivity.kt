/*
 * Shows one reading article. initView reads the id and type extras and titles the bar. initData
 * asks the presenter for the article, using the school request for type 2 and the read request
 * otherwise, and showReadInfoInfo puts the title and content on screen. Loading and errors go
 * through the status view set in initView, and errors also appear as a toast. The presenter is
 * attached at construction and detached on destroy.
 */
package com.prirerex.guoxue.ui.activity.business

import android.os.Build
import android.text.Html

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.ReadInfoContract
import com.prirerex.guoxue.mvp.model.bean.ReadInfoEntity
import com.prirerex.guoxue.mvp.presenter.ReadInfoPresenter
import com.prirerex.guoxue.showToast
import kotlinx.android.synthetic.main.activity_read_details.*

/**
 * 阅读详情：extras "id"（String）与 "type"（Int：1 诵读，2 私塾）。
 */
class ReadDetailsActivity : BaseActivity(), ReadInfoContract.View {

    private var articleId: String? = null
    private var type = 1
    private val mPresenter: ReadInfoPresenter by lazy { ReadInfoPresenter() }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_read_details
    }

    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            articleId = bundle.getString("id")
            // With no extras, type stays 1 and the id stays null.
            type = bundle.getInt("type", 1)
        }
        // Any type other than 2 is treated as 1, both here and in initData.
        mTopBar.setTitle(if (type == 2) "私塾" else "诵读")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = multipleStatusView
    }

    override fun initData() {
        val map = getCommonMap(baseContext)
        // A missing id is sent as an empty string.
        map["id"] = articleId ?: ""
        if (type == 2) {
            mPresenter.requestSchoolInfoInfo(map)
        } else {
            mPresenter.requestReadInfoInfo(map)
        }
    }

    override fun start() {
        initData()
    }

    override fun showReadInfoInfo(dataInfo: ReadInfoEntity) {
        multipleStatusView?.showContent()
        val info = dataInfo.info
        read_title.text = info?.title
        // A null info or null content shows an empty text.
        val content = info?.content ?: ""
        // HTML content is rendered; plain text is shown as it is, keeping its line breaks.
        read_content.text = if (content.contains('<')) fromHtml(content) else content
    }

    // The two-argument form needs API 24; older versions only have the one-argument call.
    @Suppress("DEPRECATION")
    private fun fromHtml(html: String): CharSequence =
            if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(html)

    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        showToast(this, msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
