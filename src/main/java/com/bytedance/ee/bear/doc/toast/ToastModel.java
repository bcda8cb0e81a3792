/*
 * Carries the fields of a show-toast call: the text, a type chosen from the constants below, and a
 * duration that ShowToastHandler compares against 3.
 */
package com.bytedance.ee.bear.doc.toast;

import com.bytedance.ee.bear.jsbridge.jsapi.entity.BaseJSModel;

public class ToastModel implements BaseJSModel {

    /**
     * message, 提示的文本
     * duration
     */
    public String message;
    /**
     * Left unset, type stays 0, which equals TYPE_SUCCESS, so a model built without a type shows a
     * success toast.
     */
    public int type;
    public int duration;

    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_BOTTOM = 2;
    public static final int TYPE_CENTER = 3;
    public static final int TYPE_FAIL = 1;

    public ToastModel() {
    }
    public ToastModel(String message, int type, int duration) {
        this.message = message;
        this.type = type;
        this.duration = duration;
    }
}
