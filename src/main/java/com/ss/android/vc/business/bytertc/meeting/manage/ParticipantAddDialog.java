/*
 * Shows a dialog with two choices for bringing people into the meeting: invite and share. A click
 * resolves the current VideoChat from the state machine and stops there if it has none. Invite
 * counts participants who are on the call or ringing and routes to the invite page with the
 * meeting id, group id and that count. Share routes to the share page with the meeting id.
 */
package com.ss.android.vc.business.bytertc.meeting.manage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.RouteBuilder;
import com.ss.android.vc.R;
import com.ss.android.vc.business.bytertc.meeting.base.MeetingBaseDialog;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.statemachine.VideoChatStateEngine;
import com.ss.android.vc.service.statemachine.VideoChatStateMachine;
import com.ss.android.vc.utils.CommonUtils;

import java.util.List;

public class ParticipantAddDialog extends MeetingBaseDialog implements View.OnClickListener {

    private static final String TAG = ParticipantAddDialog.class.getSimpleName();

    public ParticipantAddDialog(Activity context) {
        super(context);
    }

    @Override
    public View createContentView(Activity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_participant_add, null);
        view.findViewById(R.id.participant_add_invite).setOnClickListener(this);
        view.findViewById(R.id.participant_add_share).setOnClickListener(this);
        return view;
    }

    /**
     * The early returns skip dismiss, so the dialog stays open when there is no state machine or
     * video chat. It also stays open when the invite button finds no participants.
     */
    @Override
    public void onClick(View v) {
        VideoChatStateMachine stateMachine = VideoChatStateEngine.getInstance().getStateMachine();
        if (stateMachine == null) {
            return;
        }
        VideoChat videoChat = stateMachine.getVideoChat();
        if (videoChat == null) {
            return;
        }
        if (v.getId() == R.id.participant_add_invite) {
            Logger.i(TAG, "click participant invite button");

            List<Participant> participants = MeetingDataManager.getInstance().getParticipants();
            if (participants == null || participants.size() == 0) {
                return;
            }
            // Uses the same filter as getValidParticipants. For example, three participants with
            // two on the call and one who has left give a count of 2.
            int inMeetingMemberCount = 0;
            for (Participant participant : participants) {
                if (participant.getStatus() == Participant.Status.ON_THE_CALL ||
                    participant.getStatus() == Participant.Status.RINGING) {
                    inMeetingMemberCount++;
                }
            }
            RouteBuilder routeBuilder = EasyRouter.a("/videochat/invite");
            routeBuilder.a("extra.conference.id", videoChat.getId());
            routeBuilder.a("extra.chat.id", videoChat.getGroudId());
            routeBuilder.a("extra.inmeeting.user.count", inMeetingMemberCount);
            routeBuilder.a("extra.is.meeting.invite", true);
            routeBuilder.a("extra_page_from", 1);
            // Starts the route from the application context rather than this dialog's activity.
            routeBuilder.a(CommonUtils.getAppContext());
        } else if (v.getId() == R.id.participant_add_share) {
            Logger.i(TAG, "click participant share button");
            RouteBuilder routeBuilder = EasyRouter.a("/videochat/share");
            routeBuilder.a("meetingId", videoChat.getId());
            routeBuilder.a(CommonUtils.getAppContext());
        }
        // Reached after either button, or after any other view routed here, so the dialog closes
        // once a route has started.
        dismiss();
    }
}
