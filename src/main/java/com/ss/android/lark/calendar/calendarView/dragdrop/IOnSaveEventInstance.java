/*
 * Receives a dragged view with layout params to store for it.
 */
package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.view.View;
import android.view.ViewGroup;

/**
 * Description：保存Event拖拽时的样式
 */

interface IOnSaveEventInstance {
    void saveLayoutParams(View dragView, ViewGroup.LayoutParams layoutParams);
}
