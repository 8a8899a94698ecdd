/*
 * Loads one merchant by the id passed in the intent extras, shows its details and images, and lets
 * the user toggle a favourite or start a chat. initView reads the id and wires the buttons, then
 * start calls initData, whose reply arrives in showMerchantDetailsInfo and is stored in merchant.
 * The favourite and chat handlers read that stored entity. After a favourite change,
 * showMerchantEditInfo reloads the details so the button label follows the new collect value.
 */
package com.prirerex.guoxue.ui.activity.business

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Button

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.MerchantDetailsContract
import com.prirerex.guoxue.mvp.model.bean.MerchantDetailsEntity
import com.prirerex.guoxue.mvp.presenter.MerchantDetailsPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.strSplitList
import com.prirerex.guoxue.ui.adapter.businss.RimDetailsImgAdapter
import kotlinx.android.synthetic.main.activity_rim_details.*

import io.rong.imkit.RongIM

/**
 * 商家详情
 */
class RimDetailsActivity : BaseActivity(), MerchantDetailsContract.View, View.OnClickListener {
    private var merchantId: String? = null
    private var baseList: ArrayList<String> = ArrayList()
    /**
     * Starts as an empty entity and is replaced on each successful load; the button handlers read
     * whatever it holds at tap time.
     */
    private var merchant: MerchantDetailsEntity = MerchantDetailsEntity()
    private var rightBt: Button? = null
    private val mAdapter by lazy { RimDetailsImgAdapter(baseList) }
    private val mPresenter by lazy { MerchantDetailsPresenter() }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_rim_details
    }

    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            merchantId = bundle.getString("id")
        }

        mTopBar.setTitle("商家详情")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        rightBt = mTopBar.addRightTextButton("收藏", R.id.right)
        rightBt!!.setOnClickListener {
            val param = getCommonMap(baseContext)
            // merchantId comes from the "id" extra and is required here; the !! throws if the
            // intent carried none.
            param["id"] = merchantId!!
            // A collect value of 0 sends a favourite request and 1 cancels it; any other value
            // sends nothing.
            when (merchant.collect) {
                0 -> {
                    mPresenter.requestMerchantCollectInfo(param)
                }
                1 -> {
                    mPresenter.requestMerchantCancelCollectInfo(param)
                }
            }
        }
        mLayoutStatusView = multipleStatusView

        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(recycler.context, LinearLayoutManager.HORIZONTAL, false)
        recycler.layoutManager = layoutManager
        recycler.adapter = mAdapter

        chat.setOnClickListener(this)

    }

    override fun start() {
        initData()
    }

    override fun initData() {
        val param = getCommonMap(baseContext)
        param["id"] = merchantId!!
        mPresenter.requestMerchantDetailsInfo(param)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.chat -> {
                // Opens a private chat with the merchant's userId, titled with its name.
                RongIM.getInstance().startPrivateChat(baseContext, merchant.userId, merchant.name)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showMerchantDetailsInfo(dataInfo: MerchantDetailsEntity) {
        multipleStatusView?.showContent()

        merchant = dataInfo
        baseList.clear()
        name.text = merchant.merchant_name
        // For example, morning_time "8:00" and evening_time "20:00" give 营业时间：早8:00-晚20:00.
        time.text = "营业时间：早${merchant.morning_time}-晚${merchant.evening_time}"
        phone.text = merchant.service_phone
        address.text = merchant.merchant_address
        des.text = merchant.description
        when (merchant.collect) {
            0 -> {
                rightBt!!.text = "收藏"
            }
            1 -> {
                rightBt!!.text = "取消收藏"
            }
        }
        // The split image list replaces baseList and is handed to the adapter, so the adapter
        // shows it instead of the list it was built with.
        baseList = merchant.merchant_img?.strSplitList()!!
        mAdapter.setNewData(baseList)
    }

    override fun showMerchantEditInfo(dataInfo: String) {
        showToast(this, dataInfo)
        // The reload refreshes collect, and with it the button label, after the change.
        initData()
    }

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
