/*
 * Binds team members to item_my_team rows with username, creation time, portrait and a tip label
 * derived from rank.
 */
package com.prirerex.guoxue.ui.adapter.mine

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.MyTeamEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

/**
 *
 *我的团队的适配器
 */
class MyTeamAdapter(data: MutableList<MyTeamEntity.ListBean>?) :
        BaseQuickAdapter<MyTeamEntity.ListBean, BaseViewHolder>(R.layout.item_my_team, data) {
    override fun convert(helper: BaseViewHolder, item: MyTeamEntity.ListBean?) {
        item?.let {
            helper.setText(R.id.name, item.username).setText(R.id.time, item.create_time)
            val teamTip: TextView = helper.getView(R.id.team_tip)
            // A rank of 1 writes "直属" and a rank of 2 writes "间接". Any other rank leaves team_tip
            // with the text from the row's earlier binding, because this method sets nothing in
            // that case.
            if (1 == item.rank) {
                teamTip.text = "直属"
            } else if (2 == item.rank) {
                teamTip.text = "间接"
            }
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.portrait, helper.getView(R.id.head_icon))
        }

    }

}
