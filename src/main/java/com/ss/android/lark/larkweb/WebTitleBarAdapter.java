/*
 * Wraps either a CommonTitleBar or a WebTitleBar behind one IActionTitlebar, so callers need not
 * know which is in use. Each constructor sets one field and makes that bar visible, and
 * usesCommonTitleBar picks the target by whether commonTitleBar is non-null. Title, clear, action
 * creation and background color go to whichever bar is held. setRate only reaches a WebTitleBar.
 * The remaining setters only reach a CommonTitleBar and do nothing otherwise.
 */
package com.ss.android.lark.larkweb;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.view.View;

import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;

public class WebTitleBarAdapter implements IActionTitlebar {
    /**
     * Set only by the CommonTitleBar constructor; whether it is null decides every dispatch below.
     */
    CommonTitleBar commonTitleBar;
    /**
     * Set only by the WebTitleBar constructor; it stays null when a CommonTitleBar is wrapped.
     */
    WebTitleBar titleBar;

    public WebTitleBarAdapter(CommonTitleBar commonTitleBar) {
        this.commonTitleBar = commonTitleBar;
        // Shown here so that wrapping a bar is enough to display it.
        commonTitleBar.setVisibility(View.VISIBLE);
    }

    public WebTitleBarAdapter(WebTitleBar titleBar) {
        this.titleBar = titleBar;
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Each instance sets exactly one bar field, so a null commonTitleBar means titleBar is the one
     * in use.
     */
    private boolean usesCommonTitleBar() {
        return commonTitleBar != null;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setTitle(title);
        } else {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void clear() {
        if (usesCommonTitleBar()) {
            commonTitleBar.clear();
        } else {
            titleBar.clear();
        }
    }

    @Override
    public View createView(Action action) {
        if (usesCommonTitleBar()) {
            return commonTitleBar.createView(action);
        } else {
            return titleBar.createView(action);
        }
    }

    /**
     * Divider control exists only for CommonTitleBar; with a WebTitleBar the call is dropped
     * without effect.
     */
    public void setDividerVisible(boolean dividerVisible) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setDividerVisible(dividerVisible);
        }
    }

    public void setBackgroundColor(@ColorInt int backgroundColor) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setBackgroundColor(backgroundColor);
        } else {
            // WebTitleBar takes setBackgroundColor from View, so both bars can be recolored.
            titleBar.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Title color, like the left-side text, images and listeners below, is applied only to a
     * CommonTitleBar; a WebTitleBar keeps its layout's look.
     */
    public void setMainTitleColor(@ColorInt int mainTitleColor) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setMainTitleColor(mainTitleColor);
        }
    }

    public void setSecLeftVisible(boolean secLeftVisible) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setSecLeftVisible(secLeftVisible);
        }
    }


    public void setLeftTextColor(ColorStateList leftTextColor) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setLeftTextColor(leftTextColor);
        }
    }

    public void setSecLeftTextColor(ColorStateList secLeftTextColor) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setSecLeftTextColor(secLeftTextColor);
        }
    }

    public void setBackgroundDrawable(Drawable background) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setBackgroundDrawable(background);
        }
    }

    public void setLeftImageResource(int res) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setLeftImageResource(res);
        }
    }

    public void setLeftText(String leftText) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setLeftText(leftText);
        }
    }

    public void setSecLeftText(String secLeftText) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setSecLeftText(secLeftText);
        }
    }

    /**
     * With a WebTitleBar no listener is attached, so left-side taps are not delivered through this
     * adapter.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setLeftClickListener(listener);
        }
    }

    public void setSecLeftClickListener(View.OnClickListener listener) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setSecLeftClickListener(listener);
        }
    }

    public void setLeftVisible(boolean isVisible) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setLeftVisible(isVisible);
        }
    }

    public void setDoubleTapListener(CommonTitleBar.OnDoubleTapListener doubleTapListener) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setOnDoubleTapListener(doubleTapListener);
        }
    }

    /**
     * Only WebTitleBar cross-fades its titles by rate; the call is dropped when a CommonTitleBar
     * is held.
     */
    public void setRate(float rate) {
        if (!usesCommonTitleBar()) {
            titleBar.setRate(rate);
        }
    }

    /**
     * Right-side visibility is forwarded only to a CommonTitleBar; a WebTitleBar's action views
     * are left as they are.
     */
    public void setRightVisible(boolean isVisible) {
        if (usesCommonTitleBar()) {
            commonTitleBar.setRightVisible(isVisible);
        }
    }
}
