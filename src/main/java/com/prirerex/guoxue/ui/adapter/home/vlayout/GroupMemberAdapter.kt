/*
 * Binds group member entries to item_group_member rows with name and portrait. The portrait is
 * handed to GlideUtils together with a placeholder resource.
 */
package com.prirerex.guoxue.ui.adapter.home.vlayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

class GroupMemberAdapter(data: List<FriendEntity.ListBean>?) : BaseQuickAdapter<FriendEntity.ListBean, BaseViewHolder>(R.layout.item_group_member, data){

    override fun convert(helper: BaseViewHolder, item: FriendEntity.ListBean?) {
        if (item != null){
            // agree is registered for child clicks, so taps on it reach the item-child click
            // listener apart from row taps.
            helper.addOnClickListener(R.id.agree)
                    .setText(R.id.name, item.name)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.portrait, helper.getView(R.id.user_img))
        }
    }


}
