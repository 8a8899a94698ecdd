/*
 * Collects a merchant sign-up form and sends it to the server in stages. On start it fetches
 * merchant categories, which fill the bottom sheet used to pick an industry. A logo goes through a
 * system photo picker, a circular crop and an immediate single-image upload, and the value the
 * server returns is kept in headImg. Shop photos build up in pathResult, at most six, and show in
 * a flexbox grid. On submit, once checkInfo passes, the photos upload as one multipart map, and
 * only a non-empty result from that upload leads showUploadImgsInfo to build the field map and
 * send the enter request, whose reply closes the screen.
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
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.codbking.widget.DatePickDialog
import com.codbking.widget.OnSureLisener
import com.codbking.widget.bean.DateType
import com.prirerex.guoxue.Constants
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.mvp.contract.MerchantContract
import com.prirerex.guoxue.mvp.contract.MerchantEnterContract
import com.prirerex.guoxue.mvp.contract.UploadImgContract
import com.prirerex.guoxue.mvp.contract.UploadImgsContract
import com.prirerex.guoxue.mvp.model.bean.CategoryEntity
import com.prirerex.guoxue.mvp.model.bean.MerchantEntity
import com.prirerex.guoxue.mvp.presenter.MerchantEnterPresenter
import com.prirerex.guoxue.mvp.presenter.MerchantPresenter
import com.prirerex.guoxue.mvp.presenter.UploadImgPresenter
import com.prirerex.guoxue.mvp.presenter.UploadImgsPresenter
import com.prirerex.guoxue.ui.activity.WebViewActivity
import com.prirerex.guoxue.utils.UserSession
import com.prirerex.guoxue.utils.glide.GlideUtils
import com.prirerex.guoxue.utils.picture.PictureCropUtils
import com.prirerex.guoxue.utils.picture.PictureSelectUtils
import com.prirerex.guoxue.widget.PickerAddressView
import com.mingle.entity.MenuEntity
import com.mingle.sweetpick.DimEffect
import com.mingle.sweetpick.RecyclerViewDelegate
import com.mingle.sweetpick.SweetSheet
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_application_in.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Acts as the view for four presenter contracts, so each network result comes back through one of
 * the show methods below, and also handles clicks for every tappable row of the form.
 */
class ApplicationInActivity : BaseActivity(), MerchantContract.View, UploadImgContract.View, UploadImgsContract.View, MerchantEnterContract.View, View.OnClickListener {
    
    
    /**
     * These presenters are lazy, but the init block touches all four, so they are created together
     * with the activity.
     */
    private val mPresenter: MerchantPresenter by lazy { MerchantPresenter() }
    private val imgPresenter: UploadImgPresenter by lazy { UploadImgPresenter() }
    private val imgsPresenter: UploadImgsPresenter by lazy { UploadImgsPresenter() }
    private val enterPresenter: MerchantEnterPresenter by lazy { MerchantEnterPresenter() }
    
    /**
     * Assigned in initView by showSweetSheet; the non-null assertions in onClick and onBackPressed
     * depend on initView having run first.
     */
    private var mSweetSheet: SweetSheet? = null
    /**
     * Id of the chosen category, sent as parent_id; stays 0 until an item in the sheet is tapped.
     */
    private var parentId=0
    /**
     * Holds the value returned by the logo upload, not a local path; checkInfo refuses to submit
     * while it is blank.
     */
    private var headImg=""
    private var parentName = ""
    
    /**
     * Region codes set only by the address picker's confirm callback; a cancelled picker leaves
     * the earlier choice in place.
     */
    private var provinceId=""
    private var cityId=""
    private var countyId=""
    
    /**
     * Local file paths of the chosen shop photos; picker results are appended here and delete
     * buttons remove entries by index.
     */
    private var pathResult= ArrayList<String>()
    
    /**
     * Kept parallel: baseList[i] is the menu entry shown for categoryList[i], so a sheet position
     * can index categoryList directly.
     */
    private var categoryList = ArrayList<CategoryEntity.ListBean>()
    private var baseList = ArrayList<MenuEntity>()
    
    
    /**
     * Runs at construction, before any layout exists; the requests that lead to callbacks are only
     * made later, from start and from clicks.
     */
    init {
        mPresenter.attachView(this)
        imgPresenter.attachView(this)
        imgsPresenter.attachView(this)
        enterPresenter.attachView(this)
    }
    
    
    override fun layoutId(): Int = R.layout.activity_application_in
    
