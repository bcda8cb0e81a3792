/*
 * Shows a floating bubble over the app for a meeting that is either ringing or in progress.
 * showFloat stores the chat and user, subscribes to meeting-time ticks, inflates the bubble
 * layout, fills in the topic, avatar and description, and then creates and shows the bubble.
 * Tapping the bubble removes it and reopens the meeting screen in the matching state. The static
 * dismiss() sends a local broadcast that is picked up by the receiver each instance registers in
 * its constructor. That receiver is unregistered when the bubble reports its own dismissal.
 */
package com.ss.android.vc.business.bytertc.meeting.floatwindow;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ss.android.floatbubble.FloatBubble;
import com.ss.android.vc.R;
import com.ss.android.vc.business.bytertc.meeting.ByteRTCMeetingActivity;
import com.ss.android.vc.business.bytertc.meeting.manage.InMeetingManager;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.entity.VideoChatSettings;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.chatinfo.ChatInfo;
import com.ss.android.vc.service.chatinfo.ChatInfoService;
import com.ss.android.vc.service.user.VideoChatUser;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.android.vc.utils.image.AvatarImage;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeetingFloatWindow implements View.OnClickListener, InMeetingManager.OnTimeUpdateListener {

    private static final String TAG = "MeetingFloatWindow";

    private FloatBubble floatBubble = null;
    /**
     * Local broadcast action that links the static dismiss() to whichever instance owns a bubble.
     */
    private static final String DISMISS_ACTION = "Meeting.FloatWindow.Dismiss.Action";
    private TextView descTextView = null;
    /**
     * Chooses what a tap opens: the ringing screen when true, the on-call screen when false.
     */
    private boolean isRingingFloat = false;
    private VideoChat videoChat;
    private VideoChatUser videoChatUser;

    /**
     * Runs when the bubble goes away, which ends the broadcast registration made in the
     * constructor.
     */
    private FloatBubble.OnDismissListener dismissListener = new FloatBubble.OnDismissListener() {
        @Override
        public void onDismiss() {
            LocalBroadcastManager.getInstance(CommonUtils.getAppContext()).unregisterReceiver(dismissReceiver);
        }
    };

    /**
     * Registering here means dismiss() can reach this instance even before showFloat runs; the
     * receiver then finds no bubble and does nothing.
     */
    public MeetingFloatWindow() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DISMISS_ACTION);
        LocalBroadcastManager.getInstance(CommonUtils.getAppContext()).registerReceiver(dismissReceiver, intentFilter);
    }

    private BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            Logger.i(TAG, "[onReceive] dismissReceiver");
            if (intent.getAction().equals(DISMISS_ACTION)) {
                // Setting the field to null after removal keeps a later broadcast or tap from
                // removing the bubble a second time.
                if (floatBubble != null) {
                    floatBubble.a();
                    floatBubble = null;
                }
            }

        }
    };

    /**
     * Static, so any code can close the bubble without holding a reference to this object.
     */
    public static void dismiss() {
        Intent intent = new Intent();
        intent.setAction(DISMISS_ACTION);
        LocalBroadcastManager.getInstance(CommonUtils.getAppContext()).sendBroadcast(intent);
    }

    public void showFloat(VideoChat videoChat, VideoChatUser videoChatUser, boolean isRinging) {
        Logger.i(TAG, "[showFloat] videochat = " + videoChat + ", videoChatUser = " + videoChatUser + ", isRinging = " + isRinging);
        this.videoChat = videoChat;
        this.videoChatUser = videoChatUser;
        this.isRingingFloat = isRinging;
        // Subscribing here lets onTimeUpdate keep the description text current while the bubble is
        // shown.
        InMeetingManager.INSTANCE.registerTimeListener(this);
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(CommonUtils.getAppContext()).inflate(R.layout.layout_floating_window_meeting, null);
        frameLayout.findViewById(R.id.meeting_float_window).setOnClickListener(this);
        initFloatViewInfo(frameLayout, videoChat, isRinging);
        // The app context is cast to Application, so it must be the application object itself.
        floatBubble = FloatBubble.a((Application) CommonUtils.getAppContext(), frameLayout);
        // The bubble is configured and shown only when creation returned an instance.
        if (floatBubble != null) {
            floatBubble.a(dismissListener);
            floatBubble.b(1);
            floatBubble.a(Gravity.END | Gravity.TOP);
            floatBubble.b();
        }
    }

    private void initFloatViewInfo(View floatView, VideoChat videoChat, final boolean isRinging) {
        Logger.i(TAG, "[initFloatViewInfo] videoChat = " + videoChat.toString() + ", isRinging = " + isRinging);
        TextView title = floatView.findViewById(R.id.meeting_title);
        VideoChatSettings settings = videoChat.getVideoChatSettings();
        // When settings are missing or the topic is empty, the title text from the layout stays as
        // it is.
        if (settings != null && !TextUtils.isEmpty(settings.getTopic())) {
            title.setText(settings.getTopic());
        }
        final CircleImageView imageView = floatView.findViewById(R.id.meeting_user_thumbnail);
        // The lookup is asynchronous, so the avatar appears later; the final image view is
        // captured for the callback.
        ChatInfoService.getInstance().getChatInfoById(videoChat.getGroudId(), new ChatInfoService.GetChatInfoListener() {
            @Override
            public void onGetChatInfo(ChatInfo chatInfo) {
                if (chatInfo != null) {
                    //头像
                    AvatarImage image = AvatarImage.Builder.get(chatInfo.getAvatarKey(), CommonUtils.dp2px(32.0), CommonUtils.dp2px(32.0)).build();
                    Glide.with(CommonUtils.getAppContext())
                            .asBitmap()
                            .load(image)
                            .into(imageView);
                }
            }
        });
        descTextView = floatView.findViewById(R.id.meeting_desc);
        // An ongoing meeting shows the current elapsed time at once, without waiting for the first
        // tick; a ringing call shows a waiting message instead.
        if (!isRinging) {
            descTextView.setText(CommonUtils.transferTime(InMeetingManager.INSTANCE.getMeetingTime()));
        } else {
            descTextView.setText(R.string.meeting_ringing_waiting);
        }
    }

    @Override
    public void onClick(View v) {
        // The bubble is removed before the meeting screen opens, and the field is set to null so a
        // later dismiss broadcast finds nothing to remove.
        if (floatBubble != null) {
            floatBubble.a();
            floatBubble = null;
        }
        Logger.i(TAG,"[onClick] isRingingFloat = " + isRingingFloat);
        if (isRingingFloat) {
            ByteRTCMeetingActivity.showRingingFragment(videoChat, videoChatUser, true);
        } else {
            ByteRTCMeetingActivity.showOnTheCallFragment(true);
        }

    }

    @Override
    public void onTimeUpdate(long time) {
        // Stays null until showFloat inflates the layout, so ticks that arrive earlier are
        // ignored.
        if (descTextView != null) {
            descTextView.setText(CommonUtils.transferTime(time));
        }
    }
}
