/*
 * Shows a shopping cart as one flat list in which each shop's header row is followed by that
 * shop's goods rows, lets the user tick goods, whole shops or everything, and shows the total of
 * the ticked goods. The presenter is attached at construction and detached in onDestroy. onResume
 * and pull-to-refresh request the cart, and showShopCartListInfo rebuilds mData, a new adapter and
 * the total from the reply. A top-bar toggle switches the bottom button between checkout, which
 * opens OrderActivity with the chosen cart ids, and delete, which asks for confirmation and then
 * sends the chosen goods ids. An add result reloads the whole list.
 */
package com.prirerex.guoxue.ui.activity.business

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.ShopCartListContract
import com.prirerex.guoxue.mvp.model.bean.CartSection
import com.prirerex.guoxue.mvp.model.bean.IdEntity
import com.prirerex.guoxue.mvp.model.bean.ShopCartListEntity
import com.prirerex.guoxue.mvp.presenter.ShopCartListPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.businss.ShopCartAdapter
import com.prirerex.guoxue.utils.AppUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.activity_shop_cart.*

class ShopCartActivity : BaseActivity(), ShopCartListContract.View, View.OnClickListener {
    // When false the bottom button checks out; when true it deletes. Only the top-bar right button
    // flips it.
    private var isEdit = false
    private var mAdapter: ShopCartAdapter? = null
    private var baseList: ArrayList<ShopCartListEntity.ListBean> = ArrayList()
    // A header row has isHeader true and the shop name in header. A goods row holds its item in t,
    // with t.shopping set to that shop's name, and a header finds its goods by matching that name.
    private val mData: ArrayList<CartSection> = ArrayList()
    private val mPresenter by lazy {
        ShopCartListPresenter()
    }

