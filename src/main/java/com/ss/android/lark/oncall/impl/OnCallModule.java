/*
 * Serves IOnCallModule by passing chat lookups to one OnCallService and opening the help-desk list
 * through LarkOnCallActivity.
 */
package com.ss.android.lark.oncall.impl;

import android.content.Context;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.oncall.IOnCallModule;
import com.ss.android.lark.oncall.impl.service.impl.OnCallService;
import com.ss.android.lark.oncall.impl.ui.LarkOnCallActivity;

@ImplementModule(module = IOnCallModule.class)
public class OnCallModule implements IOnCallModule {
    private final OnCallService onCallService = new OnCallService();

    @Override
    public void fetchOnCallChatId(String userId, String onCallId, IGetDataCallback<String> callback) {
        // The service takes the help-desk id before the user id, and the chat id is null here, so
        // the request carries only the help desk and the user.
        onCallService.fetchChat(onCallId, userId, null, callback);
    }

    @Override
    public void openOnCallList(Context context) {
        LarkOnCallActivity.gotoMe(context);
    }
}
