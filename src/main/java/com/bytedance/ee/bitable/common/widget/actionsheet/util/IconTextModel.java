package com.bytedance.ee.bitable.common.widget.actionsheet.util;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.icontextitem.IconTextEntity;

/**
 * An action sheet's entries: choices with an icon, such as the kinds of a new view.
 */
public class IconTextModel extends BaseSheetModel<IconTextEntity> {
}
