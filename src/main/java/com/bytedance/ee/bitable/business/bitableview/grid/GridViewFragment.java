/*
 * Ties the grid view to the page's state machine and to its presenter. Switching to a view fetches
 * it. Any later change to the table, its records or its fields refetches the rows from the top of
 * the current view. Each of the presenter's three update calls rebuilds the header of field names
 * and resets the rows. Taps become state machine controller calls that open a record, and the
 * editable flag from permission changes decides whether a cell tap does anything.
 */
package com.bytedance.ee.bitable.business.bitableview.grid;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bitable.business.bitableview.AbsViewFragment;
import com.bytedance.ee.bitable.business.editcell.IEditAction;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.RecordWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ViewDeltaWrapper;
import com.bytedance.ee.bitable.common.statemachine.IConstants;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyFieldHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyRecordHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The grid view of the open table: its records as rows (TableRecyclerView), fetched by the
 * presenter when a view is switched to and again when the table's data changes. A tap on a row's
 * first column opens the record card; a tap on another cell, while editable, edits that field.
 * Above the rows, the view's fields by name: a tap on one opens its setup. A record or field of
 * the table changed, the rows shown are fetched again.
 */
public class GridViewFragment extends AbsViewFragment<IGridViewMvpView, GridViewPresenter> implements IGridViewMvpView,
        INotifyRecordHandler, INotifyFieldHandler {
    private TableRecyclerView tableRecyclerView;
    private LinearLayout header;
    private List<RecordWrapper> records = new ArrayList<>();
    private String currentViewId;
    /**
     * Starts false, so cell taps do nothing until a permission change says the page is editable.
     */
    private boolean editable;

    public static GridViewFragment newInstance() {
        return new GridViewFragment();
    }

    @NonNull
    @Override
    public GridViewPresenter createPresenter() {
        return new GridViewPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        header = new LinearLayout(inflater.getContext());
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tableRecyclerView = new TableRecyclerView(inflater.getContext());
        root.addView(tableRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        tableRecyclerView.setFirstRowClickListener(new GridRecordItemView.FirstRowClickListener() {
            @Override
            public void onFirstRowClick(String recordId) {
                // Opened with an empty field id, unlike a cell tap, which passes the tapped
                // field's id.
                getStateMachine().getController().openRecord(recordId, "", com.bytedance.ee.bitable.common.Constants.ViewType.DEFAULT);
            }
        });
        tableRecyclerView.setIEditAction(new IEditAction() {
            @Override
            public void onEditCell(String recordId, String fieldId) {
                if (editable) {
                    getStateMachine().getController().openRecord(recordId, fieldId, com.bytedance.ee.bitable.common.Constants.ViewType.DEFAULT);
                }
            }
        });
        // Registered only once the views exist, because these callbacks lead to a fetch whose
        // result fills header and tableRecyclerView; onDestroyView unregisters both before the
        // views go.
        getStateMachine().getHandlerManager().register((INotifyRecordHandler) this);
        getStateMachine().getHandlerManager().register((INotifyFieldHandler) this);
        return root;
    }

    @Override
    public void onDestroyView() {
        getStateMachine().getHandlerManager().unregister((INotifyRecordHandler) this);
        getStateMachine().getHandlerManager().unregister((INotifyFieldHandler) this);
        super.onDestroyView();
    }

    @Override
    public void onRecordUpdated(IConstants.RecordUpdateType recordUpdateType, String recordId) {
        // The update type and record id are not used: any change refetches the shown range.
        onUpdateView(null);
    }

    @Override
    public void onFieldsChanged() {
        onUpdateView(null);
    }

    @Override
    public void onSwitchView(String viewId) {
        currentViewId = viewId;
        getPresenter().fetchView(viewId);
    }

    @Override
    public void onUpdateView(TableWrapper tableWrapper) {
        // The loaded rows are fetched again (at least the first block) and replace those shown.
        if (currentViewId != null) {
            // Fetches from row 0 either 40 rows or as many as are already loaded, whichever is
            // more: 25 loaded rows fetch 40, and 120 fetch 120. Before any view is switched to,
            // currentViewId is null and nothing is fetched.
            getPresenter().fetchCurrentViewRange(0, Math.max(40, records.size()), 258);
        }
    }

    @Override
    public void updateRecord(ViewDeltaWrapper viewDeltaWrapper) {
        // All three presenter updates are handled alike: the whole header and row list are
        // replaced.
        showRows(viewDeltaWrapper);
    }

    @Override
    public void updateRecordBlock(ViewDeltaWrapper viewDeltaWrapper) {
        showRows(viewDeltaWrapper);
    }

    @Override
    public void updateRecordBlockNotify(ViewDeltaWrapper viewDeltaWrapper) {
        showRows(viewDeltaWrapper);
    }

    private void showRows(ViewDeltaWrapper viewDeltaWrapper) {
        if (viewDeltaWrapper == null || viewDeltaWrapper.getGrid() == null) {
            return;
        }
        // The header is rebuilt from the grid's columns on every update, so renamed, added or
        // removed fields show up.
        header.removeAllViews();
        for (final FieldWrapper field : viewDeltaWrapper.getGrid().getColList()) {
            TextView name = new TextView(header.getContext());
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            name.setPadding(padding, padding, padding, padding);
            name.setText(field.getName());
            // The field is captured per header view, so each tap opens setup for the field that
            // view names.
            name.setOnClickListener(v -> getPresenter().openFieldEdit(field.getId()));
            header.addView(name);
        }
        records = viewDeltaWrapper.getGrid().getRowList();
        if (records == null || records.isEmpty()) {
            // An empty or absent row list is kept as an empty list, so records.size() in
            // onUpdateView stays valid, and the empty state is shown instead of resetting the
            // rows.
            records = new ArrayList<>();
            empty();
            return;
        }
        tableRecyclerView.resetData(records);
    }

    @Override
    public void onAddRecordReturn(String recordId) {
        // The router has opened the new record; the grid shows it once the table's data changes.
    }

    @Override
    public void onTimeZoneChanged(TimeZone timeZone) {
        // Dates are redrawn in the new zone without a refetch.
        tableRecyclerView.updateDate();
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
    }

    @Override
    public void onPermissionChanged(boolean isEditable) {
        // Only stored here; it is read when a cell is tapped.
        editable = isEditable;
    }
}
