/*
 * Base for this list's holders. It keeps the inflated row, caches child view lookups by id, and
 * declares the bind step each subclass uses to fill the row from its model.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.MeetingRoomBuildingAdapter;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private View rootView;
    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    /**
     * Memoizes findViewById per id in the SparseArray. An id that resolves to null is searched
     * again on every call, because a stored null reads back as absent.
     */
    protected View getView(int resId){
        View view = views.get(resId);
        if (view == null){
            view = rootView.findViewById(resId);
            views.put(resId, view);
        }
        return view;
    }

    public abstract void bind(T model, int position,  MeetingRoomBuildingAdapter meetingRoomBuildingAdapter);
}
