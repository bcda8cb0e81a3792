/*
 * Connects ParticipantManageDialog's six view fields to views found by id in the given source
 * view, and clears them again. The constructor fills each field with a required, type-checked
 * lookup. unbind nulls the same fields and drops the dialog reference, so unbind can run only once
 * per binding.
 */
package com.ss.android.vc.business.bytertc.meeting.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.vc.R;

public class ParticipantManageDialog_ViewBinding<T extends ParticipantManageDialog> implements Unbinder {
    protected T target;

    @UiThread
    public ParticipantManageDialog_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or wrong view type fails with an error that names
        // the quoted field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.participant_list, "field 'recyclerView'", ListView.class);
        target.numParticipantView = Utils.findRequiredViewAsType(source, R.id.participant_num, "field 'numParticipantView'", TextView.class);
        target.addParticipantView = Utils.findRequiredViewAsType(source, R.id.participant_add, "field 'addParticipantView'", LinearLayout.class);
        target.muteAllParticipantLayout = Utils.findRequiredViewAsType(source, R.id.participant_mute_all_layout, "field 'muteAllParticipantLayout'", LinearLayout.class);
        target.muteAllParticipantView = Utils.findRequiredViewAsType(source, R.id.participant_mute_all, "field 'muteAllParticipantView'", TextView.class);
        target.unmuteAllParticipantView = Utils.findRequiredViewAsType(source, R.id.participant_unmute_all, "field 'unmuteAllParticipantView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second call fails here instead of
        // silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.numParticipantView = null;
        target.addParticipantView = null;
        target.muteAllParticipantLayout = null;
        target.muteAllParticipantView = null;
        target.unmuteAllParticipantView = null;

        // Dropping the reference marks the binding as released and stops it from holding the
        // dialog.
        this.target = null;
    }
}
