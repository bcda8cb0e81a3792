/*
 * Drives a bottom popup whose content height the user drags, then snaps to one of three step
 * heights at 20%, 50% and 90% of screen height. Call setPopupWindow, then initPopupView, then
 * bindDragView, since the touch handler and height updates read popContent. Each height change
 * goes through setContentHeight, which updates the layout and notifies the height listener. On
 * release the content animates to a step, and it dismisses the window when the target is zero.
 */
package com.bytedance.ee.bear.doc.comment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.WebViewFragment;
import com.bytedance.ee.bear.doc.popupwindow.BearPopupWindow;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.ScreenUtil;

/**
 * 可拖动 pop window 公共的方法
 */

public class DragPopupWindowUtils {

    private static final String TAG = "DragPopupWindow";

    protected BearPopupWindow popupWindow;
    // 点击popupwindow消失的container
    protected ViewGroup popContainer;
    // 设置高度的content
    protected View popContent;
    private WebViewFragment.OnHeightChangeListener heightChangeListener;
    protected View dragView;

    private int baseDistance = 200;
    private float[] stepHeights;
    private float dragSpeed;


    public DragPopupWindowUtils(Context context) {
        int min = ScreenUtil.getScreenHeight(context);
        stepHeights = new float[]{0.2f * min, 0.5f * min, 0.9f * min};
        // Pixels per millisecond, so a height change of 180dp takes about 200 ms.
        dragSpeed = ScreenUtil.dpToPx(context, 180) / baseDistance;
    }

    public float getMidHeight() {
        // Middle step height, converted from pixels to dp.
        return ScreenUtil.pxToDp((int) stepHeights[1]);
    }


    public void setPopupWindow(BearPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void revertViewHeight() {
        float targetHeight = computeTargetHeight(true);
        Log.logInfo(TAG, "revertViewHeight targetHeight:" + targetHeight);
        // A zero target means the current height would snap closed; the content is moved to the
        // middle step instead (index 3 / 2 = 1).
        if (targetHeight == 0f) {
            int pos = stepHeights.length / 2;
            setContentHeight(stepHeights[pos]);
        }
    }

    public void bindDragView(View dragView) {
        this.dragView = dragView;
        // Needs initPopupView to have run first, because touch handling reads the height of
        // popContent.
        dragView.setOnTouchListener(new View.OnTouchListener() {
            float orgY;
            float offsetY;
            float orgDeltaY;
            float deltaY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // down位置
                        orgY = event.getRawY();
                        // content高度
                        orgDeltaY = popContent.getHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.logInfo(TAG, "on  move event.getY():" + event.getY());
                        // Positive when the finger moves up, so dragging up grows the content by
                        // the same number of pixels.
                        offsetY = orgY - event.getRawY();
                        deltaY = orgDeltaY + offsetY;
                        setContentHeight(deltaY);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A downward drag (negative offset) favours the lower step; the fields are
                        // then reset for the next gesture.
                        animateToHeight(offsetY < 0);
                        orgY = 0f;
                        offsetY = 0f;
                        orgDeltaY = 0f;
                        deltaY = 0f;
                        break;
                    default:
                        break;
                }
                // Consumes every event so the move and up events keep arriving after the down.
                return true;
            }

            @Override
            public String toString() {
                return "$classname{" +
                        "orgY=" + orgY +
                        ", offsetY=" + offsetY +
                        ", orgDeltaY=" + orgDeltaY +
                        ", deltaY=" + deltaY +
                        '}';
            }
        });
    }

    /**
     * 初始化popupwindow view
     */
    public void initPopupView(View content, int w, int h) {
        // Does nothing until setPopupWindow has been called.
        if (popupWindow == null) {
            return;
        }
        popupWindow.setContentView(content);
        popupWindow.setWidth(w);
        popupWindow.setHeight(h);
        // 点击window dimiss
        popContainer = (ViewGroup) content.findViewById(R.id.pop_container);
        popContent = content.findViewById(R.id.pop_content);
        popContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // A click on the content is consumed, so only the container dismisses the window.
        popContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Every popup opens at the middle step.
        setContentHeight(stepHeights[1]);

    }

    private void setContentHeight(float deltaY) {
        ViewGroup.LayoutParams params = popContent.getLayoutParams();
        // Fractional heights are truncated, and listeners get the truncated value.
        params.height = (int) deltaY;
        popContent.setLayoutParams(params);
        notifyHeightChanged(params.height);
    }

    protected void notifyHeightChanged(int h) {
        if (heightChangeListener != null) {
            heightChangeListener.onHeightChange(h);
        }
    }

    /**
     * Only one height animation runs at a time; a new one cancels the previous one.
     */
    private ValueAnimator heightAnimator;

    /**
     * 动画高度
     */
    private void animateToHeight(boolean down) {
        int h = popContent.getLayoutParams().height;
        float targetHeight = computeTargetHeight(down);
        Log.logInfo(TAG, "targetHeight:" + targetHeight);

        if (heightAnimator != null) {
            heightAnimator.cancel();
        }

        Log.logInfo(TAG, "targetHeigh:" + targetHeight);

        // For example, a 600 px change at 2 px per ms lasts 300 ms.
        float duration = Math.abs(h - targetHeight) / dragSpeed;
        heightAnimator = ValueAnimator.ofInt(h, (int) targetHeight);
        heightAnimator.setDuration((long) duration);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentHeight = (int) animation.getAnimatedValue();
                setContentHeight(currentHeight);
                // Reaching zero height dismisses the popup, which is how a downward snap below the
                // first step closes it.
                if (currentHeight == 0) {
                    Log.logInfo(TAG, "dismiss popup window");
                    popupWindow.dismiss();
                }
            }
        });
        heightAnimator.start();
    }

    /**
     * Screen height 2000 gives steps 400, 1000 and 1800. A height of 1800 or more targets 1800,
     * and a height under 400 targets 0. A height of 900 falls between 400 and 1000: dragged down
     * it goes to 400, which is at or below the first step and so becomes 0; dragged up it goes to
     * 1000.
     */
    private float computeTargetHeight(boolean down) {
        int h = popContent.getLayoutParams().height;
        int position = -1;
        for (int i = 0; i < stepHeights.length; i++) {
            if (h < stepHeights[i]) {
                position = i;
                break;
            }
        }
        float targetHeight = 0;
        // The height is at or above the top step, so it stays at the top step.
        if (position == -1) {
            targetHeight = (int) stepHeights[stepHeights.length - 1];
        } else if (position != 0) {
            float max = stepHeights[position];
            float min = stepHeights[position - 1];
            float range = max - min;
            // snap to the lower step, unless close to the upper one or dragged upwards
            if (h < min + 0.1f * range || (!(h > min + 0.9 * range) && down)) {
                targetHeight = min;
            } else {
                targetHeight = max;
            }
            if (targetHeight <= stepHeights[0]) {
                targetHeight = 0;
            }
        }
        Log.logInfo(TAG, "position:" + position);
        return targetHeight;
    }

    public void setHeightChangeListener(WebViewFragment.OnHeightChangeListener listener) {
        this.heightChangeListener = listener;
    }

}
