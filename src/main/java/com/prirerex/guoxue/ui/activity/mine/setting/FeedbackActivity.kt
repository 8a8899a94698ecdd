/*
 * Collects a feedback text and up to six picked images, uploads the images first, then sends the
 * text together with the upload result as the feedback request. The activity is the view for two
 * presenters, which are attached in init and detached in onDestroy. A commit click validates the
 * input, builds multipart parts and calls the image presenter. Its showUploadImgsInfo callback
 * calls the feedback presenter, and that presenter's showFeedbackInfo callback shows a toast and
 * closes the screen. Picked paths build up in pathResult through onActivityResult, and
 * loadSystemImg redraws the thumbnail row from that list each time.
 */
package com.prirerex.guoxue.ui.activity.mine.setting

import android.Manifest
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.prirerex.guoxue.Constants
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.FeedbackContract
import com.prirerex.guoxue.mvp.contract.UploadImgsContract
import com.prirerex.guoxue.mvp.presenter.FeedbackPresenter
import com.prirerex.guoxue.mvp.presenter.UploadImgsPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.utils.UserSession
import com.prirerex.guoxue.utils.picture.PictureSelectUtils
import com.prirerex.guoxue.widget.WarpLinearLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse

import java.io.File

import kotlinx.android.synthetic.main.activity_feedback.*

import okhttp3.MediaType
import okhttp3.RequestBody

class FeedbackActivity : BaseActivity(), UploadImgsContract.View,FeedbackContract.View ,View.OnClickListener {

    /**
     * Shared list of picked paths: onActivityResult appends to it, the delete buttons built by
     * loadSystemImg remove from it in place, and commit uploads it.
     */
    private var pathResult = ArrayList<String>()
    private val mPresenter: FeedbackPresenter by lazy { FeedbackPresenter() }
    private val imgsPresenter: UploadImgsPresenter by lazy { UploadImgsPresenter() }

    override fun layoutId(): Int = R.layout.activity_feedback


    /**
     * Runs during construction, before onCreate, so both lazy presenters are created and attached
     * before any view callback can fire.
     */
    init {
        mPresenter.attachView(this)
        imgsPresenter.attachView(this)
    }

    override fun initView() {
        mLayoutStatusView = multipleStatusView
        mTopBar.setTitle("意见反馈")
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        commit.setOnClickListener(this)
        // Passing null draws only the add tile, and the picker it opens allows six images.
        loadSystemImg(null)
    }

    override fun initData() {
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.commit ->{
                if(checkInfo()){
                    updateImgs(pathResult)
                }
            }
        }
    }

    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(content.text.toString())) {
            showToast(this@FeedbackActivity,"请输入投诉描述")
            return false
        }
        // Images are mandatory, so feedback with text alone is refused here.
        if (pathResult.size == 0) {
            showToast(this@FeedbackActivity,"请上传图片")
            return false
        }
        return true
    }


    /**
     * Rebuilds the whole row: it removes the old views, adds one thumbnail with a delete button
     * per path, then appends the add tile. Each delete handler captures its index i and the same
     * list, removes that entry and redraws, so the indices are assigned afresh after every
     * deletion.
     */
    private fun loadSystemImg(paths: ArrayList<String>?) {

        if (img_flexbox.childCount > 0) {
            img_flexbox.removeAllViews()
        }
        var size = 0
        if (paths != null) {
            size = paths.size
            for (i in 0 until paths.size) {
                val rootView = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, null)
                val image = rootView.findViewById<ImageView>(R.id.img)
                val imgDel = rootView.findViewById<ImageView>(R.id.del)
                Glide.with(this).load(paths[i]).into(image)
                imgDel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        paths.removeAt(i)
                        loadSystemImg(paths)
                    }
                })
                img_flexbox.addView(rootView)
            }
        }

        val rootView1 = LayoutInflater.from(this).inflate(R.layout.common_choose_img_add, null)
        // The add tile is left out only when exactly six paths are shown.
        if (6 != size) {
            val chooseImg = rootView1.findViewById<RelativeLayout>(R.id.choose_img)
            img_flexbox.addView(rootView1)
            chooseImg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    addSubscribe(RxPermissions(this@FeedbackActivity)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .subscribe {
                                // Worked out when the permission result arrives, from the list's
                                // size at that moment; for example, with 2 paths already picked
                                // the picker allows 4 more.
                                val max: Int = if (paths != null) {
                                    6 - paths.size
                                } else {
                                    6
                                }
                                // The picker opens only if all three permissions are granted, and
                                // its result returns to onActivityResult under RESULT_CODE_1.
                                if (it) PictureSelectUtils.SelectSystemPhoto(this@FeedbackActivity, Constants.RESULT_CODE_1, max)
                            })


                }
            })
        }
    }


    private fun updateImgs(pathResult: List<String>) {
        val map = HashMap<String, RequestBody>()
        for (i in 0 until pathResult.size) {
            val file = File(pathResult[i])
            // The key places a filename inside the multipart header. For index 0 and file a.jpg it
            // becomes images[]"; filename="0_a.jpg. Every part shares the images[] field name, and
            // the index prefix keeps the map keys distinct even for files with the same name. Each
            // file is sent as image/jpeg.
            map.put("images[]\"; filename=\"" + i + "_" + file.name, RequestBody.create(MediaType.parse("image/jpeg"), file))
        }

        imgsPresenter.requestUploadImgsInfo(UserSession.getInstance().getUId(baseContext), map)
    }

    override fun showUploadImgsInfo(dataInfo: String) {
        // A non-empty upload result is passed on as the images field of the feedback request,
        // while an empty string is treated as a failed upload.
        if( "" != dataInfo) {
            val map = getCommonMap(baseContext)
            map.put("content", content.text.toString())
            map.put("images", dataInfo)
            mPresenter.requestFeedbackInfo(map)
        }else{
            showToast(this@FeedbackActivity,"图片失败")
        }
    }

    override fun showFeedbackInfo(dataInfo: String) {
        showToast(this@FeedbackActivity,dataInfo)
        finish()
    }

    /**
     * Handles errors from either presenter by hiding the status view and showing the message.
     */
    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.run {
            dismiss()
        }
        showToast(this@FeedbackActivity,msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.run {
            showLoading()
        }
    }

    override fun dismissLoading() {
        mLayoutStatusView?.run {
            dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.RESULT_CODE_1) {
            // Any exception while reading the picker result is printed and ignored, which leaves
            // pathResult unchanged.
            try {
                if (Matisse.obtainPathResult(data) != null) {
                    //拿到的就是选好的图片原路径的列表:
                    val resultPath = Matisse.obtainPathResult(data)
                    // Appends rather than replaces, so repeated picks build up; the max given to
                    // the picker keeps the total at six.
                    pathResult.addAll(resultPath)
                    loadSystemImg(pathResult)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the attachments made in init for both presenters.
        mPresenter.detachView()
        imgsPresenter.detachView()
    }
}
