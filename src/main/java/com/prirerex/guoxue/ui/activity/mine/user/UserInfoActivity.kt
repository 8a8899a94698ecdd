/*
 * Shows and edits the signed-in user's profile. One presenter loads it into the screen's avatar
 * and text views, and another sends each edited field (sex, birth date or region) as its own
 * update request. Changing the avatar runs a permission request, then a picture picker, a circular
 * crop and a multipart upload through a third presenter. A successful update or upload, and coming
 * back from the nickname or signature screens, reloads the profile through initData, so the views
 * show the server's copy after each change. The presenters attach in the init block and detach in
 * onDestroy.
 */
package com.prirerex.guoxue.ui.activity.mine.user

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.codbking.widget.DatePickDialog
import com.codbking.widget.bean.DateType
import com.prirerex.guoxue.Constants
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.mvp.contract.InfoUpdateContract
import com.prirerex.guoxue.mvp.contract.UploadHeadImgContract
import com.prirerex.guoxue.mvp.contract.UserInfoContract
import com.prirerex.guoxue.mvp.model.bean.UserInfoEntity
import com.prirerex.guoxue.mvp.presenter.InfoUpdatePresenter
import com.prirerex.guoxue.mvp.presenter.UploadHeadImgPresenter
import com.prirerex.guoxue.mvp.presenter.UserInfoPresenter
import com.prirerex.guoxue.utils.UserSession
import com.prirerex.guoxue.utils.glide.GlideUtils
import com.prirerex.guoxue.utils.picture.PictureCropUtils
import com.prirerex.guoxue.utils.picture.PictureSelectUtils
import com.prirerex.guoxue.widget.PickerAddressView
import com.mingle.entity.MenuEntity
import com.mingle.sweetpick.BlurEffect
import com.mingle.sweetpick.RecyclerViewDelegate
import com.mingle.sweetpick.SweetSheet
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse

import io.rong.imkit.RongIM
import io.rong.imlib.model.UserInfo

import java.text.SimpleDateFormat
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.File

/**
 * 个人资料
 */

class UserInfoActivity : BaseActivity(), UserInfoContract.View, UploadHeadImgContract.View, InfoUpdateContract.View, View.OnClickListener {

    /**
     * Any click in onClick sets this, and onResume then reloads the profile once and clears it,
     * which refreshes the screen after the nickname or signature activities return.
     */
    private var isResume = false
    private var mSweetSheet: SweetSheet? = null
    /**
     * Set only in onActivityResult from the picker's result, and only its first Uri is cropped.
     */
    private lateinit var pathResult: List<Uri>
    /**
     * 1 for the first sheet entry "男" and 2 for "女", the same codes showUserInfoInfo reads back; 0
     * until a choice is made.
     */
    private var sex = 0
    /**
     * The province, city and district codes from the address picker, sent together in one update
     * request.
     */
    private var provinceId = ""
    private var cityId = ""
    private var countyId = ""
    private var birthDate: String? = null

    private val userPresenter by lazy { UserInfoPresenter() }
    private val mPresenter by lazy { UploadHeadImgPresenter() }
    private val uPresenter by lazy { InfoUpdatePresenter() }

    /**
     * Empty until the first load and replaced by every later one; the nickname and signature
     * screens are given their starting text from it.
     */
    private var userInfo = UserInfoEntity()

    /**
     * Runs at construction, so each lazy presenter is created here and has its view attached
     * before any request is made.
     */
    init {
        userPresenter.attachView(this)
        mPresenter.attachView(this)
        uPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_info
    }

    override fun initView() {
        mLayoutStatusView = findViewById(R.id.multipleStatusView)

        mTopBar.setTitle("编辑资料")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        findViewById<LinearLayout>(R.id.user_img_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.sex_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.nick_name_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.address_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.birth_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.signature_lay).setOnClickListener(this)

        // The sheet is built once and later opened by onClick; it attaches to the R.id.rl view.
        showSweetSheet()
    }

