package com.bytedance.ee.bear.lark;

/**
 * Told by the docs tab's drop-down menu when it shows or hides ({@code View.VISIBLE} or
 * {@code View.GONE}) and when its animation starts and ends.
 */
public interface IDocMainViewListener {

    void onMenuVisibilityChanged(int visibility);

    void onMenuAnimationStart(int visibility);

    void onMenuAnimationEnd(int visibility);
}
