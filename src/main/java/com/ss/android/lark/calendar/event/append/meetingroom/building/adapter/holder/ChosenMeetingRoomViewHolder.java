/*
 * Binds a meeting room already picked for the event. It shows the model's display text and makes
 * the meeting icon visible. A delete control appears only when the model allows deletion. The
 * delete listener is set from outside and receives the room data stored on that control's tag.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.MeetingRoomBuildingAdapter;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.ChosenMeetingRoomModel;
import com.ss.android.lark.calendar.impl.R;

public class ChosenMeetingRoomViewHolder extends BaseViewHolder<ChosenMeetingRoomModel> {


    private OnDeleteBtnClickListener deleteListener;

    public ChosenMeetingRoomViewHolder(View view) {
        super(view);
    }

    public void setDeleteListener(OnDeleteBtnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void bind(ChosenMeetingRoomModel model, int position,MeetingRoomBuildingAdapter meetingRoomBuildingAdapter) {
        //会议室名称
        TextView boardRoomName = ((TextView) getView(R.id.tv_event_boardroom_name));
        boardRoomName.setText(model.getDisplayText());
        //删除按钮
        final ViewGroup clickContainer = (ViewGroup) getView(R.id.ll_delete_container);
        if (model.isDeletable()) {
            clickContainer.setVisibility(View.VISIBLE);
            // The room data rides on the view's tag, and the click handler reads it back at tap
            // time rather than from the model captured at bind.
            clickContainer.setTag(model.getMeetingRoomData());
            clickContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder with no delete listener set simply ignores the tap.
                    if (null != deleteListener)
                        deleteListener.onDeleteClick((EventMeetingRoomViewData.MeetingRoomData) clickContainer.getTag());
                }
            });
        } else {
            // The control is hidden explicitly because a recycled holder may still be VISIBLE from
            // a deletable row bound earlier.
            clickContainer.setVisibility(View.GONE);
        }

        ((ImageView) getView(R.id.iv_meeting_icon)).setVisibility(View.VISIBLE);
    }

    public interface OnDeleteBtnClickListener {
        void onDeleteClick(EventMeetingRoomViewData.MeetingRoomData meetingRoomData);
    }

}
