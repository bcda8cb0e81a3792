/*
 * Base type for forward-list rows. Each row has a string key and reports one of the ViewType int
 * constants, which the source-retained annotation groups for use with getViewType.
 */
package com.ss.android.lark.forward.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class ForwardBean {
    protected String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
        int TYPE_CHAT = 1; //会话item
        int TYPE_CHATTER = 2; //chatter item
        int TYPE_SHOW_MORE = 3; //显示更多item
        int TYPE_FUNC_PANEL = 4; //功能item
    }

    public abstract int getViewType();
}
