/*
 * Looks up each view that a shared-event card binds once per inflated row, so binding never
 * searches the view tree again. Fields are package-private finals, so binders in this package read
 * them directly, and the holder can only be built through create, which inflates the card's
 * layout.
 */
package com.ss.android.lark.calendar.messagecard;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.calendar.event.detail.widget.TimeShowTextView;
import com.ss.android.lark.calendar.impl.R;

/**
 * The views of a shared event's message card: the summary on its coloured band, the time and a
 * conflict tip, repeat, location and meeting room rows, the join action and the external label.
 */
public class ShareCalendarEventContentHolder extends RecyclerView.ViewHolder {
    /**
     * The inflated root, the same view as itemView.
     */
    final View holderView;
    final ImageView mExternalEventLabel;
    final View mEventSummaryBg;
    final TextView mEventSummary;
    final TimeShowTextView mTime;
    final TextView mTimeConflict;
    final View mRepeatContainer;
    final TextView mRepeat;
    final View mLocationContainer;
    final TextView mLocation;
    final View mMeetingRoomContainer;
    final TextView mMeetingRoom;
    final TextView mEventAction;

    /**
     * Private so every holder comes from create with the matching layout; each lookup returns null
     * if that layout has no view with the given id.
     */
    private ShareCalendarEventContentHolder(View itemView) {
        super(itemView);
        holderView = itemView;
        mExternalEventLabel = itemView.findViewById(R.id.iv_share_event_external);
        mEventSummaryBg = itemView.findViewById(R.id.ll_share_event_summary);
        mEventSummary = itemView.findViewById(R.id.tv_share_event_summary);
        mTime = itemView.findViewById(R.id.tv_share_event_time);
        mTimeConflict = itemView.findViewById(R.id.tv_share_event_conflict);
        mRepeatContainer = itemView.findViewById(R.id.ll_share_event_repeat);
        mRepeat = itemView.findViewById(R.id.tv_share_event_repeat);
        mLocationContainer = itemView.findViewById(R.id.ll_share_event_location);
        mLocation = itemView.findViewById(R.id.tv_share_event_location);
        mMeetingRoomContainer = itemView.findViewById(R.id.ll_share_event_meeting_room);
        mMeetingRoom = itemView.findViewById(R.id.tv_share_event_meeting_room);
        mEventAction = itemView.findViewById(R.id.tv_share_event_action);
    }

    /**
     * Inflates against the parent to get its layout params but without attaching, because the
     * RecyclerView adds the row itself.
     */
    public static ShareCalendarEventContentHolder create(LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ShareCalendarEventContentHolder(
                inflater.inflate(R.layout.calendar_item_message_share_event, parent, false));
    }
}
