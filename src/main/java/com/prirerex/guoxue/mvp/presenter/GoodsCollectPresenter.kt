/*
 * Loads the goods collection list through GoodsCollectModel and hands it to the attached view.
 * showLoading is called before subscribing. dismissLoading runs first in both callbacks, so the
 * indicator closes whether the request succeeds, returns a failure flag or fails with an error.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.GoodsCollectContract
import com.prirerex.guoxue.mvp.model.GoodsCollectModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class GoodsCollectPresenter:BasePresenter<GoodsCollectContract.View>(),GoodsCollectContract.Presenter{
    private val mGoodsCollectModel by lazy { GoodsCollectModel() }
    override fun requestGoodsCollectInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(mGoodsCollectModel.getGoodsCollectInfo(map)
                .subscribe(
                        {
                            mRootView?.apply {
                                dismissLoading()
                                // Only a flag exactly equal to ErrorStatus.SUCCESS counts as
                                // success; for any other flag, the server's msg becomes the error
                                // text.
                                if (it.flag == ErrorStatus.SUCCESS){
                                    showGoodsCollectInfo(it.data )
                                }else{
                                    showError(it.msg, ExceptionHandle.errorCode)
                                }
                            }
                        },
                        {
                            mRootView?.apply {
                                dismissLoading()
                                // Kotlin evaluates arguments left to right, so errorCode is read
                                // after handleException(it) has run.
                                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                            }
                        }
                ))
    }
}
