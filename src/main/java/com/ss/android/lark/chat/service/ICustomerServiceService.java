package com.ss.android.lark.chat.service;

import com.ss.android.callback.IGetDataCallback;

/**
 * Finds the help-desk chat of the current user.
 */
public interface ICustomerServiceService {
    void fetchCustomerServiceChatId(IGetDataCallback<String> callback);
}
