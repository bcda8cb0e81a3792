/*
 * Shows a running meeting and drives this user's media through the meeting manager singleton and
 * the RTC service. onViewCreated fills the topic and timer, registers for timer ticks and SDK
 * events, wires the buttons and attaches the local video view. Unless the screen was opened from
 * the floating window, it also joins the channel and starts the timer. Every button updates the
 * manager's state first, then the RTC engine, then the labels, which are always read back from the
 * manager. Mute changes are also reported to the meeting through MeetingDataManager.
 */
package com.ss.android.vc.business.bytertc.meeting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.android.vc.R;
import com.ss.android.vc.business.bytertc.meeting.manage.InMeetingManager;
import com.ss.android.vc.business.bytertc.meeting.manage.MeetingDataManager;
import com.ss.android.vc.entity.ParticipantSettings;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.bytertc.ByteRtcService;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.VideoCanvas;

/**
 * The meeting on screen: its topic and running time, this user's video, and the buttons for the
 * microphone, camera, speaker, the more sheet (participants) and hanging up. Opened fresh it joins
 * the meeting's channel; opened from the floating window the channel is already joined.
 */
public class InMeetingFragment extends Fragment implements SdkListener.VideoMeetingSdkListener,
        InMeetingManager.OnTimeUpdateListener {
    private static final String TAG = "InMeetingFragment";
    /**
     * Argument key kept in the fragment's Bundle, so the flag survives the fragment being
     * recreated.
     */
    private static final String KEY_IS_FROM_FLOAT = "is_from_float";

    private View mRootView;
    private boolean isFromFloat;

    /**
     * Use this factory rather than the constructor; onViewCreated reads the flag back from the
     * arguments.
     */
    public static InMeetingFragment getInstance(boolean isFromFloat) {
        InMeetingFragment fragment = new InMeetingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_FROM_FLOAT, isFromFloat);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_in_meeting, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments count as a fresh open, which joins the channel below.
        isFromFloat = getArguments() != null && getArguments().getBoolean(KEY_IS_FROM_FLOAT, false);
        Logger.i(TAG, "[onViewCreated] isFromFloat = " + isFromFloat);
        ((TextView) view.findViewById(R.id.meeting_topic)).setText(InMeetingManager.INSTANCE.getMTopic());
        // Shows the current elapsed time before the first tick arrives.
        onTimeUpdate(InMeetingManager.INSTANCE.getMeetingTime());
        InMeetingManager.INSTANCE.registerTimeListener(this);
        SdkListener.INSTANCE.registerSdkListener(this);
        // The SDK listener singleton is added to the RTC service so engine events reach the
        // listener registered just above.
        ByteRtcService.getInstance().addRtcListener(SdkListener.INSTANCE);

        view.findViewById(R.id.meeting_mic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of the manager's current one; setAudioMuted then
                // keeps manager, engine and labels in step.
                setAudioMuted(!InMeetingManager.INSTANCE.isAudioMuted());
            }
        });
        view.findViewById(R.id.meeting_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVideoMuted(!InMeetingManager.INSTANCE.isVideoMuted());
            }
        });
        view.findViewById(R.id.meeting_speaker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reverseSpeaker flips the stored state and returns the new value, which is then
                // applied to the engine.
                boolean speakerOn = InMeetingManager.INSTANCE.reverseSpeaker();
                ByteRtcService.getRtcEngine().setEnableSpeakerphone(speakerOn);
                updateButtons();
            }
        });
        view.findViewById(R.id.meeting_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InMeetingMoreDialog(getActivity()).show();
            }
        });
        view.findViewById(R.id.meeting_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InMeetingHangupDialog(getActivity()).show();
            }
        });

        // Runs before joining so the local view and mute states are set on the engine first.
        setupLocalVideo();
        // From the floating window the channel is already joined and the timer already running, so
        // neither is repeated.
        if (!isFromFloat) {
            ByteRtcService.getEngineManager().joinChannel(InMeetingManager.INSTANCE.getMToken(),
                    InMeetingManager.INSTANCE.getMChannelName(), InMeetingManager.INSTANCE.getMLocalUid());
            InMeetingManager.INSTANCE.startTime();
        }
        updateButtons();
    }

    private void setupLocalVideo() {
        // The local view is kept by the manager per uid, so it outlives this fragment, e.g. when
        // moving to and from the floating window.
        String localUid = InMeetingManager.INSTANCE.getMLocalUid();
        SurfaceView surfaceView = InMeetingManager.INSTANCE.getVideoView(localUid);
        // The first time, this creates the render view, keeps it, binds it to the local uid and
        // starts the camera preview. Otherwise the kept view is taken off its old parent, since a
        // View can have only one parent and addView would throw.
        if (surfaceView == null) {
            surfaceView = RtcEngine.CreateRenderView(CommonUtils.getAppContext());
            InMeetingManager.INSTANCE.addSurfaceView(localUid, surfaceView);
            ByteRtcService.getRtcEngine().setupLocalVideo(new VideoCanvas(surfaceView, 1, localUid));
            ByteRtcService.getRtcEngine().startPreview();
        } else if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        // The stored mute states are applied again on every attach, so a reopened screen keeps the
        // camera and microphone as they were.
        ByteRtcService.getRtcEngine().muteLocalVideoStream(InMeetingManager.INSTANCE.isVideoMuted());
        ByteRtcService.getRtcEngine().muteLocalAudioStream(InMeetingManager.INSTANCE.isAudioMuted());
        FrameLayout container = mRootView.findViewById(R.id.meeting_video_container);
        container.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Turns this user's camera off (true) or on, and tells the meeting.
     */
    public void setVideoMuted(boolean muted) {
        // The manager is updated first because changeOwnSetting and updateButtons read the new
        // value back from it.
        InMeetingManager.INSTANCE.setVideoMuted(muted);
        ByteRtcService.getRtcEngine().muteLocalVideoStream(muted);
        changeOwnSetting();
        updateButtons();
    }

    /**
     * Turns this user's microphone off (true) or on, and tells the meeting.
     */
    public void setAudioMuted(boolean muted) {
        InMeetingManager.INSTANCE.setAudioMuted(muted);
        ByteRtcService.getRtcEngine().muteLocalAudioStream(muted);
        changeOwnSetting();
        updateButtons();
    }

    private void changeOwnSetting() {
        // Sends both flags each time, read from the manager, so the meeting gets the full current
        // setting whichever one changed.
        ParticipantSettings settings = new ParticipantSettings();
        settings.setCameraMuted(InMeetingManager.INSTANCE.isVideoMuted());
        settings.setMicrophoneMuted(InMeetingManager.INSTANCE.isAudioMuted());
        MeetingDataManager.getInstance().changeOwnSetting(settings);
    }

    private void updateButtons() {
        // Guards calls that come before the view exists.
        if (mRootView == null) {
            return;
        }
        ((TextView) mRootView.findViewById(R.id.meeting_mic)).setText(InMeetingManager.INSTANCE.isAudioMuted()
                ? R.string.bytertc_onthecall_mic_off : R.string.bytertc_onthecall_mic_on);
        ((TextView) mRootView.findViewById(R.id.meeting_camera)).setText(InMeetingManager.INSTANCE.isVideoMuted()
                ? R.string.bytertc_onthecall_camera_off : R.string.bytertc_onthecall_camera_on);
        ((TextView) mRootView.findViewById(R.id.meeting_speaker)).setText(InMeetingManager.INSTANCE.isSpeakerOn()
                ? R.string.bytertc_onthecall_speaker_on : R.string.bytertc_onthecall_speaker_off);
    }

    @Override
    public void onTimeUpdate(long time) {
        if (mRootView != null) {
            ((TextView) mRootView.findViewById(R.id.meeting_time)).setText(CommonUtils.transferTime(time));
        }
    }

    @Override
    public void onDestroyView() {
        // Stops timer ticks from reaching this fragment once its view is destroyed.
        InMeetingManager.INSTANCE.unregisterTimeListener();
        super.onDestroyView();
    }

    /**
     * SDK callbacks here only log.
     */
    @Override
    public void onUserJoined(@NonNull String uid) {
        Logger.i(TAG, "[onUserJoined] uid = " + uid);
    }

    @Override
    public void onUserJoinChannelSuccess(@NonNull String channelName, @NonNull String uid) {
        Logger.i(TAG, "[onUserJoinChannelSuccess] channel = " + channelName);
    }

    @Override
    public void onStreamRemove(@Nullable String uid, @Nullable String streamInfo) {
        Logger.i(TAG, "[onStreamRemove] uid = " + uid);
    }

    @Override
    public void onScreenStreamRemove(@Nullable String uid, @Nullable String streamInfo) {
        Logger.i(TAG, "[onScreenStreamRemove] uid = " + uid);
    }

    @Override
    public void onFirstRemoteScreenFrame(@Nullable String uid, int width, int height, int elapsed) {
        Logger.i(TAG, "[onFirstRemoteScreenFrame] uid = " + uid);
    }

    @Override
    public void onFirstRemoteVideoFrame(@NonNull String uid, int width, int height) {
        Logger.i(TAG, "[onFirstRemoteVideoFrame] uid = " + uid);
    }
}
