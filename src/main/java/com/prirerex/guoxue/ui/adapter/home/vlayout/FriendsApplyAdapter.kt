/*
 * Binds friend requests to item_friends_apply rows, each with the requester's name and portrait.
 * An undecided request (friendStatus 0) shows the cancel and agree buttons. A decided one hides
 * them and shows a status label instead. Taps on cancel and agree reach the adapter's item-child
 * click listener rather than the row click.
 */
package com.prirerex.guoxue.ui.adapter.home.vlayout

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.utils.glide.GlideUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class FriendsApplyAdapter(data: List<FriendEntity.ListBean>?) : BaseQuickAdapter<FriendEntity.ListBean, BaseViewHolder>(R.layout.item_friends_apply, data){

    override fun convert(helper: BaseViewHolder, item: FriendEntity.ListBean?) {
        if (item != null) {
            helper.addOnClickListener(R.id.cancel)
                    .addOnClickListener(R.id.agree)
                    .setText(R.id.name, item.name)

            val cancel = helper.getView<QMUIRoundButton>(R.id.cancel)
            val agree = helper.getView<TextView>(R.id.agree)
            val friendStatusTv = helper.getView<TextView>(R.id.status)
            // Each branch sets all three views because holders are recycled, so a row that showed
            // buttons may be reused for a decided request. A status outside 0 to 2 keeps whatever
            // the holder showed before.
            when (item.friendStatus) {
                0 //未处理
                -> {
                    cancel.visibility = View.VISIBLE //拒绝按钮
                    agree.visibility = View.VISIBLE//同意按钮
                    friendStatusTv.visibility = View.GONE//以拒绝或同意文案
                }
                1 //已驳回
                -> {
                    cancel.visibility = View.GONE //拒绝按钮
                    agree.visibility = View.GONE//同意按钮
                    friendStatusTv.visibility = View.VISIBLE//以拒绝或同意文案
                    // The label text is set in both decided branches, so a reused holder never
                    // keeps the other branch's wording.
                    friendStatusTv.text = "已驳回"
                }
                2 //已通过
                -> {
                    cancel.visibility = View.GONE //拒绝按钮
                    agree.visibility = View.GONE//同意按钮
                    friendStatusTv.visibility = View.VISIBLE//以拒绝或同意文案
                    friendStatusTv.text = "已同意"
                }
            }

            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.portrait, helper.getView(R.id.user_img))
        }
    }
}
