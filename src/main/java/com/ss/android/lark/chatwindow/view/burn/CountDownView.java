package com.ss.android.lark.chatwindow.view.burn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The seconds left before a message burns, counted down on screen. start shows the time left and
 * ticks every interval; when it reaches zero the listener is told once. stop ends the count without
 * telling it (a recycled row must not finish another message's count).
 */
public class CountDownView extends AppCompatTextView {

    public interface CountDownListener {
        void onCountDownFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownListener listener;
    private long endTime;
    private long interval;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long remaining = endTime - System.currentTimeMillis();
            if (remaining <= 0) {
                running = false;
                showSeconds(0);
                if (listener != null) {
                    listener.onCountDownFinish();
                }
                return;
            }
            showSeconds(remaining);
            handler.postDelayed(this, Math.min(interval, remaining));
        }
    };

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Counts down remainingMillis, updating every intervalMillis. A time already past finishes at
     * once.
     */
    public void start(long remainingMillis, long intervalMillis) {
        handler.removeCallbacks(tick);
        endTime = System.currentTimeMillis() + remainingMillis;
        interval = intervalMillis > 0 ? intervalMillis : 1000L;
        running = true;
        tick.run();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void showSeconds(long remainingMillis) {
        setText(String.valueOf((remainingMillis + 999) / 1000) + "s");
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }
}
