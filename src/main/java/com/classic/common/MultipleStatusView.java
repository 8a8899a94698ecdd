/*
 * Switches a layout between its own children and one full-size TextView that shows a status
 * message, and keeps the current status in mViewStatus. Loading is shown as a separate dialog
 * rather than inside the layout, so showLoading leaves the children as they are. Each of the other
 * show methods first ends that dialog through dismiss. showStatus is the only place that changes
 * visibility: a null message means content, and a non-null one means a message state.
 */
package com.classic.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Wraps a screen's content and shows its state: loading (ProgressDialogUtils' dialog), content, or an
 * empty, error or no-network message that a click on the view retries.
 */
public class MultipleStatusView extends RelativeLayout {

    public static final int STATUS_CONTENT = 0x00;
    public static final int STATUS_LOADING = 0x01;
    public static final int STATUS_EMPTY = 0x02;
    public static final int STATUS_ERROR = 0x03;
    public static final int STATUS_NO_NETWORK = 0x04;

    /**
     * Starts as content. getViewStatus reports it, and BaseFragment's retry listener branches on
     * it.
     */
    private int mViewStatus = STATUS_CONTENT;
    /**
     * Created on the first showLoading and reused afterwards.
     */
    private Dialog mLoadingDialog;
    /**
     * Null until the first message state. Once added it stays a child and is only hidden or shown.
     */
    private TextView mStatusView;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getViewStatus() {
        return mViewStatus;
    }

    public void showLoading() {
        Context context = getContext();
        // A finishing activity cannot show a dialog, so the call returns and the status is left
        // unchanged.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        if (mLoadingDialog == null) mLoadingDialog = ProgressDialogUtils.createDialog(context);
        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
        mViewStatus = STATUS_LOADING;
    }

    /** Ends the loading state; what the view shows stays as it is. */
    public void dismiss() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
        // Only a loading status falls back to content, so calling dismiss after showError keeps
        // STATUS_ERROR.
        if (mViewStatus == STATUS_LOADING) mViewStatus = STATUS_CONTENT;
    }

    public void showContent() {
        dismiss();
        showStatus(STATUS_CONTENT, null);
    }

    public void showEmpty() {
        showStatus(STATUS_EMPTY, "暂无数据");
    }

    public void showError() {
        showStatus(STATUS_ERROR, "加载失败，点击重试");
    }

    public void showNoNetwork() {
        showStatus(STATUS_NO_NETWORK, "网络异常，点击重试");
    }

    private void showStatus(int status, String message) {
        dismiss();
        mViewStatus = status;
        // The message view is built the first time a message state is shown. showContent passes a
        // null message and never creates it.
        if (message != null && mStatusView == null) {
            mStatusView = new TextView(getContext());
            mStatusView.setGravity(Gravity.CENTER);
            addView(mStatusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Example: with two layout children plus the status view, showError hides both children
        // and shows the status view, and a later showContent reverses that. If no status view
        // exists yet, mStatusView is null, so every child is made visible.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mStatusView) {
                child.setVisibility(message == null ? GONE : VISIBLE);
            } else {
                child.setVisibility(message == null ? VISIBLE : GONE);
            }
        }
        if (message != null) mStatusView.setText(message);
    }
}
