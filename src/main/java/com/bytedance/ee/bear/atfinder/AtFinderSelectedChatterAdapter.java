/*
 * Shows the chosen AtObject entries as a row of avatars and keeps them distinct by token. add and
 * remove locate an entry through indexOf, which matches on getToken and signals absence with
 * Integer.MAX_VALUE. They then change the list and send the matching insert or remove notice.
 * Binding loads each avatar with Glide and tags the row with its item, so a tap hands that item to
 * the registered listener.
 */
package com.bytedance.ee.bear.atfinder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bytedance.ee.bear.at.AtObject;
import com.bytedance.ee.bear.at.R;
import com.bytedance.ee.log.Log;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AtFinderSelectedChatterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * getItems returns this same list rather than a copy, so changes made through it bypass the
     * adapter's notifications.
     */
    private List<AtObject> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(AtObject item) {
        if (item == null) {
            return;
        }
        Log.i("AtFinderSelectedChatter", "add item = " + item.getContent());
        int index = indexOf(item);
        Log.d("AtFinderSelectedChatter", "AtFinderSelectedChatterAdapter.add:43 index=" + index);
        // Appends only when no entry has the same token, so adding a repeat does nothing; the new
        // row's position is the last index, size minus one.
        if (index == Integer.MAX_VALUE) {
            items.add(item);
            Log.d("AtFinderSelectedChatter", "AtFinderSelectedChatterAdapter.add:46 added");
            notifyItemInserted(items.size() - 1);
        } else {
            Log.d("AtFinderSelectedChatter", "AtFinderSelectedChatterAdapter.add:46 add nothing");
        }
    }

    public void remove(AtObject item) {
        if (item == null) {
            return;
        }
        Log.i("AtFinderSelectedChatter", "remove item = " + item.getContent());
        int index = indexOf(item);
        Log.d("AtFinderSelectedChatter", "AtFinderSelectedChatterAdapter.remove:64 index=" + index);
        // Removal goes by token, so a different AtObject instance with the same token still
        // removes the stored entry at the found index.
        if (index != Integer.MAX_VALUE) {
            Log.d("AtFinderSelectedChatter", "AtFinderSelectedChatterAdapter.remove:67 remove start");
            items.remove(index);
            notifyItemRemoved(index);
        } else {
            Log.d("AtFinderSelectedChatter", "AtFinderSelectedChatterAdapter.remove:68 remove nothing");
        }
    }

    public List<AtObject> getItems() {
        return items;
    }

    public SelectedChatterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the Glide call in onBindViewHolder, so binding relies on a holder having been
        // created first from this parent's context.
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.at_atfinder_selected_preview_item, parent, false);
        return new SelectedChatterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AtObject item = items.get(position);
        SelectedChatterViewHolder chatterViewHolder = (SelectedChatterViewHolder) holder;
        // The item rides on the view as a tag so the click code reads the item currently bound to
        // that row.
        chatterViewHolder.container.setTag(item);
        Glide.with(context).asBitmap().load(item.getUrl()).into(chatterViewHolder.avatar);
        chatterViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtObject atObject = (AtObject) v.getTag();
                Log.d("AtFinderSelectedChatter", "AtFinderSelectedChatterAdapter.onClick:110 item=" + atObject.getContent());
                // A failure inside the listener is logged and swallowed, so the exception does not
                // escape the click handler.
                try {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(atObject);
                    } else {
                        Log.d("AtFinderSelectedChatter", "AtFinderSelectedChatterAdapter.onClick:101 mItemClickListener is null");
                    }
                } catch (Exception e) {
                    Log.d("AtFinderSelectedChatter", "onClick: ", e);
                }
            }
        });
    }

    // Returns Integer.MAX_VALUE when no item with the same token is present
    private int indexOf(AtObject item) {
        if (items == null || items.size() <= 0) {
            return Integer.MAX_VALUE;
        }
        for (int i = 0; i < items.size(); i++) {
            // Linear scan that returns the first position whose token equals the argument's; for
            // tokens [a, b], searching b returns 1.
            if (items.get(i).getToken().equals(item.getToken())) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Holds the tap target and the avatar view, looked up once from the row layout.
     */
    public static class SelectedChatterViewHolder extends RecyclerView.ViewHolder {
        SelectableRoundedImageView avatar;
        LinearLayout container;

        SelectedChatterViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.selected_item);
            this.avatar = itemView.findViewById(R.id.at_select_preview_avatar);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AtObject object);
    }
}
