/*
 * Binds group list entries to item_my_group rows. Each row shows the group's groupName and its
 * portraitUri image through GlideUtils with a placeholder resource.
 */
package com.prirerex.guoxue.ui.adapter.home.vlayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.GroupListEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

class MyGroupAdapter(data: List<GroupListEntity.ListBean>?) : BaseQuickAdapter<GroupListEntity.ListBean, BaseViewHolder>(R.layout.item_my_group, data){

    override fun convert(helper: BaseViewHolder, item: GroupListEntity.ListBean?) {
        // A null entry binds nothing, so the recycled row keeps its previous name and image.
        if (item != null){
            helper.setText(R.id.name, item.groupName)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.portraitUri, helper.getView(R.id.user_img))
        }
    }

}
