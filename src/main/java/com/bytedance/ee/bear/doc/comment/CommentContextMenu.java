/*
 * Single-item popup menu with a text label, shown centered above a point on screen and closed by
 * touches outside it. Its natural size is measured when the menu is built, so showAt can place it
 * without waiting for a layout pass. Clicks anywhere on the menu reach the listener set on its
 * root view.
 */
package com.bytedance.ee.bear.doc.comment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.popupwindow.BearPopupWindow;

public class CommentContextMenu {
    private BearPopupWindow popupWindow;
    private View view;
    private int height;
    private int width;
    private TextView contentText;

    public CommentContextMenu(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.doc_comment_context_menu_layout, null);
        contentText = (TextView) view.findViewById(R.id.tv_content_menu);

        // An UNSPECIFIED spec of 0 lets the layout take its natural content size in both
        // directions.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
        popupWindow = new BearPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with focusable and outside-touchable lets taps outside
        // the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public void showAt(View anchor, int gravity, int centerX, int top) {
        // Centers the menu horizontally on centerX and puts its bottom edge at top. Width 100,
        // height 40, centerX 300 and top 500 give x 250 and y 460.
        popupWindow.showAtLocation(anchor, gravity, centerX - width / 2, top - height);
    }

    public void dismiss() {
        popupWindow.dismiss();

    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setOnMenuClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }
}