    /**
     * At this point loadSystemImg(null) draws only the add tile, and the sheet is built with
     * baseList still empty; showMerchantCategoryInfo later fills that same list object instead of
     * replacing it.
     */
    override fun initView() {
        
        mTopBar.setTitle("申请入驻")
        mTopBar.addLeftBackImageButton()
                .setOnClickListener { finish() }
        
        mLayoutStatusView = multipleStatusView
        
        loadSystemImg(null)
        user_img_lay.setOnClickListener(this)
        start_time_lay.setOnClickListener(this)
        end_time_lay.setOnClickListener(this)
        parent_lay.setOnClickListener(this)
        btn.setOnClickListener(this)
        address_lay.setOnClickListener(this)
        service_.setOnClickListener(this)
        // Shows the current user's id from the session.
        rong_id.text = UserSession.getInstance().getUserId(baseContext)
        
        showSweetSheet()
        
        
    }
    
    override fun start() {
        initData()
    }
    
    override fun onClick(v: View) {
        when (v.id) {
            R.id.address_lay -> getCityPicker()
            R.id.service_ -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", "http://portal.example/configMerchant")
                intent.putExtra("title", "商家入驻协议")
                startActivity(intent)
            }
            // Validation passes first, then only the photo upload starts here; the enter request
            // itself waits for showUploadImgsInfo.
            R.id.btn -> {
                if (checkInfo()) {
                    updateImgs(pathResult)
                }
            }
            R.id.parent_lay -> {
                if (mSweetSheet!!.isShow) {
                    mSweetSheet!!.dismiss()
                }
                mSweetSheet!!.toggle()
            }
            R.id.start_time_lay -> showDatePickDialog(DateType.TYPE_HM, start_time)
            R.id.end_time_lay -> showDatePickDialog(DateType.TYPE_HM, end_time)
            // After storage and camera permissions are granted, one photo is picked under
            // RESULT_CODE_2, which onActivityResult sends to the circular crop rather than to the
            // photo grid.
            R.id.user_img_lay -> {
                addSubscribe(RxPermissions(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe { granted ->
                            if (granted) PictureSelectUtils.SelectSystemPhoto(this, Constants.RESULT_CODE_2, 1)
                        })
            }
            else -> {
            }
        }
    }
    
    
    /**
     * Builds a new full-screen popup on each call; confirming stores the province, city and
     * district codes and shows the address text, while cancelling only closes the popup.
     */
    private fun getCityPicker() {
        
        val popupWindow = PopupWindow(this@ApplicationInActivity)
        val dialogView = LayoutInflater.from(this@ApplicationInActivity)
                .inflate(R.layout.pop_address_picker, null, false)
        val relSelectCity = dialogView.findViewById(R.id.first_lay) as RelativeLayout
        val pickerAddressView = dialogView.findViewById(R.id.apvAddress) as PickerAddressView
        pickerAddressView.setOnAddressPickerSure(object : PickerAddressView.OnAddressPickerSureListener {
            override fun onSureClick(address: String, provinceCode: String, cityCode: String, districtCode: String) {
                provinceId=provinceCode
                cityId=cityCode
                countyId=districtCode
                address_tv.setText(address)
                popupWindow.dismiss()
            }
            
            override fun onCancelClick() {
                popupWindow.dismiss()
            }
        })
        
        popupWindow.contentView = dialogView
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.showAtLocation(rl, Gravity.END, 0, 0)
    }
    
    
    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast, so the user
     * sees one message at a time; most text fields fail when they are blank after trimming.
     */
    private fun checkInfo():Boolean{
        if (StringUtils.isTrimEmpty(headImg)){
            showToast("请上传LOGO")
            return false
        }
        if (StringUtils.isTrimEmpty(start_time.text.toString())){
            showToast("请选择开始营业时间")
            return false
        }
        if (StringUtils.isEmpty(end_time.text.toString())){
            showToast("请选择结束营业时间")
            return false
        }
        if (StringUtils.isTrimEmpty(shop_name.text.toString())){
            showToast("请输入商家名称")
            return false
        }
        if (StringUtils.isTrimEmpty(shop_address.text.toString())){
            showToast("请输入详细地址")
            return false
        }
        if (StringUtils.isTrimEmpty(linkman.text.toString())){
            showToast("请输入联系人")
            return false
        }
        if (StringUtils.isTrimEmpty(linkman_phone.text.toString())){
            showToast("请输入联系电话")
            return false
        }
        if (StringUtils.isTrimEmpty(service_phone.text.toString())){
            showToast("请输入服务电话")
            return false
        }
        if (StringUtils.isTrimEmpty(credit_code.text.toString())){
            showToast("请输入统一社会信用代码")
            return false
        }
        if (StringUtils.isTrimEmpty(parent_name.text.toString())){
            showToast("请选择所属行业")
            return false
        }
        if (StringUtils.isEmpty(description.text.toString())){
            showToast("请输入商家描述")
            return false
        }
        if (pathResult.size==0){
            showToast("请上传图片")
            return false
        }
        // Only the province code is checked, since a single confirm in the address picker sets all
        // three codes at once.
        if (""==provinceId){
            showToast("请选择省市区")
            return false
        }
        if (!hide_radius_none.isChecked){
            showToast("请同意《入驻服务协议》")
            return false
        }
        return true
    }
    
