package com.bytedance.ee.bitable.business.fieldsetup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;

/**
 * The field setup's name editor: shows the field's name and writes the edited text back into the
 * field when it is saved (on losing the focus or on confirm).
 */
public class FieldNameEditView extends EditText implements IFieldSetupEditItem {
    private FieldWrapper fieldWrapper;

    public FieldNameEditView(Context context) {
        super(context);
    }

    public FieldNameEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(FieldWrapper fieldWrapper) {
        this.fieldWrapper = fieldWrapper;
        setText(fieldWrapper != null ? fieldWrapper.getName() : "");
    }

    @Override
    public void save() {
        if (fieldWrapper != null) {
            fieldWrapper.setName(getText().toString());
        }
    }
}