    /**
     * 底部弹出
     */
    private fun showSweetSheet() {
        val list = ArrayList<MenuEntity>()
        val menuEntity = MenuEntity()
        menuEntity.title = "男"
        list.add(menuEntity)

        val menuEntity1 = MenuEntity()
        menuEntity1.title = "女"
        list.add(menuEntity1)

        mSweetSheet = SweetSheet(findViewById(R.id.rl))
        mSweetSheet!!.setMenuList(list)
        mSweetSheet!!.setDelegate(RecyclerViewDelegate(true))
        mSweetSheet!!.setBackgroundEffect(BlurEffect(8f))
        mSweetSheet!!.setOnMenuItemClickListener { position, _ ->
            sex = position + 1
            updateInfo("sex", sex.toString())
            true
        }
    }

    private fun showDatePickDialog(type: DateType) {
        // The year range reaches 100 years from the start date of 2000-01-01, and messageFormat
        // affects only the dialog's own text.
        val dialog = DatePickDialog(this)
        //设置上下年分限制
        dialog.setYearLimt(100)
        //设置标题
        dialog.setTitle("选择时间")
        //设置类型
        dialog.type = type
        //设置起始日期
        dialog.setStartDate(TimeUtils.string2Date("2000-01-01 00:00:00"))
        //设置消息体的显示格式，日期格式
        dialog.messageFormat = "yyyy-MM-dd HH:mm"
        //设置选择回调
        dialog.setOnChangeLisener(null)
        //设置点击确定按钮回调
        dialog.setOnSureLisener { date ->
            birthDate = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd"))
            // The chosen date is shown at once, before the server answers. Only the day is kept:
            // picking 1990-05-03 14:20 shows and sends "1990-05-03" under the key "birth_year".
            findViewById<TextView>(R.id.birth).text = birthDate
            updateInfo("birth_year", birthDate!!)
        }
        dialog.show()
    }

    /**
     * 上传头像
     */
    private fun updateHeadImg(path: String) {

        val file = File(path)

        // The cropped file is sent as the multipart field "image" with the image/jpeg type,
        // together with the two ids from UserSession.
        val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val body = MultipartBody.Part.createFormData("image", file.name, requestFile)
        mPresenter.requestUploadHeadImgInfo(UserSession.getInstance().getUId(baseContext),
                UserSession.getInstance().getUserId(baseContext), body)


    }

    /**
     * 更新信息
     */

    private fun updateInfo(key: String, value: String) {
        // Starts from the shared base parameters and adds exactly one key, so each field change
        // becomes its own request.
        val params = getCommonMap(baseContext)
        params[key] = value
        uPresenter.requestInfoUpdateInfo(params)
    }

    override fun initData() {
        // Called again after each successful update, after a successful upload, and from onResume
        // when isResume is set.
        userPresenter.requestUserInfoInfo(getCommonMap(baseContext))
    }

    override fun start() {
    }

    override fun onClick(v: View?) {
        isResume = true
        when (v!!.id) {
            R.id.sex_lay -> {
                if (mSweetSheet!!.isShow) {
                    mSweetSheet!!.dismiss()
                }
                mSweetSheet!!.toggle()
            }

            R.id.nick_name_lay -> {
                val bundle = Bundle()
                // The nickname and the signature are both passed under the extra key "name".
                bundle.putString("name", userInfo.name)
                startActivity(Intent(this, UserNickNameActivity::class.java).putExtras(bundle))
            }
            R.id.signature_lay -> {
                val bundle = Bundle()
                bundle.putString("name", userInfo.signature)
                startActivity(Intent(this, UserSignatureActivity::class.java).putExtras(bundle))
            }

            R.id.address_lay -> {
                getCityPicker()
            }
            R.id.birth_lay -> {
                showDatePickDialog(DateType.TYPE_YMD)
            }

            R.id.user_img_lay -> {
                // The picker opens only if the permission result is true, and it is limited to one
                // picture. Its request code RESULT_CODE_1 is matched in onActivityResult, and the
                // subscription is handed to addSubscribe.
                addSubscribe(RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe {
                    if (it) PictureSelectUtils.SelectSystemPhoto(this, Constants.RESULT_CODE_1, 1)
                })
            }
        }
    }

