/*
 * Lets the user rate one order on two star bars and submit the ratings. The order id comes from
 * the "id" extra; start asks the presenter for the order summary, which comes back through
 * showOrderEvaluateInfo to fill the shop name, totals and one inflated row per item. Confirm
 * checks that both bars have at least one star before posting both marks with the same id. A
 * successful post shows the returned message and closes the screen. The presenter is attached when
 * the activity object is constructed and detached in onDestroy, so every callback between those
 * two points reaches this view.
 */
package com.prirerex.guoxue.ui.activity.mine.order

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.mvp.contract.OrderEvaluateContract
import com.prirerex.guoxue.mvp.model.bean.OrderEvaluateEntity
import com.prirerex.guoxue.mvp.presenter.OrderEvaluatePresenter
import com.prirerex.guoxue.utils.glide.GlideUtils
import com.prirerex.guoxue.widget.StarBar

/**
 * 去评价
 */
class MyOrderToEvaluateActivity : BaseActivity(), View.OnClickListener, OrderEvaluateContract.View {
    private var orderId = 0
    private val mPresenter by lazy { OrderEvaluatePresenter() }

    /**
     * Attaching at construction ensures the view is set before start issues the first request.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId() = R.layout.activity_my_order_to_evaluate

    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            // Without the extra the id stays 0 and is still sent in both requests.
            orderId = bundle.getInt("id")
        }
        mTopBar.setTitle("去评价")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<TextView>(R.id.confirm).setOnClickListener(this)
        findViewById<StarBar>(R.id.describe_star_bar).setIntegerMark(true)
        findViewById<StarBar>(R.id.service_star_bar).setIntegerMark(true)
    }

    override fun start() {
        initData()
    }

    override fun initData() {
        // Starts from the shared request parameters and adds the order id on top.
        val dataMap = getCommonMap(baseContext)
        dataMap["id"] = orderId
        mPresenter.requestOrderEvaluateInfo(dataMap)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.confirm -> {
                // Checks run in order and only the first failure is reported: with describe at 0
                // and service at 0, only the describe prompt appears.
                if (findViewById<StarBar>(R.id.describe_star_bar).starMark < 1f) {
                    showToast(this, "描述相符评星")
                } else if (findViewById<StarBar>(R.id.service_star_bar).starMark < 1f) {
                    showToast(this, "商家服务评星")
                } else {
                    val dataMap = getCommonMap(baseContext)
                    dataMap["id"] = orderId
                    // Both marks are sent as the raw float values of the bars, each at least 1
                    // after the checks above.
                    dataMap["describe_evaluate"] = findViewById<StarBar>(R.id.describe_star_bar).starMark
                    dataMap["serve_evaluate"] = findViewById<StarBar>(R.id.service_star_bar).starMark
                    mPresenter.requestOrderEvaluatePublishInfo(dataMap)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showOrderEvaluateInfo(dataInfo: OrderEvaluateEntity) {
        findViewById<TextView>(R.id.store_name).text = dataInfo.shopping
        findViewById<TextView>(R.id.price_all_tip).text = "共计${dataInfo.shop_num}件商品 合计："
        findViewById<TextView>(R.id.price).text = "${dataInfo.num_money}金币"
        // Clears rows from an earlier response so a repeated call does not duplicate the goods
        // list.
        if (findViewById<LinearLayout>(R.id.recycler).childCount > 0) {
            findViewById<LinearLayout>(R.id.recycler).removeAllViews()
        }
        // The non-null assertion throws if the response carries no goods list.
        for (bean in dataInfo.goods!!) {
            // Inflating with a null parent drops the root layout parameters from item_order_s.
            val view = LayoutInflater.from(this@MyOrderToEvaluateActivity).inflate(R.layout.item_order_s, null)
            val image = view.findViewById<ImageView>(R.id.image)
            val title = view.findViewById<TextView>(R.id.title)
            val price = view.findViewById<TextView>(R.id.money)
            val num = view.findViewById<TextView>(R.id.num)
            GlideUtils.showImageView(this@MyOrderToEvaluateActivity, R.mipmap.ic_placeholder_1_1, bean.goods_img, image)
            title.text = bean.goods_name
            price.text = bean.goods_money
            // A quantity of 2 is shown as "X2".
            num.text = "X${bean.num}"
            findViewById<LinearLayout>(R.id.recycler).addView(view)
        }
    }

    /**
     * The server's message is shown, then the screen closes because the rating is done.
     */
    override fun showOrderEvaluatePublishInfo(dataInfo: String) {
        showToast(this, dataInfo)
        finish()
    }

    override fun showError(msg: String, errorCode: Int) {
        // Dismisses any loading state so the screen is not left spinning after a failed request.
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
