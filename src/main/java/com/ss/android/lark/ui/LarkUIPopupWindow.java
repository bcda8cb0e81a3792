/*
 * Shows an inflated layout in a PopupWindow placed next to an anchor view. createContentView
 * inflates the layout and sets up the window with its size, background and touch flags. showAt
 * asks LayoutGravity for offsets from one horizontal and one vertical flag, adds the caller's
 * insets, and shows the window as a drop-down of the anchor.
 */
package com.ss.android.lark.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public class LarkUIPopupWindow {

    private View contentView;
    private Context context;
    /**
     * Null until createContentView runs; showAt and isShowing dereference it, so createContentView
     * must come first. Each later call replaces the window.
     */
    private PopupWindow popupWindow;

    public LarkUIPopupWindow(Context context) {
        this.context = context;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * 创建contentView
     */
    public View createContentView(@LayoutRes int layout, int width, int height, Drawable drawable) {
        // Inflated without a parent, so the root's layout_ attributes are not applied.
        contentView = LayoutInflater.from(context).inflate(layout, null, false);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        return contentView;
    }

    /**
     * 显示PopupWindow
     *
     * @param anchor   锚点
     * @param gravity  锚点方向
     * @param xInset   x方向偏移量
     * @param yInset   y方向偏移量
     */
    public void showAt(View anchor,LayoutGravity gravity, int xInset, int yInset)
    {

        // showAsDropDown puts the popup's top-left at the anchor's bottom-left, so the gravity
        // offsets are measured from that point.
        int[] offsets = gravity.calculateOffsets(anchor, popupWindow);
        popupWindow.showAsDropDown(anchor, xInset + offsets[0], yInset + offsets[1]);
    }


    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * For each axis only the lowest set flag counts; further flags on the same axis are ignored.
     */
    public static class LayoutGravity {
        private int gravity;

        public LayoutGravity(int gravity) {
            this.gravity = gravity;
        }

        /**
         * True if any bit of the argument is set in the mask.
         */
        public boolean hasGravity(int gravity) {
            return (this.gravity & gravity) > 0;
        }


        // horizontal flags: 1, 4, 16, 64, 256
        public int getHorizontalGravity() {
            // Shifting left by 2 visits every other bit, the horizontal flags. With none set, 1 is
            // returned, which aligns left edges.
            for (int i = 1; i <= 256; i = i << 2) {
                if (hasGravity(i)) {
                    return i;
                }
            }
            return 1;
        }

        // vertical flags: 2, 8, 32, 128, 512
        public int getVerticalGravity() {
            for (int i = 2; i <= 512; i = i << 2) {
                if (hasGravity(i)) {
                    return i;
                }
            }
            // Without a vertical flag, 128 is used, which has no offset and leaves the popup below
            // the anchor.
            return 128;
        }


        public int[] calculateOffsets(View anchor, PopupWindow popupWindow) {

            int anchorX = anchor.getWidth();
            int anchorY = anchor.getHeight();

            int width = popupWindow.getWidth();
            int height = popupWindow.getHeight();

            View content = popupWindow.getContentView();
            // Sizes of 0 or less, such as the negative WRAP_CONTENT and MATCH_PARENT values, fall
            // back to the content view's laid-out size, which is 0 before its first layout.
            if (width <= 0) {
                width = content.getWidth();
            }
            if (height <= 0) {
                height = content.getHeight();
            }

            int offsetX = 0;
            int offsetY = 0;

            int horizontalGravity = getHorizontalGravity();
            // 1 aligns left edges, 4 aligns right edges, 16 puts the popup wholly left of the
            // anchor, 64 starts it at the anchor's right edge, 256 centres it. Example: anchor 100
            // wide, popup 300 wide, 256 gives (100 - 300) / 2 = -100.
            if (horizontalGravity == 1) {
                offsetX = 0;
            } else if (horizontalGravity == 4) {
                offsetX = anchorX - width;
            } else if (horizontalGravity == 16) {
                offsetX = - width;
            } else if (horizontalGravity == 64) {
                offsetX = anchorX ;
            } else if (horizontalGravity == 256) {
                offsetX = (anchorX - width) / 2;
            }


            int verticalGravity = getVerticalGravity();
            // Measured from below the anchor: 2 aligns top edges, 8 aligns bottom edges, 32 puts
            // the popup wholly above, and 512 centres it by lifting its top by half of both
            // heights. 128 keeps offset 0.
            if (verticalGravity == 2) {
                offsetY = -anchorY;
            } else if (verticalGravity == 8) {
                offsetY = -height;
            } else if (verticalGravity == 32) {
                offsetY = -anchorY - height;
            } else if (verticalGravity == 512) {
                offsetY = (-height - anchorY)/2;
            }

            return new int[] {
                    offsetX,
                    offsetY
            };
        }
    }
}
