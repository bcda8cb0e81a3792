package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A table as the screens read it: its fields and views, and whether it has fields or views of
 * kinds the app does not support.
 */
public class TableWrapper {
    private final String id;
    private final String name;
    private final Map<String, FieldWrapper> fields = new LinkedHashMap<>();
    private final List<ViewWrapper> viewWrappers = new ArrayList<>();
    private final boolean nonSupportFieldType;
    private final boolean nonSupportViewType;

    public TableWrapper(Model.Table table) {
        this.id = table.getId();
        this.name = table.getName();
        Map<String, Model.Field.FieldType> fieldTypes = new HashMap<>();
        for (Model.Field field : table.getFieldsList()) {
            fields.put(field.getId(), new FieldWrapper(field));
            fieldTypes.put(field.getId(), field.getType());
        }
        for (Model.View view : table.getViewsList()) {
            viewWrappers.add(new ViewWrapper(view, fieldTypes));
        }
        this.nonSupportFieldType = table.hasContentType() && table.getContentType().hasNonsupportFieldType();
        this.nonSupportViewType = table.hasContentType() && table.getContentType().hasNonsupportViewType();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ViewWrapper> getViewWrappers() {
        return viewWrappers;
    }

    /**
     * The view with this id, or null.
     */
    public ViewWrapper getView(String viewId) {
        for (ViewWrapper view : viewWrappers) {
            if (view.getId().equals(viewId)) {
                return view;
            }
        }
        return null;
    }

    /**
     * The fields the view shows, in the view's order; all the table's fields for a view that
     * names none, an empty list for an unknown view.
     */
    public List<FieldWrapper> getFieldList(String viewId) {
        ViewWrapper view = getView(viewId);
        if (view == null) {
            return new ArrayList<>();
        }
        if (view.getFieldIds().isEmpty()) {
            return new ArrayList<>(fields.values());
        }
        List<FieldWrapper> list = new ArrayList<>();
        for (String fieldId : view.getFieldIds()) {
            FieldWrapper field = fields.get(fieldId);
            if (field != null) {
                list.add(field);
            }
        }
        return list;
    }

    /**
     * The fields of the view a kanban can group its records by: the single select fields.
     */
    public List<FieldWrapper> getKanbanGroupByFieldList(String viewId) {
        List<FieldWrapper> list = new ArrayList<>();
        for (FieldWrapper field : getFieldList(viewId)) {
            if (field.getType() == Model.Field.FieldType.SingleSelect) {
                list.add(field);
            }
        }
        return list;
    }

    public boolean hasNonSupportFieldType() {
        return nonSupportFieldType;
    }

    public boolean hasNonSupportViewType() {
        return nonSupportViewType;
    }

    @Override
    public String toString() {
        return "TableWrapper{id='" + id + "', name='" + name + "', fields=" + fields.size()
                + ", views=" + viewWrappers + '}';
    }
}
