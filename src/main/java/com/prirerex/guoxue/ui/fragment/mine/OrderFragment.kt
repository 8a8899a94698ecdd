/*
 * Shows a paged list of the user's orders, filtered by the status passed in the "type" argument,
 * and lets the user act on each order. Pull-to-refresh, load-more and lifecycle events set
 * CURRENT_PAGE and call loadData, which sends status and page through UserAllOrderPresenter.
 * Results come back in showUserAllOrderInfo, which replaces or appends to baseList, the list the
 * adapter displays. Row buttons open confirm dialogs whose requests go through
 * OrderHandlePresenter, and a reply there reloads from page 1 through showOrderHandleInfo. Both
 * presenters are attached when the fragment is constructed and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.fragment.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.prirerex.guoxue.R
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.base.BaseFragment
import com.prirerex.guoxue.mvp.contract.OrderHandleContract
import com.prirerex.guoxue.mvp.contract.UserAllOrderContract
import com.prirerex.guoxue.mvp.model.bean.UserAllOrderEntity
import com.prirerex.guoxue.mvp.presenter.OrderHandlePresenter
import com.prirerex.guoxue.mvp.presenter.UserAllOrderPresenter
import com.prirerex.guoxue.ui.activity.WebViewActivity
import com.prirerex.guoxue.ui.activity.mine.order.MyOrderDetailsActivity
import com.prirerex.guoxue.ui.activity.mine.order.MyOrderToEvaluateActivity
import com.prirerex.guoxue.ui.adapter.mine.OrderAdapter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.common_list.*

/**
 * 功能：订单列表Fragment
 */
class OrderFragment : BaseFragment(), UserAllOrderContract.View,OrderHandleContract.View {
    // Read from arguments on every access; it is null when the fragment was built without
    // setInstance, and then loadData throws on type!!.
    private val type: Int?
        get() = arguments?.getInt("type")
    // Shared by the adapter and showUserAllOrderInfo, which clears or extends it in place and
    // hands the same instance back to the adapter.
    private var baseList = ArrayList<UserAllOrderEntity.ListBean>()
    // Fixed on first access: if the fragment has no activity at that moment the value stays null,
    // and the adapter!! calls in initView and showUserAllOrderInfo would throw.
    private val adapter: OrderAdapter? by lazy {
        if (activity != null) OrderAdapter(baseList) else null
    }
    private val mPresenter: UserAllOrderPresenter by lazy { UserAllOrderPresenter() }
    private val handlePresenter: OrderHandlePresenter by lazy { OrderHandlePresenter() }
    // Whether the request that just ended was a load-more; showError then gives its page back.
    private var loadingMore = false

