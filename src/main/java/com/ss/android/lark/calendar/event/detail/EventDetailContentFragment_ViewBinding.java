/*
 * Binds the event detail fragment's view fields to views in an inflated layout and later clears
 * them. The constructor looks up each view by resource id under the given root and assigns it
 * straight into the fragment's fields, casting where a specific widget type is asked for. unbind
 * sets every one of those fields back to null and then drops the fragment reference, so the two
 * run in that order, and unbind works only once.
 */
package com.ss.android.lark.calendar.event.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.event.detail.widget.ObservedScrollView;
import com.ss.android.lark.calendar.impl.R;

/**
 * Generic over the fragment type so a subclass of the fragment can reuse the same binding; the
 * fields it writes are assigned directly, so they must be visible from this package.
 */
public class EventDetailContentFragment_ViewBinding<T extends EventDetailContentFragment> implements Unbinder {
    /**
     * Fragment whose fields are filled; it becomes null after unbind, which is how a second unbind
     * is detected.
     */
    protected T target;

    /**
     * Must run on the UI thread after the layout under source is inflated. Each lookup throws an
     * IllegalStateException naming the field if the id is absent, and the typed lookups also fail
     * when the view is not of the requested class, so a layout change that drops or retypes a view
     * breaks here rather than later.
     */
    @UiThread
    public EventDetailContentFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObservedScrollView.class);
        // Untyped lookups like this one return a plain View with no cast, so no type check is made
        // for these padding and zone views.
        target.mMeetingTopPadding = Utils.findRequiredView(source, R.id.meeting_top_padding, "field 'mMeetingTopPadding'");
        target.mReminderZone = Utils.findRequiredView(source, R.id.reminder_zone, "field 'mReminderZone'");
        target.mReminderTV = Utils.findRequiredViewAsType(source, R.id.reminder, "field 'mReminderTV'", TextView.class);
        // The resource id must match the layout exactly as it is spelled; renaming either side
        // breaks the lookup.
        target.mMeetingRoomZone = Utils.findRequiredView(source, R.id.meeting_rooom_zone, "field 'mMeetingRoomZone'");
        target.mMeetingGroup = Utils.findRequiredViewAsType(source, R.id.meeting_room_group, "field 'mMeetingGroup'", LinearLayout.class);
        target.mLocationGroup = Utils.findRequiredView(source, R.id.location_group, "field 'mLocationGroup'");
        target.mLocationZone = Utils.findRequiredView(source, R.id.location_zone, "field 'mLocationZone'");
        target.mLocationTV = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocationTV'", TextView.class);
        target.mAddressTV = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressTV'", TextView.class);
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.map, "field 'mContainerLayout'", LinearLayout.class);
        target.mMapPinIV = Utils.findRequiredViewAsType(source, R.id.pin, "field 'mMapPinIV'", ImageView.class);
        target.mAttendeeZone = Utils.findRequiredView(source, R.id.attendee_zone, "field 'mAttendeeZone'");
        target.mHiddenAttendeeTV = Utils.findRequiredViewAsType(source, R.id.hidden_attendee, "field 'mHiddenAttendeeTV'", TextView.class);
        target.mAttendeeNumTV = Utils.findRequiredViewAsType(source, R.id.attendee_num, "field 'mAttendeeNumTV'", TextView.class);
        target.mAttendeeList = Utils.findRequiredViewAsType(source, R.id.attendee_list, "field 'mAttendeeList'", RecyclerView.class);
        target.mArrowView = Utils.findRequiredView(source, R.id.right_arrow, "field 'mArrowView'");
        target.mOrganzerChatZone = Utils.findRequiredView(source, R.id.organizer_zone, "field 'mOrganzerChatZone'");
        target.mOrganizerAttendeeName = Utils.findRequiredViewAsType(source, R.id.organizer_attendee_name, "field 'mOrganizerAttendeeName'", TextView.class);
        target.mHideReservation = Utils.findRequiredViewAsType(source, R.id.resource_hide_reservation, "field 'mHideReservation'", TextView.class);
        target.mOrganizerOrCreatorLabel = Utils.findRequiredViewAsType(source, R.id.organizer_creator_label, "field 'mOrganizerOrCreatorLabel'", TextView.class);
        target.mOrganizerExternalLabel = Utils.findRequiredViewAsType(source, R.id.organizer_external_label, "field 'mOrganizerExternalLabel'", TextView.class);
        target.mCreatorAttendeeLabel = Utils.findRequiredViewAsType(source, R.id.creator_attendee_label, "field 'mCreatorAttendeeLabel'", TextView.class);
        target.mOrganizerCreatorAvatar = Utils.findRequiredViewAsType(source, R.id.organizer_creator_avatar, "field 'mOrganizerCreatorAvatar'", RecyclerView.class);
        target.mCalendarOwnerZone = Utils.findRequiredView(source, R.id.calendar_owner_zone, "field 'mCalendarOwnerZone'");
        target.mCalendarOwnerTV = Utils.findRequiredViewAsType(source, R.id.calendar_owner, "field 'mCalendarOwnerTV'", TextView.class);
        target.mEventCreatorZone = Utils.findRequiredView(source, R.id.event_creator_zone, "field 'mEventCreatorZone'");
        target.mEventCreatorTV = Utils.findRequiredViewAsType(source, R.id.event_creator, "field 'mEventCreatorTV'", TextView.class);
        target.mEventScopeZone = Utils.findRequiredView(source, R.id.event_scope_zone, "field 'mEventScopeZone'");
        target.mEventScopeTV = Utils.findRequiredViewAsType(source, R.id.event_scope, "field 'mEventScopeTV'", TextView.class);
        target.mEventStatusZone = Utils.findRequiredView(source, R.id.event_status_zone, "field 'mEventStatusZone'");
        target.mEventStatusTV = Utils.findRequiredViewAsType(source, R.id.event_status, "field 'mEventStatusTV'", TextView.class);
        target.mDescriptionZone = Utils.findRequiredView(source, R.id.description_zone, "field 'mDescriptionZone'");
        target.mDescriptionFl = Utils.findRequiredViewAsType(source, R.id.fl_description, "field 'mDescriptionFl'", FrameLayout.class);
    }

    /**
     * Marked CallSuper so a subclass that overrides it must still call this to clear these fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws instead of passing silently, because target is nulled at the end of
        // the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling each field stops the fragment from holding views of a destroyed layout; any
        // field added to the constructor needs a matching line here.
        target.mScrollView = null;
        target.mMeetingTopPadding = null;
        target.mReminderZone = null;
        target.mReminderTV = null;
        target.mMeetingRoomZone = null;
        target.mMeetingGroup = null;
        target.mLocationGroup = null;
        target.mLocationZone = null;
        target.mLocationTV = null;
        target.mAddressTV = null;
        target.mContainerLayout = null;
        target.mMapPinIV = null;
        target.mAttendeeZone = null;
        target.mHiddenAttendeeTV = null;
        target.mAttendeeNumTV = null;
        target.mAttendeeList = null;
        target.mArrowView = null;
        target.mOrganzerChatZone = null;
        target.mOrganizerAttendeeName = null;
        target.mHideReservation = null;
        target.mOrganizerOrCreatorLabel = null;
        target.mOrganizerExternalLabel = null;
        target.mCreatorAttendeeLabel = null;
        target.mOrganizerCreatorAvatar = null;
        target.mCalendarOwnerZone = null;
        target.mCalendarOwnerTV = null;
        target.mEventCreatorZone = null;
        target.mEventCreatorTV = null;
        target.mEventScopeZone = null;
        target.mEventScopeTV = null;
        target.mEventStatusZone = null;
        target.mEventStatusTV = null;
        target.mDescriptionZone = null;
        target.mDescriptionFl = null;
        // Cleared last so the guard above trips on any later call.
        this.target = null;
    }
}
