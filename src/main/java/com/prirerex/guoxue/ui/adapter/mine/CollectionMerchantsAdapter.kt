/*
 * Fills each item_collection_merchants row with a collected merchant's name, address and logo,
 * plus a checkbox mirroring choose. Taps on the checkbox go to the adapter's item-child click
 * listener.
 */
package com.prirerex.guoxue.ui.adapter.mine

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.MerchantCollectEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

/**
 *
 *商家收藏适配器
 */
class CollectionMerchantsAdapter(data: MutableList<MerchantCollectEntity.ListBean>?)
    : BaseQuickAdapter<MerchantCollectEntity.ListBean, BaseViewHolder>(R.layout.item_collection_merchants, data) {

    override fun convert(helper: BaseViewHolder, item: MerchantCollectEntity.ListBean?) {
        item?.let {
            // The merchant address is written into the view whose id is price, not into a separate
            // address view.
            helper.addOnClickListener(R.id.checkbox).setText(R.id.name, item.merchant_name).setText(R.id.price, item.merchant_adress)
            val checkBox: CheckBox = helper.getView(R.id.checkbox)
            // Assigned on every bind so that a reused row never shows another merchant's check
            // state.
            checkBox.isChecked = it.choose
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.merchant_logo, helper.getView(R.id.head_icon))
        }
    }

}
