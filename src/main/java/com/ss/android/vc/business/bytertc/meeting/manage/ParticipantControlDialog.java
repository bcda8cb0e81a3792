/*
 * Shows a per-participant control dialog with four actions: camera, microphone, remove and make
 * host. The constructor picks the labels from the participant's current mute settings and from
 * whether that participant is the current user. For the current user, the remove and host actions
 * are hidden. A click on yourself toggles local mute through the meeting activity's on-the-call
 * fragment. A click on someone else sends a host-manage request through MeetingDataManager with
 * the mute flag inverted. Every click closes the dialog.
 */
package com.ss.android.vc.business.bytertc.meeting.manage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.vc.R;
import com.ss.android.vc.business.bytertc.meeting.ByteRTCMeetingActivity;
import com.ss.android.vc.business.bytertc.meeting.InMeetingFragment;
import com.ss.android.vc.business.bytertc.meeting.base.MeetingBaseDialog;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.user.VideoChatUser;
import com.ss.android.vc.utils.toast.CustomToast;

public class ParticipantControlDialog extends MeetingBaseDialog  implements View.OnClickListener {

    private static final String TAG = ParticipantControlDialog.class.getSimpleName();


    /**
     * These view fields are filled by ButterKnife in createContentView, through
     * ParticipantControlDialog_ViewBinding.
     */
    @BindView(R.id.participant_mute_camera)
    View muteCameraView;

    @BindView(R.id.participant_mute_camera_text)
    TextView muteCameraTextView;

    @BindView(R.id.participant_mute_microphone)
    View muteMicrophoneView;

    @BindView(R.id.participant_mute_microphone_text)
    TextView muteMicrophoneTextView;

    @BindView(R.id.participant_remove_one)
    View removeMeetingView;

    @BindView(R.id.participant_host_one)
    View makeHostView;


    /**
     * A snapshot taken when the dialog is built; the toggles below flip this snapshot's state, not
     * live state.
     */
    private Participant participant;
    private String currentUserId;

    public ParticipantControlDialog(Activity context, Participant participant, String currentUserId) {
        super(context);
        this.participant = participant;
        this.currentUserId = currentUserId;
        // The text views must already be bound when this body runs after super. For example, your
        // own muted camera shows the "open camera me" label, while another user's unmuted mic
        // shows "mute microphone".
        if (participant.getId().equals(currentUserId)) {
            muteCameraTextView.setText(participant.getParticipantSettings().isCameraMuted() ? R.string.meeting_participant_open_camera_me : R.string.meeting_participant_mute_camera);
            muteMicrophoneTextView.setText(participant.getParticipantSettings().isMicrophoneMuted() ? R.string.meeting_participant_open_microphone_me : R.string.meeting_participant_mute_microphone_me);
            removeMeetingView.setVisibility(View.GONE);
            makeHostView.setVisibility(View.GONE);
        } else {
            muteCameraTextView.setText(participant.getParticipantSettings().isCameraMuted() ? R.string.meeting_participant_open_camera : R.string.meeting_participant_mute_camera);
            muteMicrophoneTextView.setText(participant.getParticipantSettings().isMicrophoneMuted() ? R.string.meeting_participant_open_microphone : R.string.meeting_participant_mute_microphone);
        }
    }

    @Override
    public View createContentView(Activity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_participant_control, null);
        // Binding must come before the listener calls below, since they use the fields it fills.
        ButterKnife.bind(this, view);
        muteCameraView.setOnClickListener(this);
        muteMicrophoneView.setOnClickListener(this);
        removeMeetingView.setOnClickListener(this);
        makeHostView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.participant_mute_camera) {
            Logger.i(TAG, "click participant mute camera button");

            if (participant.getId().equals(currentUserId)) {
                if (getActivity() instanceof ByteRTCMeetingActivity) {
                    InMeetingFragment fragment = ((ByteRTCMeetingActivity) getActivity()).getOnTheCallFragment();
                    if (fragment != null) {
                        // Passes the inverse of the snapshot: a muted camera gives false, which
                        // turns it back on.
                        fragment.setVideoMuted(!participant.getParticipantSettings().isCameraMuted());
                    }
                }
            } else {
                // A currently muted camera gives false, so the host asks for the camera to be
                // turned on; an unmuted one gives true.
                boolean isMuted = !participant.getParticipantSettings().isCameraMuted();
                MeetingDataManager.getInstance().sendManageRequest(HostManageRequest.Action.MUTE_CAMERA, participant.getId(), isMuted);
            }
        } else if (v.getId() == R.id.participant_mute_microphone) {
            Logger.i(TAG, "click participant mute microphone button");
            if (participant.getId().equals(currentUserId)) {
                if (getActivity() instanceof ByteRTCMeetingActivity) {
                    InMeetingFragment fragment = ((ByteRTCMeetingActivity) getActivity()).getOnTheCallFragment();
                    if (fragment != null) {
                        fragment.setAudioMuted(!participant.getParticipantSettings().isMicrophoneMuted());
                    }
                }
            } else {
                boolean isMuted = !participant.getParticipantSettings().isMicrophoneMuted();
                MeetingDataManager.getInstance().sendManageRequest(HostManageRequest.Action.MUTE_MICROPHONE, participant.getId(), isMuted);
            }
        } else if (v.getId() == R.id.participant_remove_one) {
            Logger.i(TAG, "click participant remove meeting button");
            // The mute flag is passed as false for removal. The toast below does not depend on
            // whether sendManageRequest actually dispatched the request.
            MeetingDataManager.getInstance().sendManageRequest(HostManageRequest.Action.KICK_OUT_PARTICIPANT, participant.getId(), false);

            VideoChatUser user = MeetingDataManager.getInstance().getVideoChatUser(participant.getId());
            // No toast is shown when the user's name has not been cached yet.
            if (user != null) {
                CustomToast.showByteMeetingInMeetingToast(
                        getActivity(),
                        getActivity().getString(R.string.meeting_manage_remove_one, user.getName()));
            }
        } else if (v.getId() == R.id.participant_host_one) {
            Logger.i(TAG, "click participant trans host button");
            MeetingDataManager.getInstance().sendManageRequest(HostManageRequest.Action.TRANSFER_HOST, participant.getId(), false);
        }
        // Runs for every branch, including clicks that sent nothing.
        dismiss();
    }

}
