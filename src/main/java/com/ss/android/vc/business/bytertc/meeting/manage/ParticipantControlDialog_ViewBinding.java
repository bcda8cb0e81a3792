/*
 * Binds the six view fields of ParticipantControlDialog by id from the inflated source view;
 * findRequiredView throws if an id is missing. unbind nulls those fields and forgets the target,
 * so a second unbind throws IllegalStateException.
 */
package com.ss.android.vc.business.bytertc.meeting.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.vc.R;

public class ParticipantControlDialog_ViewBinding<T extends ParticipantControlDialog> implements Unbinder {
    protected T target;

    @UiThread
    public ParticipantControlDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.muteCameraView = Utils.findRequiredView(source, R.id.participant_mute_camera, "field 'muteCameraView'");
        // The typed lookup also checks that the view is a TextView.
        target.muteCameraTextView = Utils.findRequiredViewAsType(source,
                R.id.participant_mute_camera_text, "field 'muteCameraTextView'", TextView.class);

        target.muteMicrophoneView = Utils.findRequiredView(source, R.id.participant_mute_microphone, "field 'muteMicrophoneView'");
        target.muteMicrophoneTextView = Utils.findRequiredViewAsType(source,
                R.id.participant_mute_microphone_text, "field 'muteMicrophoneTextView'", TextView.class);

        target.removeMeetingView = Utils.findRequiredView(source, R.id.participant_remove_one, "field 'removeMeetingView'");

        target.makeHostView = Utils.findRequiredView(source, R.id.participant_host_one, "field 'makeHostView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The null target marks that the bindings were already cleared by an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.muteCameraView = null;
        target.muteCameraTextView = null;
        target.muteMicrophoneView = null;
        target.muteMicrophoneTextView = null;
        target.removeMeetingView = null;
        target.makeHostView = null;

        // Clearing the reference makes later unbind calls fail fast instead of nulling fields
        // again.
        this.target = null;
    }
}
