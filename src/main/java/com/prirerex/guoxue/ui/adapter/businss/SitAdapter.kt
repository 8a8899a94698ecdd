/*
 * Renders a ranking list into item_sit rows with name, timelen, avatar and a rank marker. The rank
 * comes from the row's adapter position, not from a field of the entity, so the order of the list
 * alone defines the ranking.
 */
package com.prirerex.guoxue.ui.adapter.businss

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.TopListEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

class SitAdapter(data: MutableList<TopListEntity.ListBean>?) : BaseQuickAdapter<TopListEntity.ListBean, BaseViewHolder>(R.layout.item_sit, data) {

    override fun convert(helper: BaseViewHolder, item: TopListEntity.ListBean?) {
        item?.let {
            helper.setText(R.id.name, it.name)
                    .setText(R.id.time, it.timelen)
            val image = helper.getView<ImageView>(R.id.level_icon)
            val number = helper.getView<TextView>(R.id.id)
            // Positions 0, 1 and 2 show a medal image and hide the number. Each branch sets both
            // visibilities because views are recycled between top and lower ranks, and a stale
            // medal or number would otherwise remain.
            when {
                helper.adapterPosition == 0 -> {
                    image.visibility = View.VISIBLE
                    number.visibility = View.GONE
                    image.setImageResource(R.mipmap.ic_sit_first)
                }
                helper.adapterPosition == 1 -> {
                    image.visibility = View.VISIBLE
                    number.visibility = View.GONE
                    image.setImageResource(R.mipmap.ic_sit_second)
                }
                helper.adapterPosition == 2 -> {
                    image.visibility = View.VISIBLE
                    number.visibility = View.GONE
                    image.setImageResource(R.mipmap.ic_sit_three)
                }
                else -> {
                    image.visibility = View.GONE
                    number.visibility = View.VISIBLE
                    number.text = (helper.adapterPosition + 1).toString()

                }
            }
            //头像
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.portrait, helper.getView<ImageView>(R.id.head))
        }
    }

}
