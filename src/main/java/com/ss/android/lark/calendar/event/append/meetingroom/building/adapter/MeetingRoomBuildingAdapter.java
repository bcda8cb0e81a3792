/*
 * Displays a mixed list of ItemModel objects in a RecyclerView. Each model's accept call on the
 * shared type factory returns a layout resource id that also serves as the view type.
 * onCreateViewHolder inflates that layout and asks the same factory for the matching holder.
 * onBindViewHolder then passes the model, its position and this adapter to the holder's bind.
 * Click and delete listeners are not stored here; they go to the factory.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.BaseViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.ChosenMeetingRoomViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.LoadMoreViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.MeetingRoomBuildingViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.MeetingRoomViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.ItemModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.type.ITypeFactory;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.type.MeetingItemTypeFactory;

import java.util.List;

public class MeetingRoomBuildingAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is held by reference, not copied. It may be null, and getItemCount then
     * reports zero.
     */
    private List<ItemModel> items;
    /**
     * One factory instance handles view-type lookup and holder creation, and it also receives
     * every listener set through this adapter.
     */
    private ITypeFactory typeFactory;

    public MeetingRoomBuildingAdapter(List<ItemModel> items) {
        this.items = items;
        typeFactory = new MeetingItemTypeFactory();
    }

    // The view type is the layout resource id of the item
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets the right layout params, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return typeFactory.createViewHolder(viewType, view);
    }

    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        // The raw model reaches the holder's generic bind without a check, so the model at this
        // position must match the holder type the factory built for that position's view type.
        holder.bind(items.get(position), position, this);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).accept(typeFactory);
    }

    public void setOnDeleteBtnClickListener(ChosenMeetingRoomViewHolder.OnDeleteBtnClickListener listener) {
        typeFactory.setChosenDeleteListener(listener);
    }

    public void setBuildingItemClickListener(MeetingRoomBuildingViewHolder.OnItemClickListener listener) {
        typeFactory.setBuildingClickListener(listener);
    }

    public void setMeetingRoomItemClickListener(MeetingRoomViewHolder.OnItemClickListener listener) {
        typeFactory.setMeetingRoomClickListener(listener);
    }

    public void setLoadMoreItemClickListener(LoadMoreViewHolder.OnItemClickListener listener) {
        typeFactory.setLoadMoreClickListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because every holder comes from createItemViewHolder, which returns a
        // BaseViewHolder.
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    /**
     * Only the list reference is swapped and no notify call is made, so the caller must tell the
     * RecyclerView that the data changed.
     */
    public void setItems(List<ItemModel> items){
        this.items = items;
    }

}