    companion object {
        /**
         * The only place that puts "type" into the arguments bundle.
         */
        fun setInstance(type: Int): OrderFragment {
            val fragment = OrderFragment()
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }

    init {
        // Attached at construction, before any view exists, so the presenters can call back into
        // this fragment from the first request.
        mPresenter.attachView(this)
        handlePresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_list
    }

    override fun initView() {
        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener {
            // A refresh always asks for page 1, so showUserAllOrderInfo replaces the rows instead
            // of appending.
            CURRENT_PAGE = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            // Moves to the next page before the request; showError moves it back if this load
            // fails.
            CURRENT_PAGE++
            loadData()
        }
        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            this.layoutManager = LinearLayoutManager(context)
            adapter = this@OrderFragment.adapter
        }
        // A tap on the row body opens the order details for the row's id; a null id throws.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            isResume = true
            val item = adapter.getItem(position) as UserAllOrderEntity.ListBean
            val bundle = Bundle()
            bundle.putInt("id",item.id!!)
            startActivity(Intent(context, MyOrderDetailsActivity::class.java).putExtras(bundle))
        }
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            isResume = true
            val item = adapter.getItem(position) as UserAllOrderEntity.ListBean
            when (view.id) {
                // What btn2 does depends on the order status: 1 cancels, 2 shows tracking; any
                // other status does nothing.
                R.id.btn2 -> {
                    when(item.status){
                        1->showOrderCancelDialog(item)//取消订单
                        2->{//查看物流
                            // Tracking opens only when the express number is non-null and
                            // non-empty, appended to the query URL as is.
                            if ("" != item.expressage && item.expressage != null){
                                startActivity(Intent(context, WebViewActivity::class.java).apply {
                                    putExtra("url","https://m.kuaidi100.com/result.jsp?nu="+item.expressage)
                                    putExtra("title","物流查询")
                                })
                            }else{
                                showToast("暂无物流单号")
                            }

                        }
                    }
                }
                // For btn1, status 1 starts a payment, 2 confirms receipt and 3 opens the evaluate
                // screen; other statuses do nothing.
                R.id.btn1 -> {
                    when(item.status){
                        1->showOrderMerchantPaymentDialog(item)//发起代付
                        2->showOrderConfirmReceiptDialog(item)//确定收货
                        3-> {
                            val bundle = Bundle()
                            bundle.putInt("id",item.id!!)
                            startActivity(Intent(context, MyOrderToEvaluateActivity::class.java).putExtras(bundle))
                        }
                    }
                }
            }
        }
    }

    // Both payment choices dismiss the dialog; only the second one sends the order id and
    // num_money as "all_money".
    private fun showOrderMerchantPaymentDialog(item: UserAllOrderEntity.ListBean){
        QMUIDialog.MessageDialogBuilder(context)
                .setTitle("确定付款?")
                .addAction("否"){dialog, _->
                    dialog.dismiss()
                }
                .addAction(0, "是", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    dialog.dismiss()
                    // A null id or num_money throws here.
                    val commonMap = getCommonMap(context!!)
                    commonMap["id"] = item.id!!
                    commonMap["all_money"] = item.num_money!!
                    handlePresenter.requestOrderMerchantPaymentInfo(commonMap)
                }
                .create(R.style.QMUI_Dialog).show()
    }

    // Only the confirming choice sends the cancel request, keyed by the order id alone.
    private fun showOrderCancelDialog(item: UserAllOrderEntity.ListBean){
        QMUIDialog.MessageDialogBuilder(context)
                .setTitle("确定取消订单?")
                .addAction("否"){dialog, _->
                    dialog.dismiss()
                }
                .addAction(0, "是", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    dialog.dismiss()
                    val commonMap = getCommonMap(context!!)
                    commonMap["id"] = item.id!!
                    handlePresenter.requestOrderCancelInfo(commonMap)
                }
                .create(R.style.QMUI_Dialog).show()
    }

    // The confirming choice sends only the order id; the list reloads when showOrderHandleInfo is
    // called.
    private fun showOrderConfirmReceiptDialog(item: UserAllOrderEntity.ListBean){
        QMUIDialog.MessageDialogBuilder(context)
                .setTitle("确定收货?")
                .addAction("否"){dialog, _->
                    dialog.dismiss()
                }
                .addAction(0, "是", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    dialog.dismiss()
                    val commonMap = getCommonMap(context!!)
                    commonMap["id"] = item.id!!
                    handlePresenter.requestOrderConfirmReceiptInfo(commonMap)

                }
                .create(R.style.QMUI_Dialog).show()
    }

    override fun lazyLoad() {

    }

    // Builds the request from the shared common map plus the status filter and the current page,
    // so CURRENT_PAGE must be set before each call.
    private fun loadData(){
        val commonMap = getCommonMap(context!!)
        commonMap["status"] = type!!
        commonMap["page"] = CURRENT_PAGE
        mPresenter.requestUserAllOrderInfo(commonMap)
    }

    private var isResume = false
    // The list reloads from page 1 on every resume, including the return from the details or evaluate
    // screens.
    override fun onResume() {
        super.onResume()
        CURRENT_PAGE = 1
        loadData()
    }
    /**
     * 使用show和hide的标签当时不会调用生命周期
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        CURRENT_PAGE = 1
        if (!hidden) {
            loadData()
        }
    }

    override fun showUserAllOrderInfo(dataInfo: UserAllOrderEntity) {
        multipleStatusView?.showContent()
        adapter!!.apply {
            val lists = dataInfo.list
            // An empty or null list on page 1 clears the rows and shows the empty list. On later
            // pages the list falls through, so an empty or null page appends nothing and keeps
            // the rows already loaded.
            if (lists == null || lists.isEmpty()) {
                if (CURRENT_PAGE <= 1) {
                    baseList.clear()
                    setNewData(baseList)
                    return
                }
            }
            // Page 1 replaces the rows; a later page appends to them. For example, 10 rows shown
            // and a page 2 reply with 10 rows leaves 20.
            if (CURRENT_PAGE == 1) baseList.clear()
            baseList.addAll(dataInfo.list.orEmpty())
            setNewData(baseList)
        }
    }

    // The reply text is not used; any handled action reloads the whole list from page 1 so the
    // changed order's status shows.
    override fun showOrderHandleInfo(dataInfo: String) {
        CURRENT_PAGE = 1
        loadData()
    }
    override fun showError(msg: String, errorCode: Int) {
        // Ends the loading state on error as well, so the status view does not stay on its
        // spinner.
        mLayoutStatusView?.dismiss()
        // A failed load-more gives its page back, so the next one asks for the same page again.
        if (loadingMore) CURRENT_PAGE--
        showToast(msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
        // Recorded before finishLoadMore on the line below ends the load-more state, so showError
        // can still tell whether a load-more failed.
        loadingMore = refreshLayout != null && refreshLayout.isLoading
        // The null checks guard against a callback arriving after the view has been torn down.
        if (refreshLayout != null && refreshLayout.isRefreshing) refreshLayout.finishRefresh()
        if (refreshLayout != null && refreshLayout.isLoading) refreshLayout.finishLoadMore()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching both presenters here matches the attach in init, so replies arriving after
        // destruction have no view to reach.
        mPresenter.detachView()
        handlePresenter.detachView()
    }

}
