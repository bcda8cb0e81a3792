/*
 * A FrameLayout that mirrors its own drawing into a full-screen PopupWindow. The popup's AnimView
 * draws by calling the container's draw, and each container draw while visible invalidates
 * AnimView, so the popup keeps showing the container's current content with the translate
 * animation. show and dismiss open and close the popup and keep the visible flag in step. A touch
 * down more than 500 ms after show dismisses the popup, while the touch itself always reaches the
 * children. The first measure and the first draw are each reported once per instance to the
 * enter-chat performance monitor.
 */
package com.ss.android.lark.chatwindow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.StatusBarUtil;

public class WindowAnimContainer extends FrameLayout {
    AnimView animView;
    PopupWindow popupWindow;
    /**
     * Starts true, so before the first show, drawing already invalidates AnimView, and touches
     * call dismiss, which does nothing while the popup is hidden.
     */
    private boolean visible = true;
    private long showTime;

    // perf events are reported only once
    private boolean measureReported;
    private boolean drawReported;

    public WindowAnimContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public WindowAnimContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WindowAnimContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setupPopup();
    }

    private void setupPopup() {
        animView = new AnimView(getContext());
        animView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popupWindow = new PopupWindow(animView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.animTranslate);
        // below API 21 the popup is not clipped to the screen
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setClippingEnabled(false);
        }
    }

    public void show() {
        int statusHeight = 0;
        // below API 21 the popup is offset by the status bar height
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            statusHeight = StatusBarUtil.getStatusBarHeight(getContext());
        }

        // Calling show while the popup is already up neither restarts the 500 ms window nor moves
        // the popup.
        if (!popupWindow.isShowing()) {
            visible = true;
            showTime = System.currentTimeMillis();
            popupWindow.showAtLocation(this, Gravity.TOP, 0, statusHeight);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            visible = false;
            popupWindow.dismiss();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public class AnimView extends View {
        public AnimView(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Renders the whole container onto the popup's canvas, so the popup shows the
            // container's content rather than anything of its own.
            WindowAnimContainer.this.draw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isVisible()) {
            // 弹框后500毫秒内的点击事件直接透传
            if (showTime + 500L < System.currentTimeMillis()) {
                dismiss();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!measureReported) {
            PerfeEnterChatMonitor.markFirstMeasure();
            measureReported = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (visible) {
            // postInvalidate schedules an AnimView redraw, which draws this container into the
            // popup again, keeping the popup in step with each frame.
            animView.postInvalidate();
        }
        if (!drawReported) {
            PerfeEnterChatMonitor.markFirstDraw();
            drawReported = true;
        }
    }
}
