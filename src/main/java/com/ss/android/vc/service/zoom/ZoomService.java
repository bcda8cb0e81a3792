package com.ss.android.vc.service.zoom;

import android.content.Context;

import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.statemachine.VideoChatStateEngine;
import com.ss.android.vc.statistics.monitor.ZoomSdkMonitor;

import us.zoom.sdk.ZoomSDK;

/**
 * Zoom calls and meetings through the Zoom SDK: a start or join opens the SDK's meeting screen (the
 * app's InVideoChatActivity), which tells the state engine once the meeting connects; when the SDK
 * cannot start, the start or join is refused (monitor status 1, engine event 210, which ends the
 * video chat with an SDK exception). What the screens ask of a running meeting (launched flag, user
 * count, video mute) is kept here.
 */
public class ZoomService {
    private static final String TAG = "ZoomService";

    private static final class Holder {
        private static final ZoomService INSTANCE = new ZoomService();
    }

    public static ZoomService getInstance() {
        return Holder.INSTANCE;
    }

    private volatile boolean zoomLaunched;
    private volatile boolean videoMuted;
    private volatile int inMeetingUserCount;

    private ZoomService() {
    }

    public void startMeeting(Context context, String meetingNo, String userId, String userToken, String userName, boolean isMeet) {
        Logger.i(TAG, "[startMeeting] meetingNo = " + meetingNo + ", isMeet = " + isMeet);
        if (context == null || !ZoomSDK.a().getMeetingService().startMeeting(context)) {
            refuse();
        }
    }

    public void joinMeeting(Context context, String meetingNo, String password, String userName, boolean isMeet) {
        Logger.i(TAG, "[joinMeeting] meetingNo = " + meetingNo + ", isMeet = " + isMeet);
        if (context == null || !ZoomSDK.a().getMeetingService().startMeeting(context)) {
            refuse();
        }
    }

    private void refuse() {
        Logger.e(TAG, "[refuse] the Zoom SDK is not available");
        ZoomSdkMonitor.sendZoomSdkMonitor(1);
        VideoChatStateEngine.getInstance().sendEvent(210);
    }

    public void resetMeeting(Context context) {
        ZoomSDK.a().getMeetingService().leaveCurrentMeeting();
        zoomLaunched = false;
        videoMuted = false;
        inMeetingUserCount = 0;
    }

    public void setZoomLaunched() {
        zoomLaunched = true;
    }

    public boolean isZoomLaunched() {
        return zoomLaunched;
    }

    /**
     * The meeting is to start with this user's video off.
     */
    public void setVideoMuted() {
        videoMuted = true;
    }

    public boolean isVideoMuted() {
        return videoMuted;
    }

    public int getInMeetingUserCount() {
        return inMeetingUserCount;
    }
}
