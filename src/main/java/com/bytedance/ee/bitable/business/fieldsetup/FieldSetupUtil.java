/*
 * Builds the models behind the field-setup pickers and formats fields for logging. A fixed table
 * pairs each offered field type with its icon and name, and the name lookup and the type models
 * read from it. A shorter text, number and date table serves the narrower picker. The precision
 * and date-format builders mark the entry that matches the field's property and fall back to a
 * default entry when none match. printField writes one log line with the field's type, name, id
 * and per-type details.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.DateTimeFieldPropertyWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.NumberFieldPropertyWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.SelectOptionWrapper;
import com.bytedance.ee.bitable.common.services.config.FieldTypeSupportConfig;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.dateitem.DateEntity;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.fieldtypeitem.FieldEntity;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.numitem.NumPrecisionEntity;
import com.bytedance.ee.bitable.common.widget.actionsheet.util.DateModel;
import com.bytedance.ee.bitable.common.widget.actionsheet.util.NumPrecisionModel;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.log.Log;

import java.util.Arrays;
import java.util.List;

/**
 * 字段配置工具
 */
public class FieldSetupUtil {
    /**
     * The order here is the order shown in the full type sheet. Arrays.asList makes the list fixed
     * in size.
     */
    private static List<FieldEntity> fieldEntities = Arrays.asList(
            new FieldEntity(R.drawable.bitable_textblue, R.string.Bitable_BTModule_MultiLineText, Model.Field.FieldType.Text),
            new FieldEntity(R.drawable.bitable_numberblue, R.string.Bitable_BTModule_NumberText, Model.Field.FieldType.Number),
            new FieldEntity(R.drawable.bitable_singleselectionblue, R.string.Bitable_BTModule_SingleSelect, Model.Field.FieldType.SingleSelect),
            new FieldEntity(R.drawable.bitable_multiselectionblue, R.string.Bitable_BTModule_MultiSelect, Model.Field.FieldType.MultiSelect),
            new FieldEntity(R.drawable.bitable_dateblue, R.string.Bitable_BTModule_DateAndTime, Model.Field.FieldType.DateTime)
    );
    /**
     * Offered entries for buildFieldModelForInfo, which FieldSetupTypeSelectorView uses when the
     * field's mode is 0.
     */
    private static List<FieldEntity> dateFieldEntities = Arrays.asList(
            new FieldEntity(R.drawable.bitable_textblue, R.string.Bitable_BTModule_MultiLineText, Model.Field.FieldType.Text),
            new FieldEntity(R.drawable.bitable_numberblue, R.string.Bitable_BTModule_NumberText, Model.Field.FieldType.Number),
            new FieldEntity(R.drawable.bitable_dateblue, R.string.Bitable_BTModule_DateAndTime, Model.Field.FieldType.DateTime)
    );

    /**
     * Linear scan of the full table. A type not listed in it, such as Invalid, gives null.
     */
    private static FieldEntity findFieldEntity(Model.Field.FieldType fieldType) {
        for (FieldEntity entity : fieldEntities) {
            if (entity.getFieldType() == fieldType) {
                return entity;
            }
        }
        return null;
    }

    public static String getFieldTypeName(Model.Field.FieldType fieldType, Context context) {
        FieldEntity entity = findFieldEntity(fieldType);
        if (entity != null) {
            return context.getResources().getString(entity.getDisplayName());
        }
        return "";
    }

    /**
     * Keeps the last entry whose value equals the precision. With no match it falls back to the
     * second entry: precision 7 with entries 0, 1, 2 selects 1. A list with fewer than two entries
     * then leaves nothing selected.
     */
    public static NumPrecisionModel buildNumPrecisionModel(NumberFieldPropertyWrapper property, List<NumPrecisionEntity> list) {
        NumPrecisionModel model = new NumPrecisionModel();
        model.setEntities(list);
        for (NumPrecisionEntity entity : list) {
            if (entity.getValue() == property.getPrecision()) {
                model.setSelectedEntity(entity);
            }
        }
        if (model.getSelectedEntity() == null) {
            if (list != null && list.size() > 1) {
                model.setSelectedEntity(list.get(1));
            }
        }
        return model;
    }

