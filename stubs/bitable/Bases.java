// Stands in for the bitable page's JS core's data model (its JS bundle is not served): a base's
// tables, fields, records and views, the edits the app asks for applied to them, and a view's
// records in the view's order. The page's JS (PageJs) and the docs server (BitableDocs) both keep
// a base with it.
package bitable;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.bitable.protobuf.OperationOuterClass;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Bases {
    private Bases() {
    }

    /** A base after an edit: the id of what it made, and the change the page tells of. */
    static final class Edited {
        final Model.Base base;
        final String madeId;
        final DataOuterClass.NotifyType change;

        Edited(Model.Base base, String madeId, DataOuterClass.NotifyType change) {
            this.base = base;
            this.madeId = madeId;
            this.change = change;
        }
    }

    static int tableIndex(Model.Base base, String tableId) {
        for (int i = 0; i < base.getTablesCount(); i++) {
            if (base.getTables(i).getId().equals(tableId)) {
                return i;
            }
        }
        return -1;
    }

    static Model.Table table(Model.Base base, String tableId) {
        int index = tableIndex(base, tableId);
        return index < 0 ? null : base.getTables(index);
    }

    static Model.View view(Model.Table table, String viewId) {
        for (Model.View view : table.getViewsList()) {
            if (view.getId().equals(viewId)) {
                return view;
            }
        }
        return null;
    }

    /** A fresh id of the kind (its prefix) in the table. */
    private static String newId(Model.Table table, String prefix) {
        int n = table.getFieldsCount() + table.getRecordsCount() + table.getViewsCount() + 1;
        String text = table.toString();
        while (text.contains(prefix + n)) {
            n++;
        }
        return prefix + n;
    }

    private static int at(int position, int count) {
        return position < 0 || position > count ? count : position;
    }

    /** The edit applied to the base. */
    static Edited apply(Model.Base base, OperationOuterClass.Operation op) {
        int index = tableIndex(base, op.getTableId());
        if (index < 0) {
            return new Edited(base, "", null);
        }
        Model.Table table = base.getTables(index);
        Model.Table.Builder edited = table.toBuilder();
        DataOuterClass.NotifyType.Entity.Builder entity = DataOuterClass.NotifyType.Entity.newBuilder().setTableId(table.getId());
        DataOuterClass.NotifyType.Action.Builder action = DataOuterClass.NotifyType.Action.newBuilder();
        String made = "";
        switch (op.getKindCase()) {
            case ADD_RECORD: {
                made = newId(table, "rec");
                Model.Record record = op.getAddRecord().toBuilder().setId(made).build();
                int position = at(op.getPosition(), table.getRecordsCount());
                edited.addRecords(position, record);
                entity.setRecord(record).setRecordId(made);
                action.setAdd(DataOuterClass.NotifyType.Action.Add.newBuilder().setIndex(position));
                break;
            }
            case SET_RECORD: {
                Model.Record set = op.getSetRecord();
                for (int i = 0; i < table.getRecordsCount(); i++) {
                    if (table.getRecords(i).getId().equals(set.getId())) {
                        Model.Record.Builder record = table.getRecords(i).toBuilder();
                        for (Model.Cell cell : set.getCellsList()) {
                            int at = -1;
                            for (int c = 0; c < record.getCellsCount(); c++) {
                                if (record.getCells(c).getFieldId().equals(cell.getFieldId())) {
                                    at = c;
                                }
                            }
                            if (at < 0) {
                                record.addCells(cell);
                            } else {
                                record.setCells(at, cell);
                            }
                        }
                        edited.setRecords(i, record);
                        entity.setRecord(record.build());
                    }
                }
                entity.setRecordId(set.getId());
                action.setSet(DataOuterClass.NotifyType.Action.Set.newBuilder());
                break;
            }
            case DEL_RECORD:
                for (int i = table.getRecordsCount() - 1; i >= 0; i--) {
                    if (table.getRecords(i).getId().equals(op.getDelRecord())) {
                        edited.removeRecords(i);
                    }
                }
                entity.setRecordId(op.getDelRecord()).setRecord(Model.Record.newBuilder().setId(op.getDelRecord()));
                action.setDel(DataOuterClass.NotifyType.Action.Del.newBuilder());
                break;
            case ADD_FIELD: {
                made = newId(table, "fld");
                Model.Field field = op.getAddField().toBuilder().setId(made)
                        .setName(op.getAddField().getName().isEmpty() ? "Field " + (table.getFieldsCount() + 1) : op.getAddField().getName())
                        .setType(op.getAddField().getType() == Model.Field.FieldType.Invalid ? Model.Field.FieldType.Text : op.getAddField().getType())
                        .build();
                edited.addFields(at(op.getPosition(), table.getFieldsCount()), field);
                for (int v = 0; v < table.getViewsCount(); v++) {
                    if (table.getViews(v).getFieldIdsCount() > 0) {
                        edited.setViews(v, table.getViews(v).toBuilder().addFieldIds(made));
                    }
                }
                entity.setField(field).setFieldId(made);
                action.setAdd(DataOuterClass.NotifyType.Action.Add.newBuilder().setIndex(op.getPosition()));
                break;
            }
            case SET_FIELD:
                for (int i = 0; i < table.getFieldsCount(); i++) {
                    if (table.getFields(i).getId().equals(op.getSetField().getId())) {
                        edited.setFields(i, op.getSetField());
                    }
                }
                entity.setField(op.getSetField()).setFieldId(op.getSetField().getId());
                action.setSet(DataOuterClass.NotifyType.Action.Set.newBuilder());
                break;
            case DEL_FIELD:
                for (int i = table.getFieldsCount() - 1; i >= 0; i--) {
                    if (table.getFields(i).getId().equals(op.getDelField())) {
                        edited.removeFields(i);
                    }
                }
                entity.setFieldId(op.getDelField()).setField(Model.Field.newBuilder().setId(op.getDelField()));
                action.setDel(DataOuterClass.NotifyType.Action.Del.newBuilder());
                break;
            case ADD_VIEW: {
                made = newId(table, "vew");
                Model.View.Builder view = op.getAddView().toBuilder().setId(made);
                if (view.getName().isEmpty()) {
                    view.setName((view.getType() == Model.View.ViewType.Kanban ? "Board " : "Grid ") + (table.getViewsCount() + 1));
                }
                if (view.getType() == Model.View.ViewType.Kanban && !view.hasGroupInfo()) {
                    for (Model.Field field : table.getFieldsList()) {
                        if (field.getType() == Model.Field.FieldType.SingleSelect && !view.hasGroupInfo()) {
                            view.setGroupInfo(Model.View.GroupInfo.newBuilder().setFieldId(field.getId()));
                        }
                    }
                }
                edited.addViews(at(op.getPosition(), table.getViewsCount()), view);
                entity.setViewId(made).setView(DataOuterClass.NotifyType.Entity.ViewChange.newBuilder());
                action.setAdd(DataOuterClass.NotifyType.Action.Add.newBuilder().setIndex(op.getPosition()));
                break;
            }
            case SET_VIEW: {
                Model.View set = op.getSetView();
                DataOuterClass.NotifyType.Entity.ViewChange.Builder change = DataOuterClass.NotifyType.Entity.ViewChange.newBuilder();
                for (int i = 0; i < table.getViewsCount(); i++) {
                    if (table.getViews(i).getId().equals(set.getId())) {
                        Model.View.Builder view = table.getViews(i).toBuilder();
                        if (!set.getName().isEmpty()) {
                            view.setName(set.getName());
                            change.setNull(DataOuterClass.NotifyType.Entity.ViewChange.Null.newBuilder());
                        }
                        if (set.getType() != Model.View.ViewType.InvalidView) {
                            view.setType(set.getType());
                        }
                        if (set.hasSortInfo()) {
                            view.setSortInfo(set.getSortInfo());
                            change.setSetSort(set.getSortInfo());
                        }
                        if (set.hasFilterInfo()) {
                            view.setFilterInfo(set.getFilterInfo());
                            change.setSetFilterInfo(set.getFilterInfo());
                        }
                        if (set.hasGroupInfo()) {
                            view.setGroupInfo(set.getGroupInfo());
                            change.setSetGroup(set.getGroupInfo());
                        }
                        edited.setViews(i, view);
                    }
                }
                entity.setViewId(set.getId()).setView(change);
                action.setSet(DataOuterClass.NotifyType.Action.Set.newBuilder());
                break;
            }
            case DEL_VIEW:
                for (int i = table.getViewsCount() - 1; i >= 0; i--) {
                    if (table.getViews(i).getId().equals(op.getDelView())) {
                        edited.removeViews(i);
                    }
                }
                entity.setViewId(op.getDelView()).setView(DataOuterClass.NotifyType.Entity.ViewChange.newBuilder());
                action.setDel(DataOuterClass.NotifyType.Action.Del.newBuilder());
                break;
            default:
                return new Edited(base, "", null);
        }
        return new Edited(base.toBuilder().setTables(index, edited).build(), made,
                DataOuterClass.NotifyType.newBuilder().setEntity(entity).setAction(action).build());
    }

    /** The view's fields, as its columns. */
    static List<Model.Field> columns(Model.Table table, Model.View view) {
        if (view.getFieldIdsCount() == 0) {
            return table.getFieldsList();
        }
        List<Model.Field> columns = new ArrayList<>();
        for (String id : view.getFieldIdsList()) {
            for (Model.Field field : table.getFieldsList()) {
                if (field.getId().equals(id)) {
                    columns.add(field);
                }
            }
        }
        return columns;
    }

    static Model.Cell cell(Model.Record record, String fieldId) {
        for (Model.Cell cell : record.getCellsList()) {
            if (cell.getFieldId().equals(fieldId)) {
                return cell;
            }
        }
        return Model.Cell.getDefaultInstance();
    }

    private static String text(Model.Cell cell) {
        switch (cell.getValueCase()) {
            case TEXT:
                return cell.getText();
            case OPTION_IDS:
                return cell.getOptionIds().getIdsCount() == 0 ? "" : cell.getOptionIds().getIds(0);
            default:
                return "";
        }
    }

    private static double number(Model.Cell cell) {
        return cell.getValueCase() == Model.Cell.ValueCase.DATE_TIME ? cell.getDateTime() : cell.getNumber();
    }

    /** Whether the cell meets the condition: the filter screen's operators (1 is, 2 is not, 3 contains, 4 does not
     * contain, 5 is empty, 6 is not empty, 7-10 greater, greater or equal, less, less or equal). */
    private static boolean meets(Model.Cell cell, Model.View.FilterInfo.FilterCondition condition) {
        boolean empty = cell.getValueCase() == Model.Cell.ValueCase.VALUE_NOT_SET || text(cell).isEmpty() && cell.getValueCase() != Model.Cell.ValueCase.NUMBER
                && cell.getValueCase() != Model.Cell.ValueCase.DATE_TIME;
        if (condition.getOperator() == 5 || condition.getOperator() == 6) {
            return empty == (condition.getOperator() == 5);
        }
        if (condition.getValuesCount() == 0) {
            return true;
        }
        Model.View.FilterInfo.FilterCondition.FilterConditionValue value = condition.getValues(0);
        int compared;
        switch (value.getKindCase()) {
            case TEXT:
                if (condition.getOperator() == 3 || condition.getOperator() == 4) {
                    return text(cell).toLowerCase().contains(value.getText().toLowerCase()) == (condition.getOperator() == 3);
                }
                compared = text(cell).compareToIgnoreCase(value.getText());
                break;
            case OPTION_ID:
                compared = cell.getOptionIds().getIdsList().contains(value.getOptionId()) ? 0 : 1;
                break;
            case NUMBER:
                compared = Double.compare(number(cell), value.getNumber());
                break;
            case DATE_TIME:
                compared = Long.compare(cell.getDateTime(), value.getDateTime().getDateTime());
                break;
            default:
                return true;
        }
        switch (condition.getOperator()) {
            case 2:
            case 4:
                return compared != 0;
            case 7:
                return compared > 0;
            case 8:
                return compared >= 0;
            case 9:
                return compared < 0;
            case 10:
                return compared <= 0;
            default:
                return compared == 0;
        }
    }

    private static boolean meets(Model.Record record, Model.View.FilterInfo filter) {
        boolean and = filter.getConjunction() == Model.View.FilterInfo.FilterConjunction.And;
        boolean result = and;
        for (Model.View.FilterInfo.FilterCondition condition : filter.getConditionsList()) {
            boolean met = meets(cell(record, condition.getFieldId()), condition);
            result = and ? result && met : result || met;
        }
        return result;
    }

    /** The view's records: its own order (else the table's), filtered, then sorted. */
    static List<Model.Record> records(Model.Table table, Model.View view) {
        List<Model.Record> records = new ArrayList<>();
        if (view.getRecordIdsCount() > 0) {
            for (String id : view.getRecordIdsList()) {
                for (Model.Record record : table.getRecordsList()) {
                    if (record.getId().equals(id)) {
                        records.add(record);
                    }
                }
            }
        } else {
            records.addAll(table.getRecordsList());
        }
        if (view.getFilterInfo().getConditionsCount() > 0) {
            records.removeIf(record -> !meets(record, view.getFilterInfo()));
        }
        List<Model.View.SortInfo.SortCondition> sorts = new ArrayList<>(view.getSortInfo().getConditionsList());
        java.util.Collections.reverse(sorts);
        for (Model.View.SortInfo.SortCondition sort : sorts) {
            Comparator<Model.Record> order = Comparator.comparing((Model.Record r) -> text(cell(r, sort.getFieldId())))
                    .thenComparingDouble(r -> number(cell(r, sort.getFieldId())));
            records.sort(sort.getDesc() ? order.reversed() : order);
        }
        return records;
    }

    /** The view's records from offset on (limit of them; all when limit is 0): grid rows or kanban groups. */
    static Model.ViewDelta delta(Model.Table table, Model.View view, int offset, int limit) {
        List<Model.Record> records = records(table, view);
        List<Model.Field> columns = columns(table, view);
        Model.ViewDelta.Builder delta = Model.ViewDelta.newBuilder().setTableId(table.getId()).setViewId(view.getId());
        if (view.getType() == Model.View.ViewType.Kanban) {
            Model.ViewDelta.Kanban.Builder kanban = Model.ViewDelta.Kanban.newBuilder().addAllCols(columns);
            for (Model.Field field : table.getFieldsList()) {
                if (field.getId().equals(view.getGroupInfo().getFieldId())) {
                    for (Model.SelectOption option : field.getOptionsList()) {
                        Model.ViewDelta.Group.Builder group = Model.ViewDelta.Group.newBuilder().setId(option.getId()).setName(option.getName());
                        for (Model.Record record : records) {
                            if (cell(record, field.getId()).getOptionIds().getIdsList().contains(option.getId())) {
                                group.addRecords(record);
                            }
                        }
                        kanban.addGroup(group);
                    }
                }
            }
            return delta.setKanban(kanban).build();
        }
        int from = Math.max(0, Math.min(offset, records.size()));
        int to = limit <= 0 ? records.size() : Math.min(records.size(), from + limit);
        return delta.setGrid(Model.ViewDelta.Grid.newBuilder().setTotalRows(records.size()).addAllCols(columns)
                .addAllRows(records.subList(from, to))).build();
    }
}
