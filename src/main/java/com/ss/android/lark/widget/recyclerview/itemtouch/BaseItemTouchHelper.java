/*
 * Extends the support-library ItemTouchHelper only to hand back the callback it was built with,
 * which the parent class keeps in a private field.
 */
package com.ss.android.lark.widget.recyclerview.itemtouch;

import android.support.v7.widget.helper.ItemTouchHelper;

import com.ss.android.util.ReflectionUtil;

/**
 * 该类比较特殊，其mCallback是private变量，external类无法获取。该类可以暴露出来
 */
public class BaseItemTouchHelper extends ItemTouchHelper {

    public BaseItemTouchHelper(ItemTouchHelper.Callback callback) {
        super(callback);
    }

    public ItemTouchHelper.Callback getCallback() {
        // Reads the parent's private field named mCallback by reflection, so this depends on that
        // field keeping that name in the support library.
        return (Callback) ReflectionUtil.getFieldValue(this, "mCallback");
    }

}
