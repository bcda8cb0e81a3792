package com.bytedance.ee.bitable.business.fieldsetup;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.services.config.FieldSetupConfig;

/**
 * The part of the field setup that edits the settings of one field type.
 */
public interface IFieldPropertyView {

    void setState(FieldSetupState state);

    void setItemMonitor(IFieldSetupItemMonitor monitor);

    void reset();

    void bindField(FieldWrapper fieldWrapper, FieldSetupConfig config);
}
