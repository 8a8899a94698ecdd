/*
 * Binds nearby-friend entries to item_friends_near rows. Each row shows the name and portrait, and
 * the entry's type chooses between the agree button and the friend label.
 */
package com.prirerex.guoxue.ui.adapter.home.vlayout

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

class FriendsNearAdapter(data: List<FriendEntity.ListBean>?) : BaseQuickAdapter<FriendEntity.ListBean, BaseViewHolder>(R.layout.item_friends_near, data){

    override fun convert(helper: BaseViewHolder, item: FriendEntity.ListBean?) {
        if (item != null){
            // agree is registered for child clicks, so the adapter's item-child click listener
            // receives taps on it separately from row taps.
            helper.addOnClickListener(R.id.agree)
                    .setText(R.id.name, item.name)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.portrait, helper.getView(R.id.user_img))
            val agree = helper.getView<TextView>(R.id.agree)
            val friend = helper.getView<TextView>(R.id.friend)
            //0添加 1已添
            when (item.type) {
                0 -> {
                    agree.visibility = View.VISIBLE
                    friend.visibility = View.GONE
                }
                1 -> {
                    agree.visibility = View.GONE
                    friend.visibility = View.VISIBLE
                }
            }
        }
    }


}
