/*
 * Binds each search result row of item_friends_add to the person's name and portrait, passing the
 * square placeholder drawable to GlideUtils. It also makes the "more" icon visible.
 */
package com.prirerex.guoxue.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.FriendSearchEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

/**
 * 新的好友
 */

class FriendsAddAdapter(data: List<FriendSearchEntity.ListBean>?) : BaseQuickAdapter<FriendSearchEntity.ListBean, BaseViewHolder>(R.layout.item_friends_add, data) {
    override fun convert(helper: BaseViewHolder, item: FriendSearchEntity.ListBean?) {
        if (item != null) {
            helper.setText(R.id.nick_name, item.name)
            // Visibility is set on every bind, so a recycled row that had the icon hidden
            // elsewhere still shows it here.
            helper.getView<ImageView>(R.id.more).visibility=View.VISIBLE
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.portrait, helper.getView(R.id.header))

        }
    }
}
