/*
 * Backs a vertical list of tables, marks the current table and decides which table becomes current
 * when a new list arrives. setTableMetaList picks a table through selectTableMeta against the old
 * list before replacing it, and returns that pick for the caller to make current. Rows bind
 * against the stored list and currentTableMeta. Row clicks go to one OnItemClickListener and are
 * filtered by the enabled flag, which also greys non-current rows. reset returns the adapter to
 * its empty, enabled state.
 */
package com.bytedance.ee.bitable.business.tablemenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableMetaWrapper;
import com.bytedance.ee.log.Log;

import java.util.List;

public class TableMetaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(TableMetaWrapper tableMeta);
    }

    private List<TableMetaWrapper> tableMetaList;
    private Context context;

    /**
     * Once set, only reset can clear it, because setCurrentTableMeta ignores null.
     */
    private TableMetaWrapper currentTableMeta;

    private boolean enabled = true; // inactive状态也被灰掉

    private OnItemClickListener itemClickListener;


    public TableMetaAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bitable_item_table_meta, parent, false);
        return new TableMetaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is skipped while no list is stored; getItemCount is then zero anyway.
        if (tableMetaList != null && tableMetaList.size() > 0) {
            ((TableMetaViewHolder) holder).bind(tableMetaList.get(position), position);

        }
    }

    @Override
    public int getItemCount() {
        return tableMetaList != null ? tableMetaList.size() : 0;
    }

    class TableMetaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private View currentTagView;

        TableMetaViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_table_name);
            currentTagView = itemView.findViewById(R.id.cur_tag_view);
            itemView.setOnClickListener(this);
        }

        /**
         * Expects currentTableMeta to be set, since it is read for every row. The current row gets
         * the highlight colour on its tag and name plus bold text, and other rows get a white tag
         * and normal weight.
         */
        void bind(TableMetaWrapper tableMetaWrapper, int pos) {
            nameView.setText(tableMetaWrapper.getName());
            if (tableMetaWrapper.getId() == currentTableMeta.getId()) {
                currentTagView.setBackgroundColor(context.getResources().getColor(R.color.bitable_cur_table_name_rv));
                nameView.setTextColor(context.getResources().getColor(R.color.bitable_cur_table_name_rv));
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                currentTagView.setBackgroundColor(Color.WHITE);
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // Only non-current rows are greyed when disabled; the current row keeps its
                // highlight.
                if (enabled) {
                    nameView.setTextColor(context.getResources().getColor(R.color.bitable_text_black));
                } else {
                    nameView.setTextColor(context.getResources().getColor(R.color.bitable_confirm_disable));
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int index = getAdapterPosition();
                // getAdapterPosition is negative (NO_POSITION) while the row has no settled
                // position, so such clicks are ignored.
                if (index < 0) {
                    return;
                }
                if (enabled) {
                    itemClickListener.onItemClick(tableMetaList.get(index));
                } else {
                    if (tableMetaList.get(index).getId().equals(currentTableMeta.getId())) {
                        itemClickListener.onItemClick(tableMetaList.get(index));
                    }
                }

            }
        }
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Matches by id only and returns the entry from the given list rather than metaToBeFound
     * itself, or null when no id matches.
     */
    private TableMetaWrapper findMatchingTableMeta(List<TableMetaWrapper> tableMetaList, TableMetaWrapper metaToBeFound) {
        for (int i = 0; i < tableMetaList.size(); i++) {
            TableMetaWrapper tableMetaWrapper = tableMetaList.get(i);
            if (TextUtils.equals(metaToBeFound.getId(), tableMetaWrapper.getId())) {
                return tableMetaWrapper;
            }
        }
        return null;
    }

    /**
     * Picks the table to make current from a new list. It takes the same table if it still exists,
     * else the next surviving table after the current one in the old list (wrapping around), else
     * the new list's first entry. Example: old [A, B, C, D], current B, new [A, D, E]. B is
     * missing, C is tried and missing, then the new list's D is returned.
     */
    private TableMetaWrapper selectTableMeta(List<TableMetaWrapper> tableMetaList) {
        TableMetaWrapper firstFound = currentTableMeta != null ? findMatchingTableMeta(tableMetaList, currentTableMeta) : null;
        if (firstFound != null) {
            return firstFound;
        }
        // With no previous list there is no order to follow, so the first table of the new list is
        // chosen.
        if (this.tableMetaList == null) {
            return tableMetaList.get(0);
        }
        // If currentTableMeta is not in the old list, indexOf gives -1 and the scan starts at
        // index 0.
        int r = this.tableMetaList.indexOf(currentTableMeta);
        int targetIndex = r + 1;
        int traversed = 1;
        // Checks at most size minus one old entries, all but the starting slot, wrapping to index
        // 0 past the end.
        while (traversed < this.tableMetaList.size()) {
            if (targetIndex >= this.tableMetaList.size()) {
                targetIndex = 0;
            }
            TableMetaWrapper tableMetaWrapper = findMatchingTableMeta(tableMetaList, this.tableMetaList.get(targetIndex));
            if (tableMetaWrapper != null) {
                return tableMetaWrapper;
            }
            traversed++;
            targetIndex++;
        }
        return tableMetaList.get(0);
    }

    // 返回 TableMeta 作为指定表
    public TableMetaWrapper setTableMetaList(List<TableMetaWrapper> tableMetaList) {
        // An empty or missing list is ignored: the stored list stays and null is returned.
        if (tableMetaList == null || tableMetaList.size() <= 0) {
            Log.logInfo("Bitable-TableMenu-TableMetaAdapter", "tableMetaList is null or tableMetaList.size() is 0");
            return null;
        }
        // Must run before the field is replaced, since selectTableMeta walks the old list through
        // this.tableMetaList.
        TableMetaWrapper toBeSelectedTableMeta = selectTableMeta(tableMetaList);
        // The list is stored as passed, so the clear in reset empties this same list object.
        this.tableMetaList = tableMetaList;
        return toBeSelectedTableMeta;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCurrentTableMeta(TableMetaWrapper currentTableMeta) {
        if (currentTableMeta != null) {
            this.currentTableMeta = currentTableMeta;
        }
    }

    public void reset() {
        enabled = true;
        tableMetaList.clear();
        tableMetaList = null;
        currentTableMeta = null;
    }

    public TableMetaWrapper getCurrentTableMeta() {
        return currentTableMeta;
    }

}
