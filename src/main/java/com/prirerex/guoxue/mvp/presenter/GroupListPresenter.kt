/*
 * Loads the list of the user's groups for the attached view. requestGroupListInfo shows loading,
 * subscribes to the BaseResponse<GroupListEntity> from GroupListModel and hands the resulting
 * Disposable to addSubscription. The callbacks then dismiss loading and deliver the list or an
 * error.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.GroupListContract
import com.prirerex.guoxue.mvp.model.GroupListModel
import com.prirerex.guoxue.mvp.model.bean.GroupListEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

/**
 *
 * 描述：我的群列表
 */
class GroupListPresenter : BasePresenter<GroupListContract.View>(), GroupListContract.Presenter {
    private val mGroupListModel by lazy { GroupListModel() }

    override fun requestGroupListInfo(map: Map<String, Any>) {

        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(mGroupListModel.getGroupListInfo(map)
                .subscribe(
                        Consumer<BaseResponse<GroupListEntity>> {
                            mRootView?.apply {
                                dismissLoading()
                                // Only the exact success flag counts; a response that arrives
                                // intact but carries another flag is shown as an error using the
                                // server's msg.
                                if (it.flag == ErrorStatus.SUCCESS) {
                                    showGroupListInfo(it.data)
                                } else {
                                    showError(it.msg, ExceptionHandle.errorCode)
                                }
                            }
                        },
                        Consumer<Throwable> {
                            mRootView?.apply {
                                dismissLoading()
                                // Kotlin evaluates arguments left to right, so errorCode is read
                                // after handleException(it) has run on this throwable.
                                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                            }
                        }
                )
        )
    }
}
