/*
 * Cancels an urgent notification when the payload's "params_ding_info" DingInfo belongs to the
 * signed-in user, as reported by the login module's account manager.
 */
package com.ss.android.lark.push.rust.cancel;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.ding.service.DingInfo;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.notification.NotificationUtil;

/**
 * Function: 仅用于取消处理加急类型的通知
 */
public class UrgentCancelEvent implements ICancelEvent {

    public static UrgentCancelEvent getInstance() {
        return UrgentCancelEvent.Holder.instance;
    }

    private UrgentCancelEvent() {
    }

    public void handle(JSONObject jsonObject) {
        DingInfo dingInfo = (DingInfo) jsonObject.get("params_ding_info");
        // A missing DingInfo, or one addressed to another user, leaves notifications untouched.
        if (dingInfo != null && dingInfo.getUserId().equals(LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId())) {
            // The id is the ding id modulo 10002 times 10002; for example, 30007 gives remainder 1
            // and so notification id 10002.
            int dingId = (int) (Long.parseLong(dingInfo.getId()) % 10002);
            int dingNotificationBaseId = dingId * 10002;
            NotificationUtil.inst(CommonConstants.getAppContext()).cancel(dingNotificationBaseId);
        }
    }

    static class Holder {
        public final static UrgentCancelEvent instance = new UrgentCancelEvent();

        private Holder() {
        }
    }
}
