/*
 * Shows a fixed-width guide popup next to an anchor view, with a small triangle pointing at the
 * anchor from above or below. The constructor inflates the layout and wires a tap handler that
 * forwards to the given listener and then closes the popup, plus back-key handling. showAtAnchor
 * picks the side from the anchor's screen position and shows only the matching triangle. It then
 * clamps the horizontal offset to the screen edges, shifts the triangle to sit near the anchor's
 * right edge, and opens the popup at absolute screen coordinates.
 */
package com.ss.android.lark.chatwindow.view.translate;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.ui.BasePopupWindow;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.UIUtils;

/**
 * 自动翻译开启指导弹窗
 */
public class AutoTranslateTipsWindow extends BasePopupWindow {

    /**
     * Fixed popup width, used both to clamp the popup on screen and to cap the arrow margin.
     */
    private static final int popupWidth = UIHelper.dp2px(200f);
    private static final int arrowOffset = UIHelper.dp2px(20f);
    private static final int edgePadding = UIHelper.dp2px(4f);
    private static final int arrowLeft = UIHelper.dp2px(16f);
    /**
     * The arrow's left margin never exceeds the popup width minus this value, keeping the arrow
     * away from the popup's right edge.
     */
    private static final int maxArrowLeft = UIHelper.dp2px(22f);
    private static final int bottomArrowOffset = UIHelper.dp2px(12f);
    private static final int topArrowOffset = UIHelper.dp2px(8f);
    private Activity activity;
    private View contentView;
    private View triangleTop;
    private View triangleBottom;

    public AutoTranslateTipsWindow(Activity activity, View.OnClickListener listener) {
        super(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.activity = activity;

        contentView = LayoutInflater.from(this.activity).inflate(R.layout.popup_auto_translate, null);
        triangleTop = contentView.findViewById(R.id.triangle_up);
        triangleBottom = contentView.findViewById(R.id.triangle_down);

        setContentView(contentView);
        setupListeners(listener);
    }

    private void setupListeners(final View.OnClickListener listener) {
        // Taking focus lets the content view's key listener receive the back key.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Closes after every tap on the content, whether or not a listener was given.
                dismiss();
            }
        });

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    // Consumes the back key so it is not handled further; other keys pass through.
                    return true;
                }
                return false;
            }
        });
    }

    public void showAtAnchor(View anchorView) {
        int location[] = new int[2];
        anchorView.getLocationOnScreen(location);

        int screenHeight = DeviceUtils.getScreenHeight(activity);
        int screenWidth = DeviceUtils.getScreenWidth(activity);

        int anchorWidth = UIUtils.getViewWidth(anchorView);
        int anchorHeight = UIUtils.getViewHeight(anchorView);

        int popupWidth = this.popupWidth;

        // Opens below the anchor when the anchor's bottom edge lies in the upper 60% of the
        // screen, e.g. a bottom at 900px on a 1600px screen (limit 960) opens below.
        boolean showDown = (location[1] + anchorHeight) < screenHeight * 0.6;

        View trianleView = showDown ? triangleTop : triangleBottom;
        if (showDown) {
            UIUtils.show(triangleTop);
            UIUtils.hide(triangleBottom);
        } else {
            UIUtils.show(triangleBottom);
            UIUtils.hide(triangleTop);
        }

        // Used only when placing the popup above the anchor.
        int contentHeight = UIUtils.getViewHeight(contentView);

        // Aims the popup's right edge at arrowOffset past the anchor's right edge, then keeps the
        // popup at least edgePadding from both screen edges; e.g. in pixels, anchor x 300, width
        // 100, offset 20 and popup 200 give 220, which is kept on a wide screen.
        int dx = Math.min(Math.max(location[0] + anchorWidth + arrowOffset - popupWidth, edgePadding),
                screenWidth - edgePadding - popupWidth);

        // The arrow margin is measured from the popup's left edge and points arrowLeft short of
        // the anchor's right edge, capped at popupWidth - maxArrowLeft; in the example above, 400
        // - 220 - arrowLeft.
        int arrowLeft = Math.min(popupWidth - maxArrowLeft, location[0] + anchorWidth - dx - this.arrowLeft);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) trianleView.getLayoutParams();
        layoutParams.leftMargin = arrowLeft;
        trianleView.setLayoutParams(layoutParams);

        // Below: the popup top sits topArrowOffset above the anchor's bottom. Above: the popup top
        // sits contentHeight plus bottomArrowOffset above the anchor's top.
        int dy = showDown ? (location[1] + anchorHeight - topArrowOffset) :
                (location[1] - contentHeight - bottomArrowOffset);
        // showAtLocation needs the anchor's window token, so nothing is shown while the anchor is
        // detached from a window.
        if (anchorView.getWindowToken() != null) {
            showAtLocation(anchorView, Gravity.NO_GRAVITY, dx, dy);

        }
    }
}
