package com.prirerex.guoxue.widget

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 网格列表的等距间隔。
 *
 * @param spanCount 列数；若列表用的是GridLayoutManager，则以其实际列数为准
 * @param spacing 间隔（像素）
 * @param includeEdge 最外侧是否也留间隔
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spans = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: spanCount
        val column = position % spans
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spans
            outRect.right = (column + 1) * spacing / spans
            if (position < spans) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spans
            outRect.right = spacing - (column + 1) * spacing / spans
            if (position >= spans) outRect.top = spacing
        }
    }
}
