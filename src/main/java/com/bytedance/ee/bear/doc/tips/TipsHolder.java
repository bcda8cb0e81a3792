package com.bytedance.ee.bear.doc.tips;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ee.bear.jsbridge.CallBackFunction;

/**
 * What shows the page's tips bar: the tips (JSON) and the call's callback, which a tapped item
 * answers with its id.
 */
public interface TipsHolder {

    void showTips(@NonNull String tips, @Nullable CallBackFunction callback);

    void hideTips();
}
