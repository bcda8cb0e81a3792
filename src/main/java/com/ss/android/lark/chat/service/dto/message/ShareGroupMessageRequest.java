/*
 * Request holding the chatId2 string; unlike the other requests, its field is not final and can be
 * reassigned.
 */
package com.ss.android.lark.chat.service.dto.message;

import android.support.annotation.NonNull;

public class ShareGroupMessageRequest extends MessageRequest {

    @NonNull
    public String chatId2;

    public ShareGroupMessageRequest(@NonNull String chatId2) {
        this.chatId2 = chatId2;
    }
}
