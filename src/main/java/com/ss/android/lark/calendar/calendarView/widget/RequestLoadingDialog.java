/*
 * A dialog pinned to the top of the screen that first shows a "replying" spinner state, then a
 * success or failure icon with a message. It dismisses itself after a delay posted on a
 * main-thread handler. showReplying and showReplyingText set the in-progress state and call
 * show(). The result methods swap the icon and text and schedule the dismissal. Of those, only
 * showResultFull can show the dialog, and only when forceShow is set. The views are bound by
 * ButterKnife at the end of the constructor.
 */
package com.ss.android.lark.calendar.calendarView.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.impl.R2;

public class RequestLoadingDialog extends Dialog {

    @BindView(R2.id.imgBotReplying)
    ImageView imgBotReplying;
    @BindView(R2.id.imgBotReply)
    ImageView imgBotReply;
    @BindView(R2.id.replyText)
    TextView replyText;
    View contentView;
    Handler handler;

    public RequestLoadingDialog(@NonNull Activity context) {
        super(context, R.style.CalendarBotDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.calendar_view_bot_reply, null);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Anchors the dialog window to the top of the screen rather than the centre.
        params.gravity = Gravity.TOP;
        getWindow().setWindowAnimations(R.style.CalendarBotReplyWindow);
        setContentView(contentView);
        // Touches outside do not close the dialog, so it goes away through the scheduled dismiss
        // calls.
        setCanceledOnTouchOutside(false);
        // Bound to the main looper, so the delayed dismissals run on the UI thread whichever
        // thread called the show method.
        handler = new Handler(Looper.getMainLooper());
        // Binding runs after setContentView, because the annotated views are looked up in
        // contentView. Until this line they are null.
        ButterKnife.bind(this, contentView);
    }

    public void showReplying() {
        imgBotReplying.setVisibility(View.VISIBLE);
        imgBotReply.setVisibility(View.GONE);
        replyText.setText(R.string.Calendar_Toast_ReplyingMobile);
        show();
    }

    public void showReplyingText(int resId) {
        imgBotReplying.setVisibility(View.VISIBLE);
        imgBotReply.setVisibility(View.GONE);
        replyText.setText(resId);
        show();
    }

    public void showResult(boolean success) {
        // Passes error code 0, so a failure always gets the generic failed text rather than the
        // event-deleted text.
        showResultFull(success, 0, false);
    }

    public void showResultCode(boolean success, int code) {
        showResultFull(success, code, false);
    }

    public void showFailure(int resId) {
        showResultDelayed(false, 0, resId);
    }

    public void showSuccess(int resId) {
        showResultDelayed(true, resId, 0);
    }

    /**
     * This method does not call show(), so it only updates a dialog already on screen. For
     * example, showSuccess(id) shows the success icon and closes after 500 ms, and showFailure(id)
     * closes after 2000 ms. showFailure(0) or showSuccess(0) fall to the last branch: empty text,
     * the fail icon, and a delay of 0, so the dialog closes right away.
     */
    private void showResultDelayed(boolean success, int successResId, int failResId) {
        imgBotReplying.setVisibility(View.GONE);
        imgBotReply.setVisibility(View.VISIBLE);
        int delay = 0;

        if (success && successResId != 0) {
            replyText.setText(successResId);
            imgBotReply.setImageResource(R.drawable.icon_bot_reply_success);
            delay = 500;
        } else if (!success && failResId != 0) {
            replyText.setText(failResId);
            imgBotReply.setImageResource(R.drawable.icon_bot_reply_fail);
            delay = 2000;
        } else {
            replyText.setText("");
            imgBotReply.setImageResource(R.drawable.icon_bot_reply_fail);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception from dismiss is swallowed, so a dismissal that fires late cannot
                // take down the caller.
                try {
                    RequestLoadingDialog.this.dismiss();
                } catch (Exception e) {
                }
            }
        }, delay);
    }

    public void showResultFull(boolean success, int errorCode, boolean forceShow) {
        imgBotReplying.setVisibility(View.GONE);
        imgBotReply.setVisibility(View.VISIBLE);
        if (success) {
            replyText.setText(R.string.Calendar_Detail_ResponseSuccessed);
            imgBotReply.setImageResource(R.drawable.icon_bot_reply_success);
        } else {
            // Error code 10000 selects the event-deleted message. Every other failure code gets
            // the generic failed message.
            if (errorCode == 10000) {
                replyText.setText(R.string.Calendar_Common_EventHasBeenDeleteTip);
            } else {
                replyText.setText(R.string.Calendar_Detail_ResponseFailed);
            }
            imgBotReply.setImageResource(R.drawable.icon_bot_reply_fail);
        }
        // Without forceShow, the result only appears if an earlier showReplying call already put
        // the dialog on screen.
        if (forceShow && !isShowing()) {
            show();
        }
        // Success and failure share the same fixed 500 ms before the dialog closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestLoadingDialog.this.dismiss();
                } catch (Exception e) {
                }
            }
        }, 500);
    }
}
