/*
 * Shows a row of feature shortcuts (reminder, location, meeting room, repeat, description, plus a
 * delete row) and reports taps to an AppendEventDetailView.OnItemClicked listener set through
 * setOnItemClickedCallBack. onClick maps each row's view id to an integer and passes it to
 * onFeatureAdded. hideItem and showItem take the same integers to toggle single rows. After each
 * toggle, updateVisibility hides the whole container once no row is visible, so callers never hide
 * it themselves. The listener must be set before any row is tapped, since every row tap reaches
 * it.
 */
package com.ss.android.lark.calendar.event.append;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.impl.R;

/**
 * 功能选择容器，主要包括
 * 地点，提醒，会议室，重复，描述等功能项
 */
public class EventFeatureContainer extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.iv_event_reminder)
    ImageView mIvEventReminder;
    @BindView(R.id.ll_reminder)
    ViewGroup mLlReminder;
    @BindView(R.id.iv_event_location)
    ImageView mIvEventLocation;
    @BindView(R.id.ll_location)
    ViewGroup mLlLocation;
    @BindView(R.id.iv_event_meeting_room)
    ImageView mIvEventMeetingRoom;
    @BindView(R.id.ll_meeting_room)
    ViewGroup mLlMeetingRoom;
    @BindView(R.id.iv_event_repeat)
    ImageView mIvEventRepeat;
    @BindView(R.id.ll_repeat)
    ViewGroup mLlRepeat;
    @BindView(R.id.iv_event_description)
    ImageView mIvEventDescription;
    @BindView(R.id.ll_description)
    ViewGroup mLlDescription;
    @BindView(R.id.iv_event_delete)
    ImageView mIvEventDelete;
    @BindView(R.id.ll_delete)
    ViewGroup mLlDeLete;

    /**
     * Receives the feature integers and the keyboard-close request; it is null until
     * setOnItemClickedCallBack is called.
     */
    private AppendEventDetailView.OnItemClicked itemClickedListener;

    public EventFeatureContainer(Context context) {
        this(context, null);
    }

    public EventFeatureContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_event_feature_container, this);
        ButterKnife.bind(rootView, this);
        mLlLocation.setOnClickListener(this);
        mLlReminder.setOnClickListener(this);
        mLlMeetingRoom.setOnClickListener(this);
        mLlRepeat.setOnClickListener(this);
        mLlDescription.setOnClickListener(this);
        // The delete row does not go through onClick: it only asks the listener to close the
        // keyboard and sends no feature integer.
        mLlDeLete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickedListener.onCloseKeyboard();
            }
        });
    }

    public void setOnItemClickedCallBack(AppendEventDetailView.OnItemClicked itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }

    @Override
    public void onClick(View view) {
        // Maps the tapped row to the integer shared with the listener and hideItem/showItem, e.g.
        // a tap on ll_repeat gives 9. An id outside the five rows gives 0, which the check below
        // drops.
        int viewId = view.getId();
        int itemPosition;
        if (viewId == R.id.ll_reminder) {
            itemPosition = 5;
        } else if (viewId == R.id.ll_location) {
            itemPosition = 6;
        } else if (viewId == R.id.ll_meeting_room) {
            itemPosition = 7;
        } else if (viewId == R.id.ll_repeat) {
            itemPosition = 9;
        } else if (viewId == R.id.ll_description) {
            itemPosition = 11;
        } else {
            itemPosition = 0;
        }
        if (itemPosition != 0) {
            itemClickedListener.onFeatureAdded(itemPosition);
        }
    }

    /**
     * Hides one row by the same integer onClick produces. 12 and unknown values fall to default
     * and change no row, but the container visibility is still recomputed.
     */
    public void hideItem(int feature) {
        switch (feature) {
            case 5:
                mLlReminder.setVisibility(View.GONE);
                break;
            case 6:
                mLlLocation.setVisibility(View.GONE);
                break;
            case 7:
                mLlMeetingRoom.setVisibility(View.GONE);
                break;
            case 9:
                mLlRepeat.setVisibility(View.GONE);
                break;
            case 11:
                mLlDescription.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        updateVisibility();
    }

    /**
     * Counterpart of hideItem that also accepts 12 for the delete row. hideItem has no case for
     * 12, so that row can be shown here but not hidden there.
     */
    public void showItem(int feature) {
        switch (feature) {
            case 5:
                mLlReminder.setVisibility(View.VISIBLE);
                break;
            case 6:
                mLlLocation.setVisibility(View.VISIBLE);
                break;
            case 7:
                mLlMeetingRoom.setVisibility(View.VISIBLE);
                break;
            case 9:
                mLlRepeat.setVisibility(View.VISIBLE);
                break;
            case 11:
                mLlDescription.setVisibility(View.VISIBLE);
                break;
            case 12:
                mLlDeLete.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        updateVisibility();
    }

    /**
     * The container becomes GONE only when none of the six rows is VISIBLE, and a row set
     * INVISIBLE counts as not visible. Example: with the delete row GONE, hiding 5, 6, 7, 9 and 11
     * in turn leaves the container GONE after the last call, and a later showItem(6) makes it
     * VISIBLE again.
     */
    private void updateVisibility() {
        setVisibility((mLlReminder.getVisibility() == View.VISIBLE || mLlLocation.getVisibility() == View.VISIBLE
        || mLlMeetingRoom.getVisibility() == View.VISIBLE || mLlRepeat.getVisibility() == View.VISIBLE
        || mLlDescription.getVisibility() == View.VISIBLE || mLlDeLete.getVisibility() == View.VISIBLE) ? VISIBLE : GONE);
    }
}
