package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of a view as the page hands them: a grid's rows (and the number of rows the view
 * has in all) or a kanban's groups. The grid keeps the data source's modification count the
 * request was made at, so a late answer can be told from a current one.
 */
public class ViewDeltaWrapper {
    private final String tableId;
    private final String viewId;
    private final Model.ViewDelta.KindCase kindCase;
    private GridWrapper grid;
    private KanbanWrapper kanban;
    private int expectedDataSourceModCount = -1;

    public ViewDeltaWrapper(Model.ViewDelta delta) {
        this.tableId = delta.getTableId();
        this.viewId = delta.getViewId();
        this.kindCase = delta.getKindCase();
        switch (kindCase) {
            case GRID:
                grid = new GridWrapper(delta.getGrid());
                break;
            case KANBAN:
                kanban = new KanbanWrapper(delta.getKanban());
                break;
            default:
                break;
        }
    }

    public String getTableId() {
        return tableId;
    }

    public String getViewId() {
        return viewId;
    }

    public Model.ViewDelta.KindCase getKindCase() {
        return kindCase;
    }

    /**
     * An empty grid for a delta of another kind.
     */
    public GridWrapper getGrid() {
        if (grid == null) {
            grid = new GridWrapper(Model.ViewDelta.Grid.getDefaultInstance());
        }
        return grid;
    }

    public KanbanWrapper getKanban() {
        if (kanban == null) {
            kanban = new KanbanWrapper(Model.ViewDelta.Kanban.getDefaultInstance());
        }
        return kanban;
    }

    public int getExpectedDataSourceModCount() {
        return expectedDataSourceModCount;
    }

    public void setExpectedDataSourceModCount(int expectedDataSourceModCount) {
        this.expectedDataSourceModCount = expectedDataSourceModCount;
    }

    private static List<FieldWrapper> wrapFields(List<Model.Field> fields) {
        List<FieldWrapper> wrappers = new ArrayList<>(fields.size());
        for (Model.Field field : fields) {
            wrappers.add(new FieldWrapper(field));
        }
        return wrappers;
    }

    /**
     * A grid's rows from the requested start, with the view's fields as columns.
     */
    public static class GridWrapper implements IViewDeltaAnchorData {
        private final int totalRows;
        private final List<FieldWrapper> cols;
        private final List<RecordWrapper> rows;

        GridWrapper(Model.ViewDelta.Grid grid) {
            this.totalRows = grid.getTotalRows();
            this.cols = wrapFields(grid.getColsList());
            this.rows = RecordWrapper.wrap(grid.getRowsList(), cols);
        }

        public int getTotalRows() {
            return totalRows;
        }

        @Override
        public List<RecordWrapper> getRowList() {
            return rows;
        }

        @Override
        public List<FieldWrapper> getColList() {
            return cols;
        }
    }

    /**
     * A kanban's groups, in order.
     */
    public static class KanbanWrapper {
        private final List<FieldWrapper> cols;
        private final List<GroupWrapper> groups = new ArrayList<>();

        KanbanWrapper(Model.ViewDelta.Kanban kanban) {
            this.cols = wrapFields(kanban.getColsList());
            for (Model.ViewDelta.Group group : kanban.getGroupList()) {
                groups.add(new GroupWrapper(group, cols));
            }
        }

        public List<FieldWrapper> getColList() {
            return cols;
        }

        public List<GroupWrapper> getGroupList() {
            return groups;
        }
    }
}
