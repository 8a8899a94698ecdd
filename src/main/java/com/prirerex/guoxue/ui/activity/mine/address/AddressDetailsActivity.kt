/*
 * An Android screen for adding a new delivery address or editing an existing one. If the launching
 * intent carries extras, it fills the form from the parcelable "item" and adds a delete button.
 * The region codes in provinceId, cityId and countyId come either from that item or from a popup
 * region picker. Saving checks the fields, builds a parameter map and calls the presenter's add or
 * update request. The presenter is attached when the activity is constructed and detached in
 * onDestroy, and its add and delete success callbacks show a toast and close the screen.
 */
package com.prirerex.guoxue.ui.activity.mine.address

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.classic.common.MultipleStatusView
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.AddressEditContract
import com.prirerex.guoxue.mvp.model.bean.AddressListEntity
import com.prirerex.guoxue.mvp.presenter.AddressEditPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.widget.PickerAddressView

/**
 * 描述:我的地址详情页面
 */
class AddressDetailsActivity : BaseActivity(), AddressEditContract.View, View.OnClickListener {

    private var id_2: Int = 0
    private var isDefault: Boolean = false
    /**
     * These three region codes keep their initial values until the prefill or the picker sets
     * them, and checkInfo blocks saving while provinceId still equals its initial value.
     */
    private var provinceId: String = ""
    private var cityId: String = ""
    private var countyId: String = ""
    /**
     * When no extras arrive, item stays this fresh instance, and its id decides at save time
     * whether an add or an update is sent.
     */
    private var item: AddressListEntity.ListBean = AddressListEntity.ListBean()


    override fun layoutId(): Int {
        return R.layout.activity_my_address_details
    }

    override fun initData() {
    }

    private val mPresenter by lazy { AddressEditPresenter() }

    /**
     * Reading mPresenter here forces the lazy presenter to be created while the activity is
     * constructed, so the view is attached before any request can be made.
     */
    init {
        mPresenter.attachView(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mTopBar.setTitle("添加地址")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)
        val bundle = this.intent.extras
        // Any non-null extras bundle puts the screen into edit mode, and that bundle must carry
        // the address under the key "item".
        if (bundle != null) {
            //编辑
            item = bundle.getParcelable("item") as AddressListEntity.ListBean
            // Delete sends only the common parameters plus aid, and showAddressDelInfo closes the
            // screen when it succeeds.
            mTopBar.addRightTextButton("删除", R.id.right).setOnClickListener {
                val map = getCommonMap(this.baseContext)
                map["aid"] = item.id
                mPresenter.requestAddressDelInfo(map)
            }
            findViewById<EditText>(R.id.name).setText(item.name)
            findViewById<EditText>(R.id.phone).setText(item.phone)
            //省市区
            findViewById<TextView>(R.id.address_tv).text = item.province_name + item.city_name + item.district_name
            findViewById<EditText>(R.id.address).setText(item.address)
            // The stored codes are copied here so that saving without reopening the picker resends
            // the existing region.
            provinceId = item.province!!
            cityId = item.city!!
            countyId = item.district!!

            // Only 0 and 1 are mapped; any other value leaves the switch off and isDefault false.
            if (item.designate == 0) {
                isDefault = false
                findViewById<ImageView>(R.id.iv_default_switch).setImageResource(R.mipmap.ic_unselected_swith)

            } else if (1 == item.designate) {
                isDefault = true
                findViewById<ImageView>(R.id.iv_default_switch).setImageResource(R.mipmap.ic_selected_swith)
            }
        }
        // These listeners are set in both add and edit mode.
        findViewById<LinearLayout>(R.id.address_lay).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_default_switch).setOnClickListener(this)
        findViewById<TextView>(R.id.save_to_use).setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.address_lay -> {
                getCityPicker()
            }
            R.id.save_to_use -> {
                if (checkInfo()) {
                    val param = getCommonMap(this.baseContext)
                    param["name"] = findViewById<EditText>(R.id.name).text.toString()
                    param["phone"] = findViewById<EditText>(R.id.phone).text.toString()
                    param["province"] = provinceId
                    param["city"] = cityId
                    param["district"] = countyId
                    param["address"] = findViewById<EditText>(R.id.address).text.toString()
                    // The default flag goes to the server as 1 for true and 0 for false, matching
                    // the designate values read when editing.
                    param["designate"] = if (isDefault) 1 else 0
                    // A non-zero item id means an existing address, so its id is sent as aid with
                    // an update; otherwise an add request is made.
                    if (item.id != 0) {
                        param["aid"] = item.id
                        mPresenter.requestUpdateAddressInfo(param)
                    } else {
                        mPresenter.requestAddressAddInfo(param)
                    }


                }
            }
            R.id.iv_default_switch -> {
                // Tapping only flips the local flag and its icon; nothing is sent until the user
                // saves.
                if (isDefault) {
                    isDefault = false
                    findViewById<ImageView>(R.id.iv_default_switch).setImageResource(R.mipmap.ic_unselected_swith)
                } else {
                    isDefault = true
                    findViewById<ImageView>(R.id.iv_default_switch).setImageResource(R.mipmap.ic_selected_swith)
                }
            }
        }
    }

    /**
     * Checks run in order, and the first one that fails shows its toast and returns false, so a
     * name of only spaces is reported before anything else.
     */
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.name).text.toString())) {
            showToast(this, "请输入收货人姓名")
            return false
        }
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.phone).text.toString())) {
            showToast(this, "请输入手机号码")
            return false
        }
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.phone).text.toString())) {
            showToast(this, "请输入手机号码")
            return false
        }
        // Only the province code is checked, because the prefill and the picker both set all three
        // codes together.
        if ("" == provinceId) {
            showToast(this, "请选择省市区")
            return false
        }
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.address).text.toString())) {
            showToast(this, "请输入详细地址")
            return false
        }
        return true
    }

    private fun getCityPicker() {
        // A new popup is built on each tap, and both picker callbacks dismiss that same instance.
        var popupWindow = PopupWindow(this)
        val view = LayoutInflater.from(this).inflate(R.layout.pop_address_picker, null, false)
        val mPickerAddressView = view.findViewById<PickerAddressView>(R.id.apvAddress)
        mPickerAddressView.setOnAddressPickerSure(object : PickerAddressView.OnAddressPickerSureListener {
            // Confirming replaces all three codes and shows the picker's address text in place of
            // the previous label.
            override fun onSureClick(address: String, provinceCode: String, cityCode: String, districtCode: String) {
                provinceId = provinceCode
                cityId = cityCode
                countyId = districtCode
                findViewById<TextView>(R.id.address_tv).text = address
                popupWindow.dismiss()
            }

            override fun onCancelClick() {
                popupWindow.dismiss()
            }
        })
        popupWindow.contentView = view
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The status view is used as the anchor for the popup window, and since the popup fills
        // the screen, the END gravity with zero offsets has little visible effect.
        popupWindow.showAtLocation(findViewById<View>(R.id.multipleStatusView), Gravity.END, 0, 0)
    }

    /**
     * The message from the server is shown, and then the screen closes.
     */
    override fun showAddressAddInfo(dataInfo: String) {
        showToast(this, dataInfo)
        this.finish()
    }

    override fun showAddressDelInfo(dataInfo: String) {
        showToast(this, dataInfo)
        this.finish()
    }

    /**
     * On error the loading state is cleared, but the screen stays open so the user can correct the
     * form and try again.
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
        // Detaching here stops presenter callbacks from reaching a destroyed activity.
        mPresenter.detachView()
    }
}
