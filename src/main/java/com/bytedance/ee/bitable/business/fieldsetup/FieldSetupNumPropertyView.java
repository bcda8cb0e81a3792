/*
 * Shows a number field's digit precision as a labelled row and lets the user pick a new precision
 * from an action sheet. bindField builds a NumPrecisionModel from the field's number property and
 * the config, fills in an unset precision and shows the selected entry's name. A click runs
 * showDialog, which opens a sheet only while editing is allowed and no sheet is open. Picking an
 * entry updates the label, the model's selection and the field's precision in place. The flags of
 * the shared FieldSetupState are observed so an open sheet is dismissed as soon as editing stops
 * being allowed.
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
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.NumberFieldPropertyWrapper;
import com.bytedance.ee.bitable.common.services.config.FieldSetupConfig;
import com.bytedance.ee.bitable.common.widget.actionsheet.ActionSheet;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.numitem.NumPrecisionEntity;
import com.bytedance.ee.bitable.common.widget.actionsheet.util.ActionSheetUtil;
import com.bytedance.ee.bitable.common.widget.actionsheet.util.NumPrecisionModel;
import com.bytedance.ee.log.Log;

public class FieldSetupNumPropertyView extends LinearLayout implements IFieldPropertyView {
    /**
     * The sheet currently shown, or null when none is open; every sheet callback and the state
     * observer reset it to null so a later click can open a fresh sheet.
     */
    ActionSheet actionSheet;
    FieldWrapper fieldWrapper;
    FieldSetupState state;
    TextView titleView;
    TextView valueView;
    /**
     * Built in bindField; showDialog and onItemSelected read it, so bindField must run before the
     * row is clicked.
     */
    NumPrecisionModel precisionModel;

    // Dismisses the open sheet once the field can no longer be edited
    Observer<Integer> stateObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer flags) {
            if (state != null && !state.isEditable() && actionSheet != null) {
                actionSheet.dismiss();
                actionSheet = null;
            }
        }
    };

    public FieldSetupNumPropertyView(Context context) {
        super(context);
        initView(context);
    }

    public FieldSetupNumPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FieldSetupNumPropertyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor; inflates the row layout into this LinearLayout, then looks up
     * the title and value views inside it.
     */
    public void initView(Context context) {
        inflate(getContext(), R.layout.fieldsetup_num_property, this);
        valueView = findViewById(R.id.bitalble_selector_arrow_item_tv);
        titleView = findViewById(R.id.fieldsetup_num_property_item_title);
        titleView.setText(R.string.Bitable_BTModule_NumberOfDigits);

        // The flags observer is registered on attach and removed on detach, and only when a state
        // is already set and the context is a LifecycleOwner.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (state != null && getContext() instanceof LifecycleOwner) {
                    state.observeFlags((LifecycleOwner) getContext(), stateObserver);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (state != null) {
                    state.removeFlagsObserver(stateObserver);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
    }

    @Override
    public void setState(FieldSetupState state) {
        this.state = state;
        // Registers at once as well, so a state set while the view is already attached is still
        // observed.
        if (this.state != null && getContext() instanceof LifecycleOwner) {
            this.state.observeFlags((LifecycleOwner) getContext(), stateObserver);
        }
    }

    private void showDialog() {
        // While editing is not allowed, a click only logs and no sheet is shown.
        if (state != null && !state.isEditable()) {
            Log.logWarn("FIELDSETUP_MODULE", "FieldSetupNumPropertyView showDialog: no network");
            return;
        }
        // A click while a sheet is still open does nothing, so at most one sheet exists at a time.
        if (actionSheet == null) {
            actionSheet = ActionSheetUtil.createNumPrecisionSheet(
                    getContext(),
                    precisionModel,
                    new ActionSheetUtil.IActionSheetEvent<NumPrecisionEntity>() {
                        @Override
                        public void onDismiss() {
                            actionSheet = null;
                        }

                        @Override
                        public void onCancel() {
                            actionSheet = null;
                        }

                        @Override
                        public void onItemSelected(NumPrecisionEntity entity) {
                            // Order: clear the sheet, show the new name, move the model's
                            // selection, then write the entry's value into the field's number
                            // property; nothing is sent anywhere here.
                            actionSheet = null;
                            Log.logWarn("FIELDSETUP_MODULE", "FieldSetupNumPropertyView onEntitySelected: entity=" + entity.toString());
                            setDisplayName(entity);
                            precisionModel.setSelectedEntity(entity);
                            fieldWrapper.getNumberFieldProperty().setPrecision(entity.getValue());
                        }
                    });
        }
    }

    @Override
    public void bindField(FieldWrapper fieldInfo, final FieldSetupConfig config) {
        this.fieldWrapper = fieldInfo;
        if (fieldWrapper != null) {
            NumberFieldPropertyWrapper numProperty = fieldWrapper.getNumberFieldProperty();
            // config must be non-null, and the number property is used without a null check.
            precisionModel = FieldSetupUtil.buildNumPrecisionModel(numProperty, config.getNumPrecisionConfig());
            // -1 means no precision has been set yet; fall back to the model's selection
            if (numProperty.getPrecision() == -1) {
                numProperty.setPrecision(precisionModel.getSelectedEntity().getValue());
            }
            setDisplayName(precisionModel.getSelectedEntity());
        }
    }

    /**
     * A null entry leaves the current label unchanged.
     */
    private void setDisplayName(final NumPrecisionEntity precisionEntity) {
        if (precisionEntity != null) {
            valueView.setText(precisionEntity.getDisplayName());
        }
    }

    /**
     * reset and setItemMonitor do nothing for this row.
     */
    @Override
    public void reset() {

    }

    @Override
    public void setItemMonitor(IFieldSetupItemMonitor monitor) {

    }
}
