/*
 * Feeds a RecyclerView with one row per ViewWrapper and tracks which wrapper is selected.
 * updateWrappers sets the first list and finds the selection by id. refreshWrappers takes later
 * lists and either keeps the selection on the same id, moves it to the next surviving view, or
 * falls back to the first view. Bound rows highlight the selected wrapper and can show its setting
 * icon, and clicks are passed by adapter position to the two listeners. No setter here notifies
 * the RecyclerView, so redrawing is left to the caller.
 */
package com.bytedance.ee.bitable.business.viewmenu;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.mainpage.OnItemClickListener;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ViewWrapper;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.log.Log;

import java.util.List;

public class ViewsAdapter extends RecyclerView.Adapter {
    /**
     * The same list object handed to setWrappers, not a copy; it is null until first set, which
     * getItemCount reports as zero rows.
     */
    private List<ViewWrapper> wrappers;
    private OnItemClickListener itemClickListener;
    private OpenViewSettingListener openViewSettingListener;
    /**
     * Matched to rows by id rather than by position or identity; null before any match and after
     * clear.
     */
    private ViewWrapper selectedWrapper;

    private boolean settingEnabled = true;
    private boolean settingVisible = true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewsViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewsViewHolder((ViewsViewHolder) holder, position);
    }

    public ViewsViewHolder createViewsViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bitable_item_views, parent, false);
        ViewsViewHolder viewHolder = new ViewsViewHolder(view);
        return viewHolder;
    }

    public void bindViewsViewHolder(ViewsViewHolder holder, int position) {
        if (wrappers != null && wrappers.size() > 0) {
            holder.bind(wrappers.get(position), position);
        }
    }

    /**
     * 两个作用：
     *  1、设置选中的 wrapper
     *  2、设置数据源用于展示
     *  只用在初始第一次设置数据源时使用，不用于刷新，后者可使用 {@link ViewsAdapter#refreshWrappers(List)}
     */
    public void updateWrappers(List<ViewWrapper> wrappers, String currentViewId) {
        // The selection is resolved against the new list before that list becomes the data. It
        // stays null when no wrapper has currentViewId, so no row is highlighted. wrappers must
        // not be null, since findWrapperById iterates it.
        selectedWrapper = findWrapperById(wrappers, currentViewId);
        setWrappers(wrappers);
    }

    /**
     * Linear search using TextUtils.equals, so a null id matches a wrapper whose id is null;
     * returns the first match or null.
     */
    private ViewWrapper findWrapperById(List<ViewWrapper> wrappers, String id) {
        for (int i = 0; i < wrappers.size(); i++) {
            ViewWrapper wrapper = wrappers.get(i);
            if (TextUtils.equals(wrapper.getId(), id)) {
                return wrapper;
            }
        }
        return null;
    }

    /**
     * 只用来更新操作后的新数据更新
     */
    public boolean refreshWrappers(List<ViewWrapper> viewWrapperList) {
        // Returns true when the selection kept its view or nothing was applied, and false when the
        // selection moved to another view. An empty or null list leaves both data and selection
        // unchanged.
        if (viewWrapperList == null || viewWrapperList.size() == 0) {
            Log.logInfo("Bitable-ViewMenu-ViewsAdapter", "viewWrapperList is null");
            return true;
        }

        if (selectedWrapper == null) {
            // 如果当前选中的视图都没有，直接展示第一个视图
            setWrappers(viewWrapperList);
            selectedWrapper = viewWrapperList.get(0);
            return false;
        }

        // When the old selection's id is found, the selection becomes the new list's object, so
        // later reads see its new name and type.
        ViewWrapper findViewWrapper = findWrapperById(viewWrapperList, selectedWrapper.getId());
        if (findViewWrapper != null) {
            // 如果存在当前选中的视图，直接展示当前视图
            setWrappers(viewWrapperList);
            selectedWrapper = findViewWrapper;
            return true;
        } else {
            // 如果删除的正好选中的视图，跳转至最近的下一个视图里
            if (!selectNextWrapper(viewWrapperList)) {
                // 如果全都没有交集，默认跳转至第一个视图
                setWrappers(viewWrapperList);
                selectedWrapper = viewWrapperList.get(0);
            }
            return false;
        }
    }

    /**
     * 找到最近的下一个相同 id 的视图。
     */
    public boolean selectNextWrapper(List<ViewWrapper> viewWrapperList) {
        // Reads the previous list through getWrappers, so this must run before setWrappers
        // replaces it; refreshWrappers relies on that order.
        int currentPosition = getWrappers().indexOf(selectedWrapper);
        int searchPosition = currentPosition + 1;
        // Walks the old list forward from the selected row, wrapping to the start, for size-1
        // steps, so the selected row itself is never checked. Example: old list [A,B,C,D] with B
        // selected and new list [A,C,D]. The search starts at index 2, C exists in the new list,
        // so the new C is selected. With D selected, the search wraps to index 0 and picks A. If
        // selectedWrapper is not in the old list, indexOf gives -1 and the search starts at 0.
        for (int i = 1; i < getWrappers().size(); i++, searchPosition++) {
            if (searchPosition >= getWrappers().size()) {
                searchPosition = 0;
            }
            ViewWrapper checkWrapper = getWrappers().get(searchPosition);
            ViewWrapper viewWrapper = findWrapperById(viewWrapperList, checkWrapper.getId());
            if (viewWrapper != null) {
                // Data and selection switch to the new list only on a match; on false nothing
                // changes and the caller picks a fallback.
                selectedWrapper = viewWrapper;
                setWrappers(viewWrapperList);
                return true;
            }
        }
        return false;
    }

    public void setWrappers(List<ViewWrapper> wrappers) {
        this.wrappers = wrappers;
    }

    @Override
    public int getItemCount() {
        if (wrappers != null) {
            return wrappers.size();
        }
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOpenViewSettingListener(OpenViewSettingListener listener) {
        this.openViewSettingListener = listener;
    }

    public List<ViewWrapper> getWrappers() {
        return wrappers;
    }

    public ViewWrapper getSelectedWrapper() {
        return selectedWrapper;
    }

    public void setSelectedWrapper(ViewWrapper selectedWrapper) {
        // A null argument is ignored, so this cannot clear the selection; clear does that.
        if (selectedWrapper != null) {
            this.selectedWrapper = selectedWrapper;
        }
    }

    public void setSettingVisible(boolean settingVisible) {
        this.settingVisible = settingVisible;
    }

    public void setSettingEnabled(boolean settingEnabled) {
        this.settingEnabled = settingEnabled;
    }

    class ViewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout container;
        private ImageView typeIcon;
        private TextView nameText;
        private View indicator;
        private ImageView settingIcon;

        private ViewsViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_container);
            nameText = itemView.findViewById(R.id.tv_field2_name);
            indicator = itemView.findViewById(R.id.view_indicator);
            settingIcon = itemView.findViewById(R.id.iv_view_setting);
            typeIcon = itemView.findViewById(R.id.iv_view_type);

            itemView.setOnClickListener(this);
            settingIcon.setOnClickListener(this);
        }

        private void bind(ViewWrapper viewWrapper, int position) {
            // Holders are reused, so alpha is reset first; only the unselected unknown-type branch
            // lowers it again.
            typeIcon.setAlpha(1.0f);
            // Compares ids, not objects, so a selected wrapper taken from an older list still
            // highlights its row; the row's id must be non-null here.
            if (selectedWrapper != null && viewWrapper.getId().equals(selectedWrapper.getId())) { // 选中
                if (viewWrapper.getType() == Model.View.ViewType.Grid) {
                    typeIcon.setBackground(container.getContext().getResources().getDrawable(R.drawable.bitable_grid_highlight));
                } else if (viewWrapper.getType() == Model.View.ViewType.Kanban) {
                    typeIcon.setBackground(container.getContext().getResources().getDrawable(R.drawable.bitable_kanban_highlight));
                } else {
                    typeIcon.setBackground(container.getContext().getResources().getDrawable(R.drawable.bitable_unknow_type));
                }

                nameText.setTextColor(container.getContext().getResources().getColor(R.color.bitable_text_black_selected));
                indicator.setVisibility(View.VISIBLE);

                // The setting icon appears only on a selected Grid or Kanban row. It is dimmed to
                // 0.3 when settings are disabled and removed when they are hidden.
                if (viewWrapper.getType() == Model.View.ViewType.Grid
                    || viewWrapper.getType() == Model.View.ViewType.Kanban) {
                    settingIcon.setAlpha(settingEnabled ? 1.0f : 0.3f);
                    settingIcon.setVisibility(settingVisible ? View.VISIBLE : View.GONE);
                } else {
                    settingIcon.setVisibility(View.GONE);
                }
            } else { // 非选中
                if (viewWrapper.getType() == Model.View.ViewType.Grid) {
                    typeIcon.setBackground(container.getContext().getResources().getDrawable(R.drawable.bitable_grid_normal));
                } else if (viewWrapper.getType() == Model.View.ViewType.Kanban) {
                    typeIcon.setBackground(container.getContext().getResources().getDrawable(R.drawable.bitable_kanban_normal));
                } else {
                    typeIcon.setBackground(container.getContext().getResources().getDrawable(R.drawable.bitable_unknow_type));
                    typeIcon.setAlpha(0.5f);
                }

                // Disabled settings also grey out unselected names, while the selected row keeps
                // its selected color.
                if (settingEnabled) {
                    nameText.setTextColor(container.getContext().getResources().getColor(R.color.bitable_text_black));
                } else {
                    nameText.setTextColor(container.getContext().getResources().getColor(R.color.bitable_confirm_disable));
                }
                indicator.setVisibility(View.INVISIBLE);
                settingIcon.setVisibility(View.GONE);
            }
            nameText.setText(viewWrapper.getName());
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the row is being removed
            // or its data awaits layout, so such clicks are dropped.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }

            // One handler serves both the row and the setting icon. The clicked view's id decides
            // which listener gets the position, and a listener that is not set makes the click do
            // nothing.
            if (v.getId() == R.id.item_container) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            } else if (v.getId() == R.id.iv_view_setting) {
                if (openViewSettingListener != null) {
                    openViewSettingListener.onViewSettingClick(position);
                }
            }
        }
    }

    public void clear() {
        Log.logDebug("Bitable-ViewMenu-ViewsAdapter", "clear: ");
        // Empties, in place, the list object given to setWrappers, so any other holder of that
        // list sees it empty too; no notify is issued.
        if (wrappers != null) {
            wrappers.clear();
        }
        selectedWrapper = null;
    }

    public interface OpenViewSettingListener {
        void onViewSettingClick(int position);
    }

}
