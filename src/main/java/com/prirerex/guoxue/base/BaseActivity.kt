/*
 * Base screen for the app's activities that builds a shared view shell, wires swipe-to-go-back and
 * keeps per-screen Rx subscriptions and bus registration tied to the lifecycle. onCreate fixes the
 * order: the swipe helper is created, the root LinearLayout is installed, the base layout and then
 * the subclass layout are inflated into it, and only then do the subclass hooks initView and
 * initData run. Retry clicks on the status view lead back to the subclass's start(). Each time the
 * screen resumes it sets the IM connection listener, which on a kicked or bad-token status clears
 * the stored login keys, finishes the tracked activities and opens LoginActivity.
 */
package com.prirerex.guoxue.base

import android.content.Intent
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.classic.common.MultipleStatusView
import com.prirerex.guoxue.R
import com.prirerex.guoxue.ui.activity.login.LoginActivity
import com.prirerex.guoxue.utils.SharedPreferencesUtils
import com.hwangjr.rxbus.RxBus
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient

import me.imid.swipebacklayout.lib.SwipeBackLayout
import me.imid.swipebacklayout.lib.Utils
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper

/**
 * Title: BaseActivity <br>
 * Description: 项目全局BaseActivity基类 <br>
 */
abstract class BaseActivity : AppCompatActivity(), SwipeBackActivityBase {


    protected lateinit var mTopBar: QMUITopBar

    protected var mLayoutStatusView: MultipleStatusView? = null

