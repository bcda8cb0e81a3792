/*
 * Clears every posted notification of the app through a lazily created singleton. cancel posts the
 * clearing to the UI callback executor, while cancelAll clears at once on the calling thread.
 */
package com.ss.android.lark.push.rust;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.notification.NotificationUtil;

public class NotificationImpl implements INotification {
    public static NotificationImpl getInstance() {
        return InstanceHolder.instance;
    }

    private NotificationImpl() {}

    @Override
    public void cancel() {
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                cancelAll();
            }
        });
    }

    public void cancelAll() {
        NotificationUtil.inst(CommonConstants.getAppContext()).cancelAll();
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded, which happens on
     * the first getInstance call.
     */
    static class InstanceHolder {
        static NotificationImpl instance = new NotificationImpl();

        private InstanceHolder() {
        }
    }

}
