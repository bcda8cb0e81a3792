/*
 * A row that fires a data-less load-more callback when its container is tapped; bind does not read
 * the model.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.MeetingRoomBuildingAdapter;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.LoadMoreModel;
import com.ss.android.lark.calendar.impl.R;

public class LoadMoreViewHolder extends BaseViewHolder<LoadMoreModel> {

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public LoadMoreViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(LoadMoreModel model, int position, MeetingRoomBuildingAdapter meetingRoomBuildingAdapter) {
        ViewGroup loadLayout= (ViewGroup) getView(R.id.ll_load_more_container);
        // A fresh handler is attached on each bind. It calls the listener without a null check, so
        // setItemClickListener must be called before the user can tap.
        loadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick();
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