    private lateinit var mRootView: LinearLayout
    private var mCompositeDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The helper must exist before initSwipeBack, because getSwipeBackLayout reads it.
        mHelper = SwipeBackActivityHelper(this)
        mHelper.onActivityCreate()
        initSwipeBack()
        RxBus.get().register(this)
        // This must run before setContentView(layoutId()), since the overridden setContentView
        // inflates into mRootView and would throw on the uninitialized lateinit field.
        initContentView(R.layout.activity_base)
        this.setContentView(layoutId())
        mTopBar = findViewById(R.id.base_topbar) as QMUITopBar
        // Alpha 0 makes only the top bar's background fully transparent; its views stay visible.
        mTopBar.background.alpha = 0
        mBaseLayout = findViewById(R.id.base_layout) as LinearLayout
        QMUIStatusBarHelper.translucent(this)
        AppManager.addActivity(this)
        // initListener runs after initView, so a subclass must assign mLayoutStatusView inside
        // initView for the retry listener to be attached.
        initView()
        initData()
        initListener()
    }


    private lateinit var mHelper: SwipeBackActivityHelper

    /**
     * 设置SwipeBackLayout的手势返回属性
     */
    private fun initSwipeBack() {
        // 默认是开启了手势返回的
        setSwipeBackEnable(enableSwipeBack())
        // Only a drag from the left edge starts the back gesture.
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT)
    }

    /**
     * 是否使用手势返回
     *
     * @return true 使用， false 不使用
     */
    open fun enableSwipeBack(): Boolean {
        return true
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mHelper.onPostCreate()
    }

    override fun getSwipeBackLayout(): SwipeBackLayout {
        // The layout comes from the helper set up in onCreate, so calling this earlier fails.
        return mHelper.swipeBackLayout
    }

    override fun setSwipeBackEnable(enable: Boolean) {
        swipeBackLayout.setEnableGesture(enable)
    }

    override fun scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this)
        swipeBackLayout.scrollToFinishActivity()
    }

    private fun initContentView(@LayoutRes layoutResID: Int) {
        val contentView = findViewById(android.R.id.content) as ViewGroup
        contentView.removeAllViews()
        mRootView = LinearLayout(this)
        mRootView.orientation = LinearLayout.VERTICAL
        contentView.addView(mRootView)
        val inflater = LayoutInflater.from(this)
        inflater.inflate(layoutResID, mRootView, true)
    }

    /**
     * Every layout is appended into the vertical mRootView under the base layout instead of
     * replacing the window content.
     */
    override fun setContentView(@LayoutRes layoutResID: Int) {
        val inflater = LayoutInflater.from(this)
        inflater.inflate(layoutResID, mRootView, true)
    }

    protected lateinit var mBaseLayout: LinearLayout

    /**
     * Public paging state that starts at page 1, with a fixed page size of 10.
     */
    var CURRENT_PAGE = 1
    val PAGE_CAPACITY = 10

    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun initData()

    private fun initListener() {
        mLayoutStatusView?.setOnClickListener(mRetryClickListener)
    }

    /**
     * A click calls start() only when the status view shows the empty, error or no-network state;
     * in a loading or content state it does nothing.
     */
    open val mRetryClickListener: View.OnClickListener = View.OnClickListener {
        // 当网络错误或者其他导致页面数据错误的时候
        if ((mLayoutStatusView != null && MultipleStatusView.STATUS_EMPTY == mLayoutStatusView!!
                .viewStatus) || (mLayoutStatusView != null && MultipleStatusView.STATUS_ERROR == mLayoutStatusView!!
                .viewStatus) || (mLayoutStatusView != null && MultipleStatusView.STATUS_NO_NETWORK == mLayoutStatusView!!
                .viewStatus)) {
            // 用于子类重写，而初始化数据和网络错误点击后刷新操作是共用一个
            start()
        }
    }
    /**
     * reLoadData后所有网络请求的起点
     * */
    abstract fun start()

    /**
     * The container is created lazily on the first subscription.
     */
    fun addSubscribe(subscription: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(subscription)
    }

    fun unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.dispose()
            mCompositeDisposable!!.clear()
            // A disposed CompositeDisposable disposes anything added to it later, so a fresh one
            // is swapped in and later addSubscribe calls still work.
            mCompositeDisposable = CompositeDisposable()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        AppManager.removeActivity(this)
        unSubscribe()
    }


    override fun onResume() {
        super.onResume()
        // The screen in front answers the IM connection's status changes.
        initConnectStateChangeListener()
    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * The listener is reset on every resume, and the same logout sequence appears here and in the
     * dialog action.
     */
    private fun initConnectStateChangeListener() {
        RongIM.setConnectionStatusListener {
            Log.d("IM", "ConnectionStatus onChanged = " + it.message)
            if (it == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                showMessageDialog()
            } else if (it == RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT) {
                // A bad token clears the stored login keys right away with no prompt, unlike the
                // kicked-offline case, which waits for the dialog.
                SharedPreferencesUtils.remove(baseContext, "SP_KEY_UID")
                SharedPreferencesUtils.remove(baseContext, "SP_KEY_USER")
                SharedPreferencesUtils.remove(baseContext, "SP_KEY_TOKEN")
                SharedPreferencesUtils.remove(baseContext, "SP_KEY_ENCRYPT")
                SharedPreferencesUtils.remove(baseContext, "SP_KEY_PATH")
                AppManager.finishAllActivity()
                startActivity(Intent(baseContext, LoginActivity::class.java))
            }
        }
    }

    private fun showMessageDialog() {
        val builder = QMUIDialog.MessageDialogBuilder(this)
        // The dialog cannot be dismissed by an outside touch, so the only way out is the action
        // that logs the user out.
        builder.setTitle("提示")
                .setMessage("您的帐号在异地登录，请重新登录!")
                .setCanceledOnTouchOutside(false)
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                    SharedPreferencesUtils.remove(baseContext, "SP_KEY_UID")
                    SharedPreferencesUtils.remove(baseContext, "SP_KEY_USER")
                    SharedPreferencesUtils.remove(baseContext, "SP_KEY_TOKEN")
                    SharedPreferencesUtils.remove(baseContext, "SP_KEY_ENCRYPT")
                    SharedPreferencesUtils.remove(baseContext, "SP_KEY_PATH")
                    AppManager.finishAllActivity()
                    startActivity(Intent(baseContext, LoginActivity::class.java))

                    dialog.dismiss()
                }.create(R.style.QMUI_Dialog).show()
    }
}
