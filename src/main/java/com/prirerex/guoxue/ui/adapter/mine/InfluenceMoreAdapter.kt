/*
 * Draws rows of the extended influence list in item_influence_more with the same fields as the
 * short list. Rows at adapter positions 0, 1 and 2 get the first, second and third medal icons.
 * Every later row shows its position plus one as a number instead. The rank comes only from where
 * the entry sits in the list.
 */
package com.prirerex.guoxue.ui.adapter.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.EffectMoreEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

/**
 *
 *影响力更多的适配器
 */
class InfluenceMoreAdapter(data: MutableList<EffectMoreEntity.ListBean>?) : BaseQuickAdapter<EffectMoreEntity.ListBean, BaseViewHolder>(R.layout.item_influence_more, data) {
    override fun convert(helper: BaseViewHolder, item: EffectMoreEntity.ListBean?) {
        item?.let {
            // The effect value is appended to "影响力" with no space. For example, an effect of 7
            // gives "影响力7".
            helper.setText(R.id.nick_name, item.name).setText(R.id.influence_count, "影响力${item.effect}")
            val levelIcon: ImageView = helper.getView(R.id.level_icon)
            val idName: TextView = helper.getView(R.id.id)
            // This is the position within the whole adapter, so header views would shift both the
            // medal assignment and the printed numbers.
            val index = helper.adapterPosition
            // Both level_icon and the id view get a visibility in each branch, which matters
            // because rows are reused across positions.
            when (index) {
                0 -> {
                    levelIcon.visibility = View.VISIBLE
                    idName.visibility = View.GONE
                    levelIcon.setImageResource(R.mipmap.ic_sit_first)
                }
                1 -> {
                    levelIcon.visibility = View.VISIBLE
                    idName.visibility = View.GONE
                    levelIcon.setImageResource(R.mipmap.ic_sit_second)
                }
                2 -> {
                    levelIcon.visibility = View.VISIBLE
                    idName.visibility = View.GONE
                    levelIcon.setImageResource(R.mipmap.ic_sit_three)
                }
                else -> {
                    levelIcon.visibility = View.GONE
                    idName.visibility = View.VISIBLE
                    // For example, the fifth row, at position 4, shows "5".
                    idName.text = "${helper.adapterPosition + 1}"
                }
            }
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.portrait, helper.getView(R.id.head_icon))
        }
    }

}
