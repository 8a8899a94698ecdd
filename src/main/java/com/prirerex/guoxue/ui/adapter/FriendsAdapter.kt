/*
 * Binds each friend row of item_friends to the friend's name and a portrait loaded through
 * GlideUtils, passing the square placeholder drawable. A null item leaves the row unbound, so a
 * recycled row keeps its old content.
 */
package com.prirerex.guoxue.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

/**
 * 我的好友
 */
class FriendsAdapter(data: List<FriendEntity.ListBean>?) : BaseQuickAdapter<FriendEntity.ListBean, BaseViewHolder>(R.layout.item_friends, data) {
    override fun convert(helper: BaseViewHolder, item: FriendEntity.ListBean?) {
        if (item != null) {
            helper.getView<TextView>(R.id.nick_name).text = item.name
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.portrait, helper.getView(R.id.header))
        }
    }
}
