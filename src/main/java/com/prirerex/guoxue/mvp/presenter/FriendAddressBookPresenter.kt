/*
 * Requests the friend address book through FriendAddressBookModel for a FriendAddressBookContract
 * view. The FriendEntity data of a SUCCESS-flagged response goes to the view, while other flags
 * and thrown errors are shown as errors. The disposable is registered with the base presenter.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.FriendAddressBookContract
import com.prirerex.guoxue.mvp.model.FriendAddressBookModel
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

/**
 * describe： 玩伴通讯录
 *
 */
class FriendAddressBookPresenter : BasePresenter<FriendAddressBookContract.View>(), FriendAddressBookContract.Presenter {
    private val mFriendAddressBookModel : FriendAddressBookModel by lazy {
        FriendAddressBookModel()
    }

    override fun requestFriendAddressBookInfo(map: Map<String, Any>) {
        checkViewAttached()

        // View callbacks in both consumers run only if mRootView is non-null when a result or
        // error arrives.
        val disposable = mFriendAddressBookModel.getFriendAddressBookInfo(map)
                .subscribe(Consumer<BaseResponse<FriendEntity>>{ t ->
                    mRootView?.apply {
                        dismissLoading()

                        // Only a flag equal to ErrorStatus.SUCCESS counts as success. Every other
                        // flag value, including unexpected ones, falls to the else branch with the
                        // response's msg.
                        when(t.flag){
                            ErrorStatus.SUCCESS -> showFriendAddressBookInfo(t.data)
                            else -> showError(t.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, Consumer<Throwable>{ t ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })

        addSubscription(disposable)
    }
}
