/*
 * Shows a full-width dialog anchored to the bottom of the screen with two meeting choices and a
 * cancel button, and reports which choice was tapped to an optional listener. The constructor
 * inflates the layout and wires every button at once, so a listener can be set later with
 * setClickListener. Each choice closes the dialog first and then calls the listener. Cancel only
 * closes it.
 */
package com.ss.android.lark.videochat.meeting.widget;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ss.android.lark.ui.BaseDialog;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.lark.widgets.R;

/**
 * 多人视频会议类型选择
 */

public class MultiMeetingDialog {
    private Dialog dialog;
    /**
     * May stay null. A choice then only closes the dialog.
     */
    private IMultiMeetingClickListener clickListener;

    public interface IMultiMeetingClickListener {
        /**
         * 选择Lark 视频会议
         */
        void onLarkMeetingClick();

        /**
         * 选择Zoom 视频会议
         */
        void onZoomMeetingClick();
    }

    public MultiMeetingDialog(Activity activity) {
        initViews(activity);
    }

    /**
     * Returns this so it can be chained after the constructor. Handlers read the field at click
     * time, so setting it after show still takes effect.
     */
    public MultiMeetingDialog setClickListener(IMultiMeetingClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    private void initViews(Activity activity) {
        dialog = new BaseDialog(activity, R.style.PopDialog);
        View layout = LayoutInflater.from(activity)
                .inflate(com.ss.android.lark.videochat.service.impl.R.layout.dialog_multi_meeting, null);

        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics d = activity.getResources().getDisplayMetrics();
        // Using the display's pixel width together with bottom gravity makes the dialog span the
        // full screen width and sit at the bottom edge.
        lp.width = d.widthPixels;
        lp.gravity = Gravity.BOTTOM;

        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(com.ss.android.lark.utils.R.style.AnimBottom);

        layout.findViewById(com.ss.android.lark.videochat.service.impl.R.id.lark_meeting)
                .setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Closes the dialog before calling back, so the listener never runs with the
                // chooser still showing.
                dismiss();
                if (clickListener != null) {
                    clickListener.onLarkMeetingClick();
                }
            }
        });

        layout.findViewById(com.ss.android.lark.videochat.service.impl.R.id.zoom_meeting)
                .setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onZoomMeetingClick();
                }
            }
        });

        layout.findViewById(com.ss.android.lark.videochat.service.impl.R.id.cancel)
                .setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Closes without notifying the listener, so the caller learns of neither choice.
                dialog.dismiss();
            }
        });

    }

    public void show() {
        this.dialog.show();
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

}
