/*
 * Lists wallet records, each showing its creation time, a title and a signed amount whose text and
 * colour depend on type. Taps on the remove view are registered as child clicks for the adapter's
 * item-child click listener.
 */
package com.prirerex.guoxue.ui.adapter.mine

import android.annotation.SuppressLint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.WithdrawMoneyEntity

class MyWalletListAdapter(data: MutableList<WithdrawMoneyEntity.ListBean>?):
        BaseQuickAdapter<WithdrawMoneyEntity.ListBean, BaseViewHolder>(R.layout.item_my_wallet_list,data) {
    /**
     * Silences the lint warning raised by building displayed text through concatenation, as done
     * for the signed amounts.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: WithdrawMoneyEntity.ListBean?) {
        item?.let {
            helper.addOnClickListener(R.id.remove).setText(R.id.time,item.create_time)
            val name: TextView = helper.getView(R.id.name)
            val price: TextView = helper.getView(R.id.status)
            // A type of 1 shows "收入金币" with a "+" prefix in the theme colour. A type of 2 shows
            // "支出金币" with "-" in the first-text colour. For example, a type of 2 with money 5
            // reads "-5". Other types keep the title, amount and colour from the row's earlier
            // binding.
            if(item.type==1){
                name.text="收入金币"
                price.text="+"+item.money
                price.setTextColor(mContext.resources.getColor(R.color.colorTheme))
            }else if(item.type==2){
                name.text="支出金币"
                price.text="-"+item.money
                price.setTextColor(mContext.resources.getColor(R.color.color_first_text))
            }
        }

    }

}
