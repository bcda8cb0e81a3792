/*
 * Shows a meeting room name in a layout inflated into this view, with an optional label beside it.
 * updateMeetingRoom styles the name as normal dark text or as grey struck-through text.
 * setExternalLabelVisible shows or hides the label and caps the name's width so both fit on
 * screen. Both views are looked up once in initViews, which every constructor calls, so the
 * setters work as soon as the view exists.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.UIUtils;

public class MeetingRoomView extends LinearLayout {
    private Context context;

    private TextView meetingRoomText;
    private TextView externalLabelText;

    public MeetingRoomView(Context context) {
        super(context);
        initViews();
    }

    public MeetingRoomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MeetingRoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout with this view as its parent and then caches the two child TextViews, so
     * the layout must contain both ids.
     */
    private void initViews(){
        context = getContext();

        LayoutInflater.from(context).inflate(R.layout.view_calendar_detail_meeting_room, this);
        meetingRoomText = (TextView) findViewById(R.id.meeting_room);
        externalLabelText = (TextView) findViewById(R.id.tv_detail_external_room_label);
    }

    public void setMeetingRoom(String room) {
        updateMeetingRoom(true, room);
    }

    /**
     * setFlags replaces every paint flag, so the true branch also clears a strike-through left by
     * an earlier false call; the text is set before the style in both cases.
     */
    public void updateMeetingRoom(boolean hasRoomDetail, String roomDetalInfo){
        meetingRoomText.setText(roomDetalInfo);

        if(hasRoomDetail){
            meetingRoomText.setVisibility(VISIBLE);
            meetingRoomText.setTextColor(UIUtils.getColor(context,R.color.black_33));
            meetingRoomText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }else{
            meetingRoomText.setVisibility(VISIBLE);
            meetingRoomText.setTextColor(UIUtils.getColor(context,R.color.gray_88));
            meetingRoomText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }


    }
    /**
     * The cap is the screen width minus 100dp; on a 1080px screen at density 3 that is 1080 - 180
     * - 120 = 780px. Hiding the label leaves the last cap in place.
     */
    public void setExternalLabelVisible(boolean isVisible) {
        if (isVisible) {
            int maxWidth = DeviceUtils.getScreenWidth(getContext()) - UIUtils.dp2px(getContext(),60.0F) - UIUtils.dp2px(getContext(),40.0F);
            meetingRoomText.setMaxWidth(maxWidth);
            externalLabelText.setVisibility(VISIBLE);
        } else {
            externalLabelText.setVisibility(GONE);
        }
    }
}
