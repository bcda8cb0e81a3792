/*
 * Shows a full-width popup just below the status bar. Its height runs from the top of the visible
 * display frame down to an anchor view's top, or to the frame's bottom when there is no anchor.
 * show() wraps the caller's content view in a FrameLayout container, applies the background and
 * top margin, measures, and opens the window at y = statusBarHeight. While the popup is open, a
 * global layout listener on the activity's decor view re-measures it and resizes it. A
 * PopupWindowStatusMonitor polls until the window appears and reports each dismissal, which
 * unregisters the layout listener, resets the activity's soft input mode and notifies the
 * LifeListener.
 */
package com.bytedance.ee.bear.doc.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.ee.bear.doc.R;

/**
 * 位于状态栏下方的弹窗，高度延伸到 anchorView 顶部或可见区域底部。
 */
public final class HeadPopupWindow implements PopupWindowStatusMonitor.PopupWindowStatusListener {
    private static final String TAG = "HeadPopupWindow";
    private final Activity activity;
    private final BearPopupWindow popupWindow;
    private final PopupWindowStatusMonitor statusMonitor;

    private Drawable background;
    private int topMargin;
    private boolean dismissOnClick;     // 是否点击背景空白部分，PopupWindow 可消失
    private View contentView;
    private final FrameLayout container;      // 实际显示内容布局，contentView 在此下，非 contentView；

    private HeightChangeListener heightChangeListener;  // 在 popupWindow 上，PopupWindow 大小变化回调
    private boolean heightUpdateEnabled = true;
    private LifeListener lifeListener;      // 生命周期回调

    /**
     * Refreshed as rect.top on every calculatePopupHeight call and used as the y offset in show().
     */
    private int statusBarHeight;            // 屏幕状态栏高度
    /**
     * Height last applied to the window; the layout listener compares against it so update() runs
     * only on a real change.
     */
    private int lastHeight = 0;             // 弹窗最后高度
    private View anchorView;                // 弹窗底部基准元素，为 null 时以可见区域底部为准
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;


    /**
     * onHidden is delivered from onShown, once the monitor sees the window showing after show();
     * onDismissed comes after each dismissal's cleanup.
     */
    public interface LifeListener {

        void onHidden();

        /**
         * 弹窗关闭后回调
         */
        void onDismissed();
    }

    public interface HeightChangeListener {
        /**
         * 弹窗高度发生变化时回调
         */
        void onHeightChanged(int currentHeight);
    }

    /**
     * The window uses the application context and gets a white window background. The container's
     * own background defaults to a resource color and is applied on each show(). Outside touches
     * don't dismiss it, and ADJUST_PAN is its soft input mode.
     */
    public HeadPopupWindow(@NonNull Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        this.activity = activity;
        popupWindow = new BearPopupWindow(activity.getApplicationContext());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        container = new FrameLayout(this.activity.getApplicationContext());

        popupWindow.setContentView(container);
        background = new ColorDrawable(ResourcesCompat.getColor(
                this.activity.getResources(), R.color.header_popupwindow_default_bg_color, null));

        setupListeners();

        // The monitor registers itself as the window's dismiss listener. It is created after
        // setupListeners, so its listener replaces this class's own dismiss handler.
        statusMonitor = new PopupWindowStatusMonitor(popupWindow, this);
    }

    private void setupListeners() {
        popupWindow.setOnDismissListener(this::onPopupDismissed);
        // A click handled by the container dismisses only when dismissOnClick is true, and it
        // defaults to false.
        container.setOnClickListener(v -> {
            if (dismissOnClick) {
                dismiss();
            }
        });

        // Re-measures on every global layout of the decor view while registered (from show() until
        // dismissal), such as when the keyboard resizes the visible frame. The window is resized
        // only while it is showing and the height really changed. show() resets lastHeight.
        layoutListener = () -> {
            if (heightUpdateEnabled) {
                int height = calculatePopupHeight();
                if (height != lastHeight) {
                    // A change seen while the window is not showing is not recorded in lastHeight,
                    // so a later layout pass still sees it as a change.
                    if (popupWindow.isShowing()) {
                        Log.d(TAG, "update height");
                        // Listeners hear the new height before the window is resized to it.
                        notifyHeightChanged(height);
                        popupWindow.update(WindowManager.LayoutParams.MATCH_PARENT, height);
                        lastHeight = height;
                    }
                }
            }
        };
    }

    private void notifyHeightChanged(int currentHeight) {
        if (heightChangeListener != null) {
            heightChangeListener.onHeightChanged(currentHeight);
        }
    }

