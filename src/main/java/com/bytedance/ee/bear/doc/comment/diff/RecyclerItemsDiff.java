/*
 * Adapts two lists to DiffUtil.Callback. The list sizes come straight from the lists, and both
 * equality questions are passed to an ItemComparable, so the caller decides what counts as the
 * same item and the same content.
 */
package com.bytedance.ee.bear.doc.comment.diff;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * 比较两个列表差异的简单实现
 *
 */
public class RecyclerItemsDiff extends DiffUtil.Callback {

    private List oldList;
    private List newList;
    private ItemComparable itemComparable;

    /**
     * 一个简单的用于比较项目的接口
     *
     * @param <T> 指定T类型
     */
    public interface ItemComparable<T> {

        /**
         * 两个项目是否相同
         *
         * @param oldItem 来自旧项目的item
         * @param newItem 来自新项目的item
         * @return 相同返回true 反之返回false
         */
        boolean itemsEqual(T oldItem, T newItem);

        /**
         * 两个项目包含的信息(如item和subitems)是否一致
         *
         * @param oldItem oldItem
         * @param newItem newItem
         * @return 一致返回true 反之返回false
         */
        boolean contentsEqual(T oldItem, T newItem);
    }

    /**
     * Only the list references are stored. The elements are read later, when DiffUtil calls back
     * with positions.
     */
    public RecyclerItemsDiff(List oldList, List newList, ItemComparable comparable) {
        this.oldList = oldList;
        this.newList = newList;
        itemComparable = comparable;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil supplies positions within each list's bounds, and the comparator receives the
        // elements at those positions.
        return itemComparable.itemsEqual(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil asks this only for pairs that areItemsTheSame has already matched.
        return itemComparable.contentsEqual(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }
}
