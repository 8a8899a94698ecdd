/*
 * Shows an order confirmation screen for either one product or a set of cart items, then creates
 * the order and moves on to payment. The launching intent picks the mode: isOneGoods with goodsId,
 * or cartIds. initData asks GoodsOrderPresenter for the matching order preview, and the show
 * callbacks fill in the address block, the total and the item list. Tapping the button with a
 * chosen address (aid > 0) requests order creation, and that result opens PayOrderDialog. A later
 * OrderPayEvent triggers the payment request, and when it succeeds the screen opens
 * OrderStatusActivity and closes itself. aid is shared state, set either by the preview or by the
 * address picker's result.
 */
package com.prirerex.guoxue.ui.activity.business

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.classic.common.MultipleStatusView
import com.prirerex.guoxue.Constants
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.event.OrderPayEvent
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.GoodsOrderContract
import com.prirerex.guoxue.mvp.model.bean.GoodsOrderEntity
import com.prirerex.guoxue.mvp.model.bean.OrderCreateEntity
import com.prirerex.guoxue.mvp.model.bean.OrderSection
import com.prirerex.guoxue.mvp.presenter.GoodsOrderPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.mine.address.AddressListActivity
import com.prirerex.guoxue.ui.adapter.businss.GoOrderAdapter
import com.prirerex.guoxue.ui.dialog.PayOrderDialog
import com.prirerex.guoxue.windowSet
import com.hwangjr.rxbus.annotation.Subscribe

/**
 * 订单
 */

class OrderActivity : BaseActivity(), GoodsOrderContract.View, View.OnClickListener {

    /**
     * Used only in cart mode, where initData and the create button assert it is non-null.
     */
    private var cartIds: String? = null//购物车ID

    /**
     * Selects the flow: true uses goodsId and the "immediately" presenter calls, false uses
     * cartIds and the cart calls.
     */
    private var isOneGoods: Boolean = false//是否是单个商品

    /**
     * Id of the delivery address, with 0 meaning none chosen. The create button refuses to build
     * an order while it is not positive.
     */
    private var aid = 0

    /**
     * Used only in single-product mode, where it is asserted non-null.
     */
    private var goodsId: String? = null//商品id

    private var orderInfo = GoodsOrderEntity()


    /**
     * Backing list handed to the adapter. The show callbacks refill this same instance so the
     * adapter keeps pointing at current data.
     */
    private var baseList = ArrayList<GoodsOrderEntity.ListBean>()

    private val mAdapter: GoOrderAdapter by lazy { GoOrderAdapter(baseList) }

    override fun layoutId(): Int = R.layout.activity_order

    private val mData = ArrayList<OrderSection>()

    override fun initView() {
        val extras = intent.extras
        if (extras != null) {
            // Without extras, both ids stay null and the mode defaults to cart, so the later
            // cartIds!! throws.
            cartIds = extras.getString("cartIds")
            isOneGoods = extras.getBoolean("isOneGoods", false)
            goodsId = extras.getString("goodsId")
        }
        mTopBar.setTitle("订单")
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        //status view
        mLayoutStatusView = findViewById(R.id.multipleStatusView)

        //recycler view
        val mRecyclerView = findViewById<RecyclerView>(R.id.recycler)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = mAdapter

        findViewById<LinearLayout>(R.id.add_address_lay).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.address_lay).setOnClickListener(this)
        findViewById<TextView>(R.id.btn).setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    private val mPresenter: GoodsOrderPresenter by lazy {
        GoodsOrderPresenter()
    }

