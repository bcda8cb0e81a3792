/*
 * Builds editing data models from table cells or fields, choosing the model class by the field's
 * numeric type. convertCell fills a model from an existing cell through the shared transform
 * helpers, and for type 4 it also passes the filter config's date range when a config is present.
 * createModelForField makes a fresh model for a field, sets its defaults and has a special
 * placeholder for type 1 cells. Types outside 1 to 5 give a plain BaseDataModel in both methods.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.util;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.CellWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.services.config.FilterConfig;
import com.bytedance.ee.bitable.common.services.config.entity.DateRangeEntity;
import com.bytedance.ee.bitable.common.util.ContentDataTransformUtils;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.DateTimeModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.MultiSelectListModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.NumberModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.RichTextDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SingleSelectListModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.TextTypeEntity;

/**
 * 作用：从数据转化
 */
public final class CellToDataModelUtils {
    /**
     * 将 CellWrapper 的数据源转化为 BaseDataModel
     *
     * @param cell        不可为空
     * @param filerConfig 可以为空
     */
    public static BaseDataModel convertCell(CellWrapper cell, FilterConfig filerConfig) {
        // The cell and its field wrapper must both be non-null, because the type is read from them
        // before any check.
        switch (cell.getFieldWrapper().getTypeValue()) {
            case 1:
                return ContentDataTransformUtils.toRichTextModel(cell);
            case 2:
                return ContentDataTransformUtils.toNumberModel(cell);
            case 3:
                return ContentDataTransformUtils.toSingleSelectModel(cell);
            case 4:
                if (filerConfig != null) {
                    return ContentDataTransformUtils.toDateTimeModel(cell, filerConfig.getDateRange());
                }
                // The cast fixes which toDateTimeModel signature the null argument matches.
                return ContentDataTransformUtils.toDateTimeModel(cell, (DateRangeEntity) null);
            case 5:
                return ContentDataTransformUtils.toMultiSelectModel(cell);
            default:
                // An unknown type gives an empty base model rather than null.
                return new BaseDataModel();
        }
    }

    /**
     * isForCell only changes the result for type 1. The other types give the same defaulted model
     * either way.
     */
    public static BaseDataModel createModelForField(FieldWrapper field, boolean isForCell) {
        BaseDataModel model;
        switch (field.getTypeValue()) {
            case 1:
                // This branch returns before initDefault. The cell version of a type 1 model holds
                // only the text "-".
                if (isForCell) {
                    RichTextDataModel textDataModel = new RichTextDataModel();
                    TextTypeEntity entity = new TextTypeEntity();
                    entity.setText("-");
                    textDataModel.setTextEntity(entity);
                    return textDataModel;
                } else {
                    model = new RichTextDataModel();
                }
                break;
            case 2:
                model = new NumberModel();
                break;
            case 3:
                model = new SingleSelectListModel();
                break;
            case 4:
                model = new DateTimeModel();
                break;
            case 5:
                model = new MultiSelectListModel();
                break;
            default:
                model = new BaseDataModel();
                break;
        }
        // Runs for every type except the type 1 cell placeholder, which returned earlier.
        model.initDefault();
        return model;
    }
}
