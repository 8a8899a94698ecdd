package com.prirerex.guoxue.base

/**
 * Title: IPresenter <br>
 * Description: MVP Presenter基础接口 <br>
 */

interface IPresenter<in V : IBaseView>{

    /**
     * "in V" lets a presenter typed for a base view serve any subtype view.
     */
    fun attachView(mRootView: V)

    fun detachView()

}
