package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A view of a table as the screens show it: its id, name and kind (grid or kanban), the ids of
 * the fields it shows in order, its filter and sort, and (for a kanban) the field it groups by.
 */
public class ViewWrapper {
    private final String id;
    private final String name;
    private final Model.View.ViewType type;
    private final List<String> fieldIds;
    private final FilterInfoWrapper filterInfo;
    private final SortInfoWrapper sortInfoWrapper;
    private final KanbanPropertyWrapper kanbanPropertyWrapper;

    public ViewWrapper(Model.View view) {
        this(view, Collections.<String, Model.Field.FieldType>emptyMap());
    }

    /**
     * @param fieldTypes the table's field types by field id, for the filter's conditions
     */
    public ViewWrapper(Model.View view, Map<String, Model.Field.FieldType> fieldTypes) {
        this.id = view.getId();
        this.name = view.getName();
        this.type = view.getType();
        this.fieldIds = new ArrayList<>(view.getFieldIdsList());
        this.filterInfo = new FilterInfoWrapper(view.getFilterInfo(), fieldTypes);
        this.sortInfoWrapper = new SortInfoWrapper(view.getSortInfo());
        this.kanbanPropertyWrapper = view.getType() == Model.View.ViewType.Kanban
                ? new KanbanPropertyWrapper(view.getGroupInfo()) : null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Model.View.ViewType getType() {
        return type;
    }

    public List<String> getFieldIds() {
        return fieldIds;
    }

    public FilterInfoWrapper getFilterInfo() {
        return filterInfo;
    }

    public SortInfoWrapper getSortInfoWrapper() {
        return sortInfoWrapper;
    }

    /**
     * Null for a view that is not a kanban.
     */
    public KanbanPropertyWrapper getKanbanPropertyWrapper() {
        return kanbanPropertyWrapper;
    }

    @Override
    public String toString() {
        return "ViewWrapper{id='" + id + "', name='" + name + "', type=" + type + '}';
    }
}
