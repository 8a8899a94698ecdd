/*
 * Drives the group chat settings screen through four independent requests that share one lazily
 * built GroupSetModel: the settings themselves, the member list, quitting, and dismissing the
 * group. Each request follows the same sequence of checkViewAttached, showLoading, subscribe and
 * addSubscription, and each callback dismisses loading before branching on ErrorStatus.SUCCESS.
 * Settings and members deliver the response data, while quit and dismiss deliver the response
 * message. Because every request toggles the same loading state, two requests in flight each
 * dismiss it on their own completion.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.GroupSetContract
import com.prirerex.guoxue.mvp.model.GroupSetModel
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.mvp.model.bean.GroupSetEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

/**
 *
 * 描述：群聊设置
 */
class GroupSetPresenter : BasePresenter<GroupSetContract.View>(), GroupSetContract.Presenter {
    /**
     * Shared by all four requests, so each call goes to the same model instance.
     */
    private val mGroupSetModel by lazy { GroupSetModel() }

    override fun requestGroupSetInfo(map: Map<String, Any>) {

        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(mGroupSetModel.getGroupSetInfo(map)
                .subscribe(
                        Consumer<BaseResponse<GroupSetEntity>> {
                            mRootView?.apply {
                                dismissLoading()
                                if (it.flag == ErrorStatus.SUCCESS) {
                                    // For example, a response with the success flag and a
                                    // GroupSetEntity goes here, while the same body with any other
                                    // flag shows its msg instead.
                                    showGroupSetInfo(it.data)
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

    /**
     * Fetches members with its own loading cycle, independent of the settings request.
     */
    override fun requestGroupMembersInfo(map: Map<String, Any>) {

        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(mGroupSetModel.getGroupMembersInfo(map)
                .subscribe(
                        Consumer<BaseResponse<FriendEntity>> {
                            mRootView?.apply {
                                dismissLoading()
                                if (it.flag == ErrorStatus.SUCCESS) {
                                    showGroupMembersInfo(it.data)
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

    /**
     * Leaves the group; the server's msg is the success payload, since the response body type is
     * String.
     */
    override fun requestGroupQuitInfo(map: Map<String, Any>) {

        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(mGroupSetModel.getGroupQuitInfo(map)
                .subscribe(
                        Consumer<BaseResponse<String>> {
                            mRootView?.apply {
                                dismissLoading()
                                if (it.flag == ErrorStatus.SUCCESS) {
                                    // msg serves both as the success text here and as the error
                                    // text in the other branch.
                                    showGroupQuitInfo(it.msg)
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

    /**
     * Dismisses the whole group; it is built like the quit request but calls the model's dismiss
     * endpoint.
     */
    override fun requestGroupDismissInfo(map: Map<String, Any>) {

        checkViewAttached()
        mRootView?.showLoading()
        // Each call adds a separate subscription, so repeated calls start repeated dismiss
        // requests.
        addSubscription(mGroupSetModel.getGroupDismissInfo(map)
                .subscribe(
                        Consumer<BaseResponse<String>> {
                            mRootView?.apply {
                                dismissLoading()
                                if (it.flag == ErrorStatus.SUCCESS) {
                                    showGroupQuitInfo(it.msg)
                                } else {
                                    showError(it.msg, ExceptionHandle.errorCode)
                                }
                            }
                        },
                        Consumer<Throwable> {
                            mRootView?.apply {
                                // On a thrown error the loading state is still cleared first, so
                                // an attached view is not left busy after a failed request.
                                dismissLoading()
                                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                            }
                        }
                )
        )
    }
}
