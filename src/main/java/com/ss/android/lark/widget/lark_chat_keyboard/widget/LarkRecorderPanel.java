package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.widgets.R;
import com.ss.android.util.UIUtils;

/**
 * The keyboard's voice panel: hold the button to record, let go on it to send, slide off it and
 * let go to cancel. What is recorded is up to the {@link IRecordCallBack}.
 */
public class LarkRecorderPanel extends LinearLayout {
    private TextView hintView;
    private TextView recordButton;
    private IRecordCallBack recordListener;
    private boolean recording;

    public LarkRecorderPanel(Context context) {
        super(context);
        init(context);
    }

    public LarkRecorderPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        hintView = new TextView(context);
        hintView.setText(R.string.Lark_Legacy_HoldToTalk);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        recordButton = new TextView(context);
        recordButton.setBackgroundResource(R.drawable.keyboard_record_button_bg);
        int size = UIUtils.dp2px(context, 96);
        addView(recordButton, new LayoutParams(size, size));
        recordButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(v, event);
            }
        });
    }

    public void setRecordListener(IRecordCallBack recordListener) {
        this.recordListener = recordListener;
    }


    private boolean handleTouch(View button, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recording = true;
                button.setPressed(true);
                hintView.setText(R.string.Lark_Legacy_ReleaseToSend);
                if (recordListener != null) {
                    recordListener.onRecordStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    hintView.setText(isOnButton(button, event) ? R.string.Lark_Legacy_ReleaseToSend
                            : R.string.Lark_Legacy_ReleaseToCancel);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!recording) {
                    return true;
                }
                recording = false;
                button.setPressed(false);
                hintView.setText(R.string.Lark_Legacy_HoldToTalk);
                if (recordListener != null) {
                    // A release off the button, or a cancelled gesture, drops the recording.
                    if (event.getAction() == MotionEvent.ACTION_UP && isOnButton(button, event)) {
                        recordListener.onRecordFinish();
                    } else {
                        recordListener.onRecordCancel();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private boolean isOnButton(View button, MotionEvent event) {
        Rect bounds = new Rect(0, 0, button.getWidth(), button.getHeight());
        return bounds.contains((int) event.getX(), (int) event.getY());
    }

    /**
     * The recording itself: started when the button is pressed, finished (to be sent) or
     * cancelled when it is let go.
     */
    public interface IRecordCallBack {
        void onRecordStart();

        void onRecordFinish();

        void onRecordCancel();
    }
}
