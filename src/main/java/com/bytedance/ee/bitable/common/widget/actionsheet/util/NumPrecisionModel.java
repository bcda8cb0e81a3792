package com.bytedance.ee.bitable.common.widget.actionsheet.util;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.numitem.NumPrecisionEntity;

/**
 * An action sheet's entries: the precisions a number field can show.
 */
public class NumPrecisionModel extends BaseSheetModel<NumPrecisionEntity> {
}
