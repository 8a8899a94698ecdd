/*
 * Shows the user's saved addresses in a pull-to-refresh list and can also act as an address
 * picker. Data comes from AddressListPresenter, which calls back into showAddressListInfo,
 * showLoading, dismissLoading and showError. When started with a nonzero "chooseAddress" extra,
 * tapping a row returns that address to the caller and closes the screen. The edit buttons and the
 * add button open AddressDetailsActivity. Because onResume reloads the list, changes made there
 * appear on return. The presenter is attached when the activity is constructed and detached in
 * onDestroy.
 */
package com.prirerex.guoxue.ui.activity.mine.address

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.classic.common.MultipleStatusView
import com.prirerex.guoxue.Constants
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.AddressListContract
import com.prirerex.guoxue.mvp.model.bean.AddressListEntity
import com.prirerex.guoxue.mvp.presenter.AddressListPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.mine.AddressAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class AddressListActivity : BaseActivity(), AddressListContract.View {
    override fun initData() {


    }

    override fun start() {
        initData()
    }

    override fun layoutId(): Int {
        return R.layout.activity_address_list
    }

    /**
     * The adapter wraps baseList itself, so showAddressListInfo updates the rows by changing that
     * list and passing it back through setNewData.
     */
    private val mAdapter: AddressAdapter by lazy {
        AddressAdapter(baseList)
    }
    private val mPresenter: AddressListPresenter by lazy { AddressListPresenter() }

    /**
     * Reading mPresenter here creates the lazy presenter and attaches it while the activity is
     * being constructed, so the presenter has this view before any request is made in onResume.
     */
    init {
        mPresenter.attachView(this)
    }
    private var baseList = ArrayList<AddressListEntity.ListBean>()
    /**
     * Nonzero puts the screen in picker mode; it stays 0 when there are no extras or the extra is
     * absent.
     */
    private var chooseAddress = 0

    override fun initView() {
        if (intent.extras != null) {
            chooseAddress = intent.extras!!.getInt("chooseAddress", 0)
        }
        mTopBar.setTitle("地址管理")
        mTopBar.addLeftBackImageButton().setOnClickListener(View.OnClickListener { finish() })


        mLayoutStatusView = findViewById(R.id.multipleStatusView)
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Pull-to-refresh goes back to page 1, so showAddressListInfo replaces the rows instead of
        // appending to them.
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
        }

        val mRecyclerView = findViewById<RecyclerView>(R.id.recycler)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.addItemDecoration(DividerItemDecoration(mRecyclerView.context, DividerItemDecoration.VERTICAL))
        mRecyclerView.adapter = mAdapter
        // Only in picker mode does a row tap do anything; otherwise the tap is ignored.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (chooseAddress != 0) {
                val item = adapter.getItem(position) as AddressListEntity.ListBean
                val intent = Intent()
                intent.putExtra("aid", item.id)
                intent.putExtra("name", item.name)
                intent.putExtra("phone", item.phone)
                // The returned address is one string made by joining province, city, district and
                // street with no separators.
                intent.putExtra("address", item.province_name + item.city_name + item.district_name + item.address)
                setResult(Constants.RESULT_CODE_1, intent)
                finish()
            }
        }

        // The row is sent as a Parcelable under "item" so AddressDetailsActivity can open it for
        // editing; the add button below sends no item.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as AddressListEntity.ListBean

            val bundle = Bundle()
            bundle.putParcelable("item", item)
            when (view.id) {
                R.id.address_edit -> {
                    val intent = Intent(this, AddressDetailsActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }

        val button = findViewById<TextView>(R.id.add_address)
        button.setOnClickListener {
            val intent = Intent(this, AddressDetailsActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * 获取地址列表
     */
    private fun loadData() {
        mPresenter.requestAddressListInfo(getCommonMap(baseContext))
    }

    /**
     * Reloading on every resume covers the first display and any return from
     * AddressDetailsActivity.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun showAddressListInfo(dataInfo: AddressListEntity) {
        val multipleStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)
        if (multipleStatusView != null) {
            multipleStatusView.showContent()
        }

        if (mAdapter != null) {
            // On page 1, a null or empty list clears the rows already shown.
            if (dataInfo.list == null || dataInfo.list!!.isEmpty()) { //第一页如果没数据
                if (CURRENT_PAGE <= 1) {
                    baseList.clear()
                    return mAdapter.setNewData(baseList)
                }
            }
            // On page 1, the old rows are dropped before the new ones are added. For example, a
            // refresh that returns 3 addresses shows exactly 3 rows, not the old rows plus 3.
            if (CURRENT_PAGE == 1) {
                baseList.clear()
            }

            baseList.addAll(dataInfo.list!!)
            mAdapter.setNewData(baseList)

        }
    }

    /**
     * The status view is hidden before the toast, so the screen does not stay stuck on its loading
     * state after a failed request.
     */
    override fun showError(msg: String, errorCode: Int) {


        if (mLayoutStatusView != null) {
            mLayoutStatusView!!.dismiss()
        }
        showToast(this, msg)
    }

    override fun showLoading() {
        if (mLayoutStatusView != null) {
            mLayoutStatusView!!.showLoading()
        }
    }

    /**
     * This ends both a pull-to-refresh and a load-more, so whichever gesture started the request
     * stops its spinner.
     */
    override fun dismissLoading() {
        if (mLayoutStatusView != null) {
            mLayoutStatusView!!.dismiss()
        }

        val mRefreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isRefreshing) {
                mRefreshLayout.finishRefresh()
            }
        }
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isLoading) {
                mRefreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * Detaching the presenter ends its link to this view once the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()

    }

}
