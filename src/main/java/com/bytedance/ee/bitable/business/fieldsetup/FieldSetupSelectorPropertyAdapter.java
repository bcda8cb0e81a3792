/*
 * Backs a RecyclerView that lists the options of a single- or multi-select field, followed by one
 * add row. setAdapterData wraps each option of the field's property in an OptionEntity. addItem
 * and removeItem change both optionList and the property's own options list, then refresh the
 * whole list. Edits are refused with a toast while the shared FieldSetupState is not editable.
 * Option rows report focus changes to the monitor and save their text when they lose focus. The
 * add row hides the keyboard, clears focus from the item being edited, then appends an option
 * whose colour comes from the config and reports it to the AddCallback.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.SelectOptionWrapper;
import com.bytedance.ee.bitable.common.services.config.FieldSetupConfig;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FieldSetupSelectorPropertyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    FieldWrapper fieldWrapper;
    IFieldSetupItemMonitor monitor;
    FieldSetupState state;

    private FieldSetupConfig config;
    /**
     * Entities in the same order as the property's options list; the add row sits after them, at
     * position optionList.size().
     */
    private List<OptionEntity> optionList = new ArrayList<>();
    /**
     * Set in onCreateViewHolder and used for toasts; rows are created before any of their clicks
     * can call addItem or removeItem.
     */
    Context context = null;
    private AddViewHolder addViewHolder;
    public FieldSetupSelectorPropertyAdapter(IFieldSetupItemMonitor monitor, FieldSetupState state) {
        this.monitor = monitor;
        this.state = state;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Types follow getItemViewType; any other type is logged and gets a null holder.
        switch (viewType) {
            case 1:
                return new OptionItemHolder(inflater.inflate(R.layout.fieldsetup_selector_option_item, parent, false));
            case 2:
                addViewHolder = new AddViewHolder(inflater.inflate(R.layout.fieldsetup_selector_add_item, parent, false));
                return addViewHolder;
        }
        Log.logInfo("FIELDSETUP_MODULE", "onCreateViewHolder: invalid viewtype");
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add row's position equals optionList.size() and returns here; its click handler is
        // wired in its constructor, so it has nothing to bind.
        if (position < 0 || position >= optionList.size()) {
            return;
        }
        if (holder instanceof OptionItemHolder) {
            OptionItemHolder itemViewHolder = (OptionItemHolder) holder;
            itemViewHolder.bind(optionList.get(position));
            // The edit view is tagged with its row position.
            itemViewHolder.setPosition(position);
        } else {
            Log.logInfo("FIELDSETUP_MODULE", "onBindViewHolder: holder is invalid");
        }
    }

    /**
     * Option rows use their entity's unique id and the add row uses 1; with three options,
     * position 3 gives 1.
     */
    @Override
    public long getItemId(int position) {
        if (position < optionList.size()) {
            return optionList.get(position).getUniqueId();
        } else {
            return 1;
        }
    }

    // 1 is an option row, 2 is the trailing add row
    @Override
    public int getItemViewType(int position) {
        if (optionList == null) {
            Log.logInfo("FIELDSETUP_MODULE", "getItemViewType: mFieldWrapperMap is null");
            return 2;
        }
        if (position < optionList.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Removes the entity from optionList first, then its option from the property's options list;
     * an exception from the property step is logged and swallowed, and the list is refreshed
     * either way.
     */
    private void removeItem(OptionEntity entity) {
        Log.logWarn("FIELDSETUP_MODULE", "removeItem: " + entity.toString());
        Log.logWarn("FIELDSETUP_MODULE", "FieldSetupSelectorPropertyAdapter.removeItem: fieldSetupState= " + state);
        if (state != null && !state.isEditable() && context != null) {
            Toast.showText(context, context.getResources().getString(R.string.Bitable_BTModule_NoNetSubmit), android.widget.Toast.LENGTH_LONG);
            return;
        }
        Log.logWarn("FIELDSETUP_MODULE", "removeItem: fieldSetupState=" + (state != null ? state.describeFlags() : null));
        optionList.remove(entity);
        try {

            // Only multi-select and single-select fields have their options list updated; any
            // other type is logged as an error.
            if (fieldWrapper != null) {
                if (fieldWrapper.getType() == Model.Field.FieldType.MultiSelect) {
                    fieldWrapper.getMultiSelectFieldProperty().getOptionsList().remove(entity.getOption());
                } else if (fieldWrapper.getType() == Model.Field.FieldType.SingleSelect) {
                    fieldWrapper.getSingleSelectFieldProperty().getOptionsList().remove(entity.getOption());
                } else {
                    Log.logError("FIELDSETUP_MODULE", "setAdapterData: ", new RuntimeException("custom exception:invalid field type=" + fieldWrapper.getType()));
                }
            }
        } catch (Exception exception) {
            Log.logError("FIELDSETUP_MODULE", "removeItem: ", exception);
        }
        notifyDataSetChanged();
    }

    /**
     * config must already be set by setAdapterData. The new option is appended to optionList and
     * to the property's options list so positions stay aligned, the AddCallback hears of it, and
     * then the list refreshes.
     */
    private void addItem() {
        Log.logWarn("FIELDSETUP_MODULE", "addItem: fieldSetupState=" + state);
        if (state != null && !state.isEditable() && context != null) {
            Toast.showText(context, context.getResources().getString(R.string.Bitable_BTModule_NoNetSubmit), android.widget.Toast.LENGTH_LONG);
            return;
        }
        Log.logWarn("FIELDSETUP_MODULE", "addItem: fieldSetupState=" + (state != null ? state.describeFlags() : null));
        SelectOptionWrapper option = new SelectOptionWrapper();
        // The colour is chosen from the options present before this one is added.
        option.setColor(config.getNextOptionColor(optionList));
        OptionEntity entity = new OptionEntity(option);
        optionList.add(entity);
        Log.logWarn("FIELDSETUP_MODULE", "addItem: " + entity.toString());
        if (fieldWrapper != null) {
            if (fieldWrapper.getType() == Model.Field.FieldType.MultiSelect) {
                fieldWrapper.getMultiSelectFieldProperty().getOptionsList().add(option);
            } else if (fieldWrapper.getType() == Model.Field.FieldType.SingleSelect) {
                fieldWrapper.getSingleSelectFieldProperty().getOptionsList().add(option);
            } else {
                Log.logError("FIELDSETUP_MODULE", "setAdapterData: ", new RuntimeException("custom exception:invalid field type=" + fieldWrapper.getType()));
            }
        }
        if (addCallback != null) {
            addCallback.onAdd(entity);
        }
        notifyDataSetChanged();
    }

    /**
     * A null fieldInfo is ignored. The options list is read from whichever property matches the
     * field type; any other type leaves it null and yields an empty optionList. This method does
     * not notify the RecyclerView.
     */
    public void setAdapterData(FieldWrapper fieldInfo, final FieldSetupConfig config) {
        if (fieldInfo != null) {
            Log.logWarn("FIELDSETUP_MODULE", "setAdapterData: fieldInfo type=" + fieldInfo.getType());
            // The field is printed by a subscriber observed on the legacy context scheduler, so
            // the print is not part of this call's work.
            Flowable.just(fieldInfo).observeOn(BearSchedulers.getLegacyContextScheduler())
                    .subscribe(new Consumer<FieldWrapper>() {
                        @Override
                        public void accept(FieldWrapper fieldWrapper) throws Exception {
                            FieldSetupUtil.printField(fieldWrapper);
                        }
                    });
            this.config = config;
            this.fieldWrapper = fieldInfo;
            List<SelectOptionWrapper> optionWrappers = null;
            if (fieldWrapper.getType() == Model.Field.FieldType.MultiSelect) {
                optionWrappers = fieldWrapper.getMultiSelectFieldProperty().getOptionsList();
            } else if (fieldWrapper.getType() == Model.Field.FieldType.SingleSelect) {
                optionWrappers = fieldWrapper.getSingleSelectFieldProperty().getOptionsList();
            } else {
                Log.logError("FIELDSETUP_MODULE", "setAdapterData: ", new RuntimeException("custom exception:invalid field type=" + fieldWrapper.getType()));
            }
            optionList = buildEntities(optionWrappers);
            // The same list is set on both the multi-select and single-select property, whatever
            // the field type.
            fieldWrapper.getMultiSelectFieldProperty().setSelectOptionWrapperList(optionWrappers);
            fieldWrapper.getSingleSelectFieldProperty().setSelectOptionWrapperList(optionWrappers);
            Log.logWarn("FIELDSETUP_MODULE", "FieldSetupSelectorPropertyAdapter.setAdapterData: mDataList size= " + optionList.size());
        }
    }

    /**
     * Never returns null: one entity per wrapper, in order, or an empty list for null or empty
     * input.
     */
    private List<OptionEntity> buildEntities(List<SelectOptionWrapper> optionWrappers) {
        if (optionWrappers == null || optionWrappers.size() == 0) {
            return new ArrayList<>();
        } else {
            List<OptionEntity> optionEntities = new ArrayList<>();
            for (SelectOptionWrapper option : optionWrappers) {
                optionEntities.add(new OptionEntity(option));
            }
            return optionEntities;
        }
    }

    // One extra row for the add button
    @Override
    public int getItemCount() {
        return optionList.size() + 1;
    }

    private AddCallback addCallback;

    public void setAddCallback(AddCallback addCallback) {
        this.addCallback = addCallback;
    }

    public interface AddCallback {
        void onAdd(OptionEntity optionEntity);
    }

    /**
     * Holders are recycled, so entity always holds whatever option was bound last, and the close
     * button removes that one.
     */
    class OptionItemHolder extends RecyclerView.ViewHolder {
        CircleImageView colorView;
        ImageView closeView;
        SelectorOptionEditView textView;
        OptionEntity entity;
        View itemView;

        public OptionItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            colorView = itemView.findViewById(R.id.option_color);
            textView = itemView.findViewById(R.id.option_text);
            textView.clearFocus();
            // The monitor is told first; when focus is lost the edit view's save runs.
            textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (monitor != null) {
                        monitor.onFocusChanged(textView, hasFocus);
                    }
                    if (!hasFocus) {
                        textView.save();
                    }
                }
            });
            closeView = itemView.findViewById(R.id.option_close);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeItem(entity);
                }
            });
        }

        private void bind(OptionEntity entity) {
            this.entity = entity;
            if (this.entity != null) {
                // The colour is formatted as eight upper-case hex digits behind '#', for example
                // 0xFF00FF00 becomes #FF00FF00, which Color.parseColor reads as alpha then red,
                // green, blue.
                setColor(String.format("#%08X", this.entity.getOption().getColor()));
                textView.setData(this.entity.getOption());
            }
        }

        private void setPosition(int position) {
            textView.setTag(position);
        }
        /**
         * A colour that does not parse is logged and the swatch keeps its previous drawable.
         */
        private void setColor(String color) {
            try {
                ColorDrawable colorDrawable = new ColorDrawable();
                colorDrawable.setColor(Color.parseColor(color));
                colorView.setImageDrawable(colorDrawable);
            } catch (Exception exception) {
                Log.logError("FIELDSETUP_MODULE", "setColor: ", exception);
            }
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        View addView;

        public AddViewHolder(View itemView) {
            super(itemView);
            addView = itemView;
            bindClick();
        }

        private void bindClick() {
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hiding the keyboard is posted so it runs after this click handler finishes.
                    addView.post(new Runnable() {
                        @Override
                        public void run() {
                            KeyBoardUtils.hideSoftInput(addView);
                        }
                    });
                    // monitor is used without a null check here. If the editing item is an option
                    // row, clearing its focus runs that row's focus listener, which saves its text
                    // before addItem refreshes the list.
                    IFieldSetupEditItem selectItem = monitor.getEditingItem();
                    if (selectItem != null) {
                        View v = (View) selectItem;
                        v.clearFocus();
                    }
                    addItem();
                }
            });
        }
    }
}
