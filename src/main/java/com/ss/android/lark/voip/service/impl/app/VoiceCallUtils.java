/*
 * Static checks on a VoiceCall: whether the signed-in account placed it, and whether its status
 * counts as active. Both return false for a null call.
 */
package com.ss.android.lark.voip.service.impl.app;

import android.text.TextUtils;

import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.voip.service.impl.service.VoiceCall;

/**
 * 通话工具类
 */
public class VoiceCallUtils {

    public static boolean isCallFromCurrentUser(VoiceCall call) {
        if (call == null) {
            return false;
        }
        IAccountManager accountManager =
                LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        // TextUtils.equals compares by content and treats two nulls as equal, so a missing user id
        // matches a missing caller id.
        if (TextUtils.equals(accountManager.getUserId(), call.getFromUserId())) {
            return true;
        }
        return false;
    }

    /**
     * 通话是否为活跃状态
     */
    public static boolean isCallActive(VoiceCall call) {
        if (call == null) {
            return false;
        }
        VoiceCall.Status status = call.getStatus();
        // Only these four statuses count as active; any other status, including null, gives false.
        if (status == VoiceCall.Status.CALLING
                || status == VoiceCall.Status.RINGING
                || status == VoiceCall.Status.ON_THE_CALL
                || status == VoiceCall.Status.ACCEPTED) {
            return true;
        }
        return false;
    }

}
