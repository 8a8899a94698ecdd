/*
 * Renders a ranking row with a nickname, an influence label, a portrait, and a rank marker chosen
 * by the row's adapter position. Positions 0 to 2 show a medal image in level_icon and hide the
 * numeric view. Later positions hide the image and show a 1-based number. The marker follows list
 * order only, never the effect value itself.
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

class InfluenceAdapter(data: MutableList<EffectMoreEntity.ListBean>?): BaseQuickAdapter<EffectMoreEntity.ListBean, BaseViewHolder>(R.layout.item_influence,data) {
    override fun convert(helper: BaseViewHolder, item: EffectMoreEntity.ListBean?) {
      item?.let {
          // The label is "影响力" followed directly by effect. For example, an effect of 120 shows
          // "影响力120".
          helper.setText(R.id.nick_name,item.name).setText(R.id.influence_count,"影响力${item.effect}")
         val levelIcon: ImageView = helper.getView(R.id.level_icon)
          val idName: TextView = helper.getView(R.id.id)
          // adapterPosition counts any header views held by the adapter. With one header added,
          // the first data row would start at index 1 and get the second medal.
          val index=helper.adapterPosition
          // Every branch sets the visibility of both views, so a reused row never keeps the other
          // display mode.
          when(index){
              0->{
                  levelIcon.visibility=View.VISIBLE
                  idName.visibility=View.GONE
                  levelIcon.setImageResource(R.mipmap.ic_sit_first)
              }
              1->{
                  levelIcon.visibility=View.VISIBLE
                  idName.visibility=View.GONE
                  levelIcon.setImageResource(R.mipmap.ic_sit_second)
              }
              2->{
                  levelIcon.visibility=View.VISIBLE
                  idName.visibility=View.GONE
                  levelIcon.setImageResource(R.mipmap.ic_sit_three)
              }
              else->{
                  levelIcon.visibility=View.GONE
                  idName.visibility=View.VISIBLE
                  // The number is the position plus one, continuing after the medals. For example,
                  // position 3 shows "4".
                  idName.text="${helper.adapterPosition+1}"
              }
          }
          GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.portrait, helper.getView(R.id.head_icon))
      }
    }

}