    /**
     * An entry matches only when both date and time formats agree, and TextUtils.equals counts two
     * nulls as equal. With no match the first entry becomes the default.
     */
    public static DateModel buildDateModel(DateTimeFieldPropertyWrapper propertyWrapper, List<DateEntity> list) {
        DateModel model = new DateModel();
        model.setEntities(list);
        for (DateEntity entity : list) {
            if (TextUtils.equals(entity.getDateFormat(), propertyWrapper.getDateFormat())
                    && TextUtils.equals(entity.getTimeFormat(), propertyWrapper.getTimeFormat())) {
                model.setSelectedEntity(entity);
            }
        }
        if (model.getSelectedEntity() == null) {
            if (list != null && list.size() > 0) {
                model.setSelectedEntity(list.get(0));
            }
        }
        return model;
    }

    /**
     * Offers every table entry, except that an Attachment entry is kept only when the config
     * allows it. The selected entity is the one whose type equals the wrapper's type, and nothing
     * is selected when no entry matches.
     */
    public static FieldModel buildFieldModel(FieldWrapper wrapper, FieldTypeSupportConfig config) {
        FieldModel model = new FieldModel();
        for (FieldEntity entity : fieldEntities) {
            if (entity.getFieldType() == Model.Field.FieldType.Attachment) {
                if (config.isAttachmentSupported()) {//支持附件才把类型放进去
                    model.addEntity(entity);
                }
            } else {
                model.addEntity(entity);
            }
            if (wrapper.getType() == entity.getFieldType()) {
                model.setSelectedEntity(entity);
            }
        }
        return model;
    }

    public static FieldModel buildFieldModelForInfo(FieldInfo fieldInfo) {
        FieldModel model = new FieldModel();
        // Sets the short table as the offered entries. The selected entity is then looked up by
        // the wrapper's type in the full table.
        model.setEntities(dateFieldEntities);
        for (FieldEntity entity : fieldEntities) {
            if (fieldInfo.getFieldWrapper().getType() == entity.getFieldType()) {
                model.setSelectedEntity(entity);
            }
        }
        return model;
    }

    public static void printField(FieldWrapper wrapper) {
        Model.Field.FieldType type = wrapper.getType();
        // Unrecognized and invalid types produce no log line at all.
        if (type == Model.Field.FieldType.UNRECOGNIZED || type == Model.Field.FieldType.Invalid) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" field type=" + type + " . ");
        sb.append("field name=" + wrapper.getName() + " . ");
        sb.append("field id=" + wrapper.getId() + " . ");
        // Options are numbered from 1, so two options print as {[1:...][2:...]}.
        int index = 0;
        // Text and any other type not listed here log only the common type, name and id part.
        switch (type) {
            case SingleSelect:
                List<SelectOptionWrapper> singleBeans = wrapper.getSingleSelectFieldProperty().getOptionsList();
                sb.append("{");
                for (SelectOptionWrapper bean : singleBeans) {
                    index++;
                    sb.append("[" + index + ":");
                    sb.append("name=");
                    sb.append(bean.getName() + " ");
                    sb.append("color=");
                    sb.append(bean.getColor());
                    sb.append("]");
                }
                sb.append("}");
                break;
            case MultiSelect:
                List<SelectOptionWrapper> multiSelectInfos = wrapper.getMultiSelectFieldProperty().getOptionsList();
                sb.append("{");
                for (SelectOptionWrapper bean : multiSelectInfos) {
                    index++;
                    sb.append("[" + index + ":");
                    sb.append("name=");
                    sb.append(bean.getName() + " ");
                    sb.append("color=");
                    sb.append(bean.getColor());
                    sb.append("]");
                }
                sb.append("}");
                break;
            case Number:
                NumberFieldPropertyWrapper numberFieldPropertyWrapper = wrapper.getNumberFieldProperty();
                sb.append("Precision=");
                sb.append(numberFieldPropertyWrapper.getPrecision());
                break;
            case DateTime:
                DateTimeFieldPropertyWrapper dateTimeFieldPropertyWrapper = wrapper.getDateTimeFieldProperty();
                sb.append("dateformat=");
                sb.append(dateTimeFieldPropertyWrapper.getDateFormat());
                // The time format label follows the date format value directly, with no separator
                // between them.
                sb.append("timeformat=");
                sb.append(dateTimeFieldPropertyWrapper.getTimeFormat());
                break;
        }
        Log.e("FIELDSETUP_MODULE", "printField: " + sb.toString());
    }
}
