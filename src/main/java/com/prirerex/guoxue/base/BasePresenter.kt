/*
 * Holds the presenter's view between attachView and detachView and collects its Rx subscriptions,
 * so that detaching drops the view and disposes every pending request.
 */
package com.prirerex.guoxue.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<T : IBaseView> : IPresenter<T> {

    var mRootView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    /** The view is gone: its requests are cancelled. */
    override fun detachView() {
        mRootView = null
        // clear, unlike dispose, keeps the container usable for subscriptions added after a later
        // attachView.
        compositeDisposable.clear()
    }

    /**
     * Throws before attachView or after detachView.
     */
    fun checkViewAttached() {
        if (mRootView == null) throw MvpViewNotAttachedException()
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    class MvpViewNotAttachedException : RuntimeException("Please call IPresenter.attachView(IBaseView) before requesting data")
}
