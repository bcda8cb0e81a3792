/*
 * Feeds a RecyclerView that lists filter conditions as one conjunction header at position 0, one
 * row per FilterEntity, and an add-condition footer last. The item count is therefore the entity
 * count plus two, and entity i sits at position i+1. Every change to the entity list publishes the
 * new size through a LiveData. The header and footer observe it while attached to a context that
 * is a LifecycleOwner: the header toggles its empty view and conjunction picker, and the footer
 * turns adding off at 50 entities. Rows ask for removal back through IAdapterCallback, and
 * removals and conjunction choices are reported to the analytics service.
 */
package com.bytedance.ee.bitable.business.filter;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class FilterConditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IAdapterCallback {

    private static final String TAG = "Bitable-filter-FilterConditionAdapter";

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_AND_OR = 2;
    private static final int TYPE_ITEM_ENTITY = 1;
    private static final int TYPE_ADD_BAR_FOOTER = 3;

    private IHostProxy hostProxy;
    /**
     * Entity rows only; the header and footer are not stored here. Adapter positions 1..size map
     * to indices 0..size-1.
     */
    private List<FilterEntity> entities = new ArrayList<>();
    private FilterConditionObj conditionObj;

    /**
     * Static, so every adapter instance and the static holder classes use the service from the
     * most recent constructor call.
     */
    private static AnalyticService analyticService;

    private IEditItemMonitor editItemMonitor;

    /**
     * Current number of entities, set after every add, append and remove. LiveData.setValue must
     * be called on the main thread.
     */
    MutableLiveData<Integer> entityCount = new MutableLiveData<>();

    /**
     * Last header holder created, used by getConjunction; it stays null until the header's view
     * holder is created.
     */
    private FilterAndOrHeader andOrHeader;

    /**
     * Last footer holder created, used by setFooterEnabled; it stays null until the footer's view
     * holder is created.
     */
    private FilterAddBarFooter addBarFooter;

    private View.OnClickListener clickListener;

    /**
     * Static like analyticService, so the footer's observer reads the state passed to the most
     * recent constructor.
     */
    private static FilterState filterState;

    public FilterConditionAdapter(IHostProxy hostProxy, AnalyticService analyticService, IEditItemMonitor editItemMonitor, View.OnClickListener addListener, FilterState filterState) {
        this.hostProxy = hostProxy;
        this.analyticService = analyticService;
        this.editItemMonitor = editItemMonitor;
        this.clickListener = addListener;
        this.filterState = filterState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_ITEM_ENTITY:
                View itemEntityView = inflater.inflate(R.layout.filter_recycler_item, parent, false);
                return new FilterEntityHolder(itemEntityView);
            case TYPE_AND_OR:
                View headerView = inflater.inflate(R.layout.filter_and_or_recycler_item, parent, false);
                // Kept so that getConjunction can read the picker of the header.
                andOrHeader = new FilterAndOrHeader(headerView, this);
                return andOrHeader;
            case TYPE_ADD_BAR_FOOTER:
                View footerView = inflater.inflate(R.layout.filter_add_filter_condition_item_layout, parent, false);
                // Kept so that setFooterEnabled can switch adding on or off from outside.
                addBarFooter = new FilterAddBarFooter(footerView, this);
                return addBarFooter;
            default:
                Log.e(TAG, "onCreateViewHolder: invalid viewtype");
                // An unknown view type is logged and yields no holder.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            Log.e(TAG, "onBindViewHolder: position is <0");
            return;
        }
        if (holder instanceof FilterEntityHolder) {
            FilterEntityHolder h = (FilterEntityHolder) holder;
            // The header shifts positions by one, and the tag holds the entity index the row
            // reports when it asks for removal. Example: position 3 binds entities.get(2) and tag
            // 2.
            h.setPosition(position - 1);
            h.bindFocusMonitor(editItemMonitor);
            h.bindEntity(entities.get(position - 1));
        } else if (holder instanceof FilterAndOrHeader && conditionObj != null) {
            FilterAndOrHeader h = (FilterAndOrHeader) holder;
            h.setConjunction(conditionObj.conjunction);
        } else if (!(holder instanceof FilterAddBarFooter)) {
            Log.e(TAG, "onBindViewHolder: holder is invalid");
        }
    }

    @Override
    public long getItemId(int position) {
        // Stable ids: the header and footer use random ids fixed once per class load, and each
        // entity row uses its entity's own id.
        if (position == 0) {
            return FilterAndOrHeader.getHeaderId();
        } else if (position > 0 && position <= entities.size()) {
            return entities.get(position - 1).getId();
        } else {
            return FilterAddBarFooter.getFooterId();
        }
    }

    public Model.View.FilterInfo.FilterConjunction getConjunction() {
        // Reads the live choice from the header's picker, which requires the header to have been
        // created.
        return andOrHeader.patternView.getFilterPattern();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_AND_OR;
        } else if (position > 0 && position <= entities.size()) {
            return TYPE_ITEM_ENTITY;
        } else {
            return TYPE_ADD_BAR_FOOTER;
        }
    }

    public void setEntities(List<FilterEntity> cells) {
        if (cells != null) {
            // Cells are appended to the current list rather than replacing it, so calling this
            // twice with the same cells adds them twice.
            entities.addAll(cells);
        } else {
            Log.e(TAG, "setFilterList: cells is null");
        }
        // The count is published before the redraw so that the header and footer observers update
        // with it.
        entityCount.setValue(entities.size());
        notifyDataSetChanged();
    }

    public void setConditionObj(FilterConditionObj conditionObj) {
        this.conditionObj = conditionObj;
        // conditionObj must not be null; its conjunction is read later when the header binds.
        setEntities(conditionObj.entities);
    }

    // header + entities + footer
    @Override
    public int getItemCount() {
        return entities.size() + 2;
    }

    @Override
    public void onRemoveRequested(int index) {
        removeEntity(index);
    }

    /**
     * No cap is checked here; the 50-condition limit comes only from the footer dropping its click
     * listener.
     */
    public void addEntity(FilterEntity entity) {
        entities.add(entity);
        entityCount.setValue(entities.size());
        notifyDataSetChanged();
    }

    public void setFooterEnabled(boolean enabled) {
        // Calls made before the footer holder exists do nothing.
        if (addBarFooter == null) {
            return;
        }
        if (!enabled) {
            addBarFooter.disableAdd();
        } else {
            addBarFooter.enableAdd(clickListener);
        }
    }


    /**
     * Returns the backing list itself, so changes made through it bypass the count LiveData and
     * the notify call.
     */
    public List<FilterEntity> getEntities() {
        return entities;
    }

    public void removeEntity(int index) {
        // The removal is reported first. index is an entity index, such as the row tag, not an
        // adapter position.
        reportRemoveFilter();
        entities.remove(index);
        entityCount.setValue(entities.size());
        notifyDataSetChanged();
    }

    public LiveData<Integer> getEntityCount() {
        return entityCount;
    }

    static class FilterAndOrHeader extends RecyclerView.ViewHolder {

        /**
         * Random per class load, so header ids are not stable across process restarts.
         */
        private static int headerId = UUID.randomUUID().hashCode();
        private FilterConditionAdapter adapter;

        public static int getHeaderId() {
            return headerId;
        }

        FilterPatternView patternView;
        LinearLayout emptyView;

        View itemView;

        public FilterAndOrHeader(View itemView, FilterConditionAdapter adapter) {
            super(itemView);
            this.itemView = itemView;
            this.adapter = adapter;
            bindViews();
        }

        private Observer<Integer> entityCountObserver;

        private void bindViews() {
            patternView = itemView.findViewById(R.id.filter_and_or_item);
            emptyView = itemView.findViewById(R.id.filter_empty_item_view);
            entityCountObserver = new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer integer) {
                    if (integer == null) {
                        return;
                    }
                    // Example: a count of 0 shows the empty view and hides the picker, 1 hides
                    // both, and 2 or more hides the empty view and shows the picker.
                    if (integer == 0) {
                        showEmptyView();
                    } else {
                        hideEmptyView();
                    }
                    if (integer <= 1) {
                        setPatternVisibility(View.GONE);
                    } else {
                        setPatternVisibility(View.VISIBLE);
                    }
                }
            };
            // The observer is added on attach and removed on detach so that a header that is no
            // longer attached receives no count updates. Without a LifecycleOwner context it never
            // observes.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (itemView.getContext() instanceof LifecycleOwner) {
                        adapter.entityCount.observe((LifecycleOwner) itemView.getContext(), entityCountObserver);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    adapter.entityCount.removeObserver(entityCountObserver);
                }
            });

            // Each choice in the picker is reported as "all" or "any".
            patternView.setFilterPatternListener(new FilterPatternView.FilterPatternListener() {
                @Override
                public void onAllSelected() {
                    trackConjunction("all");
                }

                @Override
                public void onAnySelected() {
                    trackConjunction("any");
                }
            });
        }

        public void showEmptyView() {
            emptyView.setVisibility(View.VISIBLE);
        }

        public void hideEmptyView() {
            emptyView.setVisibility(View.GONE);
        }

        public void setConjunction(Model.View.FilterInfo.FilterConjunction conjunction) {
            patternView.setFilterPattern(conjunction);
        }

        public void setPatternVisibility(int visibility) {
            patternView.setVisibility(visibility);
        }
    }

    class FilterEntityHolder extends RecyclerView.ViewHolder {
        FilterEntityView entityView;
        View itemView;

        public FilterEntityHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            entityView = itemView.findViewById(R.id.filter_recycler_item_entity);
            // Rows send removal requests back to this adapter through onRemoveRequested.
            entityView.setAdapterCallback(FilterConditionAdapter.this);
        }

        public void bindEntity(FilterEntity entity) {
            // The shared field data is fetched from the host on every bind, so rows see its
            // current value.
            entityView.setFilterCommonDataModel(hostProxy.getCommonData());
            entityView.setData(entity);
        }

        public void setPosition(int i) {
            entityView.setTag(i);
        }

        public void bindFocusMonitor(IEditItemMonitor itemMonitor) {
            entityView.setFocusMonitor(itemMonitor);
        }
    }

    private void reportRemoveFilter() {
        try {
            // The event is sent with no properties.
            HashMap map = new HashMap<>();
            analyticService.trackEventExt("bitable_toolbar_filter_delete", map);
        } catch (Exception e) {
            Log.e(TAG, "reportRemoveFilter: error", e);
        }
    }

    /**
     * Static so that the static header class can report without holding the adapter.
     */
    static void trackConjunction(String conjunction) {
        reportConjunction(conjunction);
    }

    private static void reportConjunction(String conjunction) {
        try {
            HashMap map = new HashMap<>();
            map.put("bitable_conjunction_value", conjunction);
            analyticService.trackEventExt("bitable_toolbar_filter_conjunction", map);
        } catch (Exception e) {
            Log.e(TAG, "reportFilterConjunction: error", e);
        }
    }

    static class FilterAddBarFooter extends RecyclerView.ViewHolder {

        private static int footerId = UUID.randomUUID().hashCode();
        private View addItem;
        private TextView addText;
        private ImageView addButton;
        private FilterConditionAdapter adapter;
        private View itemView;

        private Observer<Integer> countObserver;

        public static int getFooterId() {
            return footerId;
        }

        public FilterAddBarFooter(View itemView, FilterConditionAdapter mAdapter) {
            super(itemView);
            this.itemView = itemView;
            this.adapter = mAdapter;
            bindViews();
        }

        private void bindViews() {
            addItem = itemView.findViewById(R.id.filter_add_item);
            addText = itemView.findViewById(R.id.filter_add_item_tv);
            addButton = itemView.findViewById(R.id.filter_add_btn);
            countObserver = new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer integer) {
                    if (integer == null) {
                        return;
                    }
                    // at most 50 conditions can be added
                    if (integer >= 50) {
                        disableAdd();
                    } else if (filterState != null && filterState.isEditable()) {
                        enableAdd(adapter.clickListener);
                    }
                }
            };
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (itemView.getContext() instanceof LifecycleOwner) {
                        adapter.entityCount.observe((LifecycleOwner) itemView.getContext(), countObserver);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    adapter.entityCount.removeObserver(countObserver);
                }
            });
        }

        void disableAdd() {
            addText.setTextColor(itemView.getResources().getColor(R.color.recordcard_button_disable));
            addButton.setImageResource(R.drawable.bitable_add_disable);
            // Clearing the listener is what actually blocks adding; the colour and icon changes
            // are only visual.
            addItem.setOnClickListener(null);
        }

        void enableAdd(View.OnClickListener listener) {
            addText.setTextColor(itemView.getResources().getColor(R.color.filter_add_text_color));
            addButton.setImageResource(R.drawable.bitable_addview);
            addItem.setOnClickListener(listener);
        }

    }
}
