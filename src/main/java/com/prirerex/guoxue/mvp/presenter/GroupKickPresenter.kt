/*
 * Asks the server to remove someone from a group chat and reports the result to the attached view.
 * requestGroupKickInfo shows loading and subscribes to GroupKickModel's BaseResponse<String>. On
 * either outcome it dismisses loading before showing a result or an error.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.GroupKickContract
import com.prirerex.guoxue.mvp.model.GroupKickModel
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

/**
 *
 * 描述：踢出群聊
 */
class GroupKickPresenter : BasePresenter<GroupKickContract.View>(), GroupKickContract.Presenter {
    private val mGroupKickModel by lazy { GroupKickModel() }

    override fun requestGroupKickInfo(map: Map<String, Any>) {

        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(mGroupKickModel.getGroupKickInfo(map)
                .subscribe(
                        Consumer<BaseResponse<String>> {
                            mRootView?.apply {
                                dismissLoading()
                                if (it.flag == ErrorStatus.SUCCESS) {
                                    showGroupKickInfo(it.msg)
                                } else {
                                    showError(it.msg, ExceptionHandle.errorCode)
                                }
                            }
                        },
                        Consumer<Throwable> {
                            // If no view is attached when the result arrives, the ?.apply skips
                            // everything, so the result is dropped with no UI effect; the success
                            // branch behaves the same way.
                            mRootView?.apply {
                                dismissLoading()
                                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                            }
                        }
                )
        )
    }
}
