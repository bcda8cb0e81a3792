/*
 * Abstract click listener holding a fixed 300 minimum interval, a current interval and the last
 * click time; subclasses supply onClick.
 */
package com.bytedance.ee.util;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    private final int minClickInterval = 300;//最小点击间隔
    private int clickInterval = minClickInterval;//点击间隔
    private long lastClickTime = 0;//上次点击的时间

}
