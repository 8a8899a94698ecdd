/*
 * Supplies a tab's title and its selected and unselected icon ids through the tab layout's
 * CustomTabEntity interface.
 */
package com.prirerex.guoxue.mvp.model.bean

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(var title: String, private val selectedIcon: Int, private val unSelectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }

}
