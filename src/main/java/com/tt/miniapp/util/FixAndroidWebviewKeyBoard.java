/*
 * Resizes the activity's root content view so a visible WebView is not covered by the soft
 * keyboard. assistActivity builds an instance that stays attached to the view tree through its two
 * listeners. Global layout passes and system UI becoming visible both lead to
 * possiblyResizeChildOfContent. That method compares the window's visible height with the last
 * value it handled. Only on a change does it set the content child's layout height to that visible
 * height or to the full root height.
 */
package com.tt.miniapp.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 用于解决Android页面中WebView出现软键盘时,键盘上方出现空白的问题
 */
public class FixAndroidWebviewKeyBoard {

    private View mChildOfContent;
    /**
     * Last visible height acted on; used to skip layout passes where nothing changed, and reset to
     * 0 to force a recomputation.
     */
    private int mScreenWithOutKeyboardHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private final WebView mWebview;

    public static void assistActivity(Activity activity, WebView webView) {
        new FixAndroidWebviewKeyBoard(activity, webView);
    }

    private FixAndroidWebviewKeyBoard(Activity activity, WebView webView) {
        mWebview = webView;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        ViewTreeObserver viewTreeObserver = mChildOfContent.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });

        content.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // When system UI reappears the check runs 100 ms later rather than immediately.
                // For other visibility values the stored height is cleared, so the next check
                // redoes the resize unless the measured height is also 0.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    content.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            possiblyResizeChildOfContent();
                        }
                    }, 100);
                } else {
                    mScreenWithOutKeyboardHeightPrevious = 0;
                }
            }
        });

        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        if (mWebview == null || mWebview.getVisibility() != View.VISIBLE) {
            return;
        }
        int screenWithOutKeyboardHeight = computeScreenWithOutKeyboardHeight();
        if (screenWithOutKeyboardHeight != mScreenWithOutKeyboardHeightPrevious) {
            int heightOfActivityContentView = mChildOfContent.getRootView().getHeight();
            int keyboardSpace = heightOfActivityContentView - screenWithOutKeyboardHeight;
            // A visible area less than three quarters of the root counts as keyboard shown. With a
            // 2000 px root and 1200 px visible, keyboardSpace is 800 > 500, so height becomes
            // 1200. With 1900 visible, space 100 restores the full 2000.
            if (keyboardSpace > heightOfActivityContentView / 4) {
                // keyboard probably just became visible
                frameLayoutParams.height = heightOfActivityContentView - keyboardSpace;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = heightOfActivityContentView;
            }

            mChildOfContent.requestLayout();
            mChildOfContent.invalidate();
            mScreenWithOutKeyboardHeightPrevious = screenWithOutKeyboardHeight;
        }
    }

    private int computeScreenWithOutKeyboardHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
