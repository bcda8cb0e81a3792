/*
 * Holds one cell's value in plain fields so the editors can read and change it, and converts
 * between that and the protobuf Model.Cell. The constructor copies only the member named by the
 * cell's value case. Each typed setter stores its value and moves valueCase to its own kind, so
 * the setter called last decides what isEmpty and toCell read. Values of other kinds stay in their
 * fields but are ignored once the case has moved away from them.
 */
package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of a record: the record and the field it belongs to, and its value (text, number,
 * date and time, chosen option ids or attachments, as the field's type holds it). A cell the
 * editors build starts empty and is filled by its setters; {@link #toCell()} gives what is sent
 * back to the page.
 */
public class CellWrapper {
    private String recordId = "";
    private String fieldId = "";
    private FieldWrapper fieldWrapper;
    /**
     * Starts as VALUE_NOT_SET, so a cell made with the no-argument constructor counts as empty,
     * and toCell sends only the field id until a setter runs.
     */
    private Model.Cell.ValueCase valueCase = Model.Cell.ValueCase.VALUE_NOT_SET;
    private String text = "";
    private double number;
    private long dateTime;
    private List<String> optionIds = new ArrayList<>();
    private List<Model.Attachment> attachments = new ArrayList<>();

    public CellWrapper() {
    }

    /**
     * fieldWrapper may be null; the field id is then taken from the cell itself. recordId is
     * stored as given, with no null check.
     */
    public CellWrapper(String recordId, FieldWrapper fieldWrapper, Model.Cell cell) {
        this.recordId = recordId;
        this.fieldWrapper = fieldWrapper;
        this.fieldId = fieldWrapper != null ? fieldWrapper.getId() : cell.getFieldId();
        this.valueCase = cell.getValueCase();
        switch (valueCase) {
            case TEXT:
                text = cell.getText();
                break;
            case NUMBER:
                number = cell.getNumber();
                break;
            case DATE_TIME:
                dateTime = cell.getDateTime();
                break;
            case OPTION_IDS:
                // Copied into an ArrayList because protobuf repeated-field lists cannot be
                // modified, and getOptionIds hands out this list for changes in place.
                optionIds = new ArrayList<>(cell.getOptionIds().getIdsList());
                break;
            case ATTACHMENTS:
                attachments = new ArrayList<>(cell.getAttachments().getItemsList());
                break;
            // VALUE_NOT_SET: every value field keeps its default.
            default:
                break;
        }
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public FieldWrapper getFieldWrapper() {
        return fieldWrapper;
    }

    /**
     * Keeps fieldId in step with the wrapper. A null wrapper is stored but leaves the old fieldId
     * as it was.
     */
    public void setFieldWrapper(FieldWrapper fieldWrapper) {
        this.fieldWrapper = fieldWrapper;
        if (fieldWrapper != null) {
            this.fieldId = fieldWrapper.getId();
        }
    }

    public Model.Cell.ValueCase getValueCase() {
        return valueCase;
    }

    /**
     * True when the cell holds no value (no text, no chosen option, no attachment).
     */
    public boolean isEmpty() {
        // A number or a date counts as a value even when it is 0. VALUE_NOT_SET counts as empty.
        switch (valueCase) {
            case TEXT:
                return text == null || text.isEmpty();
            case OPTION_IDS:
                return optionIds.isEmpty();
            case ATTACHMENTS:
                return attachments.isEmpty();
            case NUMBER:
            case DATE_TIME:
                return false;
            default:
                return true;
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Null becomes "" so that toCell never hands null to the protobuf builder.
        this.text = text != null ? text : "";
        this.valueCase = Model.Cell.ValueCase.TEXT;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
        this.valueCase = Model.Cell.ValueCase.NUMBER;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
        this.valueCase = Model.Cell.ValueCase.DATE_TIME;
    }

    public List<String> getOptionIds() {
        return optionIds;
    }

    public void setOptionIds(List<String> optionIds) {
        // Copied so later changes to the caller's list do not reach the cell. Null gives an empty
        // list, which keeps the OPTION_IDS case but makes isEmpty true.
        this.optionIds = optionIds != null ? new ArrayList<>(optionIds) : new ArrayList<String>();
        this.valueCase = Model.Cell.ValueCase.OPTION_IDS;
    }

    public List<Model.Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Model.Attachment> attachments) {
        this.attachments = attachments != null ? new ArrayList<>(attachments) : new ArrayList<Model.Attachment>();
        this.valueCase = Model.Cell.ValueCase.ATTACHMENTS;
    }

    /**
     * The cell as the page takes it: the field id and the value set last.
     */
    public Model.Cell toCell() {
        // fieldId can be null after setFieldId(null); "" is used because protobuf setters reject
        // null.
        Model.Cell.Builder builder = Model.Cell.newBuilder().setFieldId(fieldId != null ? fieldId : "");
        switch (valueCase) {
            case TEXT:
                builder.setText(text);
                break;
            case NUMBER:
                builder.setNumber(number);
                break;
            case DATE_TIME:
                builder.setDateTime(dateTime);
                break;
            case OPTION_IDS:
                // An empty list still sets the option-ids case, so the page gets an explicit empty
                // selection rather than no value.
                builder.setOptionIds(Model.Cell.OptionIds.newBuilder().addAllIds(optionIds));
                break;
            case ATTACHMENTS:
                builder.setAttachments(Model.Cell.Attachments.newBuilder().addAllItems(attachments));
                break;
            // With no value set, only the field id is sent.
            default:
                break;
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return "CellWrapper{recordId='" + recordId + "', fieldId='" + fieldId + "', valueCase=" + valueCase + '}';
    }
}
