/*
 * Shows one blocking loading dialog at a time, with a spinning image and a line of text, placed
 * toward the bottom of the screen. A static field holds the current dialog: show first calls
 * dismissNow, then builds a non-cancelable dialog, shows it and makes the back key dismiss it.
 * dismissNow is the only code that clears the field. The constructor inflates the content view so
 * setText works before the dialog is shown, and onCreate then attaches that view, starts the
 * rotation and sets the window position.
 */
package com.ss.android.vc.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.vc.R;
import com.ss.android.vc.utils.CommonUtils;

/**
 * 页面加载对话框，VideoChat加载效果
 */
public class LoadingDialog extends Dialog {

    //VideoChat的加载对话框
    private static LoadingDialog mDialog;

    //系统dialog的view
    private View mContentView;
    //VideoChat的loading
    private ImageView mLoading;
    //VideoChat中文案
    private TextView mText;

    public static void show(Context context, final String text) {
        if (context == null)
            return;
        // Dismissing first means the static field only ever refers to the newest dialog.
        dismissNow();
        mDialog = new LoadingDialog(context);
        // Not cancelable, so the default back and outside-touch handling do nothing; the key
        // listener below gives back its own path through dismissNow.
        mDialog.setCancelable(false);
        mDialog.setText(text);
        mDialog.show();
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LoadingDialog.dismissNow();
                    // Returning true consumes the back key so no default handling runs after the
                    // dismiss.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    public static void dismissNow() {
        if (mDialog == null)
            return;
        if (mDialog != null && mDialog.getContext() != null) {
            // A Dialog wraps its context in a theme wrapper, so the base context is the one given
            // to show, which is checked below when it is an Activity.
            Context context = ((ContextWrapper) mDialog.getContext()).getBaseContext();
            if (context == null)
                return;
            if (context instanceof Activity) {
                // When the check fails, the dialog is neither dismissed nor cleared from the
                // static field.
                if (!CommonUtils.checkActivity((Activity) context)) return;
            }

            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                // The field is cleared only after a dismiss, so a dialog that is not showing stays
                // referenced.
                mDialog = null;
            }
        }

    }


    private LoadingDialog(Context context) {
        this(context, R.style.LoadingTheme);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_videochat_loading_dialog, null);
        mLoading = mContentView.findViewById(R.id.confirm_loading_image);
        mText = mContentView.findViewById(R.id.loading_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
        // -2 is WRAP_CONTENT for both width and height.
        getWindow().setLayout(-2, -2);
        startLoading();
        setPosition();
    }

    private void startLoading() {
        int loading_time = 1200;
        // Pivot type 1 with 0.5 is relative to the image itself, so it spins about its own center;
        // a repeat count of -1 loops forever, one turn per 1200 ms at constant speed.
        RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(-1);
        animation.setDuration(loading_time);
        mLoading.startAnimation(animation);
    }

    /**
     * 设置位置
     */
    private void setPosition() {
        // Despite the name, this is a quarter of the screen height; with bottom gravity lp.y is
        // the offset up from the bottom edge, for example 480 px on a 1920 px screen.
        int statusBarHeight = (int) (CommonUtils.getScreenHeight(getContext()) / 4.0);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.y = statusBarHeight;
        dialogWindow.setAttributes(lp);
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
