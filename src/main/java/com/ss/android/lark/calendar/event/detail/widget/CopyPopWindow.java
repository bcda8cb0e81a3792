/*
 * Shows a small popup whose copy button puts the given text on the clipboard as plain text. The
 * constructor inflates the menu layout with the anchor's Activity, makes the window focusable and
 * closable by outside touches, measures the content, and wires the listeners. Measuring early lets
 * showAtPosition centre the popup on the touch x and place it directly above the anchor. A tap on
 * the menu, the back key or a finished copy all go through closeAndRelease. Each dismissal reaches
 * the callback's onDismiss through the window's dismiss listener.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.ui.BasePopupWindow;

public class CopyPopWindow extends BasePopupWindow {

    private View menuView;
    private View anchorView;
    private String copyText;
    private Activity activity;
    private CopyPopWindowCallBack callback;
    private TextView copyButton;

    public CopyPopWindow(View anchorView, String copyText, CopyPopWindowCallBack callback) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The anchor's context must be an Activity; otherwise this cast throws.
        this.activity = (Activity) anchorView.getContext();
        View menuView = LayoutInflater.from(activity).inflate(R.layout.chat_message_menu, null);
        this.anchorView = anchorView;
        this.copyText = copyText;
        this.menuView = menuView;
        this.callback = callback;
        copyButton = (TextView) menuView.findViewById(R.id.copy);
        setContentView(menuView);
        setupWindow();
    }

    private void setupWindow() {
        menuView.setFocusable(true);
        menuView.setFocusableInTouchMode(true);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A background drawable, even one without a bitmap, is what lets the outside-touch setting
        // close the window on taps outside it.
        setBackgroundDrawable(new BitmapDrawable(ResUtil.getResources(), (Bitmap) null));
        // Measuring here gives showAtPosition real measured sizes before the window has ever been
        // shown.
        menuView.measure(toMeasureSpec(getWidth()),
                toMeasureSpec(getHeight()));
        bindListeners();
    }

    private void bindListeners() {
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAndRelease();
            }
        });
        menuView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeAndRelease();
                    return true;
                } else {
                    return false;
                }
            }
        });
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                callback.onDismiss();
            }

        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) anchorView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, copyText));
                closeAndRelease();
            }
        });
    }

    /**
     * WRAP_CONTENT maps to UNSPECIFIED, so the menu takes its natural size; any other value
     * becomes an EXACTLY spec of that size.
     */
    private int toMeasureSpec(int size) {
        int mode = View.MeasureSpec.UNSPECIFIED;
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    public void showAtPosition(int x, int y) {
        // Centres the menu on the touch: a touch at x 500 with a 200 px wide menu gives left 400.
        int left = x - getContentView().getMeasuredWidth() / 2;

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // The vertical position comes from the anchor's top edge on screen; an anchor top of 800
        // and a menu height of 120 give top 680.
        int top = location[1] - getContentView().getMeasuredHeight();

        showAtLocation(anchorView, Gravity.NO_GRAVITY, left, top);
    }

    public void dismissIfShowing() {
        // Skips dismissal once released (activity null), while the Activity is finishing, or when
        // not showing.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            this.dismiss();
        }
    }

    public void closeAndRelease() {
        dismissIfShowing();
        // Dropping the Activity reference makes later dismissIfShowing calls do nothing.
        activity = null;
    }

    /**
     * DetailCopyMenu calls canShow with the touch's raw screen x and onBeforeShow just before
     * showing; onDismiss runs from the window's dismiss listener.
     */
    public interface CopyPopWindowCallBack {
        void onBeforeShow();

        boolean canShow(int X);

        void onDismiss();
    }
}
