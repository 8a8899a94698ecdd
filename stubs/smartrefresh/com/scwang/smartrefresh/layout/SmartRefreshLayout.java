// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view (from the layout). Pulling down while the content is at its top starts a
 * refresh, pulling up while it is at its end starts a load-more (only with a load-more listener);
 * the state lasts, with a spinner shown, until finishRefresh / finishLoadMore. autoRefresh and
 * autoLoadMore start the same from code.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private ProgressBar mHeaderSpinner;
    private ProgressBar mFooterSpinner;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    private int mPull; // 1 pulling down, -1 pulling up, 0 none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderSpinner = spinner(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mFooterSpinner = spinner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar spinner(int gravity) {
        ProgressBar bar = new ProgressBar(getContext());
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /** Starts a refresh now (unless one is running or more is loading): calls the refresh listener. */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        show(mHeaderSpinner, true);
        if (mRefreshListener != null) {
            // The listener is called at once, unlike SmartRefreshLayout, which first animates the
            // header open and calls onRefresh only when that animation ends.
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts loading more now (unless busy or there is no load-more listener): calls the load-more listener. */
    @Override
    public boolean autoLoadMore() {
        if (mRefreshing || mLoading || mLoadMoreListener == null) {
            return false;
        }
        mLoading = true;
        show(mFooterSpinner, true);
        mLoadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // The refresh state and spinner end at once, unlike SmartRefreshLayout, whose
        // finishRefresh() waits a short delay and then animates the header closed.
        mRefreshing = false;
        show(mHeaderSpinner, false);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        mLoading = false;
        show(mFooterSpinner, false);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    private static void show(View spinner, boolean visible) {
        if (spinner != null) {
            spinner.setVisibility(visible ? VISIBLE : GONE);
            if (visible) {
                spinner.bringToFront();
            }
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderSpinner && child != mFooterSpinner) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mRefreshing || mLoading || content == null) {
                    break;
                }
                if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
                    mPull = 1;
                } else if (dy < -mTouchSlop && mLoadMoreListener != null && !content.canScrollVertically(1)) {
                    mPull = -1;
                }
                break;
            default:
                break;
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mPull == 0 && !mRefreshing && !mLoading && content != null) {
                    if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
                        mPull = 1;
                    } else if (dy < -mTouchSlop && mLoadMoreListener != null && !content.canScrollVertically(1)) {
                        mPull = -1;
                    }
                }
                if (mPull != 0 && content != null) {
                    // The content follows the finger at half speed.
                    content.setTranslationY(mPull > 0 ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pull = mPull;
                mPull = 0;
                if (content != null) {
                    boolean far = Math.abs(content.getTranslationY()) * 2 >= mTriggerDistance;
                    content.animate().translationY(0).setDuration(200);
                    if (far && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (pull > 0) {
                            autoRefresh();
                        } else if (pull < 0) {
                            autoLoadMore();
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
