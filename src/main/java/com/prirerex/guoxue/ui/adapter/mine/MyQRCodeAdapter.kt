/*
 * Puts each string from the list into the name view of an item_my_qr_code row. A null entry skips
 * binding and leaves the row's earlier text.
 */
package com.prirerex.guoxue.ui.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R

/**
 *
 *二维码适配器
 */
class MyQRCodeAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_my_qr_code, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let {
            helper.setText(R.id.name, item)
        }

    }

}
