/*
 * Binds group friend entries to item_group_friends rows, where friendStatus picks the avatar. 0
 * loads the portrait through GlideUtils, 1 shows the jiaren icon and 2 the jianren icon.
 */
package com.prirerex.guoxue.ui.adapter.home.vlayout

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

class GroupFriendsAdapter(data: List<FriendEntity.ListBean>?) : BaseQuickAdapter<FriendEntity.ListBean, BaseViewHolder>(R.layout.item_group_friends, data) {
    override fun convert(helper: BaseViewHolder, item: FriendEntity.ListBean?) {
        if (item != null){

            helper.setText(R.id.name, item.name)
                    .addOnClickListener(R.id.user_img)
            val userImg = helper.getView<ImageView>(R.id.user_img)
            // Any other status leaves the image this recycled holder showed last.
            when (item.friendStatus) {
                0 -> {
                    //好友
                    GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.portrait, userImg)
                }
                1 -> {
                    //+ 加入
                    userImg.setImageResource(R.mipmap.jiaren)
                }
                2 -> {
                    //- 减人
                    userImg.setImageResource(R.mipmap.jianren)
                }
            }
        }
    }
}
