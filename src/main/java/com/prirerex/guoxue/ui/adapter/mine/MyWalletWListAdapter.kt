/*
 * Shows withdrawal applications, each with the amount prefixed by "-￥", the creation time, and a
 * status label mapped from the numeric status.
 */
package com.prirerex.guoxue.ui.adapter.mine

import android.annotation.SuppressLint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.WithdrawApplyListEntity

class MyWalletWListAdapter(data: MutableList<WithdrawApplyListEntity.ListBean>?):
        BaseQuickAdapter<WithdrawApplyListEntity.ListBean, BaseViewHolder>(R.layout.item_my_wallet_w_list,data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: WithdrawApplyListEntity.ListBean?) {
       item?.let {
           // For example, a withdraw_money of 100 shows "-￥100".
           helper.setText(R.id.price,"-￥"+item.withdraw_money).setText(R.id.time,item.create_time)
          val status: TextView = helper.getView(R.id.status)
           // A status of 0 maps to "审核中", 1 to "未成功" and 2 to "已到账". Any other value leaves the
           // label's existing text unchanged.
           if(item.status==0){
               status.text="审核中"
           } else if (item.status==1) {
               status.text="未成功"
           }else if(item.status==2){
               status.text="已到账"
           }
       }
    }

}