    /**
     * The sheet is attached to the root layout rl; a tapped position is mapped back to
     * categoryList to store the id and show the name.
     */
    private fun showSweetSheet() {
        mSweetSheet = SweetSheet(rl)
        mSweetSheet!!.setMenuList(baseList)
        mSweetSheet!!.setDelegate(RecyclerViewDelegate(true))
        mSweetSheet!!.setBackgroundEffect(DimEffect(8f))
        //set listener
        
        mSweetSheet!!.setOnMenuItemClickListener { position, _ ->
            parentId=categoryList[position].id
            parentName =categoryList[position].name.toString()
            parent_name.text=parentName
            true
        }
    }
    
    /**
     * The chosen time is written as HH:mm into the given TextView, for example 9:05 becomes
     * "09:05"; that text is what checkInfo validates and what is sent as morning_time or
     * evening_time.
     */
    private fun showDatePickDialog(type: DateType, timeTv: TextView) {
        val datePickDialog = DatePickDialog(this)
        //设置上下年分限制
        datePickDialog.setYearLimt(100)
        //设置标题
        datePickDialog.setTitle("选择时间")
        //设置类型
        datePickDialog.setType(type)
        //设置消息体的显示格式，日期格式
        datePickDialog.setMessageFormat("HH:mm")
        //设置选择回调
        datePickDialog.setOnChangeLisener(null)
        //设置点击确定按钮回调
        datePickDialog.setOnSureLisener(object : OnSureLisener {
            override fun onSure(date: Date) {
                timeTv.text = TimeUtils.date2String(date, SimpleDateFormat("HH:mm"))
            }
        })
        datePickDialog.show()
    }
    /**
     * Sends one file as a multipart part named "image", labelled image/jpeg; the result arrives in
     * showUploadImgInfo.
     */
    private fun updateHeadImg(path: String) {
        val file = File(path)
        val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val body = MultipartBody.Part.createFormData("image", file.name, requestFile)
        imgPresenter.requestUploadImgInfo(UserSession.getInstance().getUId(baseContext),body)
    }
    
    /**
     * Each key embeds a quote and a filename, so when used as a form-data part name the header
     * reads name="images[]"; filename="0_photo.jpg". The index prefix keeps keys distinct, so two
     * files named photo.jpg become 0_photo.jpg and 1_photo.jpg rather than one overwriting the
     * other in the HashMap.
     */
    private fun updateImgs(paths: List<String>) {
        val map = HashMap<String, RequestBody>()
        for (index in paths.indices) {
            val file = File(paths[index])
            val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
            map["images[]\"; filename=\"" + index.toString() + "_" + file.name] = requestFile
        }
        imgsPresenter.requestUploadImgsInfo(UserSession.getInstance().getUId(baseContext), map)
    }
    
    
    
    /**
     * Called from start; the category list arrives in showMerchantCategoryInfo.
     */
    override fun initData() {
        mPresenter.requestMerchantCategoryInfo(baseContext.getCommonMap())
    }
    