    /**
     * Runs from the monitor's onDismissed callback and undoes show(): the layout listener stops,
     * and the activity's soft input mode becomes hidden with ADJUST_NOTHING, not whatever mode it
     * had before show().
     */
    private void onPopupDismissed() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (lifeListener != null) {
            lifeListener.onDismissed();
        }
    }

    private void notifyPopupHidden() {
        if (lifeListener != null) {
            lifeListener.onHidden();
        }
    }

    /**
     * 设置背景，背景色或者 drawable
     */
    public void setBackground(Drawable background) {
        // A null background is ignored, keeping the previous one; the new drawable takes effect at
        // the next show().
        if (background != null) {
            this.background = background;
        }
    }

    /**
     * Used only at the next show(), and only when positive; zero or a negative value leaves no
     * margin.
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    /**
     * 设置可聚焦
     */
    public void setFocusable(boolean focusable) {
        popupWindow.setFocusable(focusable);
    }

    /**
     * 由调用方设置 contentView，该 view 用于显示 popupWindow 的实际内容
     */
    public void setContentView(View contentView) {
        // Read at show(); with no content view show() does nothing. The view's own layout params
        // decide only its height inside the container.
        this.contentView = contentView;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * 显示弹窗
     */
    public void show() {
        // Returning early for an already showing window keeps the layout listener from being
        // registered twice.
        if (contentView == null || isShowing()) {
            return;
        }
        // ADJUST_RESIZE lets the keyboard shrink the visible display frame, which the layout
        // listener then turns into a smaller popup height.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Registered before measuring so any layout pass from here on can resize the window;
        // onPopupDismissed removes it.
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        attachContentView();
        applyBackground();

        // calculatePopupHeight also sets statusBarHeight, which showAtLocation below uses as its y
        // offset, so this call must come first.
        int height = calculatePopupHeight();
        popupWindow.setHeight(height);
        lastHeight = height;

        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.START | Gravity.TOP,
                0, statusBarHeight);

        statusMonitor.startMonitoring();
        Log.d(TAG, "show：statusBarHeight = " + statusBarHeight);
    }

    /**
     * 计算弹窗高度：从可见区域顶部到 anchorView 顶部（或可见区域底部），同时记录状态栏高度。
     *
     * @return popupWindow 高度
     */
    private int calculatePopupHeight() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int[] location = new int[2];
        // With no anchor, location stays {0, 0}, which the next line reads as "use the frame
        // bottom"; an anchor whose top sits at y 0 in its window is treated the same way.
        if (anchorView != null) {
            anchorView.getLocationInWindow(location);
        }
        // The bottom is the anchor's top clamped to the frame bottom. Example: frame top 72,
        // bottom 1920, anchor at 1500 gives 1500 - 72 = 1428; if the keyboard lifts the frame
        // bottom to 1100, the height becomes 1028.
        int bottom = location[1] == 0 ? rect.bottom : (location[1] < rect.bottom ? location[1] : rect.bottom);
        statusBarHeight = rect.top;
        int popupHeight = bottom - statusBarHeight;
        Log.d(TAG, "getPopupWindowHeight: " + popupHeight);
        return popupHeight;
    }

    private void applyBackground() {
        // setBackground is used from API 20 (KITKAT_WATCH) up, and the deprecated
        // setBackgroundDrawable below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            container.setBackground(background);
        } else {
            container.setBackgroundDrawable(background);
        }
    }

    /**
     * 绑定布局：contentView 高度为 WRAP_CONTENT 时保留，否则铺满
     */
    private void attachContentView() {
        // Clears what an earlier show() attached, so the same content view can be added to the
        // container again.
        container.removeAllViews();
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Only an explicit WRAP_CONTENT height is kept; missing params, MATCH_PARENT or a fixed
        // pixel height all become MATCH_PARENT, and the width is always MATCH_PARENT.
        int contentViewHeight = params == null || params.height != WindowManager.LayoutParams.WRAP_CONTENT
                ? WindowManager.LayoutParams.MATCH_PARENT
                : WindowManager.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, contentViewHeight);
        if (topMargin > 0) {
            layoutParams.topMargin = topMargin;
        }
        container.addView(contentView, layoutParams);
    }

    public void setLifeListener(LifeListener lifeListener) {
        this.lifeListener = lifeListener;
    }

    public void setHeightChangeListener(HeightChangeListener heightChangeListener) {
        this.heightChangeListener = heightChangeListener;
    }


    /**
     * The monitor calls this once it sees the window showing; it is forwarded to the LifeListener
     * as onHidden.
     */
    @Override
    public void onShown() {
        notifyPopupHidden();
    }

    /**
     * Called by the monitor, which owns the window's dismiss listener, on every dismissal.
     */
    @Override
    public void onDismissed() {
        onPopupDismissed();
    }
}
