/*
 * Adapts a mixed item list to a RecyclerView by routing each item to a registered BaseTemplate. An
 * item is matched to a template by its key (IAdapterData.getDataType or its runtime class) to get
 * a view type. That view type is written into each created itemView's tag, and every later
 * callback (bind, recycle, click, long click, attach) finds the template again from that tag.
 * Templates must be registered before items are shown. setItems replaces the list and triggers a
 * refresh, which is deferred while RecyclerView is mid-layout.
 */
package com.bytedance.ee.bitable.common.widget.contentview.attachment.recyclerview.multitype;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bitable.common.widget.contentview.attachment.recyclerview.BaseAdapter;
import com.bytedance.ee.bitable.common.widget.contentview.attachment.recyclerview.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个多类型的 Adapter，使用模板
 * 来支持动态类型
 */
public class MultiTypeAdapter extends BaseAdapter<RecyclerView.ViewHolder> {
    /**
     * Keyed by getDataType; a later template with an equal key replaces the earlier one.
     */
    private final Map<Object, BaseTemplate<?, RecyclerView.ViewHolder>> templatesByKey = new HashMap<>();
    /**
     * Keyed by view type; as with templatesByKey, the last template registered for an id wins.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, BaseTemplate<?, RecyclerView.ViewHolder>> templatesByType = new HashMap<>();

    /**
     * Created from the first parent's context in onCreateViewHolder and reused for every later
     * holder.
     */
    private LayoutInflater inflater;
    /**
     * Starts empty. setItems either keeps the caller's list or replaces it with a copy.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * 注册多个模板
     */
    public void registerAll(@NonNull List<BaseTemplate<?, RecyclerView.ViewHolder>> templateList) {
        for (BaseTemplate<?, RecyclerView.ViewHolder> template : templateList) {
            register(template);
        }
    }

    /**
     * 注册 template
     */
    public void register(BaseTemplate<?, RecyclerView.ViewHolder> template) {
        // A null template is ignored. Otherwise the adapter reference is stored and the template
        // is put into both maps, overwriting any entry with the same key or view type.
        if (template == null) {
            return;
        }
        // 保存 adapter 引用
        template.adapter = this;
        // {DATA_TYPE: Template 实例}
        BaseTemplate<?, RecyclerView.ViewHolder> existKey = templatesByKey.put(template.getDataType(), template);

        // {ViewType: Template 实例}
        int viewType = template.getViewType();
        BaseTemplate<?, RecyclerView.ViewHolder> existType = templatesByType.get(viewType);
        templatesByType.put(viewType, template);
    }

