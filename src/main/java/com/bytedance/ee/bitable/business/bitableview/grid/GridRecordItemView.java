/*
 * Lays out one record of the grid as a horizontal row of fixed-width cells, one per field of the
 * view, placed after the row's existing children such as the sequence number. setFieldWrapperList
 * rebuilds the cells for the view's fields, and bindRecord sets the record. Once both are known,
 * either call fills each cell from the record's cell for that field. Clicks go out through two
 * listeners set by the owner: the first-row listener gets the record id, and the edit action gets
 * the record and field ids.
 */
package com.bytedance.ee.bitable.business.bitableview.grid;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.bitableview.cell.CellView;
import com.bytedance.ee.bitable.business.bitableview.cell.CellViewFactory;
import com.bytedance.ee.bitable.business.bitableview.cell.ViewParamsConfig;
import com.bytedance.ee.bitable.business.editcell.IEditAction;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.CellWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.RecordWrapper;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.util.CellToDataModelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One record of the grid: its sequence number, then one cell per field of the view, each drawn by
 * the cell of its field type. A tap on the first column (the number or the first field) opens the
 * record; a tap on another cell asks to edit it.
 */
public class GridRecordItemView extends LinearLayout {

    public interface FirstRowClickListener {
        void onFirstRowClick(String recordId);
    }

    private final ViewParamsConfig paramsConfig = new ViewParamsConfig(Typeface.DEFAULT, Typeface.DEFAULT);
    private final List<CellView> cellViews = new ArrayList<>();
    private List<FieldWrapper> fieldWrappers = new ArrayList<>();
    private IEditAction editAction;
    private FirstRowClickListener firstRowClickListener;
    private RecordWrapper record;
    private int cellWidth;

    public GridRecordItemView(Context context) {
        this(context, null);
    }

    public GridRecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Each cell is 120 dp wide; at a density of 2.0 that is 240 pixels.
        cellWidth = (int) (120 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View seqNum = findViewById(R.id.tv_seq_num);
        if (seqNum != null) {
            seqNum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRecord();
                }
            });
        }
    }

    /**
     * Builds one cell per field, after the sequence number; the old cells are dropped.
     */
    public void setFieldWrapperList(List<FieldWrapper> fields) {
        this.fieldWrappers = fields != null ? fields : new ArrayList<FieldWrapper>();
        // Only the cells built here are removed, so the sequence number and any other children
        // stay.
        for (CellView cellView : cellViews) {
            removeView(cellView.getDrawView());
        }
        cellViews.clear();
        for (int i = 0; i < fieldWrappers.size(); i++) {
            final FieldWrapper field = fieldWrappers.get(i);
            CellView cellView = CellViewFactory.createCellView(field.getTypeValue(), getContext());
            // The flag is captured per cell, so the first field's cell opens the record and every
            // other cell asks to edit its own field.
            final boolean firstColumn = i == 0;
            cellView.getDrawView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (firstColumn) {
                        openRecord();
                    } else if (editAction != null && record != null) {
                        editAction.onEditCell(record.getRecordId(), field.getId());
                    }
                }
            });
            addView(cellView.getDrawView(), new LayoutParams(cellWidth, LayoutParams.MATCH_PARENT));
            cellViews.add(cellView);
        }
        // With a record already bound, the new cells are filled at once instead of staying blank
        // until the next bind.
        if (record != null) {
            refreshContent();
        }
    }

    public void setIEditAction(IEditAction editAction) {
        this.editAction = editAction;
    }

    public void setFirstRowClickListener(FirstRowClickListener listener) {
        this.firstRowClickListener = listener;
    }

    public void bindRecord(RecordWrapper recordWrapper) {
        this.record = recordWrapper;
        refreshContent();
    }

    /**
     * Binds each cell again from the record (after the fields or the time zone changed).
     */
    public void refreshContent() {
        if (record == null) {
            return;
        }
        // The loop stops at the shorter of the two lists, so cells and fields that are out of step
        // never index out of range.
        for (int i = 0; i < cellViews.size() && i < fieldWrappers.size(); i++) {
            FieldWrapper field = fieldWrappers.get(i);
            CellWrapper cell = record.getCell(field.getId());
            // A record with no value for this field gets an empty cell carrying its record and
            // field ids, so the cell still binds and shows blank.
            if (cell == null) {
                cell = new CellWrapper();
                cell.setRecordId(record.getRecordId());
                cell.setFieldId(field.getId());
            }
            // A cell that came without a field is given the view's field before conversion.
            if (cell.getFieldWrapper() == null) {
                cell.setFieldWrapper(field);
            }
            cellViews.get(i).bindView(CellToDataModelUtils.convertCell(cell, null), paramsConfig);
        }
    }

    private void openRecord() {
        if (firstRowClickListener != null && record != null) {
            firstRowClickListener.onFirstRowClick(record.getRecordId());
        }
    }
}
