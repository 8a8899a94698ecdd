/*
 * Lets the user pick a group avatar, upload it, name the group and create it with the members
 * passed in the starting Intent, then opens the new group chat. Tapping the avatar asks for
 * storage and camera permissions, opens the photo picker, sends the first picked image to a
 * circular crop and uploads the cropped file through the upload presenter. The returned image
 * address is kept in portraitUri, which the create button requires before it sends name, avatar
 * and members to the group presenter. A successful reply opens a Rong group conversation and
 * closes both this screen and the friends list.
 */
package com.prirerex.guoxue.ui.activity.friends

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.InputFilter
import android.text.Spanned
import android.view.View

import com.blankj.utilcode.util.StringUtils
import com.prirerex.guoxue.Constants
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.AppManager
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.mvp.contract.GroupIdContract
import com.prirerex.guoxue.mvp.contract.UploadImgContract
import com.prirerex.guoxue.mvp.model.bean.GroupIdEntity
import com.prirerex.guoxue.mvp.model.bean.UserInfoEntity
import com.prirerex.guoxue.mvp.presenter.GroupIdPresenter
import com.prirerex.guoxue.mvp.presenter.UploadImgPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.utils.UserSession
import com.prirerex.guoxue.utils.glide.GlideUtils
import com.prirerex.guoxue.utils.picture.PictureCropUtils
import com.prirerex.guoxue.utils.picture.PictureSelectUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import java.io.File
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_create_group.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CreateGroupActivity :BaseActivity(), View.OnClickListener, GroupIdContract.View ,UploadImgContract.View{

    /**
     * Handles the avatar upload; its reply arrives in showUploadImgInfo.
     */
    private val mPresenter by lazy { UploadImgPresenter() }

    /**
     * Handles group creation; its reply arrives in showGroupIdInfo.
     */
    private val groupPresenter by lazy { GroupIdPresenter() }

    private var members: String? = ""

    /**
     * Stays empty until an upload returns a non-empty address, so the create button is refused
     * until then.
     */
    private var portraitUri: String? = ""

    private var userInfo: UserInfoEntity = UserInfoEntity()

    /**
     * Holds the picker's result URIs; only the first is cropped.
     */
    private lateinit var pathResult:List<Uri>
    /**
     * Both presenters are attached when the object is built and detached in onDestroy, so replies
     * reach this view only while it lives.
     */
    init {
        mPresenter.attachView(this)
        groupPresenter.attachView(this)
    }

    override fun initView() {
        // If the Intent has no extras, members stays the empty string it was set to.
        val extras = intent.extras
        if (extras != null){
            members = extras.getString("members")
        }
        mTopBar.setTitle("创建群组")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        mLayoutStatusView = multipleStatusView

        // The name field accepts only input that passes emojiFilter.
        val filters = arrayOf(
            emojiFilter
        )
        group_name.filters = filters
        group_img.setOnClickListener(this)
        btn.setOnClickListener(this)

    }

    override fun start() {
        initData()

    }

    /**
     * Wraps the cropped file as a multipart part named "image" with type image/jpeg and uploads it
     * under the current user's id.
     */
    private fun updateHeadImg(path : String) {
        val file = File(path)
        val body = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val part = MultipartBody.Part.createFormData("image", file.name, body)
        mPresenter.requestUploadImgInfo(UserSession.getInstance().getUId(baseContext),part)
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn -> {
                // Checks run in order and stop at the first failure: avatar, then a name that is
                // not blank, then a name length of at least 2.
                if (StringUtils.isEmpty(portraitUri)){
                    showToast(this, "请上传群头像")
                    return
                }
                if (StringUtils.isTrimEmpty(group_name.text.toString())){
                    showToast(this, "请填写群名称")
                    return
                }
                // Length counts untrimmed characters, so "a" is rejected while "a " passes,
                // because trimming only guards against an all-blank name.
                if (2 > group_name.text.toString().length){
                    showToast(this, "群名称不少于2字")
                    return
                }
                // Starts from the common request map and adds the three group fields the server
                // call needs.
                val map = baseContext.getCommonMap()
                map["groupName"] = group_name.text.toString()
                map["portraitUri"] = portraitUri!!
                map["members"] = members!!
                groupPresenter.requestGroupIdInfo(map)

            }
            R.id.group_img -> {
                // The picker opens only when all three permissions are granted, and the
                // subscription is handed to addSubscribe.
                RxPermissions(this)
                    .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                    .subscribe { granted ->
                        if (granted) PictureSelectUtils.SelectSystemPhoto(this, Constants.RESULT_CODE_1, 1)
                    }.let {
                        addSubscribe(it)
                    }
            }
        }

    }



    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    override fun showGroupIdInfo(dataInfo: GroupIdEntity) {
        // The conversation title is taken from the name field, not from the reply.
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.GROUP, dataInfo.groupId, group_name.text.toString());
        AppManager.finishActivity(FriendsListActivity::class.java)
        finish()
    }

    /**
     * An empty reply counts as a failed upload; otherwise the address is kept for creation and
     * shown in the avatar view.
     */
    override fun showUploadImgInfo(dataInfo: String) {
        if ("" != dataInfo){
            portraitUri = dataInfo
            GlideUtils.showImageView(baseContext, R.mipmap.ic_placeholder_1_1, portraitUri, group_img)
        }else{
            showToast(this, "群头像上传失败")
        }
    }

    /**
     * Hides the status view before showing the message, so a failed request does not leave the
     * loading state visible.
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

    override fun layoutId(): Int {
        return R.layout.activity_create_group
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        groupPresenter.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branch is chosen by requestCode: the picker result starts the crop, and the crop
        // result starts the upload.
        if (requestCode == Constants.RESULT_CODE_1){
            try {
                if (Matisse.obtainPathResult(data) != null) {
                    pathResult = Matisse.obtainResult(data)
                    // The crop result returns later with UCrop.REQUEST_CROP as its request code.
                    PictureCropUtils.cropCirclePicture(this, pathResult[0])
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }



        }else if (requestCode == UCrop.REQUEST_CROP && data != null) {
            // Any failure here, such as a missing crop output, is only printed, and no upload
            // happens.
            try {
                val resultUri: Uri = UCrop.getOutput(data)!!
                updateHeadImg( resultUri.path)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }


    // Rejects any input that contains emoji characters
    private val emojiFilter = object : InputFilter {
        // find() matches these ranges anywhere in the text.
        var emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Returning "" discards all of the newly typed or pasted text when any part of it
            // matches, so pasting "ab" with an emoji inserts nothing; returning null keeps the
            // input as typed.
            return if (emoji.matcher(source).find()) {
                showToast(this@CreateGroupActivity, "不支持输入表情")
                ""
            } else {
                null
            }
        }
    }
}
