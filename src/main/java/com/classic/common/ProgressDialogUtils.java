package com.classic.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

public class ProgressDialogUtils extends Dialog {

    private static ProgressDialogUtils progressDialog;
    private Context mContext;

    public ProgressDialogUtils(Context context) {
        super(context);
    }

    public ProgressDialogUtils(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ProgressDialogUtils(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Each call replaces the shared static instance, and the layout must hold an ImageView with id
     * loadingprogressimg whose drawable is an AnimationDrawable, or the casts in
     * onWindowFocusChanged fail.
     */
    public static ProgressDialogUtils createDialog(Context context) {
        progressDialog = new ProgressDialogUtils(context, R.style.MyDialog);
        progressDialog.setContentView(R.layout.progresslayout);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return progressDialog;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Does nothing until some dialog has been built through createDialog.
        if (progressDialog == null) {
            return;
        }

        // The animation starts here because the window is attached by now; starting it earlier may
        // show no frames.
        ImageView imageView = (ImageView) findViewById(R.id.loadingprogressimg);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();

    }


}
