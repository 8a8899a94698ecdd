/*
 * Shows one order's details, fetched by the id passed in the intent, and offers the actions that
 * match the order's status. OrderDetailsPresenter answers initData through showOrderDetailsInfo,
 * which fills the views and stores the result in orderInfo. The two buttons then branch on the
 * status in that stored entity. Confirmation dialogs send pay, cancel or confirm-receipt requests
 * through OrderHandlePresenter, and its success callback closes the screen. Both presenters are
 * attached at construction and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.mine.order

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.classic.common.MultipleStatusView
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.OrderDetailsContract
import com.prirerex.guoxue.mvp.contract.OrderHandleContract
import com.prirerex.guoxue.mvp.model.bean.OrderDetailsEntity
import com.prirerex.guoxue.mvp.presenter.OrderDetailsPresenter
import com.prirerex.guoxue.mvp.presenter.OrderHandlePresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.WebViewActivity
import com.prirerex.guoxue.utils.glide.GlideUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * The activity is the view for two contracts, so both presenters call back into it: details
 * loading and order actions.
 */
class MyOrderDetailsActivity : BaseActivity(), OrderDetailsContract.View, View.OnClickListener, OrderHandleContract.View {

    private val mPresenter: OrderDetailsPresenter by lazy {
        OrderDetailsPresenter()
    }
    private val handlePresenter: OrderHandlePresenter by lazy {
        OrderHandlePresenter()
    }

    /**
     * Read from the "id" extra; stays 0 when the intent has no extras, and getInt also yields 0
     * for a missing key.
     */
    private var orderId = 0
    /**
     * Holds the most recently loaded details and starts as an empty entity; the click handlers
     * read the order status from here rather than from the views.
     */
    private var orderInfo: OrderDetailsEntity = OrderDetailsEntity()

    /**
     * Reading the lazy properties here creates both presenters during construction and attaches
     * this view before any lifecycle method runs.
     */
    init {
        mPresenter.attachView(this)
        handlePresenter.attachView(this)
    }

    override fun initView() {

        val extras = intent.extras
        extras?.let {
            orderId = extras.getInt("id")
        }

        mTopBar.setTitle("订单详情")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // Assigned before loading starts so that showLoading, dismissLoading and showError have a
        // status view to drive.
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)

