/*
 * Binds index service entries into item_business_service cells that show only an image, passing
 * each ServesBean's image reference to GlideUtils with the placeholder resource; no text is set
 * and no click targets are registered.
 */
package com.prirerex.guoxue.ui.adapter.businss

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.IndexMessageEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

class BusinessServiceAdapter(data: MutableList<IndexMessageEntity.ServesBean>) : BaseQuickAdapter<IndexMessageEntity.ServesBean, BaseViewHolder>(R.layout.item_business_service, data) {
    override fun convert(helper: BaseViewHolder, item: IndexMessageEntity.ServesBean) {
        GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.image, helper.getView<ImageView>(R.id.image))
    }

}
