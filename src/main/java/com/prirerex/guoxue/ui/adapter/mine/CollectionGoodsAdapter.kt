/*
 * Fills each item_collection_goods row with a collected goods entry's name, money text and image,
 * and mirrors the entry's choose flag in a checkbox. Taps on the checkbox go to the adapter's
 * item-child click listener. The box's state is taken only from choose.
 */
package com.prirerex.guoxue.ui.adapter.mine

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.GoodsCollectEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

class CollectionGoodsAdapter(data: MutableList<GoodsCollectEntity.ListBean>?): BaseQuickAdapter<GoodsCollectEntity.ListBean, BaseViewHolder>(R.layout.item_collection_goods,data) {
    override fun convert(helper: BaseViewHolder, item: GoodsCollectEntity.ListBean?) {
       item?.let {
           helper.addOnClickListener(R.id.checkbox).setText(R.id.name,item.goods_name).setText(R.id.price,item.goods_money)
           val checkBox: CheckBox = helper.getView(R.id.checkbox)
           // Set on every bind because rows are reused. A reused row would otherwise keep the
           // previous item's check state.
           checkBox.isChecked = it.choose
           GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.goods_img, helper.getView(R.id.head_icon))
       }
    }

}
