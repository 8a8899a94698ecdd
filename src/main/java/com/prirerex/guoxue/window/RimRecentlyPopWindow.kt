/*
 * Shows a full-width dropdown with two fixed sort options and reports the selected one over RxBus
 * as a RimRecentlyEvent when the window closes. The options are built inside the window, the first
 * starts selected, and a tap updates both the choose flags and the stored category before
 * dismissing.
 */
package com.prirerex.guoxue.window

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirerex.guoxue.R
import com.prirerex.guoxue.event.RimRecentlyEvent
import com.prirerex.guoxue.mvp.model.bean.CategoryEntity
import com.prirerex.guoxue.ui.adapter.businss.RimPopAdapter
import com.hwangjr.rxbus.RxBus

/**
 * 筛选
 */

class RimRecentlyPopWindow(context: Context?) : PopupWindow(context) {

    var context: Context? = context

    /**
     * Selection to report; initViews sets it to the first option, so it is set before any
     * dismissal.
     */
    private var category: CategoryEntity.ListBean = CategoryEntity.ListBean()

    /**
     * Same window setup as the category filter: a tap outside closes the window through dismiss.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.common_popup_window_list, null)
        contentView = view
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isFocusable = true
        initViews(view)
    }

    override fun dismiss() {
        super.dismiss();

        // Runs on every close, so closing without a tap posts the current option, id 0 on first
        // use.
        RxBus.get().post(RimRecentlyEvent(category.id, category.name!!))
    }

    private fun initViews(view: View) {
        val textData : ArrayList<CategoryEntity.ListBean> = ArrayList()
        val bean0 = CategoryEntity.ListBean()
        bean0.id = 0
        bean0.name = "离我最近"
        bean0.choose = true
        textData.add(bean0)

        val bean1 = CategoryEntity.ListBean()
        bean1.id = 1
        bean1.name = "最新加入"
        bean1.choose = false
        textData.add(bean1)
        // Starts selected to match bean0.choose, keeping the highlighted row and the reported
        // option in step.
        category = bean0

        val rimPopAdapter = RimPopAdapter(textData)
        view.findViewById<RecyclerView>(R.id.rv_order).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this.context)
            adapter = rimPopAdapter
        }
        // Only one option stays chosen; tapping row 1 clears bean0, marks bean1, stores it and
        // dismisses, which posts id 1.
        rimPopAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _,_, position ->
            for (bean in textData) {
                bean.choose = false
            }
            textData[position].choose = true
            category = textData[position]
            rimPopAdapter.notifyDataSetChanged()
            dismiss()
        }
    }


}
