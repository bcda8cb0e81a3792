package com.ss.android.lark.openapi.jsapi.entity;

/**
 * Whether the page lets the back key go back in its own history (biz.account.enableBack).
 */
public class BackModel implements BaseJSModel {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
