/*
 * Turns an edited data model back into a cell wrapper, choosing the transform helper by the
 * model's field type. Types 1 to 5 cast to the matching model class, so a model whose field type
 * disagrees with its class throws a ClassCastException. Any other type gives an empty CellWrapper.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.util;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.CellWrapper;
import com.bytedance.ee.bitable.common.util.ContentDataTransformUtils;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.DateTimeModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.MultiSelectListModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.NumberModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.RichTextDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SingleSelectListModel;

/**
 * 作用：数据转化
 */
public final class DataModelToCellUtils {
    /**
     * dataModel must not be null, because its type is read before any check.
     */
    public static CellWrapper toCellWrapper(BaseDataModel dataModel) {
        switch (dataModel.getFieldType()) {
            case 1:
                return ContentDataTransformUtils.toCellWrapper((RichTextDataModel) dataModel);
            case 2:
                return ContentDataTransformUtils.toCellWrapper((NumberModel) dataModel);
            case 3:
                return ContentDataTransformUtils.toCellWrapper((SingleSelectListModel) dataModel);
            case 4:
                return ContentDataTransformUtils.toCellWrapper((DateTimeModel) dataModel);
            case 5:
                return ContentDataTransformUtils.toCellWrapper((MultiSelectListModel) dataModel);
            default:
                return new CellWrapper();
        }
    }
}
