/*
 * Pairs one card view with the code that fills it for an item.
 */
package com.prirerex.guoxue.widget.cardbanner.holder

import android.view.View

/**
 * 轮播卡片的一页：[itemView]为页面视图，[onBindView]把该页数据绑定上去。
 */
abstract class ViewHolder<T>(val itemView: View) {

    abstract fun onBindView(view: View, data: T, position: Int)
}