    /**
     * Rebuilds the whole grid on each call: one tile per path with its own delete button, then the
     * add tile. With four photos that gives four tiles plus the add tile, and the picker then
     * allows two more.
     */
    private fun loadSystemImg(pathResult: ArrayList<String>?) {
        if (img_flexbox.childCount > 0) {
            img_flexbox.removeAllViews()
        }
        
        var count = 0
        
        if (pathResult != null) {
            count = pathResult.size
            for (i in pathResult.indices) {
                val view = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, null)
                val imageView1 = view.findViewById(R.id.img) as ImageView
                val del = view.findViewById(R.id.del) as ImageView
                Glide.with(this).load(pathResult[i]).into(imageView1)
                // Deleting removes the path from the same list that was passed in, which is the
                // pathResult field when called from onActivityResult, and then redraws the grid so
                // every tile gets a fresh index.
                del.setOnClickListener {
                    pathResult.removeAt(i)
                    loadSystemImg(pathResult)
                }
                img_flexbox.addView(view)
            }
        }
        
        
        val view = LayoutInflater.from(this).inflate(R.layout.common_choose_img_add, null)
        // At six photos the add tile is not added, so no more can be picked.
        if (6 != count) {
            val rel = view.findViewById(R.id.choose_img) as RelativeLayout
            img_flexbox.addView(view)
            rel.setOnClickListener {
                addSubscribe(RxPermissions(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                 Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe { granted ->
                            var maxSelect = 6
                            if (pathResult != null) {
                                maxSelect = 6 - pathResult.size
                            }
                            if (granted) PictureSelectUtils.SelectSystemPhoto(this, Constants.RESULT_CODE_1, maxSelect)
                        })
            }
        }
    }
    
    /**
     * Back closes an open category sheet first and leaves the screen only when no sheet is
     * showing.
     */
    override fun onBackPressed() {
        if (mSweetSheet!!.isShow) {
            mSweetSheet!!.dismiss()
        } else {
            super.onBackPressed()
        }
    }
    
    override fun showMerchantInfo(dataInfo: MerchantEntity) {
    
    }
    
    /**
     * An empty result counts as a failed upload; otherwise the returned value becomes headImg and
     * is shown in the avatar view.
     */
    override fun showUploadImgInfo(dataInfo: String) {
        if (""!= dataInfo) {
            headImg = dataInfo
            GlideUtils.showImageView(baseContext,R.mipmap.ic_placeholder_1_1, headImg, user_img)
        } else {
            showToast("头像上传失败")
        }
    }
    
    /**
     * A non-empty result from the photo upload is sent as merchant_img. Every form field is read
     * from the views again at this moment, so edits made during the upload are what gets sent.
     */
    override fun showUploadImgsInfo(dataInfo: String) {
        if (""!= dataInfo) {
            val map = baseContext.getCommonMap()
            map["merchant_logo"] = headImg
            map["morning_time"] = start_time.text.toString()
            map["evening_time"] = end_time.text.toString()
            map["merchant_name"] = shop_name.text.toString()
            map["merchant_address"] = shop_address.text.toString()
            map["linkman"] = linkman.text.toString()
            map["linkman_phone"] = linkman_phone.text.toString()
            map["service_phone"] = service_phone.text.toString()
            map["credit_code"] = credit_code.text.toString()
            map["parent_id"] = parentId
            map["description"] = description.text.toString()
            map["province"]= provinceId
            map["city"]=cityId
            map["district"]=countyId
            map["merchant_img"] = dataInfo
            enterPresenter.requestMerchantEnterInfo(map)
        } else {
            showToast("图片失败")
        }
    }
    
    /**
     * Replaces categoryList with the server list and refills baseList in place in the same order,
     * keeping the two lists aligned by index; a null list throws here.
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
     * Shows the server's message and closes the screen.
     */
    override fun showMerchantEnterInfo(dataInfo: String) {
        showToast(dataInfo)
        finish()
    }
    
    
    /**
     * Hides the loading state before showing the error text.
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
     * Routes results by request code: shop photos are appended and redrawn, a logo pick goes to
     * cropping, and a crop result is uploaded. Exceptions are caught and printed, leaving the
     * lists as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.RESULT_CODE_1) {
            try {
                if (Matisse.obtainPathResult(data) != null) {
                    val list = Matisse.obtainPathResult(data)
                    pathResult.addAll(list)
                    loadSystemImg(pathResult)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == Constants.RESULT_CODE_2) {
            try {
                if (Matisse.obtainPathResult(data) != null) {
                    val list = Matisse.obtainResult(data)
                    // Only the first Uri is used, because the logo picker was opened with a limit
                    // of one.
                    PictureCropUtils.cropCirclePicture(this, list[0])
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == UCrop.REQUEST_CROP && null != data) {
            try {
                val resultUri = UCrop.getOutput(data)
                // The cropped file's local path is what updateHeadImg uploads.
                val resultPath = resultUri!!.path
                updateHeadImg(resultPath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
    
        }
    }
    
    
    /**
     * Detaches all four presenters so that late callbacks no longer reach this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        imgPresenter.detachView()
        imgsPresenter.detachView()
        enterPresenter.detachView()
    }
    
}
