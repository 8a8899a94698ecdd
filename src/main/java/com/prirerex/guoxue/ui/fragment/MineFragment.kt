/*
 * Shows the signed-in user's profile screen. A presenter fetches the user info, and
 * showUserInfoInfo fills in the avatar, name, wallet, card count, member badge and influence rank,
 * keeping the entity for later clicks. Every tappable row goes through one onClick, which opens a
 * screen, a QR dialog or a toast depending on fields of the last loaded entity. Data is requested
 * on lazy load, when the fragment is unhidden, and on the first resume after any click, so
 * returning from a child screen refreshes the view. The presenter is attached at construction and
 * detached in onDestroy.
 */
package com.prirerex.guoxue.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.windowSet
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseFragment
import com.prirerex.guoxue.mvp.contract.UserInfoContract
import com.prirerex.guoxue.mvp.model.bean.UserInfoEntity
import com.prirerex.guoxue.mvp.presenter.UserInfoPresenter
import com.prirerex.guoxue.ui.activity.mine.MyBusinessActivity
import com.prirerex.guoxue.ui.activity.mine.MyCollectionActivity
import com.prirerex.guoxue.ui.activity.mine.MyQRCodeActivity
import com.prirerex.guoxue.ui.activity.mine.MyTeamActivity
import com.prirerex.guoxue.ui.activity.mine.address.AddressListActivity
import com.prirerex.guoxue.ui.activity.mine.bank.MyBankActivity
import com.prirerex.guoxue.ui.activity.mine.order.MyOrderActivity
import com.prirerex.guoxue.ui.activity.mine.setting.SettingActivity
import com.prirerex.guoxue.ui.activity.mine.user.InfluenceActivity
import com.prirerex.guoxue.ui.activity.mine.user.UserInfoActivity
import com.prirerex.guoxue.ui.activity.mine.wallet.MyWalletActivity
import com.prirerex.guoxue.ui.dialog.QRCodeDialog
import com.prirerex.guoxue.utils.glide.GlideUtils
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseFragment(), UserInfoContract.View, View.OnClickListener {
    private var mTitle: String? = null
    // Set by every click and cleared in onResume, so only the resume that follows a click reloads
    // the data, not every resume.
    private var isResume: Boolean = false

    // Starts as an empty entity so that clicks before the first response read its defaults instead
    // of null; showUserInfoInfo replaces it wholesale.
    private var userInfo: UserInfoEntity = UserInfoEntity()

    private val mPresenter by lazy { UserInfoPresenter() }

    // The init block runs at construction, so the lazy presenter is created and attached before
    // any lifecycle callback can reach initData.
    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine
    override fun initView() {
        user_img.setOnClickListener(this)
        user_power.setOnClickListener(this)
        qr_code_lay.setOnClickListener(this)
        //业务管理
        wallet_lay.setOnClickListener(this)
        bank_lay.setOnClickListener(this)
        order_lay.setOnClickListener(this)
        //我的信息
        collection_lay.setOnClickListener(this)
        business_lay.setOnClickListener(this)
        address_lay.setOnClickListener(this)
        //推广中心
        inv_code_lay.setOnClickListener(this)
        team_lay.setOnClickListener(this)
        //系统设置
        sys_setting.setOnClickListener(this)
    }

    override fun lazyLoad() {
        initData()
    }

    companion object {
        fun getInstance(title: String): MineFragment {
            val fragment = MineFragment()
            fragment.arguments = Bundle()
            // The title is kept in a field rather than in the arguments Bundle, which stays empty.
            fragment.mTitle = title
            return fragment
        }
    }

    override fun onClick(v: View) {
        var bundle= Bundle()
        // Set before the branch, so even the branches that only show a toast cause one reload on
        // the next resume.
        isResume=true
        when (v.id) {
            R.id.wallet_lay -> {
                startActivity(Intent(context, MyWalletActivity::class.java))
            }
            R.id.user_img -> {
                startActivity(Intent(context, UserInfoActivity::class.java))
            }
            R.id.user_power -> {
                startActivity(Intent(context, InfluenceActivity::class.java))
            }
            R.id.sys_setting -> {
                // The settings screen gets the phone and bound invite code from the last loaded
                // entity; before the first response these are the defaults of UserInfoEntity().
                bundle.putString("phone",userInfo.phone)
                bundle.putString("bindInvCode", userInfo.bind_inv_code)
                startActivity(Intent(context,SettingActivity::class.java).putExtras(bundle))
            }
            R.id.team_lay -> {
                startActivity(Intent(context, MyTeamActivity::class.java))
            }
            R.id.order_lay -> {
                startActivity(Intent(context, MyOrderActivity::class.java))
            }
            R.id.collection_lay -> {
                startActivity(Intent(context, MyCollectionActivity::class.java))
            }
            R.id.bank_lay -> {
                startActivity(Intent(context, MyBankActivity::class.java))
            }
            R.id.address_lay -> {
                startActivity(Intent(context, AddressListActivity::class.java))
            }
            R.id.qr_code_lay -> {
                // The dialog is shown before windowSet adjusts its window; activity!! throws if
                // the fragment is detached.
                val dialog =QRCodeDialog(activity!!)
                dialog.show()
                windowSet(activity!!,dialog)
            }
            R.id.inv_code_lay -> {
                // Only levels 2 and 3, the red and gold badges below, open the invite code screen;
                // level 1 or any other value shows a toast.
                if (userInfo.member_level==2||userInfo.member_level==3){
                    bundle.putString("inv_code",userInfo.inv_code)
                    bundle.putString("inv_code_img",userInfo.inv_qrcode)
                    startActivity(Intent(context, MyQRCodeActivity::class.java).putExtras(bundle))
                }else{
                    showToast(this, "成为会员后拥有邀请码")
                }

            }
            R.id.business_lay -> {
                // Any nonzero exist_merchant opens the business screen; 0 shows a toast saying no
                // merchant application was made.
                if (userInfo.exist_merchant!=0){
                    startActivity(Intent(context, MyBusinessActivity::class.java))
                }else{
                    showToast(this, "您没有申请过商家")
                }

            }
        }
    }
    private fun initData() {
        // context!! requires the fragment to be attached; the result comes back through
        // showUserInfoInfo or showError.
        mPresenter.requestUserInfoInfo(getCommonMap(context!!))

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden fragment does not call onResume, so the refresh happens here when it
        // becomes visible again.
        if(!hidden){
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isResume){
            isResume=false
            initData()
        }
    }
    @SuppressLint("SetTextI18n")
    override fun showUserInfoInfo(dataInfo: UserInfoEntity) {
        userInfo=dataInfo
        GlideUtils.showImageView(context, R.mipmap.ic_placeholder_1_1, dataInfo.portrait, user_img)
        GlideUtils.showImageView(context, R.mipmap.ic_placeholder_1_1, dataInfo.path, pr_code)
        user_name.text =dataInfo.name
        user_code.text =dataInfo.userId
        gold.text =dataInfo.wallet_money
        brank.text =dataInfo.card_num.toString()
        // A level outside 1 to 3 leaves the badge image as it was.
        when (dataInfo.member_level) {
            // member_level 1普通 2红 3金
             1->user_level.setImageResource(R.mipmap.huiguan)
            2-> user_level.setImageResource(R.mipmap.hongguan)
            3-> user_level.setImageResource(R.mipmap.jinguan)
        }
        // For example, effect 120 and num 5 give "120(排名5）".
        user_power.text = dataInfo.effect.toString() + "(排名" + dataInfo.num + "）"
    }

    override fun showError(msg: String, errorCode: Int) {
        // An error also hides the loading view before the message is shown.
        mLayoutStatusView?.dismiss()
        showToast(this, msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in init.
        mPresenter.detachView()
    }

}
