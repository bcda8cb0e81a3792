/*
 * RecyclerView adapter that shows event attendees as avatar rows. Each row loads its avatar
 * through CalendarAvatarUtil at 27 by 27 with the default-colour option. A coloured status marker
 * appears for accepted, declined and tentative replies and is hidden otherwise. A tap on any
 * avatar container goes to one shared listener set by setOnItemClickListener, which receives only
 * the tapped view.
 */
package com.ss.android.lark.calendar.event.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.calendar.event.detail.widget.AttendeeStatusView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;

import java.util.ArrayList;
import java.util.List;

public class EventDetailAttendeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setAttendees replaces this with the caller's list by reference. Passing null makes
     * getItemCount throw.
     */
    private List<CalendarEventAttendee> attendees = new ArrayList<>();
    private Context context;
    private View.OnClickListener clickListener;

    public EventDetailAttendeeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_event_detail_attendee, parent, false);
        return new AttendeeViewHolder(view);
    }

    public void setAttendees(List<CalendarEventAttendee> attendees) {
        this.attendees = attendees;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttendeeViewHolder attendeeViewHolder = (AttendeeViewHolder) holder;
        // The listener field is read at click time, so a listener set after binding still takes
        // effect. No position is passed along.
        attendeeViewHolder.mAvatarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        CalendarEventAttendee attendee = getAttendee(position);
        CalendarAvatarUtil.showAttendeeAvatar(context, attendeeViewHolder.mAvatar, 27, 27, attendee, true);
        CalendarEventAttendee.Status status = attendee.getStatus();
        // Switching on a null status throws NullPointerException.
        switch (status) {
            case NEEDS_ACTION:
                // Every branch sets visibility explicitly, so a recycled row never keeps the
                // previous attendee's marker.
                attendeeViewHolder.mStatus.setVisibility(View.GONE);
                break;
            case ACCEPT:
                attendeeViewHolder.mStatus.setVisibility(View.VISIBLE);
                attendeeViewHolder.mStatus.setStatusColor(context.getResources().getColor(R.color.lkui_green_6));
                break;
            case DECLINE:
                attendeeViewHolder.mStatus.setVisibility(View.VISIBLE);
                attendeeViewHolder.mStatus.setStatusColor(context.getResources().getColor(R.color.red_F74B38));
                break;
            case TENTATIVE:
                attendeeViewHolder.mStatus.setVisibility(View.VISIBLE);
                attendeeViewHolder.mStatus.setStatusColor(context.getResources().getColor(R.color.gray_C7C8CC));
                break;
            default:
                attendeeViewHolder.mStatus.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return attendees.size();
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException.
     */
    public CalendarEventAttendee getAttendee(int position) {
        return attendees.get(position);
    }

    public class AttendeeViewHolder extends RecyclerView.ViewHolder {

        /**
         * Unlike the other two fields this one is package-private; the binding class in the same
         * package still assigns it.
         */
        @BindView(R.id.avatar_container)
        ViewGroup mAvatarContainer;
        @BindView(R.id.avatar)
        public SelectableRoundedImageView mAvatar;
        @BindView(R.id.status)
        public AttendeeStatusView mStatus;
        public AttendeeViewHolder(View itemView) {
            super(itemView);
            // Binding happens in the constructor, so the fields are filled before onBindViewHolder
            // uses them.
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener){
        clickListener = listener;
    }
}
