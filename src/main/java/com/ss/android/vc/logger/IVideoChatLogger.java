package com.ss.android.vc.logger;

/**
 * The host's log printer, one method per level.
 */
public interface IVideoChatLogger {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
