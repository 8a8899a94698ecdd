/*
 * Fetches province, city and district data through one RegionModel and routes each reply to the
 * matching show method of the attached view. The three request methods share one path: check the
 * view, pass the caller's map unchanged to the model, branch on the response flag, then register
 * the disposable with the base presenter. Nothing here enforces an order between the three
 * requests.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.RegionContract
import com.prirerex.guoxue.mvp.model.RegionModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

/**
 * describe: 省市区三级联动Presenter层
 */
class RegionPresenter : BasePresenter<RegionContract.View>(), RegionContract.Presenter {

    /**
     * Built on first use, and the one instance then serves all three requests.
     */
    private val mRegionModel: RegionModel by lazy {
        RegionModel()
    }
    /**
     * 省ID请求
     */
    override fun requestRegionProvinceInfo(map:Map<String, Any>) {
        // Runs before the model is asked for data, so the base class's view check always comes
        // first.
        checkViewAttached()
        val disposable = mRegionModel.getRegionProvinceInfo(map)
            .subscribe(
                { response ->
                    mRootView?.apply {
                        // A reply whose flag is not ErrorStatus.SUCCESS counts as a failure: its
                        // msg goes to showError and its data is dropped.
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showRegionProvinceInfo(response.data)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                },
                { t ->
                    mRootView?.apply {
                        // Kotlin evaluates arguments left to right, so errorCode is read only
                        // after handleException has processed the throwable.
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                }
            )
        // The disposable goes to the base presenter instead of being kept here.
        addSubscription(disposable)
    }
    /**
     * 城市信息
     */
    override fun requestRegionCityInfo(map:Map<String, Any>) {
        checkViewAttached()
        val disposable = mRegionModel.getRegionCityInfo(map)
            .subscribe(
                { response ->
                    mRootView?.apply {
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showRegionCityInfo(response.data)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                },
                { t ->
                    mRootView?.apply {
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                }
            )
        addSubscription(disposable)
    }

    /**
     * 请求区域信息
     */
    override fun requestRegionDistrictInfo(map:Map<String, Any>) {
        checkViewAttached()
        val disposable = mRegionModel.getRegionDistrictInfo(map)
            .subscribe(
                { response ->
                    mRootView?.apply {
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showRegionDistrictInfo(response.data)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                },
                { t ->
                    mRootView?.apply {
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                }
            )
        addSubscription(disposable)
    }
}
