/*
 * Binds rows of item_friends_choose for adding friends to a group, with name, portrait and a
 * checkbox. The checkbox's look and state depend on friendStatus.
 */
package com.prirerex.guoxue.ui.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

/**
 *  选择好友
 */

class GroupFriendsAddAdapter(data: List<FriendEntity.ListBean>?) : BaseQuickAdapter<FriendEntity.ListBean, BaseViewHolder>(R.layout.item_friends_choose, data) {
    override fun convert(helper: BaseViewHolder, item: FriendEntity.ListBean?) {
        if (item != null) {
            helper.addOnClickListener(R.id.check).setText(R.id.nick_name, item.name)
            val checkbox=helper.getView<CheckBox>(R.id.check)
            // Rows with friendStatus 1 are drawn unchecked with the grey unselected drawable,
            // whatever isCheck holds.
            if (1==item.friendStatus){
                checkbox.isChecked=false
                checkbox.setBackgroundResource(R.drawable.ic_unselected_grey_nor)

            }
            else{
                checkbox.isChecked=true
                // This line runs after the one above, so the final checked state for these rows is
                // item.isCheck.
                checkbox.setChecked(item.isCheck)
                checkbox.setBackgroundResource(R.drawable.checkbox_style)
            }
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.portrait, helper.getView(R.id.header))

        }
    }
}
