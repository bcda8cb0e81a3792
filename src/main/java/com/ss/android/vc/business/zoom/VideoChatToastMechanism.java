/*
 * Picks and shows the end-of-call toast for the current user. showExitToast finds the current
 * user's entry among the chat's participants by id. It gives up unless that entry exists with
 * status IDLE, then maps the chat's end reason to a string resource and shows it through VcToast.
 */
package com.ss.android.vc.business.zoom;

import com.ss.android.vc.R;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.service.user.VideoChatUser;
import com.ss.android.vc.service.user.VideoChatUserService;
import com.ss.android.vc.utils.toast.VcToast;

/**
 * The toast a Zoom call shows when it ends for this user: declined, canceled, connection lost or
 * hung up, by the call's end reason, once this user's status in it is idle.
 */
public class VideoChatToastMechanism {

    /**
     * The holder class keeps the singleton lazy: INSTANCE is built the first time getInstance
     * loads Holder, and class loading makes that happen once.
     */
    private static final class Holder {
        private static final VideoChatToastMechanism INSTANCE = new VideoChatToastMechanism();
    }

    public static VideoChatToastMechanism getInstance() {
        return Holder.INSTANCE;
    }

    private VideoChatToastMechanism() {
    }

    public void showExitToast(VideoChat videoChat) {
        if (videoChat == null || videoChat.getParticipants() == null) {
            return;
        }
        VideoChatUser currentUser = VideoChatUserService.getInstance().getCurrentUser();
        Participant me = null;
        for (Participant participant : videoChat.getParticipants()) {
            if (currentUser != null && participant.getId() != null && participant.getId().equals(currentUser.getId())) {
                me = participant;
                break;
            }
        }
        // No toast is shown when the user is missing from the list or is in any status other than
        // IDLE, such as RINGING or ON_THE_CALL.
        if (me == null || me.getStatus() != Participant.Status.IDLE) {
            return;
        }
        // The hang-up text is the fallback, so HANGUP, UNKNOWN_END_REASON and a null end reason
        // all show it. For example, CANCEL picks the canceled text and SDK_EXCEPTION picks the
        // interrupted one.
        int text = R.string.bytertc_onthecall_hangup_click;
        if (videoChat.getEndReason() == VideoChat.EndReason.REFUSE) {
            text = R.string.bytertc_calling_toast_declined;
        } else if (videoChat.getEndReason() == VideoChat.EndReason.CANCEL) {
            text = R.string.bytertc_ringing_toast_canceled;
        } else if (videoChat.getEndReason() == VideoChat.EndReason.CONNECTION_FAILED
                || videoChat.getEndReason() == VideoChat.EndReason.SDK_EXCEPTION) {
            text = R.string.connection_interrupted;
        }
        VcToast.showToast(text, 1000);
    }
}