    @Override
    @CallSuper
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            // 延迟初始化
            inflater = LayoutInflater.from(parent.getContext());
        }
        BaseTemplate<?, ?> template = getTemplateByType(viewType);
        RecyclerView.ViewHolder holder = template == null ? null : template.createViewHolder(inflater, parent, viewType);
        // The Integer tag is the only link from a view back to its template, and getTemplateByView
        // reads it, so templates must not replace the itemView tag. If no template is registered
        // for viewType, null is returned.
        if (holder != null && holder.itemView != null) {
            holder.itemView.setTag(viewType);
        }
        return holder;
    }

    @Override
    @CallSuper
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class handling runs first. Binding is skipped when the view's tag resolves to
        // no template or the position is out of range.
        super.onBindViewHolder(holder, position);

        BaseTemplate<?, ?> template = getTemplateByView(holder.itemView);
        Object item = getItem(position);
        if (template != null && item != null) {
            ((BaseTemplate) template).bindViewHolder(holder, item, position);
        }
    }

    @Override
    @CallSuper
    public int getItemViewType(int position) {
        Object item = getItem(position);
        BaseTemplate<?, ?> template = getTemplateByItem(item);
        // Items with no matching template, including null, get the placeholder's view type; that
        // type only resolves to a template if a PlaceholderTemplate has been registered.
        return template != null ? template.getViewType() : PlaceholderTemplate.placeholderType;
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come only from IAdapterData items; every other item, and any out-of-range
        // position, falls back to the base id.
        Object item = getItem(position);
        if (item == null) {
            return super.getItemId(position);
        }
        if (item instanceof IAdapterData) {
            return ((IAdapterData) item).getStableId();
        }
        return super.getItemId(position);
    }

    /**
     * 数据项目个数
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return;
        }
        // The template is found again through the itemView tag so it can release what it set up
        // for this holder.
        BaseTemplate<?, ?> template = getTemplateByView(holder.itemView);
        if (template != null) {
            ((BaseTemplate) template).onViewRecycled(holder);
        }
    }

    /**
     * 处理 Item 的长点击事件
     */
    @Override
    protected boolean onItemLongClick(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseTemplate<?, ?> template = getTemplateByView(holder.itemView);
        // The template's onItemLongClick gets the first say; only when it returns false does the
        // base class handle the event.
        if (template != null && ((BaseTemplate) template).onItemLongClick(this, holder, position)) {
            return true;
        }
        return super.onItemLongClick(holder, position);
    }

    /**
     * 处理 Item 的点击事件
     */
    @Override
    protected boolean onItemClicked(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseTemplate<?, ?> template = getTemplateByView(holder.itemView);
        // Same order as long clicks: the template first, the base class only when the template
        // returns false.
        if (template != null && ((BaseTemplate) template).onItemClick(this, holder, position)) {
            return true;
        }
        return super.onItemClicked(holder, position);
    }

    /**
     * 遍历 recyclerView 的所有子 view，通知对应模板执行 onViewAttached
     */
    @Override
    protected void onViewAttached(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }
        // Each visible child is matched to its template by tag, and its holder is looked up
        // through the adapter's recyclerView field. The same position argument is passed to every
        // template.
        for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
            View child = recyclerView.getChildAt(i);
            BaseTemplate<?, ?> template = getTemplateByView(child);
            if (template != null) {
                // 找到 ViewHolder
                final RecyclerView.ViewHolder holder = RecyclerViewUtils.findViewHolder(this.recyclerView, child);
                if (holder != null) {
                    ((BaseTemplate) template).onViewAttached(holder, position);
                }
            }
        }
    }

    /**
     * 获取位于 position 的数据项，确保一定不会出现越界异常
     */
    @SuppressWarnings("unchecked")
    public <T> T getItem(int position) {
        // Example: with 3 items, positions -1 and 3 both return null instead of throwing. The cast
        // to T is unchecked, so a wrong T only fails at the caller.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return (T) items.get(position);
    }

    /**
     * 更新数据
     *
     * @param items       数据
     * @param copyOnWrite 是否使用 COW 减少拷贝
     */
    public void setItems(@NonNull List<?> items, boolean copyOnWrite) {
        // With copyOnWrite the caller's list is kept by reference, and later changes to it reach
        // the adapter without a notify. Otherwise the contents are copied into a new list owned
        // by the adapter.
        if (copyOnWrite) {
            this.items = (List<Object>) items;
        } else {
            this.items = new ArrayList<>(items);
        }
        // The refresh goes through notifySafely, so a call made during layout is posted instead of
        // throwing.
        notifySafely();
    }

    /**
     * 通过 ViewType 获取模板
     *
     * @param viewType 视图类型
     * @return 模板
     */
    @NonNull
    private BaseTemplate<?, ?> getTemplateByType(int viewType) {
        BaseTemplate<?, ?> viewTypeofTemplate = templatesByType.get(viewType);
        return viewTypeofTemplate;
    }

    private BaseTemplate<?, ?> getTemplateByItem(Object item) {
        if (item == null) {
            return null;
        }
        Object key;
        // Example: an IAdapterData whose getDataType returns String.class is matched to the
        // template registered under String.class, whatever its own class. A plain item is matched
        // by its exact class, so a subclass does not find a template registered for its
        // superclass.
        if (item instanceof IAdapterData) {
            key = ((IAdapterData) item).getDataType();
        } else {
            key = item.getClass();
        }
        BaseTemplate<?, ?> templateTemp = templatesByKey.get(key);
        return templateTemp;
    }

    private BaseTemplate<?, ?> getTemplateByView(View view) {
        // Null views, and views without an Integer tag, have no template.
        Object viewType = view != null ? view.getTag() : null;
        if (viewType instanceof Integer) {
            return getTemplateByType((Integer) viewType);
        }
        return null;
    }

    /**
     * 刷新列表；RecyclerView 正在计算布局时延迟到下一帧再通知
     */
    public final void notifySafely() {
        // Calling notifyDataSetChanged while RecyclerView computes layout throws
        // IllegalStateException, so in that case the call is posted to run after the current pass.
        // If it still throws then, the exception is dropped.
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        notifyDataSetChanged();
                    } catch (java.lang.IllegalStateException e) {
                    }
                }
            });
        } else {
            notifyDataSetChanged();
        }
    }


    /**
     * Lets an item choose its template key and its stable id independently of its class.
     */
    public interface IAdapterData<T> {

        T getDataType();

        long getStableId();
    }

}
