/*
 * Lists sort conditions, followed by one footer row that adds conditions and shows an empty-state
 * hint. sortOptions is the single list behind the rows: addOptions and addCondition append to it,
 * and a row's close button removes from it. After each of these changes the new size is published
 * through countLiveData for observers. Tapping a row opens one shared EditDialogController on a
 * copy of that option; when the dialog reports changed data, the list is refreshed and the dialog
 * is dismissed. Both addCondition and showEditDialog read sortConfig and fieldWrappers, so
 * setSortConfig and setFieldWrappers are expected to be called before the user adds or edits a
 * condition.
 */
package com.bytedance.ee.bitable.business.sort;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.recordcard.RecordCardUtils;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.services.config.SortConfig;
import com.bytedance.ee.bitable.common.util.ContentDataTransformUtils;
import com.bytedance.ee.bitable.common.widget.contentview.SafeClickListener;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.EditDialogController;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.EditDataConfig;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.SimpleEditCallBack;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SortOptionsModel;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * sort条件的adapter
 */
public class SortConditionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "Bitable-sort-SortConditionsAdapter";
    /**
     * Positions 0 to size-1 use VIEW_TYPE_NORMAL and position size uses VIEW_TYPE_FOOTER, as
     * decided in getItemViewType.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    // 条件个数的liveData
    private MutableLiveData<Integer> countLiveData = new MutableLiveData<>();
    /**
     * Holds one entry per visible condition row, in display order; it is never reassigned, so it
     * is never null.
     */
    private List<SortOptionsModel> sortOptions = new ArrayList<>();
    private Context context;
    private SortConfig sortConfig;
    private List<FieldWrapper> fieldWrappers;
    /**
     * One dialog is shared by all rows, and showEditDialog keeps a second one from opening while
     * it is showing.
     */
    private EditDialogController editDialogController;
    private EditDataConfig editDataConfig;
    /**
     * Only the latest footer holder is kept; setAddEnabled and setNoConditionVisible do nothing
     * until it exists.
     */
    private AddBottomHolder addBottomHolder;

    public void setSortConfig(SortConfig configs) {
        this.sortConfig = configs;
    }

    public void addOptions(List<SortOptionsModel> options) {
        // Appends without notifying the RecyclerView, so the caller has to refresh the list; a
        // null list makes ArrayList.addAll throw.
        sortOptions.addAll(options);
        countLiveData.setValue(sortOptions.size());
    }

    public List<SortOptionsModel> getSortOptions() {
        // Returns the adapter's own list, so changes made by a caller skip both countLiveData and
        // the RecyclerView notifications.
        return sortOptions;
    }

    public SortConditionsAdapter(Context context) {
        this.context = context;
        editDialogController = new EditDialogController(this.context);
        editDataConfig = new EditDataConfig();
        // The dialog is always opened in editable mode.
        editDataConfig.setEditable(true);
        editDialogController.setDataConfig(editDataConfig);
        editDialogController.setCallBack(new SimpleEditCallBack() {
            @Override
            public void onEditStart() {
            }
            @Override
            public void onShow() {
                super.onShow();
            }
            @Override
            public void onDismiss() {
                super.onDismiss();
            }
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onConfirm() {
                super.onConfirm();
            }

            @Override
            public void onDataChanged(BaseDataModel newDataModel) {
                // Any data change redraws every row rather than only the edited one, then closes
                // the dialog.
                super.onDataChanged(newDataModel);
                // 数据改变了，去更新界面
                SortConditionsAdapter.this.notifyDataSetChanged();
                // 关闭dialog
                editDialogController.dismiss();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                viewHolder = new SortEntityHolder(inflater.inflate(R.layout.sort_entity_item_field_selector_layout, parent, false));
                break;
            case VIEW_TYPE_FOOTER:
                // Stored so footer state can be changed later from outside onBindViewHolder.
                addBottomHolder = new AddBottomHolder(inflater.inflate(R.layout.sort_add_condition_item_layout, parent, false));
                viewHolder = addBottomHolder;
                break;
            default:
                Log.logInfo(TAG, "onCreateViewHolder: invalid viewtype");
                break;
        }
        // An unknown view type falls through and returns null.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            Log.logInfo(TAG, "onBindViewHolder: position is <0");
            return;
        }
        // The footer sits at position sortOptions.size(), and its holder type is AddBottomHolder,
        // so sortOptions.get is never called with an out-of-range index here.
        if (holder instanceof SortEntityHolder) {
            SortEntityHolder entityHolder = (SortEntityHolder) holder;
            entityHolder.bind(sortOptions.get(position));
        } else if (holder instanceof AddBottomHolder) {
            // addview 不用bind数据
        }else {
            Log.logInfo(TAG, "onBindViewHolder: holder is invalid");
        }
    }

    public LiveData<Integer> getCountLiveData() {
        return countLiveData;
    }

    /**
     * Calls made before the footer exists are not remembered; a footer created later starts
     * enabled, because its constructor attaches the add listener.
     */
    public void setAddEnabled(boolean enable) {
        if (addBottomHolder != null){
            addBottomHolder.setAddEnabled(enable);
        }

    }

    @Override
    public int getItemCount() {
        // The extra item is the add footer, so an empty list still shows one row.
        return sortOptions.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With two options, positions 0 and 1 are conditions and position 2 is the footer.
        if (position == sortOptions.size()) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_NORMAL;
    }

    public void setFieldWrappers(List<FieldWrapper> fieldWrappers) {
        this.fieldWrappers = fieldWrappers;
    }

    public boolean canAddCondition() {
        // Without field wrappers there is no limit to check against, so adding is allowed.
        if (sortOptions == null || fieldWrappers == null) {
            return true;
        }
        // Each field can back at most one condition; for example, 3 fields and 3 options gives
        // false.
        return sortOptions.size() < fieldWrappers.size();
    }

    class SortEntityHolder extends RecyclerView.ViewHolder {

        private ImageView closeButton;
        private TextView titleText;
        private View itemRoot;
        private TextView conditionText;
        private ImageView fieldTypeIcon;
        private TextView fieldTypeName;
        private LinearLayout editContainer;

        public SortEntityHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            closeButton = itemRoot.findViewById(R.id.sort_entity_title_close);
            titleText = itemRoot.findViewById(R.id.sort_entity_title_tv);
            fieldTypeIcon = itemRoot.findViewById(R.id.field_type_image);
            fieldTypeName = itemRoot.findViewById(R.id.field_type_name);
            conditionText = itemRoot.findViewById(R.id.sort_field_condition);
            editContainer = itemRoot.findViewById(R.id.edit_sort_condition);
            editContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 处理编辑过程
                    int index = getAdapterPosition();
                    // NO_POSITION occurs while the row is being removed or the layout is pending,
                    // and reading sortOptions at -1 would throw.
                    if (index == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SortOptionsModel sortOption = sortOptions.get(index);
                    // 点击编辑过程
                    showEditDialog(sortOption);
                }
            });

            closeButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 这里处理删除条件
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The count is published right after the removal, before the RecyclerView is
                    // notified.
                    sortOptions.remove(adapterPosition);
                    countLiveData.setValue(sortOptions.size());
                    SortConditionsAdapter.this.notifyItemRemoved(adapterPosition);
                    // Rebinding the rows after the removed one renumbers their titles; removing
                    // index 1 of 4 leaves 3, so rows 1 and 2 rebind as conditions 2 and 3.
                    SortConditionsAdapter.this.notifyItemRangeChanged(adapterPosition, sortOptions.size() - adapterPosition);
                }
            }));

        }

        public void bind(SortOptionsModel model) {
            // The title number is the row's position plus one, so the row at position 0 reads as
            // the base string followed by "1".
            int index = getAdapterPosition();
            String titleString = itemRoot.getResources().getString(R.string.Bitable_BTModule_SortCondition) + (index + 1);
            titleText.setText(titleString);
            // 给model也来个名字
            model.setTitle(titleString);
            // getField() must not be null, because both its type and its name are read without a
            // check.
            fieldTypeIcon.setImageResource(RecordCardUtils.getFieldTypeIcon(model.getField().type));
            fieldTypeName.setText(model.getField().name);
            String displayText = model.getSortCondition().text;
            conditionText.setText(displayText);
        }
    }

    // 底部的holder
    class AddBottomHolder extends RecyclerView.ViewHolder {
        // addview
        private LinearLayout addContainer;
        private ImageView addIcon;
        private TextView addText;
        private View itemView;
        private ImageView noConditionImage;
        private TextView noConditionText;
        /**
         * The listener is kept in a field so setAddEnabled can attach it again after disabling.
         */
        private View.OnClickListener addClickListener;
        public AddBottomHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            addText = this.itemView.findViewById(R.id.sort_add_item_tv);
            noConditionImage = this.itemView.findViewById(R.id.no_condition_image);
            noConditionText = this.itemView.findViewById(R.id.no_condition_text);
            addIcon = this.itemView.findViewById(R.id.sort_add_btn);
            addContainer = this.itemView.findViewById(R.id.sort_add_item_img);
            addClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCondition();
                }
            };
            addContainer.setOnClickListener(addClickListener);
        }

        public void setNoConditionVisible(boolean visible){
            if (visible) {
                // GONE also frees the space of the image and the text, so the footer shrinks when
                // the hint is hidden.
                addBottomHolder.noConditionImage.setVisibility(View.VISIBLE);
                addBottomHolder.noConditionText.setVisibility(View.VISIBLE);
            } else {
                addBottomHolder.noConditionImage.setVisibility(View.GONE);
                addBottomHolder.noConditionText.setVisibility(View.GONE);
            }
        }

        public void setAddEnabled(boolean enable) {
            if (enable) {
                addText.setTextColor(itemView.getResources().getColor(R.color.filter_add_text_color));
                addIcon.setImageResource(R.drawable.bitable_addview);
                // Enabling puts back the saved listener; disabling clears it, so taps do nothing
                // until add is enabled again.
                addContainer.setOnClickListener(addClickListener);
            } else {
                addText.setTextColor(itemView.getResources().getColor(R.color.recordcard_button_disable));
                addIcon.setImageResource(R.drawable.bitable_add_disable);
                addContainer.setOnClickListener(null);
            }
        }
    }

    /**
     * 添加条件
     */
    private void addCondition() {
        // 默认取第一个field
        SortOptionsModel defaultModel = ContentDataTransformUtils.createDefaultSortOption(sortOptions, fieldWrappers,
                sortConfig.getSortOrders());
        // Relies on sortConfig being set, because getSortOrders is read above; the new model goes
        // at the end of the list.
        sortOptions.add(defaultModel);
        countLiveData.setValue(sortOptions.size());
        // The insert lands just before the footer; with 2 options the new row appears at position
        // 2 and the footer moves to 3.
        SortConditionsAdapter.this.notifyItemInserted(sortOptions.size() - 1);
    }

    /**
     * 显示编辑弹窗
     *
     * @param model
     */
    private void showEditDialog(SortOptionsModel model) {
        // Repeated taps while the dialog is open are ignored.
        if (!editDialogController.isShowing()) {
            // 不能共用一个 model
            SortOptionsModel editModel = ContentDataTransformUtils.copySortOption(sortConfig.getSortOrders(),
                    fieldWrappers, sortOptions, model);
            // The dialog edits a copy built by copySortOption, so the row's own model stays as it
            // is while the dialog is open.
            editDialogController.bindField(editModel);
            editDialogController.show();
        }
    }

    public void setNoConditionVisible(boolean visible){
        // Forwards to the latest footer holder; before any footer exists the call does nothing.
        if (addBottomHolder != null){
            addBottomHolder.setNoConditionVisible(visible);
        }
    }
}
