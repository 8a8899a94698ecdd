/*
 * Binds friend entries to item_friends_near rows. Each row shows the name and the portrait through
 * GlideUtils, plus either the agree button or the friend label depending on the entry's state.
 */
package com.prirerex.guoxue.ui.adapter.home.vlayout

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

class FriendsAddressBookAdapter(data: List<FriendEntity.ListBean>?) : BaseQuickAdapter<FriendEntity.ListBean, BaseViewHolder>(R.layout.item_friends_near, data){

    override fun convert(helper: BaseViewHolder, item: FriendEntity.ListBean?) {
        if (item != null){
            // Registering agree as a child-click view lets the adapter's item-child click listener
            // tell an agree tap apart from a tap on the whole row.
            helper.addOnClickListener(R.id.agree)
                    .setText(R.id.name, item.name)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.portrait, helper.getView(R.id.user_img))
            val agree = helper.getView<TextView>(R.id.agree)
            val friend = helper.getView<TextView>(R.id.friend)
            //0添加，1已添
            when (item.state) {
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
