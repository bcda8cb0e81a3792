package com.ss.android.lark.forward.view.adapter.binder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ss.android.lark.forward.bean.ForwardBean;

/**
 * One binder per view type. The implementations here take raw types and cast holder and data
 * themselves, so a mismatched pair throws ClassCastException.
 */
public interface IDataBinder<VH extends RecyclerView.ViewHolder, D extends ForwardBean> {

    /**
     * 获取数据的height
     *
     * @return
     */
    int getItemHeight(D data);

    /**
     * 绑定数据
     *
     * @param holder viewHolder
     * @param data   数据
     */
    void bind(VH holder, D data);

    /**
     * 是否可选模式
     *
     * @param selectMode 可选状态
     */
    void setSelectMode(boolean selectMode);

    /**
     * 创建viewHolder
     *
     * @param parent viewGroup
     * @return vh
     */
    VH createViewHolder(ViewGroup parent);
}
