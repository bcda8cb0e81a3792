/*
 * Shows an incoming meeting invitation and turns the user's answer into a state-engine event.
 * newInstance packs the chat, the inviter and a flag into the fragment's arguments. onViewCreated
 * unpacks the chat and inviter into fields, fills the name and topic views, and wires the two
 * buttons. Each button handler reads those fields when clicked and hands them to the
 * VideoChatStateEngine singleton.
 */
package com.ss.android.vc.business.bytertc.meeting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.vc.R;
import com.ss.android.vc.entity.ParticipantSettings;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.statemachine.VideoChatStateEngine;
import com.ss.android.vc.service.user.VideoChatUser;

/**
 * An invitation to a meeting ringing: who invites, the meeting's topic, and the buttons to join
 * (with the camera off) or decline.
 */
public class MeetingRingingFragment extends Fragment {
    public static final String TAG = "MeetingRingingFragment";
    /**
     * Argument keys shared by newInstance and onViewCreated; a value stored under one key must be
     * read back under the same key.
     */
    public static final String KEY_MEETING_VIDEO_CHAT = "key_meeting_video_chat";
    public static final String KEY_MEETING_HOST_USER = "key_meeting_host_user";
    public static final String KEY_IS_FROM_FLOAT = "key_is_from_float";

    /**
     * Set only in onViewCreated from the arguments. It is null until then, and stays null if the
     * fragment has no arguments, in which case both click handlers send null.
     */
    private VideoChat mVideoChat;
    private VideoChatUser mInviter;

    /**
     * The data goes into the arguments Bundle because the framework keeps a fragment's arguments
     * when it recreates the fragment. VideoChat and VideoChatUser travel as Serializable, so
     * everything they hold must serialize as well.
     */
    public static MeetingRingingFragment newInstance(VideoChat videoChat, VideoChatUser inviter, boolean isFromFloat) {
        MeetingRingingFragment fragment = new MeetingRingingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MEETING_VIDEO_CHAT, videoChat);
        bundle.putSerializable(KEY_MEETING_HOST_USER, inviter);
        bundle.putBoolean(KEY_IS_FROM_FLOAT, isFromFloat);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_meeting_ringing, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mVideoChat = (VideoChat) arguments.getSerializable(KEY_MEETING_VIDEO_CHAT);
            mInviter = (VideoChatUser) arguments.getSerializable(KEY_MEETING_HOST_USER);
        }
        Logger.i(TAG, "[onViewCreated] videochat = " + mVideoChat + ", inviter = " + mInviter);
        ((TextView) view.findViewById(R.id.ringing_name)).setText(mInviter == null ? "" : mInviter.getName());
        // A missing chat or missing settings leaves the topic empty instead of failing.
        String topic = mVideoChat == null || mVideoChat.getVideoChatSettings() == null ? ""
                : mVideoChat.getVideoChatSettings().getTopic();
        ((TextView) view.findViewById(R.id.ringing_topic)).setText(topic);

        view.findViewById(R.id.ringing_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.iv(mVideoChat, "UI", "StateEngine", "clickAccept", TAG, "[onClick] accept");
                // Accepting joins with the camera muted and the microphone on; these settings go
                // to the engine with the chat as event 102.
                ParticipantSettings settings = new ParticipantSettings();
                settings.setCameraMuted(true);
                settings.setMicrophoneMuted(false);
                VideoChatStateEngine.getInstance().sendEvent(102, mVideoChat, settings);
            }
        });
        view.findViewById(R.id.ringing_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.iv(mVideoChat, "UI", "StateEngine", "clickRefuse", TAG, "[onClick] refuse");
                // Declining sends event 101 with the chat alone and no settings.
                VideoChatStateEngine.getInstance().sendEvent(101, mVideoChat);
            }
        });
    }
}
