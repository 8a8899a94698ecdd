/*
 * Binds a list of strings to item_friends_book rows, each showing an image in user_img loaded
 * through GlideUtils with a placeholder resource.
 */
package com.prirerex.guoxue.ui.adapter.home.vlayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.utils.glide.GlideUtils

class FriendsBookAdapter(data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_friends_book, data) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null entry leaves the recycled image untouched.
        if (item != null){
            GlideUtils.showImageView(
                    mContext,
                    R.mipmap.ic_placeholder_1_1,
                    "http://img4.imgtn.bdimg.com/it/u=934898675,1971669011&fm=11&gp=0.jpg",
                    helper.getView(R.id.user_img))
        }
    }
}
