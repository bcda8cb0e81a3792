package com.ss.android.lark.videochat.meeting;

import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBean;

import java.util.ArrayList;

/**
 * Contract of the page where a meeting is set up: its title and the people invited to it.
 */
public interface IMultiMeetingContract {
    interface IModel extends com.ss.android.mvp.IModel {
        void setInvitees(ArrayList<InviteSelectBean> attendees);

        ArrayList<InviteSelectBean> getInvitees();

        ArrayList<String> getInviteeIds();

        /** The chat the meeting was started from (null when none). */
        String getChatId();

        /** The title a meeting gets when the user types none. */
        String getTitle();
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showAttendees(ArrayList<InviteSelectBean> attendees);

        /** The title typed, else the default one. */
        String getMeetingTitle();

        void hideLoading();

        void enableMeetingNowBtn();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onClose();

            String getTitle();
        }
    }
}
