/*
 * Shows each withdrawal bank option as its bank name next to a checkbox whose checked state is
 * copied from choose. No click is registered for that checkbox here.
 */
package com.prirerex.guoxue.ui.adapter.mine

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.WithdrawChangeEntity

class MyBankChooseAdapter(data: MutableList<WithdrawChangeEntity.ListBean>?): BaseQuickAdapter<WithdrawChangeEntity.ListBean, BaseViewHolder>(R.layout.item_my_bank_choose,data) {
    override fun convert(helper: BaseViewHolder, item: WithdrawChangeEntity.ListBean?) {
      item?.let {
          helper.setText(R.id.name,item.bank_name)
          val radio: CheckBox = helper.getView(R.id.hide_radius_none)
          // Reassigned on every bind so that reused rows never carry another option's check.
          radio.isChecked=item.choose
      }
    }

}
