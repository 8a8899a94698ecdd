/*
 * Binds each address entry to an item_address row showing name, phone, one combined address line
 * and a default marker. Taps on address_edit are registered as child clicks, so they reach the
 * adapter's item-child click listener rather than the row click.
 */
package com.prirerex.guoxue.ui.adapter.mine

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.AddressListEntity

/**
 *
 *地址适配器
 */
class AddressAdapter(data: List<AddressListEntity.ListBean>?) : BaseQuickAdapter<AddressListEntity.ListBean, BaseViewHolder>(R.layout.item_address, data) {
    override fun convert(helper: BaseViewHolder, item: AddressListEntity.ListBean?) {
        item?.let {
            helper.addOnClickListener(R.id.address_edit).setText(R.id.name, item.name).setText(R.id.phone, item.phone)
                .setText(R.id.address, item.province_name + item.city_name + item.district_name + item.address)
            val defaultIcon: TextView = helper.getView(R.id.default_icon)
            // A designate of 0 hides default_icon and a designate of 1 shows it. Any other value
            // leaves the icon's visibility as it was at the row's previous binding.
            if (item.designate == 0) {
                defaultIcon.visibility = View.GONE
            } else if (1 == item.designate) {
                defaultIcon.visibility = View.VISIBLE
            }
        }

    }

}
