/*
 * Shows one record's cells as editable items, followed by a single footer row that holds a delete
 * button. getItemViewType returns 1 for positions inside the cell list and Integer.MAX_VALUE for
 * the one extra position after it, and onCreateViewHolder turns those values into an ItemHolder or
 * a FooterViewHolder. setContents supplies the cells and the record id. enableDelete and
 * disableDelete store the deleteEnabled flag and restyle the footer if it already exists, while a
 * footer created later reads the flag in its constructor. Tapping an enabled delete button hides
 * the keyboard and sends the stored record id to the host proxy.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private IHostProxy hostProxy;
    /**
     * Given to each ItemHolder again on every bind, so recycled holders always report to the
     * current monitor.
     */
    IEditItemMonitor editItemMonitor;
    private List<RecordCardCell> cells = new ArrayList<>();
    private String recordId;
    private boolean editable;
    private boolean deleteEnabled = false;
    /**
     * Only the most recently created footer is kept; enableDelete, disableDelete and
     * DeleteClickListener all act on this one.
     */
    private FooterViewHolder footerViewHolder;
    private DeleteClickListener deleteClickListener = new DeleteClickListener();

    public RecordContentAdapter(IHostProxy hostProxy, IEditItemMonitor editItemMonitor) {
        this.hostProxy = hostProxy;
        this.editItemMonitor = editItemMonitor;
    }

    @Override
    public long getItemId(int position) {
        // Cell rows take their cell's own id, and the footer gets Integer.MAX_VALUE; with three
        // cells, positions 0 to 2 map to cell ids and position 3 is the footer.
        if (position < this.cells.size()) {
            return cells.get(position).getId();
        }
        return Integer.MAX_VALUE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getItemViewType(int position) {
        // setContents never stores null and the field starts as an empty list, so this branch only
        // guards the list itself.
        if (this.cells == null) {
            Log.logInfo("RECORD_MODULE", "getItemViewType: mFieldWrapperMap is null");
            return Integer.MAX_VALUE;
        }

        // Example: with two cells, positions 0 and 1 give type 1 and position 2, the footer, gives
        // Integer.MAX_VALUE.
        if (position < this.cells.size()) {
            return 1;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                return new ItemHolder(inflater.inflate(R.layout.recordcard_cell_item, parent, false));
            // Each new footer replaces footerViewHolder, so later delete toggles restyle this
            // newest footer.
            case Integer.MAX_VALUE:
                footerViewHolder = new FooterViewHolder(inflater.inflate(R.layout.recordcard_field_type_foot_item, parent, false));
                return footerViewHolder;
        }
        Log.logInfo("RECORD_MODULE", "onCreateViewHolder: invalid viewtype");
        // Any other view type yields no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 超了
        if (position < 0 || position >= this.cells.size()) {
            Log.logInfo("RECORD_MODULE", "onBindViewHolder: position is <0");
            return;
        }

        RecordCardCell cell = this.cells.get(position);
        BaseDataModel model = cell.getDataModel();
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bindEditItemMonitor(this.editItemMonitor);
            ((ItemHolder) holder).bindModel(model);
        } else {
            Log.logInfo("RECORD_MODULE", "onBindViewHolder: holder is invalid");
        }
    }

    public void setContents(String recordId, List<RecordCardCell> cells) {
        // A null list keeps the previous record id and cells; in both cases nothing notifies the
        // RecyclerView, so the caller has to refresh it.
        if (cells == null) {
            Log.logInfo("RECORD_MODULE", "setContents: cells is null");
        } else {
            this.recordId = recordId;
            this.cells = cells;
        }
    }

    @Override
    public int getItemCount() {
        // 额外的一项是底部的footer
        return this.cells.size() + 1;
    }

    /**
     * The flag is stored even when no footer exists yet, so a footer created later starts in the
     * disabled style.
     */
    public void disableDelete() {
        this.deleteEnabled = false;
        if (this.footerViewHolder != null) {
            this.footerViewHolder.applyDisabledStyle();
        }
    }

    public void enableDelete() {
        this.deleteEnabled = true;
        if (this.footerViewHolder != null) {
            this.footerViewHolder.applyEnabledStyle();
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        RecordCardEditItemView editView;

        public ItemHolder(View itemView) {
            super(itemView);
            this.editView = itemView.findViewById(R.id.recordcard_cell_item_fl);
            // The edit state is read from the host once, when the holder is created; binding a new
            // model does not read it again.
            configureView();
        }

        private void configureView() {
            editView.setHostPoxy(hostProxy);
            editView.setState(hostProxy.getEditState());
        }

        public void bindModel(BaseDataModel model) {
            this.editView.setData(model);
        }

        public void bindEditItemMonitor(IEditItemMonitor editItemMonitor) {
            this.editView.setEditItemMonitor(editItemMonitor);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView deleteButton;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.deleteButton = this.view.findViewById(R.id.recordcard_delete_btn);
            // Applies the current deleteEnabled value right away, because the footer is never
            // bound in onBindViewHolder.
            refreshState();
        }

        private void refreshState() {
            if (deleteEnabled) {
                applyEnabledStyle();
            } else {
                applyDisabledStyle();
            }
        }

        private void applyDisabledStyle() {
            // Removing the listener makes the disabled button ignore taps; the color alone only
            // changes how it looks.
            deleteButton.setOnClickListener(null);
            deleteButton.setTextColor(view.getContext().getResources().getColor(R.color.recordcard_button_disable));
        }

        private void applyEnabledStyle() {
            deleteButton.setOnClickListener(deleteClickListener);
            deleteButton.setTextColor(view.getContext().getResources().getColor(R.color.red_c1));
        }
    }

    final class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The button serves as the anchor view for hiding the keyboard, and the record id sent
            // on the next line is the one last given to setContents.
            KeyBoardUtils.hideKeyboard(footerViewHolder.deleteButton);
            hostProxy.onDeleteRecord(recordId);
        }
    }
}
