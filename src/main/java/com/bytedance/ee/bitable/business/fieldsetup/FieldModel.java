package com.bytedance.ee.bitable.business.fieldsetup;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.fieldtypeitem.FieldEntity;
import com.bytedance.ee.bitable.common.widget.actionsheet.util.BaseSheetModel;

/**
 * The field types the field setup offers in its type sheet, and the field's current type.
 */
public class FieldModel extends BaseSheetModel<FieldEntity> {
}
