/*
 * Drives a goods detail screen with three independent requests that share one lazily created
 * GoodsDetailsModel: loading the details, collecting the item and cancelling that collection. Each
 * call checks the view, shows loading, subscribes to the model's stream and registers the
 * subscription through addSubscription. Success is decided by comparing the response flag with
 * ErrorStatus.SUCCESS, and stream errors are turned into text by ExceptionHandle. The presenter
 * keeps no per-request state, so each request dismisses loading when it finishes, even if another
 * request is still running.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.GoodsDetailsContract
import com.prirerex.guoxue.mvp.model.GoodsDetailsModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class GoodsDetailsPresenter:BasePresenter<GoodsDetailsContract.View>(),GoodsDetailsContract.Presenter{
    private val mGoodsDetailsModel by lazy { GoodsDetailsModel() }
    override fun requestGoodsDetailsInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(mGoodsDetailsModel.getGoodsDetailsInfo(map)
                .subscribe(
                        {
                            mRootView?.apply {
                                dismissLoading()
                                if (it.flag == ErrorStatus.SUCCESS){
                                    // Only this request forwards the data payload; the two collect
                                    // requests pass msg instead.
                                    showGoodsDetailsInfo(it.data)
                                }else{
                                    showError(it.msg, ExceptionHandle.errorCode)
                                }
                            }
                        },
                        {
                            mRootView?.apply {
                                dismissLoading()
                                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                            }
                        }
                ))
    }

    /**
     * Cancels a collection. On success the view gets the response msg through
     * showGoodsCollectInfo, the same callback used by requestGoodsCollectInfo, so the view
     * receives text rather than a collected or not-collected state.
     */
    override fun requestGoodsCancelCollectInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(mGoodsDetailsModel.getGoodsCancelCollectInfo(map)
                .subscribe(
                        {
                            mRootView?.apply {
                                dismissLoading()
                                if (it.flag == ErrorStatus.SUCCESS){
                                    showGoodsCollectInfo(it.msg)
                                }else{
                                    showError(it.msg, ExceptionHandle.errorCode)
                                }
                            }
                        },
                        {
                            mRootView?.apply {
                                dismissLoading()
                                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                            }
                        }
                ))
    }

    /**
     * Mirrors requestGoodsCancelCollectInfo but calls getGoodsCollectInfo; the map is passed to
     * the model unchanged.
     */
    override fun requestGoodsCollectInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(mGoodsDetailsModel.getGoodsCollectInfo(map)
                .subscribe(
                        {
                            mRootView?.apply {
                                dismissLoading()
                                if (it.flag == ErrorStatus.SUCCESS){
                                    showGoodsCollectInfo(it.msg)
                                }else{
                                    showError(it.msg, ExceptionHandle.errorCode)
                                }
                            }
                        },
                        {
                            // If the view is gone when the error arrives, the safe call skips both
                            // dismissLoading and showError.
                            mRootView?.apply {
                                dismissLoading()
                                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                            }
                        }
                ))
    }
}