    /**
     * Runs during construction, before initView. It forces the lazy presenter and attaches this
     * activity as its view, so every callback below lands here.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Sends the product id under "id" in single mode, or the cart ids under "cart_id" otherwise,
     * added to the common request map.
     */
    override fun initData() {
        val map = baseContext.getCommonMap()
        if (isOneGoods) {
            map["id"] = goodsId!!
            mPresenter.requestOrderImmediatelyInfo(map)
        } else {
            map["cart_id"] = cartIds!!
            mPresenter.requestGoodsOrderInfo(map)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showGoodsOrderInfo(dataInfo: GoodsOrderEntity) {
        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showContent()
        this.orderInfo = dataInfo
        // A missing address, or one with id <= 0, shows the add-address prompt and leaves aid at
        // 0. Only a real address fills the card and records aid.
        if (dataInfo.address != null) {
            if (dataInfo.address!!.id > 0) {
                aid = dataInfo.address!!.id
                findViewById<TextView>(R.id.name).text = "收货人：${dataInfo.address!!.name}"
                findViewById<TextView>(R.id.phone).text = dataInfo.address!!.phone
                findViewById<TextView>(R.id.address).text = "收货地址：${dataInfo.address!!.user_adress}"
                findViewById<RelativeLayout>(R.id.address_lay).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.add_address_lay).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.add_address_lay).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.all_tip).text = "实付${dataInfo.all_money}金币"
        mAdapter.apply {
            // Clears before adding so a repeated response replaces the items instead of appending
            // them. dataInfo.list must be non-null.
            baseList.clear()
            baseList.addAll(dataInfo.list!!)//add 默认增加数据到后面
            setNewData(baseList)//刷新全部
        }
    }

    /**
     * Builds the payment request from the event's order id, user amount and total amount.
     */
    @Subscribe
    fun getOrderPayEventResult(event: OrderPayEvent) {
        val map = baseContext.getCommonMap()
        map["id"] = event.id
        map["user_money"] = event.userPrice
        map["all_money"] = event.allPrice
        mPresenter.requestOrderPaymentInfo(map)
    }

    override fun showOrderCreateInfo(dataInfo: OrderCreateEntity) {
        // Asserts id and user_money are non-null, and passes all_money as a string. windowSet is
        // applied only after show.
        val dialog = PayOrderDialog(this, dataInfo.id!!, "${dataInfo.all_money}", dataInfo.user_money!!)
        dialog.show()
        this@OrderActivity.windowSet(dialog)
    }

    @SuppressLint("SetTextI18n")
    override fun showOrderImmediatelyInfo(dataInfo: GoodsOrderEntity) {
        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showContent()
        this.orderInfo = dataInfo
        if (dataInfo.address != null) {
            if (dataInfo.address!!.id > 0) {
                aid = dataInfo.address!!.id
                findViewById<TextView>(R.id.name).text = "收货人：${dataInfo.address!!.name}"
                findViewById<TextView>(R.id.phone).text = dataInfo.address!!.phone
                findViewById<TextView>(R.id.address).text = "收货地址：${dataInfo.address!!.user_adress}"
                findViewById<RelativeLayout>(R.id.address_lay).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.add_address_lay).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.add_address_lay).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.all_tip).text = "实付${dataInfo.all_money}金币"
        mAdapter.apply {
            baseList.clear()
            baseList.addAll(dataInfo.list!!)//add 默认增加数据到后面
            setNewData(baseList)//刷新全部
        }
    }

    override fun showOrderImmediatelyCreateInfo(dataInfo: OrderCreateEntity) {
        // Same dialog flow as showOrderCreateInfo, for an order created from one product.
        val dialog = PayOrderDialog(this, dataInfo.id!!, "${dataInfo.all_money}", dataInfo.user_money!!)
        dialog.show()
        this@OrderActivity.windowSet(dialog)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches only on the request code and ignores resultCode, so any returned intent updates
        // the address. A missing "aid" extra gives 0, which keeps the create button blocked.
        if (requestCode == Constants.RESULT_CODE_1 && data != null) {
            aid = data.getIntExtra("aid", 0)
            // Shows the raw strings from the picker, without the 收货人/收货地址 prefixes the preview
            // adds.
            findViewById<TextView>(R.id.name).text = data.getStringExtra("name")
            findViewById<TextView>(R.id.phone).text = data.getStringExtra("phone")
            findViewById<TextView>(R.id.address).text = data.getStringExtra("address")
            // Swaps the prompt for the filled address card. The preview callbacks never hide the
            // prompt themselves.
            findViewById<LinearLayout>(R.id.add_address_lay).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.address_lay).visibility = View.VISIBLE
        }
    }

    override fun showOrderPaymentInfo(dataInfo: String) {
        // The payment response text is not used. Finishing here means back navigation from the
        // status screen does not return to an already paid order.
        startActivity(Intent(baseContext,OrderStatusActivity::class.java))
        finish()
    }

    /**
     * Hides the status view as well as showing the message, so a failed load is not left on the
     * loading state.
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

    /**
     * Both address areas open AddressListActivity under the same request code and differ only in
     * the chooseAddress flag (1 for add, 2 for change). Either way the choice comes back through
     * onActivityResult.
     */
    override fun onClick(v: View) {
        val bundle = Bundle()
        when (v.id) {
            R.id.add_address_lay -> {
                bundle.putInt("chooseAddress", 1)
                startActivityForResult(Intent(baseContext, AddressListActivity::class.java)
                        .putExtras(bundle), Constants.RESULT_CODE_1)
            }
            R.id.address_lay -> {
                bundle.putInt("chooseAddress", 2)
                startActivityForResult(Intent(baseContext, AddressListActivity::class.java)
                        .putExtras(bundle), Constants.RESULT_CODE_1)
            }


            R.id.btn -> {
                // For example, before any address exists aid is 0, so only the toast appears.
                // After the picker returns aid 5, the map carries aid=5 plus the mode's id.
                if (aid > 0) {
                    val map = baseContext.getCommonMap()
                    map["aid"] = aid
                    if (isOneGoods) {
                        map["id"] = goodsId!!
                        mPresenter.requestOrderImmediatelyCreateInfo(map)
                    } else {
                        map["cart_id"] = cartIds!!
                        mPresenter.requestOrderCreateInfo(map)
                    }
                } else {
                    showToast(this, "请先添加收货地址")
                }
            }

        }
    }


}
