/*
 * Declares the callbacks a handler gets during a drag of a view of type T, from start through
 * move, hover, in and out to end or drop, plus a class-keyed registry for looking up collaborating
 * providers.
 */
package com.ss.android.lark.calendar.calendarView.dragdrop;

import com.ss.android.dragger.DragEndEvent;
import com.ss.android.dragger.DragInEvent;
import com.ss.android.dragger.DragMoveEvent;
import com.ss.android.dragger.DragOutEvent;
import com.ss.android.dragger.DragStartEvent;

/**
 * Description：拖拽处理者接口
 */

interface IDragEventHandler<T> {
    /**
     * 注册需要提供数据的提供者
     */
    void registerProvider(Class<?> clazz, Object provider);

    /**
     * 获取需要的provider
     *
     * @param clazz provider对应class
     * @param <R>   返回类型
     * @return provider，并不总是非空
     */
    <R> R findProvider(Class<? extends R> clazz);

    void onDragStart(DragStartEvent dragStartEvent, T dragView);

    void onDragMoveView(DragMoveEvent dragMoveEvent, T dragView);

    /**
     * Receives no view; the implementation shown reads both the parent and the drag view from the
     * event.
     */
    void onDragMove(DragMoveEvent dragMoveEvent);

    void onDragHover(DragMoveEvent dragMoveEvent, T dragView);

    void onDragEnd(DragEndEvent dragEndEvent, T dragView);

    void onDragDrop(DragEndEvent dragEndEvent, T dragView);

    void onDragIn(DragInEvent dragInEvent, T dragView);

    void onDragOut(DragOutEvent dragOutEvent, T dragView);

    void reset();

    void clear();
}
