// Stand-in for the Zoom SDK's entry (the SDK is an outside host this build does not carry): a() the
// SDK, e() its in-meeting service, where listeners are added with a(listener), and its meeting
// service: a meeting started or joined shows the SDK's meeting screen, the app's own MeetingActivity
// that its resource zm_config_conf_activity names; no media runs and no other user joins, so no
// in-meeting listener is ever called.
package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ZoomSDK {
    private static final ZoomSDK INSTANCE = new ZoomSDK();
    private final InMeetingService inMeetingService = new InMeetingService();
    private final MeetingService meetingService = new MeetingService();

    public static ZoomSDK a() {
        return INSTANCE;
    }

    public InMeetingService e() {
        return inMeetingService;
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public static class MeetingService {
        /**
         * Opens the meeting screen; false (the meeting cannot start) when the app names no screen.
         */
        public boolean startMeeting(Context context) {
            int config = context.getResources().getIdentifier("zm_config_conf_activity", "string", context.getPackageName());
            if (config == 0) {
                return false;
            }
            Intent intent = new Intent().setClassName(context, context.getString(config));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        /**
         * Closes the meeting screen in front, if one is (on the main thread, as the SDK leaves).
         */
        public void leaveCurrentMeeting() {
            final Activity meeting = MeetingActivity.getFrontActivity();
            if (meeting != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        meeting.finish();
                    }
                });
            }
        }
    }

    public static class InMeetingService {
        private final List<InMeetingServiceListener> listeners = new ArrayList<>();

        public void a(InMeetingServiceListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void b(InMeetingServiceListener listener) {
            listeners.remove(listener);
        }
    }
}
