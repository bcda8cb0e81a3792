package com.ss.android.lark.oncall;

import android.content.Context;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.module.api.IModule;

/**
 * The help desks (on-calls) as other modules reach them.
 */
public interface IOnCallModule extends IModule {

    /**
     * The chat of the user with a help desk; the callback gets its id.
     *
     * @param userId   the signed-in user
     * @param onCallId the help desk
     */
    void fetchOnCallChatId(String userId, String onCallId, IGetDataCallback<String> callback);

    /**
     * Opens the list of help desks.
     */
    void openOnCallList(Context context);
}
