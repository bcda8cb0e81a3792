package com.ss.android.vc.logger;

import com.ss.android.vc.entity.VideoChat;

/**
 * Log of the video chat component, printed through the host's logger set with {@link #setLogger}.
 * Before a logger is set nothing is printed. The flow forms ({@code il}, {@code iv}) name the side
 * an event comes from and goes to (UI, StateEngine, Rust, RtcSDK...) and the action, ahead of the
 * message; {@code iv} adds the meeting id of the video chat when there is one.
 */
public class Logger {
    private static volatile IVideoChatLogger sLogger;

    public static void setLogger(IVideoChatLogger logger) {
        sLogger = logger;
    }

    public static void v(String tag, String msg) {
        IVideoChatLogger logger = sLogger;
        if (logger != null) {
            logger.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        IVideoChatLogger logger = sLogger;
        if (logger != null) {
            logger.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        IVideoChatLogger logger = sLogger;
        if (logger != null) {
            logger.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        IVideoChatLogger logger = sLogger;
        if (logger != null) {
            logger.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        IVideoChatLogger logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        IVideoChatLogger logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg, throwable);
        }
    }

    public static void il(String from, String to, String action, String tag, String msg) {
        i(tag, "[" + from + " -> " + to + "] " + action + " | " + msg);
    }

    public static void iv(String from, String to, String action, String tag, String msg) {
        il(from, to, action, tag, msg);
    }

    public static void iv(VideoChat videoChat, String from, String to, String action, String tag, String msg) {
        String meetingId = videoChat == null ? "" : videoChat.getId();
        i(tag, "[" + from + " -> " + to + "] meetingId = " + meetingId + ", " + action + " | " + msg);
    }
}