    // This runs at construction, so the presenter holds this view from before initView until
    // detachView in onDestroy.
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_shop_cart
    }

    override fun initData() {

    }

    override fun initView() {
        mTopBar.setTitle("购物车")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        val rightBt = mTopBar.addRightTextButton("管理", R.id.right)
        rightBt.setOnClickListener {
            // Entering edit mode hides the total and its label and relabels the bottom button as
            // delete. Leaving edit mode restores them and the checkout label.
            if (!isEdit) {
                isEdit = true
                rightBt.text = "完成"
                all_tip.visibility = View.GONE
                all_money.visibility = View.GONE
                exchange.text = "删除"
            } else {
                isEdit = false
                rightBt.text = "管理"
                all_tip.visibility = View.VISIBLE
                all_money.visibility = View.VISIBLE
                exchange.text = "结算"
            }
        }
        mLayoutStatusView = this.multipleStatusView
        refreshLayout.setOnRefreshListener {
            // The page counter goes back to 1 before the whole cart is requested again.
            CURRENT_PAGE = 1
            loadData()
        }
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        exchange.setOnClickListener(this)
        // hide_radius_none acts as the select-all checkbox, and its checked state is read on
        // click.
        hide_radius_none.setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.exchange -> {
                // With an empty cart the click does nothing, not even a toast.
                if (mData.size > 0) {
                    val idEntitys = ArrayList<IdEntity>()
                    // Delete sends goods ids (gid), while checkout sends cart ids (id), built as a
                    // comma-led string. For example, chosen items with ids 3 and 7 give ",3,7",
                    // which is trimmed to "3,7".
                    var ids = ""
                    for (i in mData.indices) {
                        val cartSection: CartSection = mData[i]
                        if (!cartSection.isHeader) {
                            if (cartSection.t.choose) {
                                val id = IdEntity()
                                id.id = cartSection.t.gid.toString()
                                idEntitys.add(id)
                                ids = "$ids,${cartSection.t.id}"
                            }
                        }
                    }
                    if (idEntitys.size > 0) {
                        if (!isEdit) {
                            // drop the leading comma
                            val cartIds = ids.substring(1, ids.length)
                            val bundle = Bundle()
                            bundle.putString("cartIds", cartIds)
                            startActivity(Intent(baseContext, OrderActivity::class.java).putExtras(bundle))
                        } else {
                            showMessageDialog(idEntitys)
                        }
                    } else {
                        showToast(this, "请先选择")
                    }
                }
            }
            R.id.hide_radius_none -> {
                // The select-all state is copied to every header and goods row, then the total is
                // recomputed and the list redrawn.
                val choose: Boolean = hide_radius_none.isChecked
                for (i in mData.indices) {
                    val cartSection: CartSection = mData[i]
                    if (cartSection.isHeader) {
                        cartSection.choose = choose
                    } else {
                        cartSection.t.choose = choose
                    }
                }
                getAllPrice()
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getAllPrice() {
        var totalPrice = 0.0
        for (i in mData.indices) {
            if (!mData[i].isHeader) {
                if (mData[i].t.choose) {
                    val price: Double = mData[i].t.goods_money!!.toDouble()
                    val num: Double = mData[i].t.num.toDouble()
                    totalPrice += price * num
                }
            }
        }
        val stringToDouble: String = AppUtils.formatAmount(totalPrice)
        all_money.text = "$stringToDouble" + "金币"
    }

    private fun showMessageDialog(idEntitys: ArrayList<IdEntity>) {
        // Cancel only closes the dialog. Confirm closes it and sends the remove request.
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle("删除选中商品?")
                .addAction("取消") { dialog: QMUIDialog, _: Int ->
                    dialog.dismiss()
                }
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog: QMUIDialog, _: Int ->
                    dialog.dismiss()
                    // "id" is the Gson JSON array of IdEntity objects, such as [{"id":"5"}].
                    val map = getCommonMap(baseContext)
                    val jsonIds = Gson().toJson(idEntitys)
                    map["id"] = jsonIds
                    mPresenter.requestRemoveShopCartInfo(map)
                }
                .create(R.style.QMUI_Dialog).show()
    }

    private fun loadData() {
        // Sends only the common parameters, so the whole cart comes back and no page is requested.
        mPresenter.requestShopCartListInfo(getCommonMap(baseContext))
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen returns to the front, including coming back from
        // OrderActivity.
        loadData()
    }

    override fun showShopCartListInfo(dataInfo: ShopCartListEntity) {
        multipleStatusView?.showContent()
        dismissLoading()
        // The list is rebuilt from scratch. Each shop gets a header with choose false, followed by
        // its goods with shopping copied from the shop.
        mData.clear()
        for (i in dataInfo.list!!.indices) {
            val ownerName: String? = dataInfo.list!![i].shopping
            mData.add(CartSection(true, ownerName, false))
            for (j in dataInfo.list!![i].goods!!.indices) {
                val cartListBean: ShopCartListEntity.ListBean.GoodsBean? = dataInfo.list!![i].goods!![j]
                val shopCartEntity = CartSection(cartListBean!!)
                shopCartEntity.t.shopping = dataInfo.list!![i].shopping
                mData.add(shopCartEntity)
            }
        }
        setAdapter()
        // After each reload the select-all box is cleared, and the total is recomputed from
        // whatever choose values the goods arrive with.
        hide_radius_none.isChecked = false
        getAllPrice()
    }

    private fun setAdapter() {
        // A new adapter replaces the old one on every reload, so the child-click listener is set
        // again here.
        mAdapter = ShopCartAdapter(
                R.layout.item_shop_cart,
                R.layout.item_shop_cart_header,
                mData
        )
        recycler.adapter = mAdapter
        mAdapter!!.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            val shopCartEntity: CartSection = adapter.getItem(i) as CartSection
            if (!mData[i].isHeader) {
                when (view.id) {
                    R.id.checkbox_goods -> {
                        // Only the total is recomputed here. The shop header and select-all boxes
                        // are not changed and the list is not redrawn.
                        shopCartEntity.t.choose = !shopCartEntity.t.choose
                        getAllPrice()
                    }
                    R.id.goods_add -> {
                        val map = getCommonMap(baseContext)
                        map["id"] = shopCartEntity.t.gid
                        mPresenter.requestJoinShopCartInfo(map)
                    }
                    R.id.goods_subtract -> {
                        // Subtract is sent only while num is above 1, so the quantity cannot drop
                        // below 1 from here.
                        if (shopCartEntity.t.num > 1) {
                            val map = getCommonMap(baseContext)
                            map["id"] = shopCartEntity.t.gid
                            mPresenter.requestSubtractShopCartInfo(map)
                        }
                    }
                }
            } else {
                if (R.id.checkbox_bus == view.id) {
                    // Toggles the shop box, then sets every goods row whose shopping equals this
                    // header's name to match. Goods of another shop with the same name would
                    // follow as well.
                    shopCartEntity.choose = shopCartEntity.choose != true

                    for (j in mData.indices) {
                        if (!mData[j].isHeader) {
                            if (shopCartEntity.header == mData[j].t.shopping) {
                                mData[j].t.choose = shopCartEntity.choose
                            }
                        }
                    }
                    getAllPrice()
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        // On error the status view is dismissed and the message toasted. A running refresh is not
        // finished here.
        mLayoutStatusView?.dismiss()
        showToast(this, msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun showJoinShopCartInfo(dataInfo: String) {
        // After an item is added, the whole cart is fetched again to show the new quantity and
        // total.
        loadData()
        dismissLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
        // The refresh and load-more animations are finished only while running, and only if the
        // layout view still exists.
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing) {
                refreshLayout.finishRefresh()
            }
        }
        if (refreshLayout != null) {
            if (refreshLayout.isLoading) {
                refreshLayout.finishLoadMore()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached after super.onDestroy so that later callbacks do not reach
        // this activity.
        mPresenter.detachView()
    }
}
