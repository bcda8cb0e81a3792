/*
 * Adapts a list of AtFinderListItem rows for the at finder, optionally with one header row in
 * front. Positions are offset by headerCount(): with a header, position 0 is the header and
 * position n binds list item n-1. itemType decides whether every result row binds as a
 * single-choice row or as a multi-choice row with a visible CheckBox, and taps go to
 * OnItemClickListener to match. The selection lives in each AtFinderListItem, so it survives view
 * recycling.
 */
package com.bytedance.ee.bear.atfinder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.ee.bear.at.AtObject;
import com.bytedance.ee.bear.at.R;
import com.bytedance.ee.bear.contract.AccountService;

import java.util.ArrayList;
import java.util.List;

/**
 * The at finder's result rows. In single select (1001) a tapped row is the choice; in multi select
 * (1002) each row has a tick that adds it to or removes it from the selection. While offline a
 * header row above the results says so.
 */
public class AtFinderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SINGLE = 1001;
    private static final int TYPE_MULTI = 1002;
    /**
     * Differs from 1001 and 1002, so getItemViewType can tell the header apart from either kind of
     * row.
     */
    private static final int TYPE_HEADER = 1;

    private List<AtFinderListItem> list = new ArrayList<>();
    private Object header;
    private int itemType = TYPE_SINGLE;
    private OnItemClickListener onItemClickListener;

    /**
     * The signed-in user is listed like anyone else.
     */
    public AtFinderListAdapter(AccountService.Account loginUser) {
    }

    public void setList(List<AtFinderListItem> list) {
        // Keeps the given list by reference and does not notify; the caller must refresh the
        // adapter after this.
        this.list = list == null ? new ArrayList<>() : list;
    }

    public List<AtFinderListItem> getList() {
        return list;
    }

    public void addHeader(Object header) {
        // Only whether a header is set matters, because the row always shows the fixed no-network
        // text. A second add while a header is already set is ignored.
        if (this.header == null) {
            this.header = header;
            notifyDataSetChanged();
        }
    }

    public void removeHeader() {
        if (header != null) {
            header = null;
            notifyDataSetChanged();
        }
    }

    public void setItemType(int itemType) {
        // Notifies so that every bound row rebinds with the new check visibility and click
        // behaviour.
        this.itemType = itemType;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : itemType;
    }

    @Override
    public int getItemCount() {
        // E.g. a header and 5 results give 6 rows.
        return headerCount() + list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            TextView view = new TextView(parent.getContext());
            view.setText(R.string.Doc_At_NoNetwork);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.at_atfinder_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders have nothing to bind.
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        AtFinderListItem item = list.get(position - headerCount());
        AtObject atObject = item.getAtObject();
        itemHolder.name.setText(atObject.getName() != null ? atObject.getName() : atObject.getTitle());
        // Captured at bind time; the refresh in setItemType rebinds the rows, so an old mode is
        // not kept.
        boolean multi = itemType == TYPE_MULTI;
        itemHolder.check.setVisibility(multi ? View.VISIBLE : View.GONE);
        // Set on every bind, because a recycled CheckBox keeps the state of the row it showed
        // before.
        itemHolder.check.setChecked(item.isSelected());
        itemHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            if (multi) {
                // Flips the stored flag first and then mirrors it on the CheckBox, so the item,
                // not the view, holds the choice.
                item.setSelected(!item.isSelected());
                itemHolder.check.setChecked(item.isSelected());
                onItemClickListener.onItemMultiSelect(item);
            } else {
                onItemClickListener.onItemClick(atObject);
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox check;

        ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.at_item_name);
            check = itemView.findViewById(R.id.at_item_check);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AtObject item);

        void onItemMultiSelect(AtFinderListItem item);
    }
}
