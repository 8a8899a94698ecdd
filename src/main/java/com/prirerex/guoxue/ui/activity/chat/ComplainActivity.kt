/*
 * Lets the user file a complaint against the friend whose id arrives in the "friendId" intent
 * extra, with a written description, a category from a radio group and up to six pictures. Tapping
 * commit checks the input, then uploads every chosen image through imgsPresenter. When that upload
 * returns a non-empty string, it is sent with the text, category and friend id through mPresenter,
 * whose reply is toasted before the screen closes. The status, pathResult and friendsId fields
 * hold the state shared across these steps.
 */
package com.prirerex.guoxue.ui.activity.chat

import android.Manifest
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.prirerex.guoxue.Constants
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.FriendComplaintContract
import com.prirerex.guoxue.mvp.contract.UploadImgsContract
import com.prirerex.guoxue.mvp.presenter.FriendComplaintPresenter
import com.prirerex.guoxue.mvp.presenter.UploadImgsPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.utils.UserSession
import com.prirerex.guoxue.utils.picture.PictureSelectUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.activity_complain.*
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

class ComplainActivity : BaseActivity(), UploadImgsContract.View, FriendComplaintContract.View,
    View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    override fun layoutId(): Int = R.layout.activity_complain

    override fun initData() {

    }

    /**
     * Both presenters are attached in init, so they exist from construction, and both are detached
     * in onDestroy.
     */
    private val mPresenter: FriendComplaintPresenter by lazy { FriendComplaintPresenter() }
    private val imgsPresenter: UploadImgsPresenter by lazy { UploadImgsPresenter() }

    private var friendsId: String? = ""
    /**
     * Complaint category; it starts at 1 and changes only when rb_1, rb_2 or rb_3 is checked, so
     * it always holds 1, 2 or 3.
     */
    private var status = 1
    /**
     * Local paths of the chosen images; the same list is what loadSystemImg draws and what its
     * delete buttons shrink.
     */
    private val pathResult: ArrayList<String> = arrayListOf()

    init {
        mPresenter.attachView(this)
        imgsPresenter.attachView(this)
    }

    override fun initView() {
        val b = intent.extras
        if (b != null) {
            friendsId = b.getString("friendId")
        }
        mLayoutStatusView = multipleStatusView
        mTopBar.setTitle("用户投诉")
        mTopBar.addLeftBackImageButton().setOnClickListener { v -> finish() }
        commit.setOnClickListener(this)
        // With null, nothing but the add tile is drawn, since no image is chosen yet.
        loadSystemImg(null)
        tab_layout.setOnCheckedChangeListener(this)
    }

    override fun start() {
        initData()
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_1 -> status = 1
            R.id.rb_2 -> status = 2
            R.id.rb_3 -> status = 3
        }
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.commit -> {
                if (checkInfo()) {
                    // The upload starts only after both the text and at least one image are
                    // present; the complaint itself is sent later, from showUploadImgsInfo.
                    updateImgs(pathResult)
                }
            }
        }
    }

    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(content.text.toString())) {
            showToast(this, "请输入投诉描述")
            return false
        } else if (pathResult.size == 0) {
            showToast(this, "请上传图片")
            return false
        }
        return true

    }

    /**
     * Clears the flexbox and redraws it from scratch, one thumbnail per path followed by the add
     * tile, so it is safe to call after any change to the list.
     */
    private fun loadSystemImg(paths: ArrayList<String>?) {

        if (img_flexbox.childCount > 0) {
            img_flexbox.removeAllViews()
        }

        var l = 0

        if (paths != null) {
            l = paths.size
            for (position in paths.indices) {

                val view = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, null)//获取布局
                val img: ImageView = view.findViewById(R.id.img)
                val del: ImageView = view.findViewById(R.id.del)

                Glide.with(this)
                    .load(paths[position]).into(img)


                del.setOnClickListener {
                    // onActivityResult passes pathResult itself, so this removes the image from
                    // pathResult directly. The redraw then rebinds every position to its new
                    // index.
                    paths.removeAt(position)
                    loadSystemImg(paths)
                }

                img_flexbox.addView(view)//加入用view
            }
        }


        val view = LayoutInflater.from(this).inflate(R.layout.common_choose_img_add, null)//获取布局

        //最多6张图片，未满时显示添加按钮
        if (6 != l) {
            val chooseImg: RelativeLayout = view.findViewById(R.id.choose_img)

            img_flexbox.addView(view)//加入用view


            chooseImg.setOnClickListener {

                val subscribe = RxPermissions(this)
                    .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    ).subscribe { granted ->
                        // Without the permissions the picker could not read the images.
                        if (!granted) return@subscribe
                        // Limits the picker to the free slots: with 2 images already chosen, 6 - 2
                        // allows 4 more; with no list yet, all 6.
                        var maxSelectable = 0
                        if (paths != null) {
                            maxSelectable = 6 - paths.size
                        } else {
                            maxSelectable = 6
                        }
                        PictureSelectUtils.SelectSystemPhoto(
                            this,
                            Constants.RESULT_CODE_1,
                            maxSelectable
                        )
                    }
                // Registers the permission subscription with the base activity.
                addSubscribe(subscribe)
            }


        }

    }


    private fun updateImgs(imgPathList: List<String>) {
        val params: HashMap<String, RequestBody> = HashMap()
        var param: String
        for (i in imgPathList.indices) {
            val file = File(imgPathList.get(i))
            val requestBody: RequestBody =
                RequestBody.create(MediaType.parse("image/jpeg"), file)
            // The key ends the part name and opens a filename attribute, so the part is named
            // images[] with a filename such as 0_a.jpg. The index prefix keeps keys distinct when
            // two files share a name, which the HashMap would otherwise merge.
            param = "images[]\"; filename=\"" + i + "_" + file.name
            params[param] = requestBody
        }
        imgsPresenter.requestUploadImgsInfo(UserSession.getInstance().getUId(baseContext), params)
    }

    override fun showUploadImgsInfo(dataInfo: String) {
        // An empty result means the upload gave back no image reference, so no complaint is sent.
        if ("" != dataInfo) {
            val map = getCommonMap(baseContext)
            map["content"] = content.text.toString()
            map["images"] = dataInfo
            map["status"] = status
            map["friendId"] = friendsId!!
            mPresenter.requestFriendComplaintInfo(map)
        } else {
            showToast(this, "图片失败")

        }
    }


    override fun showFriendComplaintInfo(dataInfo: String) {
        showToast(this, dataInfo)
        finish()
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            Constants.RESULT_CODE_1 -> {
                try {
                    // New picks are appended rather than replacing the list, so the chosen images
                    // build up across several trips to the picker.
                    if (Matisse.obtainPathResult(data) != null) {
                        val tPathResult: List<String> = Matisse.obtainPathResult(data)
                        pathResult.addAll(tPathResult)
                        loadSystemImg(pathResult)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        imgsPresenter.detachView()
    }

}
