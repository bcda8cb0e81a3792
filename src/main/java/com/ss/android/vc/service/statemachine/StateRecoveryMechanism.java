/*
 * Brings the state machine in line with a participant's reported status. processStateRecovery
 * compares the status by number and sends the matching event to the engine singleton. For calling,
 * the user's info is looked up first; the calling fragment is shown and the event sent only from
 * the lookup listener. A null participant or an unmatched status sends nothing.
 */
package com.ss.android.vc.service.statemachine;

import com.ss.android.vc.business.bytertc.single.ByteRTCVideoChatActivity;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.user.VideoChatUser;
import com.ss.android.vc.service.userinfo.UserInfoService;
import com.ss.android.vc.utils.CommonUtils;

public class StateRecoveryMechanism {
    private static final String TAG = "StateRecoveryMechanism";
    public void processStateRecovery(VideoChat videoChat, Participant myself) {
        Logger.i(TAG, "processStateRecovery");
        if (myself == null) {
            return;
        }
        // Ringing sends event 140 with the chat and on-the-call sends 141 with the chat; idle
        // sends 142 with a null chat.
        if (myself.getStatus().getNumber() == Participant.Status.CALLING.getNumber()) {
            Logger.i(TAG, "processStateRecovery CALLING");
            preHandleCallingState(videoChat, myself);
        } else if (myself.getStatus().getNumber() == Participant.Status.RINGING.getNumber()) {
            Logger.i(TAG, "processStateRecovery RINGING");
            //待接听
            VideoChatStateEngine.getInstance().sendEvent(140, videoChat);

        } else if (myself.getStatus().getNumber() == Participant.Status.ON_THE_CALL.getNumber()) {
            Logger.i(TAG, "processStateRecovery ON_THE_CALL");
            //通话中
            VideoChatStateEngine.getInstance().sendEvent(141, videoChat);
        } else if (myself.getStatus().getNumber() == Participant.Status.IDLE.getNumber()) {
            Logger.i(TAG, "processStateRecovery IDLE");
            //初始状态，重置
            VideoChatStateEngine.getInstance().sendEvent(142, null);
        }

    }

    private void preHandleCallingState(final VideoChat videoChat, Participant myself) {
        Logger.i(TAG, "preHandleCallingState");
        // The lookup uses the participant's own id. Inside the listener the fragment is shown
        // before event 139 is sent.
        UserInfoService.getInstance().getUserInfoById(myself.getId(), new UserInfoService.GetUserInfoListener() {
            @Override
            public void onGetUserInfo(VideoChatUser user) {
                Logger.i(TAG, "user = " + user.getName());
                ByteRTCVideoChatActivity.showCallingFragment(CommonUtils.getAppContext(), user, false, null);
                VideoChatStateEngine.getInstance().sendEvent(139, videoChat);
            }
        });
    }
}
