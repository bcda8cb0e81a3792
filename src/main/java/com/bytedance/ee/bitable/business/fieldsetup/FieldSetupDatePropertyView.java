/*
 * Edits the date-time property of a field through two controls: a row showing the selected
 * date/time format, whose tap goes to showDateDialog, and a switch for auto-fill. bindField builds
 * a DateModel from the field's date-time property and the setup config, shows the selected entry
 * and writes its date and time formats back into the property. Choosing an entry in the sheet and
 * toggling the switch write straight into the bound FieldWrapper's date-time property. A shared
 * FieldSetupState is observed while the view is attached; when it reports not editable, the switch
 * is disabled, any held sheet is dismissed and no new sheet is built.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.DateTimeFieldPropertyWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.services.config.FieldSetupConfig;
import com.bytedance.ee.bitable.common.widget.actionsheet.ActionSheet;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.dateitem.DateEntity;
import com.bytedance.ee.bitable.common.widget.actionsheet.util.ActionSheetUtil;
import com.bytedance.ee.bitable.common.widget.actionsheet.util.DateModel;
import com.bytedance.ee.log.Log;

public class FieldSetupDatePropertyView extends LinearLayout implements IFieldPropertyView {
    FieldWrapper fieldWrapper;
    ActionSheet actionSheet;
    DateModel dateModel;

    TextView arrowView;
    TextView titleView;
    SwitchButton autoFillSwitch;
    FieldSetupState setupState;
    /**
     * Reacts to any flags change by reading isEditable, ignoring the integer passed in; nothing
     * happens while no state is set.
     */
    Observer<Integer> stateObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer integer) {
            if (setupState != null) {
                if (!setupState.isEditable()) {
                    if (autoFillSwitch != null) {
                        autoFillSwitch.setEnabled(false);
                    }
                    if (actionSheet != null) {
                        actionSheet.dismiss();
                        // Dropping the reference lets a later tap build a new sheet.
                        actionSheet = null;
                    }
                } else if (autoFillSwitch != null) {
                    autoFillSwitch.setEnabled(true);
                }
            }
        }
    };
    public FieldSetupDatePropertyView(Context context) {
        super(context);
        initView(context);
    }

    public FieldSetupDatePropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FieldSetupDatePropertyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setEditable(boolean editable) {

    }

    @Override
    public void setState(FieldSetupState state) {
        // The adapter adds this view to its parent before calling setState, so the attach callback
        // may already have run with no state; observing here covers that case.
        this.setupState = state;
        if (setupState != null) {
            if (getContext() instanceof LifecycleOwner) {
                setupState.observeFlags((LifecycleOwner) getContext(), stateObserver);
            }
        }
    }

    @Override
    public void setItemMonitor(IFieldSetupItemMonitor editItemMonitor) {

    }

    @Override
    public void reset() {

    }

    public void initView(Context context) {
        // Inflates into this layout, so the child views found below exist before their listeners
        // are set.
        inflate(getContext(), R.layout.fieldsetup_date_property, this);

        arrowView = findViewById(R.id.bitalble_selector_arrow_item_tv);
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        titleView = findViewById(R.id.fieldsetup_date_property_item_title);
        titleView.setText(R.string.Bitable_BTModule_DateTimeFormat);

        autoFillSwitch = findViewById(R.id.bitable_fieldsetup_switch_item);
        autoFillSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                Log.e("FIELDSETUP_MODULE", "FieldSetupDatePropertyView onCheckedChanged: set checked =" + isChecked);
                if (fieldWrapper != null) {
                    // Auto-fill is written straight into the bound property; with no field bound
                    // the change is only logged.
                    fieldWrapper.getDateTimeFieldProperty().setAutoFill(isChecked);
                } else {
                    Log.logError("FIELDSETUP_MODULE", "FieldSetupDatePropertyView onCheckedChanged: ", new RuntimeException("custom exception:fieldInfo is null"));
                }
            }
        });

        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Observes again after a detach, which removed the observer.
                if (setupState != null) {
                    if (getContext() instanceof LifecycleOwner) {
                        setupState.observeFlags((LifecycleOwner) getContext(), stateObserver);
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (setupState != null) {
                    setupState.removeFlagsObserver(stateObserver);
                }
            }
        });
    }

    /**
     * A missing state counts as editable; only an explicit not-editable state stops a sheet from
     * being built.
     */
    private void showDateDialog() {
        if ( setupState!= null && !setupState.isEditable()) {
            Log.e("FIELDSETUP_MODULE","FieldSetupDatePropertyView showDialog: no network");
            return;
        }
        // Only one sheet is held at a time: a tap while one is held builds nothing, and each of
        // the three callbacks clears the reference so a new one can be built.
        if (actionSheet == null) {
            actionSheet = ActionSheetUtil.createDateSheet(getContext(),
                    dateModel, new ActionSheetUtil.IActionSheetEvent<DateEntity>() {
                        @Override
                        public void onDismiss() {
                            actionSheet = null;
                        }

                        @Override
                        public void onCancel() {
                            actionSheet = null;
                        }

                        @Override
                        public void onItemSelected(DateEntity entity) {
                            actionSheet = null;
                            Log.e("FIELDSETUP_MODULE","FieldSetupDatePropertyView onEntitySelected: entity=" + entity.toString());
                            // Stores the choice in the model, which is passed when the next sheet
                            // is built, then copies its date and time formats into the field's
                            // property and shows its name.
                            dateModel.setSelectedEntity(entity);
                            DateTimeFieldPropertyWrapper dateTimeFieldPropertyWrapper = fieldWrapper.getDateTimeFieldProperty();
                            dateTimeFieldPropertyWrapper.setDateFormat(entity.getDateFormat());
                            dateTimeFieldPropertyWrapper.setTimeFormat(entity.getTimeFormat());
                            setDisplayName(entity);
                        }
                    });
        }

    }

    @Override
    public void bindField(FieldWrapper fieldWrapper, FieldSetupConfig fieldSetupConfig) {
        this.fieldWrapper = fieldWrapper;
        // A null wrapper is still stored, so later switch changes log an error instead of writing.
        if (fieldWrapper == null) {
            return;
        }
        DateTimeFieldPropertyWrapper dateTimeFieldPropertyWrapper = this.fieldWrapper.getDateTimeFieldProperty();
        // getDateConfig is called on the config, so a config must be passed whenever a non-null
        // wrapper is.
        DateModel model = FieldSetupUtil.buildDateModel(dateTimeFieldPropertyWrapper, fieldSetupConfig.getDateConfig());
        this.dateModel = model;
        setDisplayName(dateModel.getSelectedEntity());
        // Writing the selected entry's formats back makes the property match what the row
        // displays.
        dateTimeFieldPropertyWrapper.setDateFormat(model.getSelectedEntity().getDateFormat());
        dateTimeFieldPropertyWrapper.setTimeFormat(model.getSelectedEntity().getTimeFormat());
        updateSwitchState();
    }


    private void setDisplayName(DateEntity entity) {
        // A null entry leaves the previous text in place.
        if (entity != null) {
            arrowView.setText(entity.getDisplayName());
        }
    }

    private void updateSwitchState() {
        if (fieldWrapper != null) {
            autoFillSwitch.setChecked(fieldWrapper.getDateTimeFieldProperty().getAutoFill());
        } else {
            Log.logError("FIELDSETUP_MODULE", "FieldSetupDatePropertyView setSwitchButtonState: ",
                    new RuntimeException("custom exception:fieldInfo is null"));
        }
    }

}
