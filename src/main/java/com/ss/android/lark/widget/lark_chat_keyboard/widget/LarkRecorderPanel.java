/*
 * Turns presses on a full-size button into start, finish or cancel calls on the record callback.
 * The touch listener maps a down to startRecording. A release inside the button's bounds goes to
 * finishRecording, and a release outside or a cancel goes to cancelRecording. The recording flag
 * makes each of these fire its callback at most once per press.
 */
package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The chat keyboard's voice panel: holding the button records, letting go sends, sliding off the
 * button before letting go cancels. What to do with the recording is the listener's.
 */
public class LarkRecorderPanel extends FrameLayout {

    /** Told when a recording starts, ends (to be sent) or is cancelled. */
    public interface IRecordCallBack {
        void onRecordStart();

        void onRecordFinish();

        void onRecordCancel();
    }

    /**
     * May be null; the recording state still changes, but nobody is told.
     */
    private IRecordCallBack recordCallBack;
    private final TextView holdButton;
    private boolean recording;

    public LarkRecorderPanel(Context context) {
        this(context, null);
    }

    public LarkRecorderPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public LarkRecorderPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        holdButton = new TextView(context);
        holdButton.setGravity(Gravity.CENTER);
        addView(holdButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        holdButton.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startRecording();
                    return true;
                case MotionEvent.ACTION_UP:
                    // Coordinates are local to the button, so inside means 0 to its width and 0 to
                    // its height; a release at x -5 or past the width cancels.
                    boolean inside = event.getX() >= 0 && event.getY() >= 0
                            && event.getX() <= v.getWidth() && event.getY() <= v.getHeight();
                    if (inside) {
                        finishRecording();
                    } else {
                        cancelRecording();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    cancelRecording();
                    return true;
                default:
                    // Moves are consumed too, so nothing below the button reacts while it is held.
                    return true;
            }
        });
    }

    public void setRecordListener(IRecordCallBack callBack) {
        this.recordCallBack = callBack;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecording() {
        // A second start while recording does nothing, so the callback hears onRecordStart once
        // per recording.
        if (recording) {
            return;
        }
        recording = true;
        if (recordCallBack != null) {
            recordCallBack.onRecordStart();
        }
    }

    public void finishRecording() {
        // Finish and cancel both need an active recording. After one of them has run, for example
        // cancelRecording called from outside, a later release does nothing.
        if (!recording) {
            return;
        }
        recording = false;
        if (recordCallBack != null) {
            recordCallBack.onRecordFinish();
        }
    }

    public void cancelRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        if (recordCallBack != null) {
            recordCallBack.onRecordCancel();
        }
    }
}
