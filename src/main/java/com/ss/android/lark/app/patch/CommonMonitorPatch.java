/*
 * Wraps the handler that the monitor's log task manager posts to, so that every message it is sent
 * is scheduled five minutes later than requested. patchLogHandler reaches the handler through
 * three private fields in order (mMonitorManager, then mLogTaskManager, then mHandler) and writes
 * only the last one back, holding a PatchHandler around the original. The wrapper runs on the
 * original handler's looper and forwards every overridden call to it. Any Exception during the
 * lookup, casts or replacement is printed and not rethrown.
 */
package com.ss.android.lark.app.patch;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.bytedance.frameworks.core.monitor.LogTaskManager;
import com.bytedance.frameworks.core.monitor.MonitorLogHandler;
import com.bytedance.frameworks.core.monitor.MonitorManager;
import com.bytedance.framwork.core.monitor.MonitorCommon;
import com.ss.android.util.ReflectionUtil;

public class CommonMonitorPatch {

    /**
     * Wraps the monitor's log handler and delays every message it is sent by five minutes.
     */
    static class PatchHandler extends MonitorLogHandler {

        /**
         * The original handler; each overridden method forwards to it, so message handling itself
         * is unchanged.
         */
        private Handler delegate;

        public PatchHandler(Handler handler) {
            // Reusing the original handler's looper keeps the wrapper on the same thread as the
            // handler it replaces.
            super(handler.getLooper(), null, null);
            this.delegate = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg);
        }

        @Override
        public void dispatchMessage(Message msg) {
            delegate.dispatchMessage(msg);
        }

        @Override
        public String getMessageName(Message message) {
            return delegate.getMessageName(message);
        }

        @Override
        public boolean sendMessageAtTime(Message message, long uptimeMillis) {
            // The delay is 60000 * 5 = 300000 ms. For example, a message requested for uptime 1000
            // is queued on the original handler for 301000.
            return delegate.sendMessageAtTime(message, uptimeMillis + 60000 * 5);
        }
    }

    /**
     * Replaces the log task manager's handler, reached through reflection, with a {@link PatchHandler}.
     */
    public static void patchLogHandler(@NonNull MonitorCommon monitor) {
        try {
            MonitorManager monitorManager = (MonitorManager) ReflectionUtil.getFieldValue(monitor, "mMonitorManager");
            LogTaskManager logTaskManager = (LogTaskManager) ReflectionUtil.getFieldValue(monitorManager, "mLogTaskManager");
            MonitorLogHandler handler = (MonitorLogHandler) ReflectionUtil.getFieldValue(logTaskManager, "mHandler");
            // If the manager has not created its handler yet, nothing is replaced.
            if (handler != null) {
                // A second call wraps the existing PatchHandler again, so the delays add up: two
                // calls give ten minutes.
                ReflectionUtil.setFieldValue(logTaskManager, "mHandler", new PatchHandler(handler));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
