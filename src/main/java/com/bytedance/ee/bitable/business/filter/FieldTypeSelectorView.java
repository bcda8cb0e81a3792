/*
 * Shows one filter row's chosen field as a type icon, field name and condition text, and lets the
 * user change it through an edit dialog in filter mode. A click opens the dialog. When the dialog
 * asks for data, it is given the current options model. When the user picks a model, it replaces
 * the stored one, the dialog closes, the three views refresh and the registered listener is told.
 * setData does the same refresh for a model supplied from outside and also binds that model to the
 * dialog. Both paths call the listener without a null check, so setDataChangeListener must run
 * before either of them.
 */
package com.bytedance.ee.bitable.business.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.recordcard.RecordCardUtils;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.EditDialogController;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.EditDataConfig;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.SimpleEditCallBack;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.FilterOptionsModel;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.log.Log;

/**
 * 字段类型选择View
 */
public class FieldTypeSelectorView extends LinearLayout implements View.OnClickListener {
    ImageView fieldTypeImage;
    TextView fieldTypeName;
    TextView fieldConditionText;
    /**
     * Created once in initViews and reused for every click; it carries the config that has filter
     * mode switched on.
     */
    EditDialogController editDialogController;

    private EditDataConfig editDataConfig;
    /**
     * Current selection. setData or a pick in the dialog sets it, and the three refresh steps read
     * it right after.
     */
    FilterOptionsModel filterOptions;
    /**
     * Called on every new selection, whether it comes from setData or from the dialog.
     */
    IFieldSelected fieldSelectedListener;

    public interface IFieldSelected {
        void onFieldSelected(FilterOptionsModel filterOptions);
    }

    public FieldTypeSelectorView(Context context) {
        super(context);
        // Every constructor ends in initViews, so the child views and the dialog exist whichever
        // constructor the layout system uses.
        initViews();
    }

    public FieldTypeSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FieldTypeSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is inflated with this view as its root, so the three lookups below find
        // direct children of this view.
        inflate(getContext(), R.layout.filter_entity_item_field_selector_layout, this);
        fieldTypeImage = findViewById(R.id.field_type_image);
        fieldTypeName = findViewById(R.id.field_type_name);
        fieldConditionText = findViewById(R.id.filter_field_condition);
        // The whole row is the click target that opens the dialog.
        setOnClickListener(this);
        editDialogController = new EditDialogController(getContext());
        editDataConfig = new EditDataConfig();
        // Filter mode is set on the config before the config is handed to the controller.
        editDataConfig.setFilterMode(true);
        editDialogController.setDataConfig(editDataConfig);
        editDialogController.setCallBack(new SimpleEditCallBack() {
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
            public void onRequestData() {
                // The dialog pulls its data here, so it gets whatever filterOptions holds at the
                // moment of the request, not only the model bound in setData.
                editDialogController.updateField(filterOptions);
            }

            @Override
            public void onConfirm() {
                super.onConfirm();
            }

            @Override
            public void onDataSelected(BaseDataModel baseModel) {
                super.onDataSelected(baseModel);
                // The picked model is cast to FilterOptionsModel, and the cast throws for any
                // other type. The model becomes the current selection before the refresh steps
                // below read it.
                final FilterOptionsModel filterOptionsModel = filterOptions = (FilterOptionsModel) baseModel;
                // The dialog is dismissed first; the row views and the listener are updated
                // afterwards.
                editDialogController.dismiss();
                setFieldTypeImg(getFieldType(filterOptions));
                setFieldTypeName(getFieldName(filterOptions));
                setFieldTypeCondition(getConditionText(filterOptions));
                fieldSelectedListener.onFieldSelected(filterOptionsModel);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The check keeps a second click from showing the dialog again while it is already open.
        if (!editDialogController.isShowing()) {
            editDialogController.show();
        }
    }


    private void setFieldTypeImg(Model.Field.FieldType fieldType) {
        if (fieldTypeImage != null) {
            // RecordCardUtils maps the field type to a drawable resource, which Glide loads as a
            // bitmap into the icon.
            int filedTypeResId = RecordCardUtils.getFieldTypeIcon(fieldType);
            Glide.with(getContext()).asBitmap().load(filedTypeResId).into(fieldTypeImage);
        }
    }

    private void setFieldTypeName(String typeName) {
        if (fieldTypeName != null) {
            fieldTypeName.setText(typeName);
        }
    }

    private void setFieldTypeCondition(String conditionText) {
        if (fieldConditionText != null) {
            fieldConditionText.setText(conditionText);
        }
    }

    public void setData(FilterOptionsModel filterPresent) {
        // A null model is logged and ignored, so the previous selection and the current views stay
        // as they are.
        if (filterPresent == null) {
            Log.e("Bitable-filter-FieldTypeSelectorView", "setData: FieldTypeSelectorView filterConditionWrapper is null");
            return;
        }
        this.filterOptions = filterPresent;
        setFieldTypeImg(getFieldType(filterOptions));
        setFieldTypeName(getFieldName(filterOptions));
        setFieldTypeCondition(getConditionText(filterOptions));
        // bindField gives the dialog its starting model; later models reach it through
        // onRequestData.
        editDialogController.bindField(filterOptions);
        // The listener fires on the initial setData too, not only when the user makes a pick.
        fieldSelectedListener.onFieldSelected(filterOptions);
    }

    /**
     * These getters read getField() and getCondition() without null checks, so every model passed
     * in needs both set.
     */
    public Model.Field.FieldType getFieldType(FilterOptionsModel filterPresent) {
        return filterPresent.getField().type;
    }

    public String getFieldName(FilterOptionsModel filterPresent) {
        return filterPresent.getField().name;
    }

    public String getConditionText(FilterOptionsModel filterPresent) {
        return filterPresent.getCondition().name;
    }

    public void setDataChangeListener(IFieldSelected fieldSelectListener) {
        this.fieldSelectedListener = fieldSelectListener;
    }
}
