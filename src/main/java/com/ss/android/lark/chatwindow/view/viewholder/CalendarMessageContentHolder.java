/*
 * Declares the view fields of a calendar-event message; each field is filled from the id in its
 * @BindView annotation by CalendarMessageContentHolder_ViewBinding, which sets them all on
 * construction and nulls them all in unbind.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;

public class CalendarMessageContentHolder extends MessageContentBaseHolder {

    @BindView(R.id.event_title)
    public TextView mEventTitle;

    @BindView(R.id.value_summary)
    public TextView mEventSummary;

    @BindView(R.id.optional_attendee)
    public TextView mOptionalAttendee;

    @BindView(R.id.value_time)
    public TextView mTime;

    @BindView(R.id.time_conflict)
    public TextView mTimeConflict;

    /**
     * Meeting room, location, attendee, description and repeat each have a container View and a
     * separate value_ view, so a row's container and its text are reached through different
     * fields.
     */
    @BindView(R.id.meeting_room)
    public View mMeetingRoomContainer;

    @BindView(R.id.value_meeting_room)
    public TextView mMeetingRoom;

    @BindView(R.id.location)
    public View mLocationContainer;

    @BindView(R.id.value_location)
    public TextView mLocation;

    @BindView(R.id.attendee)
    public View mAttendeeContainer;

    @BindView(R.id.value_attendee)
    public LinkEmojiTextView mAttendees;

    @BindView(R.id.description)
    public View mDescriptionContainer;

    @BindView(R.id.value_description)
    public TextView mDescription;

    @BindView(R.id.event_accept)
    public TextView mAccept;

    @BindView(R.id.event_decline)
    public TextView mDecline;

    @BindView(R.id.event_tentative)
    public TextView mTentative;

    /**
     * mEventActions is bound as a plain View, apart from the accept, decline and tentative text
     * views declared above it.
     */
    @BindView(R.id.event_actions)
    public View mEventActions;

    @BindView(R.id.repeat)
    public View mRepeatContainer;

    @BindView(R.id.value_repeat)
    public TextView mRepeat;


}
