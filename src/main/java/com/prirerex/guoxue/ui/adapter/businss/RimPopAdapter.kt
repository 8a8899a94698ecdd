/*
 * Lists categories in item_common_sort rows, each showing its name in a color picked from its
 * choose flag.
 */
package com.prirerex.guoxue.ui.adapter.businss

import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.CategoryEntity

import java.util.ArrayList

class RimPopAdapter(data: ArrayList<CategoryEntity.ListBean>) : BaseQuickAdapter<CategoryEntity.ListBean, BaseViewHolder>(R.layout.item_common_sort, data) {

    override fun convert(helper: BaseViewHolder, item: CategoryEntity.ListBean) {

        val label = helper.getView<TextView>(R.id.label)
        label.text = item.name
        // Comparing with true treats a null choose as unselected; both branches set a color
        // because a recycled label would otherwise keep the theme color of a previously selected
        // row.
        if (item.choose == true) {
            label.setTextColor(ContextCompat.getColor(mContext, R.color.colorTheme))
        } else {
            label.setTextColor(ContextCompat.getColor(mContext, R.color.color_first_text))
        }
    }
}
