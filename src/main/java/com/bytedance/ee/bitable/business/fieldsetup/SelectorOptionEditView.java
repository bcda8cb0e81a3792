package com.bytedance.ee.bitable.business.fieldsetup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.SelectOptionWrapper;

/**
 * The name editor of one option of a select field: shows the option's name and writes the edited
 * text back into the option when it is saved (on losing the focus or on confirm).
 */
public class SelectorOptionEditView extends EditText implements IFieldSetupEditItem {
    private SelectOptionWrapper option;

    public SelectorOptionEditView(Context context) {
        super(context);
    }

    public SelectorOptionEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(SelectOptionWrapper option) {
        this.option = option;
        setText(option != null ? option.getName() : "");
    }

    @Override
    public void save() {
        if (option != null) {
            option.setName(getText().toString());
        }
    }
}
