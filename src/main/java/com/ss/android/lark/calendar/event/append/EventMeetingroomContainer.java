/*
 * Lists the event's chosen meeting rooms as one inflated row per room, and ends the list with an
 * add-room row when editing is allowed. bindData rebuilds the whole list from
 * EventMeetingRoomViewData each time it is called. Deleting a room changes that data object, tells
 * the OnItemClicked listener, and calls bindData again with the same data. When the list is empty
 * the container hides itself and reports through both listeners, so both must be set before
 * bindData runs with an empty list or a room is deleted.
 */
package com.ss.android.lark.calendar.event.append;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.UIUtils;

import java.util.List;

/**
 * 添加会议室容器
 */
public class EventMeetingroomContainer extends AppendItemLinearLayout {
    /**
     * Last data passed to bindData. The delete handlers read it through the outer instance, so
     * they act on the latest binding's data.
     */
    private EventMeetingRoomViewData viewData;
    @BindView(R.id.ll_boardrooms)
    ViewGroup mBoardroomContainer;

    IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    private AppendEventDetailView.OnItemClicked itemClickedListener;
    private AppendEventDetailView.OnHideFeatureListener hideFeatureListener;
    /**
     * Shared by every room name and the add row. Each tap asks the listener to add feature 7,
     * whichever row was tapped.
     */
    private View.OnClickListener roomClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            itemClickedListener.onFeatureAdded(7);
        }
    };

    public EventMeetingroomContainer(Context context) {
        this(context, null);
    }

    public EventMeetingroomContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_event_board_container, this);
        ButterKnife.bind(rootView, this);
    }

    /**
     * Clearing all rows first means calling this twice with the same data yields one set of rows,
     * not two.
     */
    public void bindData(EventMeetingRoomViewData viewData, final boolean editable) {
        this.viewData = viewData;
        mBoardroomContainer.removeAllViews();
        List<EventMeetingRoomViewData.MeetingRoomData> chosenMeetingRooms = this.viewData.getChosenMeetingRooms();
        int size = chosenMeetingRooms.size();
        if (size > 0) {
            // One 52dp-high, full-width parameter object is reused for every row added below,
            // including the add row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UIUtils.dp2px(this.getContext(), 52.0f));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            for (EventMeetingRoomViewData.MeetingRoomData item: chosenMeetingRooms) {
                // Inflated without a parent, so the row takes its size from layoutParams when it
                // is added.
                View boardroomContainer = LayoutInflater.from(getContext()).inflate(R.layout.item_event_meeting_room_chosen, null);
                TextView boardroomName = (TextView) boardroomContainer.findViewById(R.id.tv_event_boardroom_name);
                boardroomName.setText(item.getDisplayText());
                TextView externalRoomLabel = (TextView) boardroomContainer.findViewById(R.id.tv_external_room_label);
                externalRoomLabel.setVisibility(GONE);
                final ImageView deleteIcon = (ImageView) boardroomContainer.findViewById(R.id.iv_boardroom_delete_icon);
                ViewGroup deleteContainer = (ViewGroup) boardroomContainer.findViewById(R.id.ll_delete_container);
                // Deletable rooms get a clickable name and a delete control. The room is stored in
                // the icon's tag so the handler removes exactly this row's item.
                if (item.isDeletable()) {
                    boardroomName.setOnClickListener(roomClickListener);
                    deleteIcon.setTag(item);
                    deleteContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Order matters here: the room is removed from the data first, then
                            // the listener gets the updated data, then bindData redraws. If that
                            // was the last room, the redraw takes the empty branch and hides the
                            // container.
                            EventMeetingroomContainer.this.viewData.removeChooseMeetingRoomData((EventMeetingRoomViewData.MeetingRoomData)deleteIcon.getTag());
                            itemClickedListener.onMeetingRoomClicked(EventMeetingroomContainer.this.viewData);
                            bindData(EventMeetingroomContainer.this.viewData, editable);
                        }
                    });
                } else {
                    // Rooms that cannot be deleted have no delete control, no tap handler on the
                    // name, and grey text.
                    deleteContainer.setVisibility(GONE);
                    boardroomName.setTextColor(ResUtil.getColor(R.color.lkui_grey_5));
                }
                mBoardroomContainer.addView(boardroomContainer, layoutParams);
            }
            // The add row is appended only when at least one room is chosen and editable is true.
            // With no rooms, nothing is added at all.
            if (editable) {
                mBoardroomContainer.addView(getAddView(), layoutParams);
            }
        } else {
            // Empty list: hide this view, report 7 as hidden and 8 as removed. Both listeners are
            // dereferenced here, so a null one throws.
            setVisibility(GONE);
            this.hideFeatureListener.onHideFeature(7);
            itemClickedListener.onFeatureRemoved(8);
        }
    }

    private View getDivider() {
        View divider = new View(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dp2px(this.getContext(), 0.5f));
        lp.setMargins(UIUtils.dp2px(this.getContext(), ResUtil.getResources().getDimension(R.dimen.dp_18)), 0, 0, 0);
        divider.setBackgroundColor(getContext().getResources().getColor(R.color.lkui_grey_3));
        divider.setLayoutParams(lp);
        return divider;
    }

    /**
     * Reuses the room row layout with the delete icon hidden and the name replaced by the add-room
     * string in blue. Tapping it goes to roomClickListener, like a room name.
     */
    private View getAddView() {
        View boardroomContainer = LayoutInflater.from(getContext()).inflate(R.layout.item_event_meeting_room_chosen, null);
        TextView boardroomName = (TextView) boardroomContainer.findViewById(R.id.tv_event_boardroom_name);
        final ImageView deleteIcon = (ImageView) boardroomContainer.findViewById(R.id.iv_boardroom_delete_icon);
        deleteIcon.setVisibility(GONE);
        boardroomName.setText(getContext().getString(R.string.Calendar_Edit_AddRoom));
        boardroomName.setTextColor(getContext().getResources().getColor(R.color.blue_4699ff));
        boardroomName.setOnClickListener(roomClickListener);
        return boardroomContainer;
    }

    /**
     * 关联功能和采用隐藏功能的回调
     */
    public void setVisibilityListener(AppendEventDetailView.OnHideFeatureListener hideFeatureListener) {
        this.hideFeatureListener = hideFeatureListener;
    }

    public void setOnItemClickedCallBack(AppendEventDetailView.OnItemClicked itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }
}
