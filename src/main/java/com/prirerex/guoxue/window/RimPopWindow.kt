/*
 * Shows a full-width dropdown listing the caller's categories and reports the chosen one over
 * RxBus as a RimEvent. Selection lives in each bean's choose flag: a tap clears every flag, sets
 * the tapped one and dismisses, and dismiss reads the flag back to build the event.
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
import com.prirerex.guoxue.event.RimEvent
import com.prirerex.guoxue.mvp.model.bean.CategoryEntity
import com.prirerex.guoxue.ui.adapter.businss.RimPopAdapter
import com.hwangjr.rxbus.RxBus

/**
 * 筛选
 */

class RimPopWindow(context: Context?, var categoryList: ArrayList<CategoryEntity.ListBean>) : PopupWindow(context) {

    var context: Context? = context

    /**
     * Last posted selection; it keeps its old value when no bean in the list is marked chosen.
     */
    private var category: CategoryEntity.ListBean = CategoryEntity.ListBean()

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.common_popup_window_list, null)
        contentView = view
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        // The transparent background together with outside-touch and focus lets a tap outside the
        // list close the window, which also goes through dismiss.
        isOutsideTouchable = true
        isFocusable = true
        initViews(view)
    }

    override fun dismiss() {
        super.dismiss();
        // If several beans were marked chosen, the later one in the list wins.
        for (index in categoryList.indices) {
            if (categoryList[index].choose) {
                category = categoryList[index]
            }
        }

        // Posted on every dismissal, not only after a tap, so closing by touching outside re-sends
        // the current choice.
        RxBus.get().post(RimEvent(category.id, category.name!!))
    }

    private fun initViews(view: View) {
        val rimPopAdapter = RimPopAdapter(categoryList)
        view.findViewById<RecyclerView>(R.id.rv_order).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this.context)
            adapter = rimPopAdapter
        }
        // The flags are changed on the caller's own beans, so the choice is still marked when the
        // same list is shown again.
        rimPopAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _,_, position ->
            for (bean in categoryList) {
                bean.choose = false
            }
            categoryList[position].choose = true
            rimPopAdapter.notifyDataSetChanged()
            dismiss()
        }
    }


}
