/*
 * Draws a kanban as a horizontally scrolling row of vertical columns built in code, one for each
 * group that the presenter's fetch returns. onSwitchView remembers the view id and asks
 * KanbanViewPresenter to fetch it. The presenter answers through showGroups, which rebuilds every
 * column, so each fetch replaces what was shown before. onUpdateView repeats the fetch for the
 * remembered view and does nothing until a view has been switched to.
 */
package com.bytedance.ee.bitable.business.bitableview.kanban;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bitable.business.bitableview.AbsViewFragment;
import com.bytedance.ee.bitable.common.Constants;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.CellWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.GroupWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.RecordWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ViewDeltaWrapper;

import java.util.List;
import java.util.TimeZone;


/**
 * The kanban view of the open table: one column per group of the view's group-by field, each
 * listing its records by their first field. A tap on a record opens its record card.
 */
public class KanbanViewFragment extends AbsViewFragment<IKanbanViewMvpView, KanbanViewPresenter> implements IKanbanViewMvpView {
    /**
     * The row that holds one column per group. It is null until onCreateView runs.
     */
    private LinearLayout columns;
    /**
     * The view last switched to, kept so that a table update can refetch it. It is null before the
     * first switch.
     */
    private String currentViewId;

    public static KanbanViewFragment newInstance() {
        return new KanbanViewFragment();
    }

    @NonNull
    @Override
    public KanbanViewPresenter createPresenter() {
        return new KanbanViewPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The scroll view lets the row grow wider than the screen when there are many groups.
        HorizontalScrollView root = new HorizontalScrollView(inflater.getContext());
        columns = new LinearLayout(inflater.getContext());
        columns.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(columns);
        return root;
    }

    @Override
    public void onSwitchView(String viewId) {
        // Stored before the fetch, so an update that arrives during the fetch refetches the same
        // view.
        currentViewId = viewId;
        loading();
        getPresenter().fetchView(viewId);
    }

    @Override
    public void onUpdateView(TableWrapper tableWrapper) {
        // A table update that comes before any view is chosen has nothing to refetch.
        if (currentViewId != null) {
            getPresenter().fetchView(currentViewId);
        }
    }

    @Override
    public void showGroups(ViewDeltaWrapper.KanbanWrapper kanban) {
        // Groups that arrive before onCreateView has built the row are dropped rather than drawn.
        if (columns == null) {
            return;
        }
        // Clearing first keeps a refetch from adding a second copy of every column.
        columns.removeAllViews();
        // Counts records over all groups, so the page is empty only when no group holds any.
        // Groups of 3, 0 and 2 records report 5.
        int recordCount = 0;
        List<FieldWrapper> fields = kanban.getColList();
        // A card shows only the view's first field. With no fields, every card gets an empty text.
        String firstFieldId = fields.isEmpty() ? null : fields.get(0).getId();
        Context context = columns.getContext();
        for (GroupWrapper group : kanban.getGroupList()) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            // A group named Done with three records is titled "Done 3".
            title.setText(group.getName() + " " + group.getRecordsList().size());
            column.addView(title);
            for (RecordWrapper record : group.getRecordsList()) {
                column.addView(recordView(context, record, firstFieldId));
                recordCount++;
            }
            columns.addView(column);
        }
        if (recordCount == 0) {
            empty();
        } else {
            data(recordCount);
        }
    }

    private View recordView(Context context, RecordWrapper record, String firstFieldId) {
        TextView view = new TextView(context);
        // The text falls back to "" when there is no first field, the record has no cell for it,
        // or the cell's text is null.
        CellWrapper cell = firstFieldId == null ? null : record.getCell(firstFieldId);
        view.setText(cell == null || cell.getText() == null ? "" : cell.getText());
        final String recordId = record.getRecordId();
        // The tap opens the record through the state machine's controller, with an empty second
        // argument and the default view type.
        view.setOnClickListener(v -> getStateMachine().getController().openRecord(recordId, "", Constants.ViewType.DEFAULT));
        return view;
    }

    /**
     * These three events leave the kanban as it is. Only onSwitchView and onUpdateView trigger a
     * fetch.
     */
    @Override
    public void onTimeZoneChanged(TimeZone timeZone) {
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
    }

    @Override
    public void onPermissionChanged(boolean isEditable) {
    }
}
