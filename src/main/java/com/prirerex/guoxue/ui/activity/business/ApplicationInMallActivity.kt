/*
 * Collects a merchant's application to join the mall and submits it in two network steps. On start
 * it loads industry categories and turns them into menu entries for a bottom sheet where the user
 * picks one. An address popup records province, city and district codes, and an image grid offers
 * an add tile that opens the photo picker once storage and camera permissions are granted. The
 * submit button validates the form and uploads the chosen images first. The form itself is sent
 * only when the upload callback returns its result string, which goes in as the shop image value.
 */
package com.prirerex.guoxue.ui.activity.business

import android.Manifest
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.prirerex.guoxue.Constants
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.MerchantContract
import com.prirerex.guoxue.mvp.contract.ShoppingEnterContract
import com.prirerex.guoxue.mvp.contract.UploadImgsContract
import com.prirerex.guoxue.mvp.model.bean.CategoryEntity
import com.prirerex.guoxue.mvp.model.bean.MerchantEntity
import com.prirerex.guoxue.mvp.presenter.MerchantPresenter
import com.prirerex.guoxue.mvp.presenter.ShoppingEnterPresenter
import com.prirerex.guoxue.mvp.presenter.UploadImgsPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.utils.UserSession
import com.prirerex.guoxue.utils.picture.PictureSelectUtils
import com.prirerex.guoxue.widget.PickerAddressView
import com.mingle.entity.MenuEntity
import com.mingle.sweetpick.DimEffect
import com.mingle.sweetpick.RecyclerViewDelegate
import com.mingle.sweetpick.SweetSheet
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse

import java.io.File

import kotlinx.android.synthetic.main.activity_application_in_mall.*

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Acts as the view for three presenters, one per request: categories, image upload and the
 * application itself.
 */
