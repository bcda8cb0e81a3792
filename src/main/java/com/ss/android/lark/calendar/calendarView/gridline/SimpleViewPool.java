/*
 * Keeps a fixed-capacity stack of reusable views. obtain pops the most recently recycled view, or
 * asks the factory for a new one when the stack is empty; recycle pushes a view back. Capacity is
 * read from the factory once, and every public method synchronizes on the pool so the array and
 * size stay consistent.
 */
package com.ss.android.lark.calendar.calendarView.gridline;

import android.view.View;

public abstract class SimpleViewPool<T extends View> {
    /**
     * 当前池中的元素个数。
     */
    int size;

    /**
     * 池数组的最大尺寸。
     */
    int maxSize;

    /**
     * 放置元素的数组。
     */
    Object[] items;

    /**
     * view 创建工厂
     */
    private ViewFactory factory;

    public SimpleViewPool(ViewFactory factory) {
        if (factory == null) {
            throw new NullPointerException("factory must not be null!");
        }
        this.maxSize = factory.getMaxSize();
        this.size = 0;
        this.items = new Object[maxSize];
        this.factory = factory;
    }

    /**
     * Takes from the top, so views come back last-in, first-out; the freed slot is nulled so the
     * pool stops referencing a view it handed out.
     */
    public synchronized T obtain(int id) {
        if (size > 0) {
            T ret = (T) items[size - 1];
            items[--size] = null;
            return ret;
        } else {
            return (T) factory.create();
        }
    }

    public synchronized void recycle(int id, T element) {
        // Null views, and views offered once size has reached maxSize, are dropped silently.
        if (element != null && size < maxSize) {
            items[size++] = element;
        }
    }

    public synchronized void removeAll(T value) {
        if (value == null) {
            return;
        }
        // removeOne drops one match per call, so looping until it returns false purges duplicates
        // too.
        while (removeOne(value)) {

        }
    }

    /**
     * 移除池中的一个 value
     */
    private boolean removeOne(T value) {
        for (int i = 0; i < size; i++) {
            if (value.equals(items[i])) {
                // Shifts later entries down one slot to keep the stack contiguous, e.g. size 4
                // with a match at index 1 moves two entries.
                int numMoved = size - i - 1;
                if (numMoved > 0) {
                    System.arraycopy(items, i + 1, items, i, numMoved);
                }
                items[--size] = null; // clear to let GC do its work
                return true;
            }
        }
        return false;
    }

    public interface ViewFactory<R> {
        /**
         * 创建一个 R 类型的对象
         * @return R 类型的对象
         */
        R create();

        /**
         * 池子的大小
         * @return 池子的大小
         */
        int getMaxSize();
    }

}
