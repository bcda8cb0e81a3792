/*
 * Callback pair that hides or shows the forward and back buttons.
 */
package com.bytedance.ee.bear.doc;

public interface HandleHistoryBtn {

    /**
     * 隐藏可前进、后退的按钮
     */
    void hideHistoryBtn();

    /**
     * 显示可前进、后退的按钮
     */
    void showHistoryBtn();
}