class ApplicationInMallActivity : BaseActivity(), MerchantContract.View,
    UploadImgsContract.View, ShoppingEnterContract.View, View.OnClickListener {

    override fun layoutId(): Int {
        return R.layout.activity_application_in_mall
    }

    private var mSweetSheet: SweetSheet? = null
    /**
     * Stays 0 until a category is picked from the sheet; it is sent as parent_id.
     */
    private var parentId: Int = 0
    private var parentName: String = ""
    /**
     * The three codes stay empty until the address picker is confirmed.
     */
    private var provinceId: String = ""
    private var cityId: String = ""
    private var countyId: String = ""
    /**
     * The same list is handed to loadSystemImg, whose delete buttons remove entries from it
     * directly.
     */
    private val pathResult = arrayListOf<String>()
    /**
     * Reassigned when categories arrive; its indices line up with the entries built into baseList.
     */
    private var categoryList = arrayListOf<CategoryEntity.ListBean>()
    /**
     * Given to the sheet before any categories load, then cleared and refilled in place rather
     * than replaced.
     */
    private val baseList = arrayListOf<MenuEntity>()

    private val mPresenter by lazy { MerchantPresenter() }
    private val imgPresenter by lazy { UploadImgsPresenter() }
    private val enterPresenter by lazy { ShoppingEnterPresenter() }

    /**
     * Attaching here forces the lazy presenters to be created as soon as the activity is
     * constructed; they are detached in onDestroy.
     */
    init {
        mPresenter.attachView(this)
        imgPresenter.attachView(this)
        enterPresenter.attachView(this)
    }

    override fun initView() {
        mTopBar.title = "申请入驻"
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = multipleStatusView
        // With no paths, only the add tile is drawn.
        loadSystemImg(null)
        //设置所属行业的點擊事件
        parent_lay.setOnClickListener(this)
        //申请入驻的點擊事件
        btn.setOnClickListener(this)
        //商家地址的點擊事件
        address_lay.setOnClickListener(this)
        // The sheet is built from baseList while it is still empty; categories are added to that
        // list later.
        showSweetSheet()
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.address_lay -> {//商家地址的點擊事件
                getCityPicker()
            }
            R.id.parent_lay -> {//设置所属行业的點擊事件
                if (mSweetSheet!!.isShow) {
                    mSweetSheet!!.dismiss()
                }
                mSweetSheet!!.toggle()
            }
            R.id.btn -> {//申请入驻的點擊事件
                // Only the images are uploaded here; the form is sent from showUploadImgsInfo
                // after the upload returns.
                if (checkInfo()) {
                    updateImgs(pathResult)
                }
            }
        }
    }

    /**
     * 地址选择器
     */
    private fun getCityPicker() {
        // A new full-screen popup is built on each tap, and either button closes it.
        val popupWindow = PopupWindow(this)
        val view = LayoutInflater.from(this@ApplicationInMallActivity)
            .inflate(R.layout.pop_address_picker, null, false)
        val pavAddress = view.findViewById<PickerAddressView>(R.id.apvAddress)
        pavAddress.setOnAddressPickerSure(object : PickerAddressView.OnAddressPickerSureListener {
            // Both the codes and the display text are overwritten on each confirmation.
            override fun onSureClick(address: String, provinceCode: String, cityCode: String, districtCode: String) {
                //获取地址
                provinceId = provinceCode
                cityId = cityCode
                countyId = districtCode
                address_tv.text = address
                popupWindow.dismiss()
            }

            override fun onCancelClick() {
                popupWindow.dismiss()
            }
        })
        popupWindow.contentView = view
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.showAtLocation(rl, Gravity.END, 0, 0)
    }

    /**
     * Checks run in order and stop at the first failure, which shows one toast. Text fields fail
     * when empty or whitespace only, so a shop name of three spaces is rejected first.
     */
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(shop_name.text.toString())) {
            showToast("请输入商家名称")
            return false
        }
        if (StringUtils.isTrimEmpty(unicode.text.toString())) {
            showToast("请输入营业执照统一代码")
            return false
        }
        if (StringUtils.isTrimEmpty(shop_address.text.toString())) {
            showToast("请输入商家详细地址")
            return false
        }
        if (StringUtils.isTrimEmpty(product_name.text.toString())) {
            showToast("请输入产品名称")
            return false
        }
        // The industry text is set only from the sheet, so it is checked as plain empty.
        if (StringUtils.isEmpty(parent_name.text.toString())) {
            showToast("请选择所属行业")
            return false
        }
        if (StringUtils.isTrimEmpty(linkman.text.toString())) {
            showToast("请输入联系人")
            return false
        }
        if (StringUtils.isTrimEmpty(id_number.text.toString())) {
            showToast("请输入身份证号")
            return false
        }
        if (StringUtils.isTrimEmpty(linkman_phone.text.toString())) {
            showToast("请输入联系电话")
            return false
        }
        if (StringUtils.isTrimEmpty(description.text.toString())) {
            showToast("请输入产品描述")
            return false
        }
        if (pathResult.size == 0) {
            showToast("请上传图片")
            return false
        }
        // Only the province code is checked, since one confirmation sets all three codes together.
        if ("" == provinceId) {
            showToast("请选择省市区")
            return false
        }
        return true
    }

    private fun showSweetSheet() {
        mSweetSheet = SweetSheet(findViewById(R.id.rl))
        mSweetSheet!!.setMenuList(baseList)
        mSweetSheet!!.setDelegate(RecyclerViewDelegate(true))
        mSweetSheet!!.setBackgroundEffect(DimEffect(8f))
        mSweetSheet!!.setOnMenuItemClickListener(object : SweetSheet.OnMenuItemClickListener {
            override fun onItemClick(position: Int, menuEntity: MenuEntity): Boolean {
                // The sheet position indexes categoryList, relying on baseList having been built
                // in the same order.
                parentId = categoryList[position].id
                parentName = categoryList[position].name.toString()
                parent_name.text = parentName
                return true
            }
        })
    }

    private fun updateImgs(paths: List<String>) {
        val params = HashMap<String, RequestBody>()
        for (i in paths.indices) {
            val file = File(paths[i])
            // The key places a filename clause after the field name, so each part is named
            // images[] and carries a file name. For index 2 and /a/b.jpg the file name is 2_b.jpg.
            // The index prefix keeps names apart when two files share one.
            params["images[]\"; filename=\"" + i + "_" + file.name] = RequestBody.create(MediaType.parse("image/jpeg"), file)
        }
        imgPresenter.requestUploadImgsInfo(UserSession.getInstance().getUId(baseContext), params)
    }

    override fun initData() {
        mPresenter.requestMerchantCategoryInfo(getCommonMap(baseContext))
    }

    /**
     * 动态添加ImageView
     */
    private fun loadSystemImg(pathResult: MutableList<String>?) {
        // Stays 0 when no list is given, so the add tile is shown.
        var count = 0
        if (img_flexbox.childCount > 0) {
            img_flexbox!!.removeAllViews()
        }
        if (pathResult != null) {
            count = pathResult.size
            for (i in 0 until pathResult.size) {
                val imgView = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, null)
                val mImg = imgView.findViewById<ImageView>(R.id.img)
                val mDel = imgView.findViewById<ImageView>(R.id.del)
                Glide.with(this).load(pathResult[i]).into(mImg)
                // Each delete handler captures its own index. Rebuilding the grid after a removal
                // gives the remaining images fresh indices.
                mDel.setOnClickListener {
                    pathResult.removeAt(i)
                    loadSystemImg(pathResult)
                }
                img_flexbox!!.addView(imgView)
            }
        }
        val addView = LayoutInflater.from(this).inflate(R.layout.common_choose_img_add, null)
        // The add tile is left out only when exactly six images are shown.
        if (6 != count) {
            val mAddLayout = addView.findViewById<RelativeLayout>(R.id.choose_img)
            img_flexbox.addView(addView)
            mAddLayout.setOnClickListener {
                val disposable = RxPermissions(this).request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ).subscribe { granted ->
                    var maxSelect = 6
                    // The picker is limited to the remaining slots; with four images chosen, at
                    // most two more can be picked.
                    if (pathResult != null) {
                        maxSelect -= pathResult.size
                    }
                    if (granted) PictureSelectUtils.SelectSystemPhoto(this, Constants.RESULT_CODE_1, maxSelect)
                }
                // The permission subscription is registered with the base activity, which holds it
                // through addSubscribe.
                addSubscribe(disposable)
            }
        }
    }

    override fun onBackPressed() {
        // Back closes an open category sheet instead of leaving the screen.
        if (mSweetSheet!!.isShow) {
            mSweetSheet!!.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Category data arrives through showMerchantCategoryInfo, so this callback has nothing to do.
     */
    override fun showMerchantInfo(dataInfo: MerchantEntity) {

    }

    /**
     * dataInfo is the upload result. The rest of the form is read from the views again at this
     * point, so edits made during the upload are included.
     */
    override fun showUploadImgsInfo(dataInfo: String) {
        val params = getCommonMap(baseContext)
        params["shop_name"] = shop_name.text.toString()
        params["unicode"] = unicode.text.toString()
        params["shop_address"] = shop_address.text.toString()
        params["product_name"] = product_name.text.toString()
        params["parent_id"] = parentId
        params["linkman"] = linkman.text.toString()
        params["id_number"] = id_number.text.toString()
        params["linkman_phone"] = linkman_phone.text.toString()
        params["description"] = description.text.toString()
        params["province"] = provinceId
        params["city"] = cityId
        params["district"] = countyId
        params["shoping_img"] = dataInfo
        enterPresenter.requestShoppingEnterInfo(params)
    }

    /**
     * The old entries are cleared first so that a repeated load does not duplicate menu items.
     */
    override fun showMerchantCategoryInfo(dataInfo: CategoryEntity) {
        categoryList.clear()
        baseList.clear()
        categoryList = dataInfo.list!!
        for (i in categoryList.indices) {
            val menuEntity = MenuEntity()
            menuEntity.title = categoryList[i].name
            baseList.add(menuEntity)
        }
    }

    /**
     * The server's message is shown before the screen closes.
     */
    override fun showShoppingEnterInfo(dataInfo: String) {
        showToast(dataInfo)
        finish()
    }

    /**
     * Any status view is cleared so a failed request does not leave the loading state on screen.
     */
    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        showToast(msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
    }

    /**
     * Picked paths are appended to pathResult, not substituted for it, and the whole grid is
     * redrawn.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.RESULT_CODE_1) {
            try {
                // Any exception while reading the picker result is printed and the grid is left
                // unchanged.
                if (Matisse.obtainPathResult(data) != null) {
                    val list = Matisse.obtainPathResult(data)
                    pathResult.addAll(list)
                    loadSystemImg(pathResult)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Detaching all three views stops presenter callbacks from reaching a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        imgPresenter.detachView()
        enterPresenter.detachView()
    }
}
