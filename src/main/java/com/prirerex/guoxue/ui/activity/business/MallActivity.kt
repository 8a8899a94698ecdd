/*
 * Shows a paged list of goods, lets the user add items to a shopping cart, and keeps a cart-count
 * badge current. Three presenters are attached in the constructor and detached in onDestroy, and
 * each one reports back through its matching show callback. start, pull-to-refresh and load-more
 * all go through initData, with the page number held in CURRENT_PAGE. showGoodsInfo then either
 * replaces the shared list or adds to it. showError reads a flag that only dismissLoading sets, so
 * the page rollback depends on dismissLoading having run for that request.
 */
package com.prirerex.guoxue.ui.activity.business

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.classic.common.MultipleStatusView
import com.prirerex.guoxue.R
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.mvp.contract.GoodsContract
import com.prirerex.guoxue.mvp.contract.JoinShopCartContract
import com.prirerex.guoxue.mvp.contract.ShopCartNumberContract
import com.prirerex.guoxue.mvp.model.bean.GoodsEntity
import com.prirerex.guoxue.mvp.model.bean.ShopCartNumberEntity
import com.prirerex.guoxue.mvp.presenter.GoodsPresenter
import com.prirerex.guoxue.mvp.presenter.JoinShopCartPresenter
import com.prirerex.guoxue.mvp.presenter.ShopCartNumberPresenter
import com.prirerex.guoxue.ui.adapter.businss.MallAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 商城
 */
class MallActivity : BaseActivity(), GoodsContract.View, JoinShopCartContract.View, ShopCartNumberContract.View, View.OnClickListener {

    /**
     * Backing list shared with mAdapter; showGoodsInfo changes it in place and passes the same
     * instance back through setNewData.
     */
    private var baseList = ArrayList<GoodsEntity.ListBean>()
    // Whether the request that just ended was a load-more; showError then gives its page back.
    private var loadingMore = false
    private val mAdapter by lazy {
        MallAdapter(baseList)
    }
    private val mPresenter by lazy {
        GoodsPresenter()
    }
    private val joinPresenter by lazy {
        JoinShopCartPresenter()
    }
    private val numberPresenter by lazy {
        ShopCartNumberPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_mall
    }


    override fun initView() {
        mTopBar.setTitle("商城")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mTopBar.addRightTextButton("入驻", R.id.right).setOnClickListener {
            startActivity(Intent(this, ApplicationInMallActivity::class.java))
        }

        // Stored so that showLoading, dismissLoading and showError can switch the status view;
        // they use safe calls in case it is null.
        mLayoutStatusView = findViewById(R.id.multipleStatusView) as MultipleStatusView

        (findViewById(R.id.refreshLayout) as SmartRefreshLayout).setOnRefreshListener {
            // Resetting to 1 makes showGoodsInfo clear the list before adding the fresh page.
            CURRENT_PAGE = 1
            initData()
        }
        (findViewById(R.id.refreshLayout) as SmartRefreshLayout).setOnLoadMoreListener {
            // The page advances before the request is sent; if that request fails, showError steps
            // it back.
            CURRENT_PAGE++
            initData()
        }


        val recyclerView = findViewById(R.id.recycler) as RecyclerView

        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as GoodsEntity.ListBean
            val bundle = Bundle()
            // The detail screen receives the goods id as a string under the key "id".
            bundle.putString("id", item.id.toString())
            startActivity(Intent(this, MallDetailsActivity::class.java).putExtras(bundle))
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as GoodsEntity.ListBean
            when (view.id) {
                R.id.shop_cart_icon -> {//加入购物车
                    // Posts the tapped item's id; the reply arrives in showJoinShopCartInfo, which
                    // then reloads the badge count.
                    val commonMap = getCommonMap(baseContext)
                    commonMap["id"] = item.id
                    this.joinPresenter.requestJoinShopCartInfo(commonMap)
                }
            }
        }

        (findViewById(R.id.go_shop_cart) as LinearLayout).setOnClickListener(this)
    }

    override fun start() {
        initData()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.go_shop_cart//购物车
            ->
                startActivity(Intent(this, ShopCartActivity::class.java))
        }
    }

    override fun initData() {
        val commonMap = getCommonMap(baseContext)
        commonMap["page"] = CURRENT_PAGE
        mPresenter.requestGoodsInfo(commonMap)
        // The cart-count request gets the same map, page number included.
        this.numberPresenter.requestShopCartNumberInfo(commonMap)
    }

    override fun showGoodsInfo(dataInfo: GoodsEntity) {
        (findViewById(R.id.multipleStatusView) as MultipleStatusView?)?.showContent()
        mAdapter.run {
            // An empty first page returns early, so whatever list was already shown stays. For
            // example, if page 2 returns 10 items on top of the 10 already shown, the list is not
            // cleared and grows to 20, and setNewData then redraws it. An empty later page adds
            // nothing.
            if (dataInfo.list.isNullOrEmpty() && CURRENT_PAGE <= 1) return
            if (CURRENT_PAGE == 1) {
                baseList.clear()
            }
            baseList.addAll(dataInfo.list.orEmpty())
            setNewData(baseList)
        }
    }

    override fun showShopCartNumberInfo(dataInfo: ShopCartNumberEntity) {
        val txt = findViewById(R.id.shop_cart_num) as TextView
        // cart_number is shown as it is, with no cap or formatting.
        txt.text = dataInfo.cart_number.toString()
    }

    override fun showJoinShopCartInfo(dataInfo: String) {
        showToast(this, dataInfo)
        // Runs only after a successful add; the toast shows the message string from the response.
        this.numberPresenter.requestShopCartNumberInfo(getCommonMap(baseContext))
    }

    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        // A failed load-more gives its page back, so the next one asks for the same page again.
        if (loadingMore) CURRENT_PAGE--
        showToast(this, msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
        // Read before finishLoadMore below, which ends the load-more state; read after it, the
        // flag would no longer see the load-more.
        loadingMore = (findViewById(R.id.refreshLayout) as SmartRefreshLayout?)?.isLoading == true
        if ((findViewById(R.id.refreshLayout) as SmartRefreshLayout?) != null) {
            if ((findViewById(R.id.refreshLayout) as SmartRefreshLayout).isRefreshing) (findViewById(R.id.refreshLayout) as SmartRefreshLayout).finishRefresh()
        }
        if ((findViewById(R.id.refreshLayout) as SmartRefreshLayout?) != null) {
            if ((findViewById(R.id.refreshLayout) as SmartRefreshLayout).isLoading) (findViewById(R.id.refreshLayout) as SmartRefreshLayout).finishLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching each presenter stops callbacks from reaching this finished activity.
        mPresenter.detachView()
        this.joinPresenter.detachView()
        numberPresenter.detachView()
    }

    init {
        // Runs at construction and creates the lazy presenters, so they are attached before start
        // can send any request.
        mPresenter.attachView(this)
        this.joinPresenter.attachView(this)
        this.numberPresenter.attachView(this)
    }
}
