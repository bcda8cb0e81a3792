/*
 * Describes the controller for the personal page. It yields its Fragment, takes whether the tip is
 * visible, and reports moving to another page through a listener.
 */
package com.ss.android.lark.oldapp.api;

import android.support.v4.app.Fragment;

public interface IMineController {
    /**
     * 告知是否显示"我"的Tip
     *
     * @param isShow true 显示
     */
    void noticeShowMineTip(boolean isShow);

    void setPageChangeListener(OnGotoOtherPageListener listener);

    Fragment getFragment();

    interface OnGotoOtherPageListener {
        void onGotoOtherPage();
    }
}
