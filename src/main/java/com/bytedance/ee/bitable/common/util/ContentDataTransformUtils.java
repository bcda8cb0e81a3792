/*
 * Builds the models a record card's editors bind from cells, turns edited models back into cells,
 * and builds the rows of the sort and filter screens. Each cell-to-model method first copies the
 * record id, field id and field name through fillBase. It then reads the field's property for a
 * number pattern, a date format or the option list. Each toCellWrapper starts from emptyCell and
 * adds only the value. The sort helpers share freeFields, which offers a row only the fields no
 * other row sorts by, and the filter row builder picks from the choices that buildFilterConditions
 * makes.
 */
package com.bytedance.ee.bitable.common.util;

import android.text.TextUtils;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.CellWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FilterConditionWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.SelectFieldPropertyWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.SelectOptionWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.SortConditionWrapper;
import com.bytedance.ee.bitable.common.services.config.AttachmentConfig;
import com.bytedance.ee.bitable.common.services.config.FilterConfig;
import com.bytedance.ee.bitable.common.services.config.entity.DateRangeEntity;
import com.bytedance.ee.bitable.common.widget.contentview.attachment.AttachmentDataModel;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseRichTextDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.DateTimeModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.FieldItem;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.FilterOperationEntity;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.FilterOptionsModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.MultiSelectListModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.NumberModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.RichTextDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SelectEntity;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SingleSelectListModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SortOptionsModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.TextTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a cell into the data model its editor binds, and an edited model back into a cell: the
 * text, number (in the field's number of digits), date (in the field's date and time format),
 * and chosen options (with the field's names and colours) of one field of one record.
 */
public final class ContentDataTransformUtils {

    private ContentDataTransformUtils() {
    }

    /**
     * Copies the ids a model needs to be written back as a cell; the field name stays unset when
     * the cell carries no field wrapper.
     */
    private static void fillBase(BaseDataModel model, CellWrapper cell) {
        model.setRecordId(cell.getRecordId());
        model.setFieldId(cell.getFieldId());
        FieldWrapper field = cell.getFieldWrapper();
        if (field != null) {
            model.setFieldName(field.getName());
        }
    }

    /**
     * A text cell gives its text and value type 4; an empty cell, or one holding another kind of
     * value, gives an empty model instead.
     */
    public static RichTextDataModel toRichTextModel(CellWrapper cell) {
        RichTextDataModel model = new RichTextDataModel();
        fillBase(model, cell);
        if (!cell.isEmpty() && cell.getValueCase() == com.bytedance.ee.bitable.protobuf.Model.Cell.ValueCase.TEXT) {
            TextTypeEntity entity = new TextTypeEntity();
            entity.setText(cell.getText());
            model.setTextEntity(entity);
            model.setValueType(4);
        } else {
            model.setEmpty();
        }
        return model;
    }

    /**
     * The pattern comes from the field's precision through numberPattern, and stays unset without
     * a number property. Only the value case is checked here, not isEmpty. A NUMBER cell sets
     * value type 2, which is not the 1 that toCellWrapper(NumberModel) treats as empty, so the
     * number goes back on save; any other case leaves the model empty.
     */
    public static NumberModel toNumberModel(CellWrapper cell) {
        NumberModel model = new NumberModel();
        fillBase(model, cell);
        FieldWrapper field = cell.getFieldWrapper();
        if (field != null && field.getNumberFieldProperty() != null) {
            model.setFormat(numberPattern(field.getNumberFieldProperty().getPrecision()));
        }
        if (cell.getValueCase() == com.bytedance.ee.bitable.protobuf.Model.Cell.ValueCase.NUMBER) {
            model.setNumber(cell.getNumber());
            model.setValueType(2);
        } else {
            model.setEmpty();
        }
        return model;
    }

    /**
     * The DecimalFormat pattern of a number with the given digits after the point ("0", "0.00").
     */
    static String numberPattern(int precision) {
        // Precision 3 traces as "0", then ".", then three zeros, giving "0.000"; zero or a
        // negative precision skips the point and stays "0".
        StringBuilder sb = new StringBuilder("0");
        if (precision > 0) {
            sb.append('.');
            for (int i = 0; i < precision; i++) {
                sb.append('0');
            }
        }
        return sb.toString();
    }

    /**
     * The options are the field's single-select list, all offered to the editor; the selection
     * keeps the cell's order through chosen.
     */
    public static SingleSelectListModel toSingleSelectModel(CellWrapper cell) {
        SingleSelectListModel model = new SingleSelectListModel();
        fillBase(model, cell);
        List<SelectOptionWrapper> options = fieldOptions(cell.getFieldWrapper(), false);
        model.setOptions(toEntities(options));
        model.setSelectList(chosen(options, cell));
        return model;
    }

    /**
     * Same steps as the single-select model, but reading the field's multi-select property; the
     * cell's ids are matched only against that list.
     */
    public static MultiSelectListModel toMultiSelectModel(CellWrapper cell) {
        MultiSelectListModel model = new MultiSelectListModel();
        fillBase(model, cell);
        List<SelectOptionWrapper> options = fieldOptions(cell.getFieldWrapper(), true);
        model.setOptions(toEntities(options));
        model.setSelectList(chosen(options, cell));
        return model;
    }

    /**
     * Never returns null: a missing field, property or option list gives an empty list, so
     * toEntities and chosen loop without null checks. The flag picks the multi-select or the
     * single-select property.
     */
    private static List<SelectOptionWrapper> fieldOptions(FieldWrapper field, boolean multi) {
        if (field == null) {
            return new ArrayList<>();
        }
        SelectFieldPropertyWrapper property = multi ? field.getMultiSelectFieldProperty() : field.getSingleSelectFieldProperty();
        return property != null && property.getOptionsList() != null ? property.getOptionsList() : new ArrayList<SelectOptionWrapper>();
    }

    private static SelectEntity toEntity(SelectOptionWrapper option) {
        // The colour is written as eight upper-case hex digits after '#', so a colour of 0x336699
        // becomes "#00336699".
        return new SelectEntity(option.getId(), option.getName(), String.format("#%08X", option.getColor()));
    }

    private static List<SelectEntity> toEntities(List<SelectOptionWrapper> options) {
        // One entity per option, in the field's order.
        List<SelectEntity> list = new ArrayList<>();
        for (SelectOptionWrapper option : options) {
            list.add(toEntity(option));
        }
        return list;
    }

    /**
     * The cell's chosen options in the cell's order; an id the field no longer has is left out.
     */
    private static List<SelectEntity> chosen(List<SelectOptionWrapper> options, CellWrapper cell) {
        List<SelectEntity> list = new ArrayList<>();
        // Any value case but OPTION_IDS, or a null id list, gives an empty selection.
        if (cell.getValueCase() != com.bytedance.ee.bitable.protobuf.Model.Cell.ValueCase.OPTION_IDS || cell.getOptionIds() == null) {
            return list;
        }
        // The cell's ids drive the outer loop, so the result keeps the cell's order; the break
        // takes the first option with a matching id, and an id repeated in the cell is added once
        // per repeat.
        for (String id : cell.getOptionIds()) {
            for (SelectOptionWrapper option : options) {
                if (TextUtils.equals(id, option.getId())) {
                    list.add(toEntity(option));
                    break;
                }
            }
        }
        return list;
    }

    public static DateTimeModel toDateTimeModel(CellWrapper cell, DateRangeEntity dateRange) {
        DateTimeModel model = new DateTimeModel();
        fillBase(model, cell);
        model.setDateRange(dateRange);
        FieldWrapper field = cell.getFieldWrapper();
        if (field != null && field.getDateTimeFieldProperty() != null) {
            String date = field.getDateTimeFieldProperty().getDateFormat();
            String time = field.getDateTimeFieldProperty().getTimeFormat();
            // Joins the date and time formats with a space, so "yyyy/MM/dd" and "HH:mm" give
            // "yyyy/MM/dd HH:mm"; an empty time gives the date format alone, and an empty date
            // with a time gives the time format alone.
            model.setDateFormat(TextUtils.isEmpty(time) ? date : (TextUtils.isEmpty(date) ? time : date + " " + time));
        }
        // A cell without a date value falls back to initDefault instead of taking a time.
        if (cell.getValueCase() == com.bytedance.ee.bitable.protobuf.Model.Cell.ValueCase.DATE_TIME) {
            model.setTime(cell.getDateTime());
        } else {
            model.initDefault();
        }
        return model;
    }

    /**
     * Carries only the record and field ids; each toCellWrapper adds the value, and leaving it
     * unset is how an empty number or date goes back.
     */
    private static CellWrapper emptyCell(BaseDataModel model) {
        CellWrapper cell = new CellWrapper();
        cell.setRecordId(model.getRecordId());
        cell.setFieldId(model.getFieldId());
        return cell;
    }

    public static CellWrapper toCellWrapper(RichTextDataModel model) {
        CellWrapper cell = emptyCell(model);
        StringBuilder text = new StringBuilder();
        // Joins the text of every segment in order, skipping null text; an empty list still calls
        // setText, with an empty string.
        for (BaseRichTextDataModel.RichTextTypeEntity entity : model.getRichTextList()) {
            if (entity.getText() != null) {
                text.append(entity.getText());
            }
        }
        cell.setText(text.toString());
        return cell;
    }

    /**
     * An empty number (value type 1) gives a cell with no value.
     */
    public static CellWrapper toCellWrapper(NumberModel model) {
        CellWrapper cell = emptyCell(model);
        if (model.getValueType() != 1) {
            cell.setNumber(model.getNumber());
        }
        return cell;
    }

    public static CellWrapper toCellWrapper(SingleSelectListModel model) {
        return selectCell(model, model.getSelectList());
    }

    public static CellWrapper toCellWrapper(MultiSelectListModel model) {
        return selectCell(model, model.getSelectList());
    }

    /**
     * Both select kinds share this: only the ids go back, in the list's order, and a null
     * selection gives an empty id list rather than no call to setOptionIds.
     */
    private static CellWrapper selectCell(BaseDataModel model, List<SelectEntity> selected) {
        CellWrapper cell = emptyCell(model);
        List<String> ids = new ArrayList<>();
        if (selected != null) {
            for (SelectEntity entity : selected) {
                ids.add(entity.getId());
            }
        }
        cell.setOptionIds(ids);
        return cell;
    }

    /**
     * An empty date (status 1) gives a cell with no value.
     */
    public static CellWrapper toCellWrapper(DateTimeModel model) {
        CellWrapper cell = emptyCell(model);
        if (model.getStatus() != 1) {
            cell.setDateTime(model.getTime());
        }
        return cell;
    }

    /**
     * A cell of a type the card cannot edit: only its record, field and name.
     */
    public static BaseDataModel transformDefault(CellWrapper cell) {
        BaseDataModel model = new BaseDataModel();
        fillBase(model, cell);
        return model;
    }

    /**
     * The attached files of the cell, each opened from the drive under the page's mount point.
     */
    public static AttachmentDataModel transformAttachment(CellWrapper cell, AttachmentConfig config) {
        AttachmentDataModel model = new AttachmentDataModel();
        fillBase(model, cell);
        List<AttachmentDataModel.AttachmentEntity> entities = new ArrayList<>();
        // Any other value case, or a null list, gives an empty attachment list rather than null.
        if (cell.getValueCase() == Model.Cell.ValueCase.ATTACHMENTS && cell.getAttachments() != null) {
            for (Model.Attachment attachment : cell.getAttachments()) {
                AttachmentDataModel.AttachmentEntity entity = new AttachmentDataModel.AttachmentEntity();
                // Both the file id and the drive file key come from the attachment's token.
                entity.setFileId(attachment.getToken());
                entity.setDriveFileKey(attachment.getToken());
                entity.setFileName(attachment.getName());
                entity.setFileSize(attachment.getSize());
                entity.setMimeType(attachment.getMimeType());
                // Without a config the mount node token and mount point stay unset.
                if (config != null) {
                    entity.setMountNodeToken(config.getMountNodeToken());
                    entity.setMountPoint(config.getMountPoint());
                }
                entities.add(entity);
            }
        }
        model.setAttachments(entities);
        return model;
    }

    /**
     * The sort screen's rows for a view's sort conditions: each with the field and order it sorts
     * by, chosen among the fields the other conditions do not sort by and the orders there are.
     */
    public static List<SortOptionsModel> toSortOptionsModels(List<SortOptionsModel.OrderItem> orders, List<FieldWrapper> fields,
                                                             List<SortConditionWrapper> conditions) {
        List<SortOptionsModel> models = new ArrayList<>();
        for (SortConditionWrapper condition : conditions) {
            SortOptionsModel model = new SortOptionsModel();
            // A condition whose field id matches no field leaves the row's field null; if ids
            // repeat in fields, the last match wins.
            for (FieldWrapper field : fields) {
                if (field.getId().equals(condition.getFieldId())) {
                    model.setField(new FieldItem(field.getId(), field.getName(), field.getType()));
                }
            }
            // With no order carrying the condition's desc flag, the row's sort condition is null.
            model.setSortCondition(orderItem(orders, condition.isDesc()));
            models.add(model);
        }
        // The field lists are filled in a second pass because freeFields must see every row's
        // field. With fields A, B, C and conditions on A and B, row A is offered A and C, and row
        // B is offered B and C.
        for (SortOptionsModel model : models) {
            model.setOrders(orders);
            model.setFields(freeFields(fields, models, model));
        }
        return models;
    }

    /**
     * A new condition: the first field not yet sorted by, ascending.
     */
    public static SortOptionsModel createDefaultSortOption(List<SortOptionsModel> sortOptions, List<FieldWrapper> fields,
                                                           List<SortOptionsModel.OrderItem> orders) {
        SortOptionsModel model = new SortOptionsModel();
        // Passing null as self makes every existing row count, so with A and B sorted among A, B,
        // C the new row takes C. When every field is used, the field stays null and the offered
        // list is empty.
        List<FieldItem> free = freeFields(fields, sortOptions, null);
        if (!free.isEmpty()) {
            model.setField(free.get(0));
        }
        model.setSortCondition(orderItem(orders, false));
        model.setOrders(orders);
        model.setFields(free);
        return model;
    }

    /**
     * A copy of a condition for the edit dialog, offering the fields the other conditions do not
     * sort by.
     */
    public static SortOptionsModel copySortOption(List<SortOptionsModel.OrderItem> orders, List<FieldWrapper> fields,
                                                  List<SortOptionsModel> sortOptions, SortOptionsModel model) {
        SortOptionsModel copy = new SortOptionsModel();
        copy.setTitle(model.getTitle());
        copy.setField(model.getField());
        copy.setSortCondition(model.getSortCondition());
        copy.setOrders(orders);
        // The original is passed as self so its own field stays offered; self is matched by
        // identity, so model must be the very instance held in sortOptions for that to work.
        copy.setFields(freeFields(fields, sortOptions, model));
        return copy;
    }

    /**
     * Returns the first order whose desc flag matches, or null when none does.
     */
    private static SortOptionsModel.OrderItem orderItem(List<SortOptionsModel.OrderItem> orders, boolean desc) {
        for (SortOptionsModel.OrderItem order : orders) {
            if (order.desc == desc) {
                return order;
            }
        }
        return null;
    }

    private static List<FieldItem> freeFields(List<FieldWrapper> fields, List<SortOptionsModel> sortOptions,
                                              SortOptionsModel self) {
        List<FieldItem> free = new ArrayList<>();
        for (FieldWrapper field : fields) {
            boolean used = false;
            for (SortOptionsModel option : sortOptions) {
                // A field counts as used when any row other than self holds it, compared by id;
                // rows without a field are ignored, and the result keeps the fields' order.
                if (option != self && option.getField() != null && field.getId().equals(option.getField().id)) {
                    used = true;
                }
            }
            if (!used) {
                free.add(new FieldItem(field.getId(), field.getName(), field.getType()));
            }
        }
        return free;
    }

    /**
     * The filter's choices: each field whose type the filter config takes, with the operations
     * offered for that type, in the fields' order.
     */
    public static List<FilterOptionsModel.FilterCondition> buildFilterConditions(List<FilterConfig.ConditionConfig> configs,
                                                                                List<FieldWrapper> fields) {
        List<FilterOptionsModel.FilterCondition> conditions = new ArrayList<>();
        for (FieldWrapper field : fields) {
            for (FilterConfig.ConditionConfig config : configs) {
                // A field is paired with every config of its type, so two configs for one type
                // list the field twice; a field whose type has no config is left out.
                if (config.getFieldType() == field.getType()) {
                    conditions.add(new FilterOptionsModel.FilterCondition(
                            new FieldItem(field.getId(), field.getName(), field.getType()), config.getOperations()));
                }
            }
        }
        return conditions;
    }

    /**
     * A condition's row: its field and operation among the choices. Null when the field is gone or
     * cannot be filtered; an operator its field does not offer shows as the field's first one.
     */
    public static FilterOptionsModel buildOptionsModel(FilterConditionWrapper wrapper, List<FieldWrapper> fields,
                                                       List<FilterOptionsModel.FilterCondition> conditions) {
        for (FilterOptionsModel.FilterCondition condition : conditions) {
            // Choices for another field, or with no operations, are skipped; the first remaining
            // choice for the wrapper's field decides the result.
            if (!TextUtils.equals(condition.getField().id, wrapper.getFieldId()) || condition.getOperations().isEmpty()) {
                continue;
            }
            FilterOptionsModel model = new FilterOptionsModel();
            model.setFieldId(wrapper.getFieldId());
            // The name comes from the choice, not from the wrapper.
            model.setFieldName(condition.getField().name);
            model.setConditions(conditions);
            model.setField(condition.getField());
            // The first operation is the default; the loop then replaces it with any operation
            // whose operator equals the wrapper's, the last one if several match.
            model.setCondition((FilterOperationEntity) condition.getOperations().get(0));
            for (Object operation : condition.getOperations()) {
                if (((FilterOperationEntity) operation).operator == wrapper.getFilterOperator()) {
                    model.setCondition((FilterOperationEntity) operation);
                }
            }
            return model;
        }
        return null;
    }
}
