/*
 * Looks up each @BindView field of MultiMeetingAttendeeContainer by id in the source view and
 * assigns it, then clears the fields again in unbind.
 */
package com.ss.android.lark.videochat.meeting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.videochat.service.impl.R;

public class MultiMeetingAttendeeContainer_ViewBinding<T extends MultiMeetingAttendeeContainer>
        implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws if the id is absent or the view is not of the given type, so a
     * layout change that drops one of these ids fails at bind time, with the quoted field name in
     * the message.
     */
    @UiThread
    public MultiMeetingAttendeeContainer_ViewBinding(T target, View source) {
        this.target = target;

        target.mIvInviteAttendeeIcon = Utils.findRequiredViewAsType(source,
                R.id.iv_invite_attendee_icon, "field 'mIvInviteAttendeeIcon'", ImageView.class);
        target.mIvAddIcon = Utils.findRequiredViewAsType(source, R.id.iv_invite_attendee,
                "field 'mIvAddIcon'", ImageView.class);
        target.mTvInviteAttendee = Utils.findRequiredViewAsType(source, R.id.tv_invite_attendee,
                "field 'mTvInviteAttendee'", TextView.class);
        target.mTvAttendeeCount = Utils.findRequiredViewAsType(source, R.id.tv_invite_attendee_count,
                "field 'mTvAttendeeCount'", TextView.class);
        target.mLlAttendeeHeads = Utils.findRequiredViewAsType(source, R.id.ll_attendee_heads,
                "field 'mLlAttendeeHeads'", ViewGroup.class);
        target.mLlAttendeeHeadsContainer = Utils.findRequiredViewAsType(source,
                R.id.ll_attendee_heads_container, "field 'mLlAttendeeHeadsContainer'", ViewGroup.class);
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_invite_attendee_arrow,
                "field 'mIvArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled at the end of this method, so a second unbind reaches the check below
        // and throws. Unbinding therefore works once per binding.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mIvInviteAttendeeIcon = null;
        target.mIvAddIcon = null;
        target.mTvInviteAttendee = null;
        target.mTvAttendeeCount = null;
        target.mLlAttendeeHeads = null;
        target.mLlAttendeeHeadsContainer = null;
        target.mIvArrow = null;

        this.target = null;
    }
}
