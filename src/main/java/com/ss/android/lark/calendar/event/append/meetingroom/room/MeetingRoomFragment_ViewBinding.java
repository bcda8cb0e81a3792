/*
 * Wires the meeting-room fragment's title bar, room list, usable-room switch and loading view from
 * its layout into the fragment's fields, and clears those fields on unbind. The constructor must
 * run with the fragment's root view before the fields are read, and unbind may run only once per
 * binding.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.event.append.widget.CalendarLoadingView;
import com.ss.android.lark.calendar.event.append.widget.SwitchView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class MeetingRoomFragment_ViewBinding<T extends MeetingRoomFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MeetingRoomFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if source has no view with that id or the view is
        // not of the expected type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.boardroom_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mBoardroomListView = Utils.findRequiredViewAsType(source, R.id.lv_boardroom, "field 'mBoardroomListView'", ListView.class);
        target.mSwitchViewUsable = Utils.findRequiredViewAsType(source, R.id.switch_view_usable_boardroom, "field 'mSwitchViewUsable'", SwitchView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.calendar_loading_view, "field 'mLoadingView'", CalendarLoadingView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind reaches this check because the first one nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleBar = null;
        target.mBoardroomListView = null;
        target.mSwitchViewUsable = null;
        target.mLoadingView = null;

        this.target = null;
    }
}
