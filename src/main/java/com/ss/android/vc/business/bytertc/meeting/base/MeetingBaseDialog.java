/*
 * Builds a bottom-anchored sheet around a CustomDialog and lets subclasses supply only the inner
 * view. The constructor inflates a base layout, wires the dismiss area, the handle and a
 * SwipableLayout, then asks createContentView for content and places it inside the swipable area.
 * The sheet closes through a tap on either the dismiss view or the handle, a touch outside, or a
 * downward swipe. Every close runs the same chain: the platform dismiss listener, then the
 * onDialogDismiss hook, then the optional external listener.
 */
package com.ss.android.vc.business.bytertc.meeting.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ss.android.vc.R;
import com.ss.android.vc.logger.Logger;

public abstract class MeetingBaseDialog {

    private static final String TAG = "MeetingBaseDialog";

    /**
     * Lets callers outside the subclass hear about a close without overriding onDialogDismiss.
     */
    public interface OnDismissListener{
        void onDismiss();
    }

    private View dismissView;
    private Activity activity;
    private Dialog dialog;

    private OnDismissListener mDismissListener;

    /**
     * The activity field is assigned before initDialog because createContentView receives that
     * field. Since this runs in the base constructor, subclass instance fields are not yet
     * initialized when createContentView is called.
     */
    public MeetingBaseDialog(Activity activity) {
        this.activity = activity;
        initDialog(activity);
    }

    public void setOnDismissListener(OnDismissListener listener){
        this.mDismissListener = listener;
    }

    /**
     * 创建内容view，由子类实现
     */
    public abstract View createContentView(Activity context);

    /**
     * Registered on the dialog, so it fires for every close route, including a swipe, a tap, a
     * touch outside and a direct dismiss() call.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            Logger.i(TAG, "onDismiss: " + dialogInterface);
            onDialogDismiss();
            if (mDismissListener != null){
                mDismissListener.onDismiss();
            }
        }
    };

    /**
     * dialog dismiss的时候回调
     */
    public void onDialogDismiss() {
    }

    /**
     * Shared by the dismiss view and the handle; the isShowing check makes repeated taps harmless.
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };

    private void initDialog(Activity context) {
        dialog = new CustomDialog(context, R.style.CustomMeetingDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.meeting_base_dialog, null);
        dismissView = contentView.findViewById(R.id.dialog_dismiss);
        dismissView.setOnClickListener(dismissClickListener);
        contentView.findViewById(R.id.dialog_handle).setOnClickListener(dismissClickListener);
        // A swipe far enough down closes the sheet through dismiss(), which triggers the same
        // listener chain as a tap.
        SwipableLayout swipableContentLayout = contentView.findViewById(R.id.dialog_content);
        swipableContentLayout.setOnLayoutCloseListener(new SwipableLayout.OnLayoutCloseListener() {
            @Override
            public void OnLayoutClosed() {
                dismiss();
            }
        });

        // A null result leaves the swipable area empty rather than failing.
        View subContent = createContentView(activity);
        if (subContent != null) {
            swipableContentLayout.addView(subContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // A minimum width far larger than any screen makes the content ask for all the width the
        // window allows.
        contentView.setMinimumWidth(10000);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.x = 0;
            layoutParams.y = -1000;
            layoutParams.gravity = Gravity.BOTTOM;
            dialog.onWindowAttributesChanged(layoutParams);
            dialog.setCanceledOnTouchOutside(true);

            // The dismiss listener and the content view are attached only when the dialog has a
            // window.
            dialog.setOnDismissListener(dismissListener);
            dialog.setContentView(contentView);
        }

    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * These three setters style the dismiss area behind the sheet, not the sheet itself.
     */
    public void setBackground(Drawable drawable) {
        if (dismissView != null) {
            dismissView.setBackground(drawable);
        }
    }

    public void setBackgroundColor(@ColorInt int color) {
        if (dismissView != null) {
            dismissView.setBackgroundColor(color);
        }
    }

    public void setBackgroundResource(@DrawableRes int res) {
        if (dismissView != null) {
            dismissView.setBackgroundResource(res);
        }
    }

    public Activity getActivity(){
        return this.activity;
    }
}