    /**
     * 显示城市列表
     */
    private fun getCityPicker() {
        // Each call builds a new full-screen popup on R.id.rl. Confirming stores the three codes
        // and sends them in one request, and both confirm and cancel close the popup.
        val popupWindow = PopupWindow(this)
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_address_picker, null, false)

        //地址选择器
        val apvAddress = contentView.findViewById<PickerAddressView>(R.id.apvAddress)
        apvAddress.setOnAddressPickerSure(object : PickerAddressView.OnAddressPickerSureListener {
            override fun onSureClick(address: String, provinceCode: String, cityCode: String, districtCode: String) {
                provinceId = provinceCode
                cityId = cityCode
                countyId = districtCode

                val params = getCommonMap(baseContext)
                params["province"] = provinceId
                params["city"] = cityId
                params["district"] = countyId
                uPresenter.requestInfoUpdateInfo(params)

                popupWindow.dismiss()
            }

            override fun onCancelClick() {
                popupWindow.dismiss()
            }
        })
        popupWindow.contentView = contentView
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.showAtLocation(findViewById<View>(R.id.rl), Gravity.END, 0, 0)
    }

    @SuppressLint("SetTextI18n")
    override fun showUserInfoInfo(dataInfo: UserInfoEntity) {
        userInfo = dataInfo

        GlideUtils.showImageView(baseContext, R.mipmap.ic_placeholder_1_1, dataInfo.portrait, findViewById(R.id.user_img))

        findViewById<TextView>(R.id.nick_name).text = dataInfo.name

        // Any sex value other than 1 or 2 leaves the current label as it is.
        if (1 == dataInfo.sex) {
            findViewById<TextView>(R.id.sex_).text = "男"
        } else if (2 == dataInfo.sex) {
            findViewById<TextView>(R.id.sex_).text = "女"
        }

        // The region names are joined with no separator.
        findViewById<TextView>(R.id.address).text = dataInfo.province_name + dataInfo.city_name + dataInfo.district_name

        findViewById<TextView>(R.id.birth).text = dataInfo.birth_year

        findViewById<TextView>(R.id.signature).text = dataInfo.signature

        //更新用户信息改变
        val cn = UserInfo(dataInfo.userId, dataInfo.name, Uri.parse(dataInfo.portrait))
        RongIM.getInstance().refreshUserInfoCache(cn)
    }

    override fun showInfoUpdateInfo(dataInfo: String) {
        // Shows the server's message and then reloads the profile, so the views match what was
        // saved.
        showToast(this, dataInfo)
        initData()
    }

    override fun showUploadHeadImgInfo(dataInfo: String) {
        // A non-empty response counts as success and triggers a reload, and an empty one shows the
        // failure toast.
        if ("" != dataInfo) {
            initData()
        } else {
            showToast(this, "头像上传失败")
        }
    }

    override fun onResume() {
        super.onResume()
        if (isResume) {
            isResume = false
            initData()
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        // A failed request both closes the loading view and shows the message.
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
        userPresenter.detachView()
        mPresenter.detachView()
        uPresenter.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Two steps: the picker's result starts the circular crop, and the crop's result starts
        // the upload. Exceptions in either step are printed and otherwise ignored, so nothing
        // changes on screen.
        if (requestCode == Constants.RESULT_CODE_1) {
            try {
                // The check uses the path list, but the crop takes the first Uri from the Uri
                // list.
                if (Matisse.obtainPathResult(data) != null) {
                    pathResult = Matisse.obtainResult(data)
                    PictureCropUtils.cropCirclePicture(this, pathResult[0])
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            try {
                // With no result data, as when the crop is cancelled, nothing is uploaded.
                data?.let {
                    val resultUri = UCrop.getOutput(data)
                    val path = resultUri!!.path!!
                    updateHeadImg(path)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
