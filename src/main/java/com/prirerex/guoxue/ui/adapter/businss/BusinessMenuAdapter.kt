/*
 * Binds index navigation entries into item_business_menu cells: each NavsBean's img_name becomes
 * the title text and its image is handed to GlideUtils together with the placeholder resource and
 * the cell's ImageView.
 */
package com.prirerex.guoxue.ui.adapter.businss

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.IndexMessageEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

class BusinessMenuAdapter(data: MutableList<IndexMessageEntity.NavsBean>) : BaseQuickAdapter<IndexMessageEntity.NavsBean, BaseViewHolder>(R.layout.item_business_menu, data) {
    /**
     * The item parameter is non-null here, so unlike the list adapters with nullable items this
     * one has no null guard.
     */
    override fun convert(helper: BaseViewHolder, item: IndexMessageEntity.NavsBean) {
        helper.setText(R.id.title, item.img_name)
        GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.image, helper.getView<ImageView>(R.id.image))
    }

}
