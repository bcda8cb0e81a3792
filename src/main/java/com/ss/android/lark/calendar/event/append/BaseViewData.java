/*
 * Empty Serializable base class, so every view data subclass is serializable.
 */
package com.ss.android.lark.calendar.event.append;

import java.io.Serializable;

/**
 * 对view数据进行桥接的基础类.
 */
public class BaseViewData implements Serializable {
    public BaseViewData() {
    }
}
