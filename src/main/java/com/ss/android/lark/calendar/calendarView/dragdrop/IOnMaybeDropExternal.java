package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.view.View;

/**
 * Description：由原始拖拽的View代理，去处理外部拖拽
 */

interface IOnMaybeDropExternal<T extends View> {
}
