/*
 * Drives a RecyclerView that always shows exactly one row: the field setup form with a name
 * editor, a type selector and a property editor chosen by field type. On binding, the adapter
 * hands the FieldInfo set by setFieldInfo to the type selector and builds the property view for
 * its FieldWrapper. Picking another type in the selector calls back into the holder, which rebinds
 * the name and swaps the property view. Focus changes of the name editor go to the shared item
 * monitor, which calls the holder back so the item losing focus is saved. The shared
 * FieldSetupState's flags decide whether the name can be edited.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.services.config.FieldSetupConfig;
import com.bytedance.ee.bitable.common.services.config.FieldTypeSupportConfig;
import com.bytedance.ee.util.KeyBoardUtils;

public class FieldSetupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FieldInfo fieldInfo;
    /**
     * Last holder bound; with a single row this is the holder on screen.
     */
    private ContentViewHolder contentViewHolder;
    private FieldPropertyViewFactory propertyViewFactory;
    private FieldSetupConfig fieldSetupConfig;
    private FieldTypeSupportConfig typeSupportConfig;
    private IFieldSetupItemMonitor itemMonitor;
    private FieldSetupState setupState;

    public FieldSetupAdapter(FieldPropertyViewFactory propertyViewFactory, IFieldSetupItemMonitor itemMonitor,
                             FieldSetupConfig fieldSetupConfig, FieldTypeSupportConfig typeSupportConfig, FieldSetupState setupState) {
        this.propertyViewFactory = propertyViewFactory;
        this.itemMonitor = itemMonitor;
        this.fieldSetupConfig = fieldSetupConfig;
        this.typeSupportConfig = typeSupportConfig;
        this.setupState = setupState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            // Only view type 1 exists, matching getItemViewType; any other type returns null.
            case 1:
                return new ContentViewHolder(inflater.inflate(R.layout.fieldsetup_recyclerview_item, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            this.contentViewHolder = (ContentViewHolder) holder;
            // FieldInfo is read only here, so it must be set before binding, or the adapter
            // notified afterwards, for it to show.
            if (this.fieldInfo != null) {
                this.contentViewHolder.bindFieldInfo(this.fieldInfo);
                this.contentViewHolder.bindPropertyView(this.fieldInfo.getFieldWrapper());
            }
        }
    }

    public void setFieldInfo(FieldInfo fieldInfo) {
        // Does not notify the adapter; the caller must trigger a rebind.
        this.fieldInfo = fieldInfo;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Listens to the type selector for a newly chosen field and to the item monitor for focus
     * moving between edit items.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder implements FieldSetupTypeSelectorView.IDataSelected, IEditItemChange{
        LinearLayout contentLayout;
        FieldNameEditView nameEditView;
        TextView nameTitleView;
        FieldSetupTypeSelectorView typeSelectorView;
        IFieldPropertyView propertyView;
        TextView typeTitleView;
        private Observer<Integer> stateObserver;

        ContentViewHolder(View convertView) {
            super(convertView);
            initViews();
        }

        private void initViews() {
            contentLayout = itemView.findViewById(R.id.field_setup_content_ll);
            nameTitleView = contentLayout.findViewById(R.id.fieldsetup_name_item_title);
            nameTitleView.setText(R.string.Bitable_BTModule_FieldName);

            nameEditView = contentLayout.findViewById(R.id.fieldsetup_name_item_content);
            nameEditView.setFocusable(true);
            nameEditView.setFocusableInTouchMode(true);
            // The holder registers itself with the monitor, so it receives every later focus
            // change.
            itemMonitor.addChangeListener(this);

            typeTitleView = contentLayout.findViewById(R.id.fieldsetup_type_item_title);
            typeTitleView.setText(R.string.Bitable_BTModule_FieldType);

            typeSelectorView = contentLayout.findViewById(R.id.fieldsetup_type_item_content);
            typeSelectorView.setDataSelectedListener(this);
            typeSelectorView.setState(setupState);

            nameEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (itemMonitor != null) {
                        // The cast requires the name editor to implement IFieldSetupEditItem; the
                        // monitor uses it to know which item to save when focus leaves.
                        itemMonitor.onFocusChanged((IFieldSetupEditItem) v, hasFocus);
                    }
                }
            });
            //初始化stateObserver
            stateObserver = new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer integer) {
                    //不可编辑时清除焦点, 禁止输入并收起键盘
                    if (nameEditView != null && !setupState.isEditable()) {
                        // Clearing focus while the editor has it fires its focus listener with
                        // false, so the monitor reports the editor as the old item and
                        // onEditItemChanged saves the name before input is blocked.
                        nameEditView.clearFocus();
                        nameEditView.setCursorVisible(false);
                        nameEditView.setFocusable(false);
                        nameEditView.setFocusableInTouchMode(false);
                        KeyBoardUtils.hideKeyboard(nameEditView);
                    } else if (nameEditView != null && setupState.isEditable()) {
                        // Editable again: cursor and focusability come back, but focus is not
                        // requested, so the user must tap the field.
                        nameEditView.setCursorVisible(true);
                        nameEditView.setFocusable(true);
                        nameEditView.setFocusableInTouchMode(true);
                    }
                }
            };
            //liveData observer
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                    // LiveData needs a LifecycleOwner; if the context is not one, no observer is
                    // added and edit state changes are not applied to the name.
                    if (itemView.getContext() instanceof LifecycleOwner) {
                        setupState.getFlagsLiveData()
                                .observe((LifecycleOwner) itemView.getContext(), stateObserver);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Removing on detach pairs with the observe on attach, so a detached row stops
                    // reacting.
                    setupState.getFlagsLiveData()
                            .removeObserver(stateObserver);
                }
            });
        }

        /**
         * The monitor calls this before it records the new item; saving oldItem commits the editor
         * that just gave up focus, while a null oldItem (the first focus) saves nothing.
         */
        @Override
        public void onEditItemChanged(IFieldSetupEditItem oldItem, IFieldSetupEditItem newItem) {
            if (oldItem != null) {
                oldItem.save();
            }
        }

        @Override
        public void onDataSelected(FieldWrapper fieldWrapper) {
            // A null selection leaves the current name and property view in place.
            if (fieldWrapper == null) {
                return;
            }
            bindName(fieldWrapper);
            bindPropertyView(fieldWrapper);
        }

        /**
         * Replaces the property view: removes and resets any old one, asks the factory for a view
         * for the wrapper's type, and if one comes back adds it below the fixed rows, passes state
         * and monitor, then fills it. Returns false when the factory has no view for the type,
         * leaving no property view.
         */
        private boolean bindPropertyView(FieldWrapper fieldWrapper) {
            removePropertyView();

            propertyView = propertyViewFactory.createPropertyView(fieldWrapper.getType(), contentLayout);
            if (propertyView != null) {
                contentLayout.addView((View) propertyView);
                // State and monitor are set before bindPropertyValue so the view already has them
                // when bindField runs.
                propertyView.setState(setupState);
                propertyView.setItemMonitor(itemMonitor);
                bindPropertyValue(fieldWrapper);
                return true;
            } else {
                return false;
            }
        }

        private void removePropertyView() {
            if (propertyView != null) {
                contentLayout.removeView((View) propertyView);
                // The old view is removed and reset before the field is nulled, so each type
                // change starts from a freshly created view.
                propertyView.reset();
            }
            propertyView = null;
        }

        private void bindPropertyValue(FieldWrapper fieldWrapper) {
            if (propertyView != null) {
                propertyView.bindField(fieldWrapper, fieldSetupConfig);

                // Only these five types are written back through their setters; any other type has
                // no case and nothing more is done after bindField.
                switch (fieldWrapper.getType()) {
                    case Text:
                        fieldWrapper.setTextFieldProperty(fieldWrapper.getTextFieldProperty());
                        break;
                    case Number:
                        fieldWrapper.setNumberFieldProperty(fieldWrapper.getNumberFieldProperty());
                        break;

                    case DateTime:
                        fieldWrapper.setDateTimeFieldProperty(fieldWrapper.getDateTimeFieldProperty());
                        break;

                    case MultiSelect:
                        fieldWrapper.setMultiSelectFieldProperty(fieldWrapper.getMultiSelectFieldProperty());
                        break;

                    case SingleSelect:
                        fieldWrapper.setSingleSelectFieldProperty(fieldWrapper.getSingleSelectFieldProperty());
                        break;
                }
            }
        }

        private void bindName(FieldWrapper fieldWrapper) {
            nameEditView.setData(fieldWrapper);
        }

        private void bindFieldInfo(FieldInfo fieldInfo) {
            // Gives the selector the field and the type support config; a type chosen later comes
            // back through onDataSelected.
            typeSelectorView.bindField(fieldInfo, typeSupportConfig);
        }

    }
}
