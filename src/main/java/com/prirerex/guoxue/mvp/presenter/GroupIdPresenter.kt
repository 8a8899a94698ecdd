/*
 * Fetches a group member's identity details for the attached view: requestGroupIdInfo shows a
 * loading state, asks GroupIdModel for a BaseResponse carrying a GroupIdEntity, and routes the
 * outcome back to the view. A success flag sends the data to showGroupIdInfo, while any other flag
 * or a thrown error goes to showError with ExceptionHandle.errorCode.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.GroupIdContract
import com.prirerex.guoxue.mvp.model.GroupIdModel
import com.prirerex.guoxue.mvp.model.bean.GroupIdEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

/**
 *
 * 描述：群聊身份
 */
class GroupIdPresenter : BasePresenter<GroupIdContract.View>(), GroupIdContract.Presenter {
    /**
     * Created on the first request and reused for every later request on this presenter.
     */
    private val mGroupIdModel by lazy { GroupIdModel() }

    override fun requestGroupIdInfo(map: Map<String, Any>) {

        checkViewAttached()
        // Shown before subscribing, so even an immediate emission runs dismissLoading after this
        // call rather than before it.
        mRootView?.showLoading()
        addSubscription(mGroupIdModel.getGroupIdInfo(map)
                .subscribe(
                        Consumer<BaseResponse<GroupIdEntity>> {
                            mRootView?.apply {
                                dismissLoading()
                                if (it.flag == ErrorStatus.SUCCESS) {
                                    showGroupIdInfo(it.data)
                                } else {
                                    showError(it.msg, ExceptionHandle.errorCode)
                                }
                            }
                        },
                        Consumer<Throwable> {
                            mRootView?.apply {
                                dismissLoading()
                                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                            }
                        }
                )
        )
    }
}
