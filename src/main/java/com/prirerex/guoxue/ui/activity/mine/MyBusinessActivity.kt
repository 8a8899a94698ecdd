/*
 * Shows the current user's merchant profile in read-only form. initView looks up the status view,
 * and start triggers one presenter request built from the common parameter map. The presenter
 * answers through showMyMerchantInfo, which fills the text fields and logo. It also turns the
 * merchant_img string into a list that loadSystemImg draws as thumbnails inside a wrapping layout.
 * Loading and error callbacks drive the same status view, and the presenter is detached in
 * onDestroy.
 */
package com.prirerex.guoxue.ui.activity.mine

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.classic.common.MultipleStatusView
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.MyMerchantContract
import com.prirerex.guoxue.mvp.model.bean.MyMerchantEntity
import com.prirerex.guoxue.mvp.presenter.MyMerchantPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.strSplitList
import com.prirerex.guoxue.utils.glide.GlideUtils
import com.prirerex.guoxue.widget.WarpLinearLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
 * 我的商家
 */
class MyBusinessActivity : BaseActivity(), MyMerchantContract.View, View.OnClickListener {

    private val mPresenter by lazy { MyMerchantPresenter() }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_business
    }

    override fun initView() {
        mTopBar.setTitle("我的商家")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Must be assigned here, before start issues the request, or showLoading and
        // dismissLoading would find no view and silently do nothing.
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)
    }

    override fun start() {
        initData()
    }

    override fun initData() {
        // Sends only the shared common parameters, so the merchant is identified by whatever that
        // map carries.
        mPresenter.requestMyMerchantInfo(getCommonMap(baseContext))
    }

    /**
     * Rebuilds the thumbnail strip from scratch on every call, so the layout always mirrors the
     * given list; a null list just leaves it empty.
     */
    private fun loadSystemImg(pathResult: ArrayList<String>?) {
        // Clearing first keeps a second response from appending duplicate thumbnails.
        if (findViewById<WarpLinearLayout>(R.id.img_flexbox).childCount > 0) {
            findViewById<WarpLinearLayout>(R.id.img_flexbox).removeAllViews()
        }
        if (pathResult != null) {
            for (i in 0 until pathResult.size) {
                // Inflated with a null parent, so the item is created detached and then added to
                // the wrapping layout below.
                val view = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, null)
                val imageView = view.findViewById<ImageView>(R.id.img)
                val delView = view.findViewById<ImageView>(R.id.del)
                // The delete icon of the shared picker item is hidden because this screen only
                // displays images.
                delView.visibility = View.GONE

                // Glide loads each path asynchronously into its own ImageView, in list order.
                Glide.with(this).load(pathResult[i]).into(imageView)

                //添加点击事件
                delView.setOnClickListener {
                    pathResult.removeAt(i)
                    loadSystemImg(pathResult)
                }

                findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(view)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showMyMerchantInfo(dataInfo: MyMerchantEntity) {
        // The placeholder shows while the logo loads and when it cannot be loaded.
        GlideUtils.showImageView(baseContext, R.mipmap.ic_placeholder_1_1, dataInfo.merchant_logo, findViewById<QMUIRadiusImageView>(R.id.user_img))
        findViewById<TextView>(R.id.start_time).text = dataInfo.morning_time
        findViewById<TextView>(R.id.end_time).text = dataInfo.evening_time
        findViewById<TextView>(R.id.shop_name).text = dataInfo.merchant_name
        findViewById<TextView>(R.id.shop_address).text = dataInfo.merchant_address
        findViewById<TextView>(R.id.linkman).text = dataInfo.linkman
        findViewById<TextView>(R.id.linkman_phone).text = dataInfo.linkman_phone
        findViewById<TextView>(R.id.service_phone).text = dataInfo.service_phone
        findViewById<TextView>(R.id.credit_code).text = dataInfo.credit_code
        findViewById<TextView>(R.id.parent_name).text = dataInfo.category_name
        findViewById<TextView>(R.id.description).text = dataInfo.description
        // Joins the three region names with single spaces, e.g. "A", "B", "C" gives "A B C".
        findViewById<TextView>(R.id.address_tv).text = dataInfo.province_name + " " + dataInfo.city_name + " " + dataInfo.district_name


        // A null merchant_img gives a null list, which makes loadSystemImg clear the strip and add
        // nothing.
        val listSingle = dataInfo.merchant_img?.strSplitList()
        loadSystemImg(listSingle)
    }

    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        showToast(msg)
    }

    override fun onClick(v: View) {
        // No view id is handled, so clicks routed here have no effect.
        when (v.id) {

        }
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached after the base teardown so pending presenter callbacks stop reaching this
        // activity.
        mPresenter.detachView()
    }
}
