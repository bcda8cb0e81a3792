/*
 * Looks up each @BindView field of MultiMeetingView by id in the source view and assigns it, then
 * clears the fields again in unbind.
 */
package com.ss.android.lark.videochat.meeting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.videochat.service.impl.R;

public class MultiMeetingView_ViewBinding<T extends MultiMeetingView>
        implements Unbinder {
    protected T target;


    @UiThread
    public MultiMeetingView_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'",
                CommonTitleBar.class);
        target.mMeetingTitleEt = Utils.findRequiredViewAsType(source, R.id.meeting_title_et,
                "field 'mMeetingTitleEt'", EditText.class);
        // clearBtn and meetingNowBtn are declared as plain View, so they use the untyped lookup.
        // It still throws if the id is absent.
        target.clearBtn = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearBtn'");
        target.attendeeContainer = Utils.findRequiredViewAsType(source,
                R.id.meeting_attendee_container, "field 'attendeeContainer'",
                MultiMeetingAttendeeContainer.class);
        target.meetingNowBtn = Utils.findRequiredView(source, R.id.meeting_now_btn,
                "field 'meetingNowBtn'");
        target.mConfirmLoadingLayout = Utils.findRequiredViewAsType(source, R.id.confirm_loading,
                "field 'mConfirmLoadingLayout'", LinearLayout.class);
        target.mConfirmLoadingImage = Utils.findRequiredViewAsType(source, R.id.confirm_loading_image,
                "field 'mConfirmLoadingImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind works once per binding: target is nulled at the end of this method, so a repeated
        // call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTitleBar = null;
        target.mMeetingTitleEt = null;
        target.clearBtn = null;
        target.attendeeContainer = null;
        target.meetingNowBtn = null;
        target.mConfirmLoadingLayout = null;
        target.mConfirmLoadingImage = null;

        this.target = null;
    }
}
