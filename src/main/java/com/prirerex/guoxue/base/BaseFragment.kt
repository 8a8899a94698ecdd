package com.prirerex.guoxue.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.classic.common.MultipleStatusView

/**
 * The fragments' base, as BaseActivity is the screens': the layout, initView, and the data loaded once the
 * fragment is both created and visible (lazyLoad).
 */
abstract class BaseFragment : Fragment() {

    private var isViewPrepare = false
    private var hasLoadData = false

    protected var mLayoutStatusView: MultipleStatusView? = null

    /** Paging starts at 1 with 10 items per page. */
    var CURRENT_PAGE = 1
    val PAGE_CAPACITY = 10

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) lazyLoadDataIfPrepared()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewPrepare = true
        initView()
        lazyLoadDataIfPrepared()
        mLayoutStatusView?.setOnClickListener(mRetryClickListener)
    }

    private fun lazyLoadDataIfPrepared() {
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            hasLoadData = true
            lazyLoad()
        }
    }

    /** Retries from the empty, error or no-network states. */
    open val mRetryClickListener: View.OnClickListener = View.OnClickListener {
        when (mLayoutStatusView?.viewStatus) {
            MultipleStatusView.STATUS_EMPTY, MultipleStatusView.STATUS_ERROR, MultipleStatusView.STATUS_NO_NETWORK -> lazyLoad()
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun lazyLoad()
}
