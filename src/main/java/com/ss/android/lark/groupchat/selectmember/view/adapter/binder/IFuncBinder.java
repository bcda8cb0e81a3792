package com.ss.android.lark.groupchat.selectmember.view.adapter.binder;

import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;

/**
 * The per-mode part of binding a member row: what the row shows, which section header it falls
 * under, whether it can be selected, and how a tap on it is reported.
 */
public interface IFuncBinder<VH, T> extends IBindDetail {

    void bind(VH holder, T bean, int position);

    /**
     * Rows with the same key share one sticky header.
     */
    int getSectionKey(T bean, int position);

    boolean isSelectable(T item);

    /**
     * Reports the row's new state (or a plain click) to the listener; a null listener is ignored.
     */
    void dispatchSelectChange(T item, OnSelectChangeListener callback);

    interface OnSelectChangeListener {
        void onSelected(SelectBean item);

        void onDeselected(SelectBean item);

        void onItemClicked(SelectBean item);
    }
}
