/*
 * Binds a list of RecordWrapper rows to GridRecordItemView holders, each showing a 1-based
 * sequence number and the row's cells. The field list is taken from the first record in setRecords
 * and shared by reference with every holder; weak references to all created holders let a field
 * change, or refreshAllHolders, reach holders the RecyclerView is not currently binding.
 * editAction and firstRowClickListener are copied into holders only inside bindFields, so they
 * must be set before holders are created or before a field change rebinds them.
 */
package com.bytedance.ee.bitable.business.bitableview.grid;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.editcell.IEditAction;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.RecordWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {

    private List<FieldWrapper> fieldWrappers = new ArrayList<>();

    /**
     * Starts empty, so getItemCount is 0 until setRecords or updateRecordRange supplies a list.
     */
    private List<RecordWrapper> records = Collections.emptyList();

    private IEditAction editAction;

    private GridRecordItemView.FirstRowClickListener firstRowClickListener;

    /**
     * Weak references let holders be collected; entries are only ever added, so cleared references
     * stay in the set and are skipped during iteration.
     */
    private Set<WeakReference<RecordViewHolder>> holders = new HashSet<>();

    class RecordViewHolder extends RecyclerView.ViewHolder {

        RecordViewHolder(GridRecordItemView recordItemView) {
            super(recordItemView);
            // Running bindFields from the constructor sets seqNumView, which bindRecord
            // dereferences.
            bindFields();
        }

        void bindFields() {
            if (itemView instanceof GridRecordItemView) {
                GridRecordItemView recordItemView = (GridRecordItemView) itemView;
                recordItemView.setFieldWrapperList(fieldWrappers);
                recordItemView.setIEditAction(editAction);
                recordItemView.setFirstRowClickListener(firstRowClickListener);
                this.seqNumView = recordItemView.findViewById(R.id.tv_seq_num);
            }
        }

        private TextView seqNumView;

        int position;

        void bindRecord(RecordWrapper recordWrapper, int position) {
            this.position = position;
            // Sequence numbers are 1-based: position 0 shows "1", position 9 shows "10".
            seqNumView.setText(String.valueOf(position + 1));
            if (itemView instanceof GridRecordItemView) {
                ((GridRecordItemView) itemView).bindRecord(recordWrapper);
            }
        }

        public void refreshContent() {
            if (itemView instanceof GridRecordItemView) {
                ((GridRecordItemView) itemView).refreshContent();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder recordViewHolder, int position) {
        bindRecord(recordViewHolder, position);
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createRecordViewHolder(viewGroup, i);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecordViewHolder holder) {
        // canRecycleViewHolder always returns true, so the RecyclerView recycles a holder even
        // when its transient state blocked recycling.
        return canRecycleViewHolder(holder);
    }

    public RecordViewHolder createRecordViewHolder(@NonNull ViewGroup viewGroup, int i) {
        GridRecordItemView recordItemView = (GridRecordItemView) LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.bitable_item_grid_record, viewGroup, false);
        RecordViewHolder recordViewHolder = new RecordViewHolder(recordItemView);
        holders.add(new WeakReference<>(recordViewHolder));
        return recordViewHolder;
    }

    public void bindRecord(RecordViewHolder recordViewHolder, int position) {
        recordViewHolder.bindRecord(records.get(position), position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void setEditAction(IEditAction editAction) {
        this.editAction = editAction;
    }

    public void setRecords(List<RecordWrapper> newRecords) {
        // Fields are compared and pushed before records is replaced; the field list comes from
        // element 0, so an empty list throws IndexOutOfBoundsException.
        updateFieldWrappers(newRecords);
        this.records = newRecords;
        notifyDataSetChanged();
    }

    public void updateRecordRange(List<RecordWrapper> newRecords, int start, int itemCount) {
        // Only records is replaced and the range notified; field changes are picked up only
        // through setRecords.
        this.records = newRecords;
        notifyItemRangeChanged(start, itemCount);
    }

    private void updateFieldWrappers(List<RecordWrapper> newRecordWrappers) {
        List<FieldWrapper> fieldWrappers = newRecordWrappers.get(0).getViewFieldWrappers();
        // Live holders are rebound only when the fields differ; otherwise the new list is stored
        // while holders keep the earlier, element-wise equal list.
        if (fieldsChanged(this.fieldWrappers, fieldWrappers)) {
            this.fieldWrappers = fieldWrappers;
            for (WeakReference<RecordViewHolder> holderRef : holders) {
                RecordViewHolder holder = holderRef.get();
                if (holder != null) {
                    holder.bindFields();
                }
            }
        } else {
            this.fieldWrappers = fieldWrappers;
        }
    }

    private boolean fieldsChanged(List<FieldWrapper> oldFieldWrappers, List<FieldWrapper> newFieldWrappers) {
        // A size difference or any position whose equals fails counts as a change, so the same
        // fields in a new order also trigger a rebind.
        if (oldFieldWrappers.size() != newFieldWrappers.size()) {
            return true;
        }

        for (int i = 0; i < oldFieldWrappers.size(); i++) {
            if (!oldFieldWrappers.get(i).equals(newFieldWrappers.get(i))) {
                return true;
            }
        }

        return false;
    }

    public void setFirstRowClickListener(GridRecordItemView.FirstRowClickListener recordClickListener) {
        this.firstRowClickListener = recordClickListener;
    }

    public void refreshAllHolders() {
        // Reaches every holder still referenced, including ones off screen, without going through
        // onBindViewHolder.
        for (WeakReference<RecordViewHolder> holderRef : holders) {
            RecordViewHolder holder = holderRef.get();
            if (holder != null) {
                holder.refreshContent();
            }
        }

    }

    public boolean canRecycleViewHolder(RecordViewHolder holder) {
        return true;
    }

}
