/*
 * Binds merchant entries into item_rim_main rows: merchant_name, address and distance fill three
 * text views, and merchant_logo is loaded into the image view through GlideUtils. Distance is
 * shown exactly as the entity supplies it, with no formatting here, and null items are skipped.
 */
package com.prirerex.guoxue.ui.adapter.businss

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.MerchantEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

class RimMainAdapter(data: MutableList<MerchantEntity.ListBean>?) : BaseQuickAdapter<MerchantEntity.ListBean, BaseViewHolder>(R.layout.item_rim_main, data) {

    override fun convert(helper: BaseViewHolder, item: MerchantEntity.ListBean?) {
        item?.let {
            helper.setText(R.id.title, it.merchant_name)
                    .setText(R.id.address, it.address)
                    .setText(R.id.distance, it.distance)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.merchant_logo, helper.getView<ImageView>(R.id.image))
        }
    }

}
