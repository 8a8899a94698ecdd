/*
 * Shows a list of plain strings as images in item_rim_details_image cells, each string being the
 * image reference passed to GlideUtils; a null entry binds nothing and leaves the recycled cell
 * unchanged.
 */
package com.prirerex.guoxue.ui.adapter.businss

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.utils.glide.GlideUtils

class RimDetailsImgAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_rim_details_image, data) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let {
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it, helper.getView<ImageView>(R.id.image))
        }
    }

}
