/*
 * Defines the per-type plug-in that MultiTypeAdapter dispatches to. Each template declares the
 * data key it serves and a view type id, builds and binds its ViewHolder, and may react to
 * recycling, attachment, clicks and long clicks. The adapter registers a template, stores itself
 * in the adapter field, and later finds the template again either from a view type or from an
 * item's key. The click hooks return false by default, so the adapter falls through to its own
 * handling.
 */
package com.bytedance.ee.bitable.common.widget.contentview.attachment.recyclerview.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bytedance.ee.bitable.common.widget.contentview.attachment.recyclerview.OnItemClickListener;
import com.bytedance.ee.bitable.common.widget.contentview.attachment.recyclerview.OnItemLongClickListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * recyclerview adapter 的模板类，不同的 DATA 对应的 ViewHolder
 * 是不同的，因此该类中有两个成员,VH 为 ViewHolder 的具体类型
 */
@SuppressWarnings("unchecked")
public abstract class BaseTemplate<DATA, VH extends RecyclerView.ViewHolder> implements OnItemClickListener<VH>, OnItemLongClickListener<VH> {

    /**
     * Shared by every template subclass. Because incrementAndGet is called on a counter that
     * starts at 0, the ids it hands out begin at 1, as PlaceholderTemplate does.
     */
    protected static final AtomicInteger typeIdCounter = new AtomicInteger(0);
    /**
     * Set by MultiTypeAdapter.register and null until the template is registered.
     */
    protected MultiTypeAdapter adapter;


    /**
     * 获取写泛型 DATA 的实际类型。例：BaseTemplate<MyData, VH> 中的 MyData
     */
    @NonNull
    public abstract Object getDataType();

    /**
     * 获取唯一的 viewType，必须从 1 开始，参见 { typeIdCounter }
     */
    public abstract int getViewType();

    @NonNull
    public abstract VH createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType);

    /**
     * 绑定 ViewHolder
     */
    public abstract void bindViewHolder(@NonNull VH holder, @NonNull DATA data, int position);

    /**
     * 如果 ViewHolder 被回收，则通知一次。如果子类需要做一些事情则需要重写这个方法，例如解绑事件监听
     */
    public void onViewRecycled(@NonNull VH holder) {
    }

    /**
     * 如果 ViewHolder 被设置到 RecyclerView 中，则通知一次。如果子类需要做一些事情则需要重写这个方法，例如设置事件监听
     */
    public void onViewAttached(@NonNull VH holder, int currentPosition) {
    }

    @Override
    public boolean onItemClick(RecyclerView.Adapter<VH> adapter, VH holder, int position) {
        return false;
    }

    @Override
    public boolean onItemLongClick(RecyclerView.Adapter<VH> adapter, VH holder, int position) {
        return false;
    }
}
