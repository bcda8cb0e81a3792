package com.bytedance.ee.bitable.common.widget.actionsheet.util;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.dateitem.DateEntity;

/**
 * An action sheet's entries: the date formats a date field can show.
 */
public class DateModel extends BaseSheetModel<DateEntity> {
}
