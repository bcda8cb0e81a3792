/*
 * Describes the body of a shared group card: the chat being shared, a join token and an expiry
 * time, each set on its own with no checks.
 */
package com.ss.android.lark.chat.entity.message.content;

import com.alibaba.fastjson.annotation.JSONType;
import com.ss.android.lark.chat.entity.chat.Chat;

@JSONType(typeName = "ShareGroupChatContent")
public class ShareGroupChatContent extends Content {
    private Chat chat;
    private String joinToken;
    /**
     * A bare long with no unit or clock checked here; it is 0 until set.
     */
    private long expireTime;

    public Chat getChat() {
        return chat;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

    public String getJoinToken() {
        return joinToken;
    }

    public void setJoinToken(String joinToken) {
        this.joinToken = joinToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
