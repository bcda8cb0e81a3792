/*
 * Source-retained constants 1 to 3; the annotation lets lint restrict int parameters and fields to
 * these values.
 */
package com.ss.android.lark.chat.service.entity;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({OrderType.BEFORE, OrderType.AFTER, OrderType.LATEST})
/**
 * 拉取消息的方向
 */
public @interface OrderType {
    int BEFORE = 1;
    int AFTER = 2;
    int LATEST = 3;
}
