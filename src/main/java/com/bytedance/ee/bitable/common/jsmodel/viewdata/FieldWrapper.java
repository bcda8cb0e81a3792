/*
 * Turns a protobuf Model.Field into an editable object that the screens and the field setup share.
 * The constructor builds a settings object for every type up front. It reads the number and date
 * settings from the field whatever its type, but reads select options only into the slot that
 * matches the field's current type. The setters change name, type or one kind of settings without
 * touching the others, and getTypeValue maps the current type to small integers.
 */
package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

/**
 * A field of a table as the screens show and the field setup edits it: its id, name, type, and
 * the settings of its type. The settings of every type are kept, so switching the type in the
 * field setup and back keeps what was set.
 */
public class FieldWrapper {
    /**
     * Fixed at construction; only the name, the type and the settings change.
     */
    private final String id;
    private String name;
    private Model.Field.FieldType type;
    private TextFieldPropertyWrapper textFieldProperty;
    private NumberFieldPropertyWrapper numberFieldProperty;
    private DateTimeFieldPropertyWrapper dateTimeFieldProperty;
    private SelectFieldPropertyWrapper singleSelectFieldProperty;
    private SelectFieldPropertyWrapper multiSelectFieldProperty;

    public FieldWrapper(Model.Field field) {
        this.id = field.getId();
        this.name = field.getName();
        this.type = field.getType();
        // Not read from the field: it starts as a new TextFieldPropertyWrapper whatever the field
        // holds.
        this.textFieldProperty = new TextFieldPropertyWrapper();
        // When the field carries no number or date settings, precision stays -1 and both date
        // formats stay empty.
        this.numberFieldProperty = new NumberFieldPropertyWrapper(field);
        this.dateTimeFieldProperty = new DateTimeFieldPropertyWrapper(field);
        boolean singleSelect = field.getType() == Model.Field.FieldType.SingleSelect;
        boolean multiSelect = field.getType() == Model.Field.FieldType.MultiSelect;
        // Only the slot matching the current type gets the field's options; the other select slot
        // starts empty, so single and multi select keep separate option lists.
        this.singleSelectFieldProperty = singleSelect ? new SelectFieldPropertyWrapper(field) : new SelectFieldPropertyWrapper();
        this.multiSelectFieldProperty = multiSelect ? new SelectFieldPropertyWrapper(field) : new SelectFieldPropertyWrapper();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Model.Field.FieldType getType() {
        return type;
    }

    /**
     * Changes only the type and leaves every settings object in place, so getTypeValue follows it
     * at once.
     */
    public void setFieldType(Model.Field.FieldType type) {
        this.type = type;
    }

    /**
     * The type as the content views number it: 1 text, 2 number, 3 single select, 4 date,
     * 5 multi select; 0 for any other.
     */
    public int getTypeValue() {
        // The type is null only after setFieldType(null). Returning 0 here avoids the
        // NullPointerException a switch on a null enum would throw.
        if (type == null) {
            return 0;
        }
        switch (type) {
            case Text:
                return 1;
            case Number:
                return 2;
            case SingleSelect:
                return 3;
            case DateTime:
                return 4;
            case MultiSelect:
                return 5;
            // For example, after setFieldType(DateTime) this method gives 4, and any type not
            // listed above gives 0.
            default:
                return 0;
        }
    }

    public TextFieldPropertyWrapper getTextFieldProperty() {
        return textFieldProperty;
    }

    public void setTextFieldProperty(TextFieldPropertyWrapper textFieldProperty) {
        this.textFieldProperty = textFieldProperty;
    }

    public NumberFieldPropertyWrapper getNumberFieldProperty() {
        return numberFieldProperty;
    }

    public void setNumberFieldProperty(NumberFieldPropertyWrapper numberFieldProperty) {
        this.numberFieldProperty = numberFieldProperty;
    }

    public DateTimeFieldPropertyWrapper getDateTimeFieldProperty() {
        return dateTimeFieldProperty;
    }

    public void setDateTimeFieldProperty(DateTimeFieldPropertyWrapper dateTimeFieldProperty) {
        this.dateTimeFieldProperty = dateTimeFieldProperty;
    }

    public SelectFieldPropertyWrapper getSingleSelectFieldProperty() {
        return singleSelectFieldProperty;
    }

    public void setSingleSelectFieldProperty(SelectFieldPropertyWrapper singleSelectFieldProperty) {
        this.singleSelectFieldProperty = singleSelectFieldProperty;
    }

    public SelectFieldPropertyWrapper getMultiSelectFieldProperty() {
        return multiSelectFieldProperty;
    }

    public void setMultiSelectFieldProperty(SelectFieldPropertyWrapper multiSelectFieldProperty) {
        this.multiSelectFieldProperty = multiSelectFieldProperty;
    }

    @Override
    public String toString() {
        return "FieldWrapper{id='" + id + "', name='" + name + "', type=" + type + '}';
    }
}
