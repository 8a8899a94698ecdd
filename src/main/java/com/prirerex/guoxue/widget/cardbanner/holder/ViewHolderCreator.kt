/*
 * Supplies a new holder each time BannerPager needs a page.
 */
package com.prirerex.guoxue.widget.cardbanner.holder

/**
 * 为轮播的每一页新建一个[ViewHolder]。
 */
interface ViewHolderCreator<VH : ViewHolder<*>> {

    fun createViewHolder(): VH
}