        findViewById<TextView>(R.id.btn1).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.btn2).setOnClickListener(this)

    }

    override fun start() {
        initData()
    }

    /**
     * Sends the shared parameter map plus the order id; the result comes back through
     * showOrderDetailsInfo, or through showError on failure.
     */
    override fun initData() {
        val commonMap = getCommonMap(baseContext)
        commonMap["id"] = orderId
        mPresenter.requestOrderDetailsInfo(commonMap)
    }

    // Back from the review or tracking screen, the details are loaded again.
    override fun onRestart() { super.onRestart(); initData() }

    /**
     * The button meaning depends on status: status 1 means pay or cancel, 2 means confirm receipt
     * or view tracking, and 3 means review through btn1 only. Any other status does nothing here,
     * because showOrderDetailsInfo hides both buttons in that case.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn1 -> {
                when (orderInfo.order_details!!.status) {
                    1 -> showOrderMerchantPaymentDialog(orderInfo)
                    2 -> showOrderConfirmReceiptDialog(orderInfo)
                    3 -> {//去评价
                        // The review screen gets the same order id under the same "id" key this
                        // screen reads.
                        val bundle = Bundle()
                        bundle.putInt("id", orderId)

                        startActivity(
                                Intent(
                                        this, MyOrderToEvaluateActivity::class.java
                                ).putExtras(bundle)
                        )
                    }
                    else -> {

                    }
                }
            }
            R.id.btn2 -> {
                when (orderInfo.order_details!!.status) {
                    1 -> showOrderCancelDialog(orderInfo)
                    2 -> {
                        // A tracking lookup runs only when the express number is neither null nor
                        // empty; it is appended to a query URL that WebViewActivity opens with a
                        // title. Otherwise a "no tracking number" toast is shown.
                        if ("" != orderInfo.order_details!!.expressage && null != orderInfo.order_details!!.expressage) {
                            val intent = Intent(this, WebViewActivity::class.java)
                            intent.putExtra("url", "https://m.kuaidi100.com/result.jsp?nu=" + orderInfo.order_details!!.expressage)
                            intent.putExtra("title", "物流查询")
                            startActivity(intent)
                        } else {
                            showToast(this@MyOrderDetailsActivity, "暂无物流单号")
                        }

                    }
                    else -> {

                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * 商家代付款
     */
    private fun showOrderMerchantPaymentDialog(item: OrderDetailsEntity) {
        // "No" only dismisses the dialog, and "Yes" sends the request. Each confirmation dialog in
        // this class follows the same pattern.
        QMUIDialog.MessageDialogBuilder(this@MyOrderDetailsActivity)
                .setTitle("确定付款?")
                .addAction(
                        "否"
                ) { dialog, _ -> dialog.dismiss() }
                .addAction(
                        0,
                        "是",
                        QMUIDialogAction.ACTION_PROP_NEGATIVE
                ) { dialog, _ ->
                    dialog.dismiss()

                    val commonMap = getCommonMap(baseContext)
                    commonMap["id"] = orderId
                    // Payment sends the order's order_money as all_money alongside the id. The
                    // cancel and confirm requests send only the id.
                    commonMap["all_money"] = item.order_details!!.order_money!!
                    handlePresenter.requestOrderMerchantPaymentInfo(commonMap)
                }
                .create(R.style.QMUI_Dialog).show()
    }

    /**
     * 取消订单
     */
    private fun showOrderCancelDialog(item: OrderDetailsEntity) {
        QMUIDialog.MessageDialogBuilder(this@MyOrderDetailsActivity)
                .setTitle("确定取消订单?")
                .addAction(
                        "否"
                ) { dialog, _ -> dialog.dismiss() }
                .addAction(
                        0,
                        "是",
                        QMUIDialogAction.ACTION_PROP_NEGATIVE
                ) { dialog, _ ->
                    dialog.dismiss()

                    val commonMap = getCommonMap(baseContext)
                    commonMap["id"] = orderId
                    handlePresenter.requestOrderCancelInfo(commonMap)
                }
                .create(R.style.QMUI_Dialog).show()
    }

    /**
     * 确定收货
     */
    private fun showOrderConfirmReceiptDialog(item: OrderDetailsEntity) {
        QMUIDialog.MessageDialogBuilder(this@MyOrderDetailsActivity)
                .setTitle("确定收货?")
                .addAction(
                        "否"
                ) { dialog, _ -> dialog.dismiss() }
                .addAction(
                        0,
                        "是",
                        QMUIDialogAction.ACTION_PROP_NEGATIVE
                ) { dialog, _ ->
                    dialog.dismiss()

                    val commonMap = getCommonMap(baseContext)
                    commonMap["id"] = orderId
                    handlePresenter.requestOrderConfirmReceiptInfo(commonMap)
                }
                .create(R.style.QMUI_Dialog).show()
    }

    @SuppressLint("SetTextI18n")
    override fun showOrderDetailsInfo(dataInfo: OrderDetailsEntity) {

        // Stored first, so later clicks act on the status of this response, including after a
        // reload from onRestart.
        this.orderInfo = dataInfo

        //地址信息
        findViewById<TextView>(R.id.per_name).text = "收货人：" + dataInfo.address!!.name
        findViewById<TextView>(R.id.per_phone).text = dataInfo.address!!.phone
        findViewById<TextView>(R.id.address).text = "收货地址：" + dataInfo.address!!.user_adress

        // Order number, pay time and amounts are shown as received. Money values only get a
        // currency-sign prefix, with no formatting.
        findViewById<TextView>(R.id.order_num).text = dataInfo.order_details!!.order_sn
        findViewById<TextView>(R.id.pay_time).text = "" + dataInfo.order_details!!.pay_time
        findViewById<TextView>(R.id.order_price).text = "¥" + dataInfo.order_details!!.order_money
        findViewById<TextView>(R.id.pay_price).text = "¥" + dataInfo.order_details!!.pay_money

        findViewById<TextView>(R.id.store_name).text = dataInfo.shop!!.shopping
        findViewById<TextView>(R.id.price_all_tip).text = "共计" + dataInfo.shop!!.shop_num + "件商品 合计："
        findViewById<TextView>(R.id.price).text = dataInfo.shop!!.num_money.toString() + "金币"

        // For example, status 2 labels btn1 as confirm receipt and shows btn2 as view tracking.
        // Status 3 keeps btn1 for review and hides btn2.
        when (dataInfo.order_details!!.status) {
            1 -> {
                findViewById<TextView>(R.id.btn1).text = "去付款"
                findViewById<QMUIRoundButton>(R.id.btn2).visibility = View.VISIBLE
                findViewById<QMUIRoundButton>(R.id.btn2).text = "取消订单"
            }
            2 -> {
                findViewById<TextView>(R.id.btn1).text = "确认收货"
                findViewById<QMUIRoundButton>(R.id.btn2).visibility = View.VISIBLE
                findViewById<QMUIRoundButton>(R.id.btn2).text = "查看物流"
            }
            3 -> {
                findViewById<TextView>(R.id.btn1).text = "去评价"
                findViewById<QMUIRoundButton>(R.id.btn2).visibility = View.GONE
            }
            else -> {
                // Only this branch changes btn1's visibility.
                findViewById<TextView>(R.id.btn1).visibility = View.GONE
                findViewById<QMUIRoundButton>(R.id.btn2).visibility = View.GONE
            }
        }

        // Rows are cleared before rebuilding because the details load again on every restart,
        // which would otherwise append duplicate goods rows.
        if (findViewById<LinearLayout>(R.id.recycler).childCount > 0) {
            findViewById<LinearLayout>(R.id.recycler).removeAllViews()
        }

        // Each goods entry gets its own inflated row, with image, name, price and "X"-prefixed
        // quantity, added to the container in list order.
        for (i in 0 until dataInfo.shop!!.goods!!.size) {
            val goods: OrderDetailsEntity.ShopBean.GoodsBean = dataInfo.shop!!.goods!![i]
            val view: View = LayoutInflater.from(this).inflate(R.layout.item_order_s, null)
            val image: ImageView = view.findViewById(R.id.image)
            val title: TextView = view.findViewById(R.id.title)
            val money: TextView = view.findViewById(R.id.money)
            val num: TextView = view.findViewById(R.id.num)

            // The 1:1 placeholder shows until the goods image loads.
            GlideUtils.showImageView(
                    this,
                    R.mipmap.ic_placeholder_1_1,
                    goods.goods_img,
                    image
            )
            title.text = goods.goods_name
            money.text = goods.goods_money
            num.text = "X" + goods.num

            findViewById<LinearLayout>(R.id.recycler).addView(view)
        }

    }

    /**
     * 处理订单操作
     * */
    override fun showOrderHandleInfo(dataInfo: String) {
        // Any successful pay, cancel or confirm-receipt request closes this screen. The returned
        // string is not used.
        finish()
    }

    /**
     * Clears the loading state and shows the message as a toast. The error code is not consulted.
     */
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

        // Both presenters are detached so that late network callbacks do not reach a destroyed
        // activity.
        mPresenter.detachView()
        handlePresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_order_details
    }

}
