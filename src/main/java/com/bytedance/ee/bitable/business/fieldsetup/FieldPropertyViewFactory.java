package com.bytedance.ee.bitable.business.fieldsetup;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.ee.bitable.protobuf.Model;

/**
 * Makes the settings part of the field setup for a field type: digits for numbers, the date
 * format for dates, the options for single and multi select; none for the other types.
 */
public class FieldPropertyViewFactory {
    private final Context context;

    public FieldPropertyViewFactory(Context context) {
        this.context = context;
    }

    public IFieldPropertyView createPropertyView(Model.Field.FieldType type, ViewGroup parent) {
        if (type == null) {
            return null;
        }
        Context viewContext = parent != null ? parent.getContext() : context;
        switch (type) {
            case Number:
                return new FieldSetupNumPropertyView(viewContext);
            case DateTime:
                return new FieldSetupDatePropertyView(viewContext);
            case SingleSelect:
            case MultiSelect:
                return new FieldSetupSelectorPropertyView(viewContext);
            default:
                return null;
        }
    }
}
