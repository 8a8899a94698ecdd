/*
 * Binds friend rows of item_friends_choose with name, portrait and a checkbox whose state is read
 * from each item's isCheck.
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

class FriendsChooseAdapter(data: List<FriendEntity.ListBean>?) : BaseQuickAdapter<FriendEntity.ListBean, BaseViewHolder>(R.layout.item_friends_choose, data) {
    override fun convert(helper: BaseViewHolder, item: FriendEntity.ListBean?) {
        if (item != null) {
            // Registering the checkbox as a child click target sends its taps to the adapter's
            // item-child click listener rather than the row click.
            helper.addOnClickListener(R.id.check).setText(R.id.nick_name, item.name)
            // State is re-read from isCheck on every bind, so a toggle has to be written back to
            // the item to survive scrolling.
            helper.getView<CheckBox>(R.id.check).isChecked = item.isCheck

            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.portrait, helper.getView(R.id.header))

        }
    }
}
