/*
 * Fetches the address list for a map of request parameters through a lazily built AddressListModel
 * and passes the result to the view. Unlike the edit presenter, a successful response hands the
 * view baseResponse.data rather than msg.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.AddressListContract
import com.prirerex.guoxue.mvp.model.AddressListModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class AddressListPresenter : BasePresenter<AddressListContract.View>(), AddressListContract.Presenter {

    private val mAddressListModel: AddressListModel by lazy {
        AddressListModel()
    }

    override fun requestAddressListInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        // A non-success flag shows baseResponse.msg as an error, and a thrown error shows the
        // handled exception. Both paths dismiss loading first and are skipped when the view is
        // null.
        val disposable = mAddressListModel.getAddressListInfo(map).subscribe(Consumer { baseResponse ->
            mRootView?.run {
                dismissLoading()
                if (baseResponse.flag == ErrorStatus.SUCCESS) {
                    showAddressListInfo(baseResponse.data)
                } else {
                    showError(baseResponse.msg, ExceptionHandle.errorCode)
                }
            }
        },Consumer {
            throwable ->
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}
