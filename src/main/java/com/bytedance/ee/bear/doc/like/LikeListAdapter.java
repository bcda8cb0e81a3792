/*
 * Shows a LikeList in a RecyclerView, one row per item, with an avatar, a name and a time.
 * setLikeList swaps in a new list and redraws every row. Avatars load through Glide with a
 * placeholder, and tapping an avatar asks HostService to open that user's profile.
 */
package com.bytedance.ee.bear.doc.like;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.ee.bear.contract.HostService;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.facade.common.widget.RoundImageView;
import com.bytedance.ee.bear.service.ServiceContext;

public class LikeListAdapter extends RecyclerView.Adapter<LikeListAdapter.LikeViewHolder> {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Starts with an empty list, so getItemCount returns 0 until setLikeList is called.
     */
    private LikeList likeList = new LikeList();
    private ServiceContext serviceContext;

    LikeListAdapter(Context context, ServiceContext serviceContext) {
        this.context = context;
        this.serviceContext = serviceContext;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public LikeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.doc_like_list_item, parent, false);
        return new LikeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LikeViewHolder holder, int position) {
        // The item is final so the click listener can capture it, and the listener is set again on
        // every bind, so a recycled holder always opens the profile of its current item.
        final LikeList.LikeItem item = likeList.items.get(position);
        Glide.with(context).load(item.avatarUrl)
                .placeholder(R.drawable.facade_common_avatar_place_holder).into(holder.avatar);
        holder.avatar.setOnClickListener(v -> {
            // The service is looked up at click time, and when none is registered the tap does
            // nothing.
            HostService dispatcher = serviceContext.getService(HostService.class);
            if (dispatcher != null) dispatcher.goToProfileMain(item.userId);
        });
        holder.name.setText(item.name);
        holder.time.setText(item.time);
    }

    public void setLikeList(LikeList likeList) {
        this.likeList = likeList;
        // The adapter keeps no diff, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.likeList.items.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binds avoid repeated findViewById
     * calls.
     */
    static class LikeViewHolder extends RecyclerView.ViewHolder {
        RoundImageView avatar;
        TextView name;
        TextView time;

        LikeViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.like_list_item_icon);
            name = itemView.findViewById(R.id.like_list_item_name);
            time = itemView.findViewById(R.id.like_list_item_time);
        }
    }
}
