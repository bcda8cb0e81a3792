/*
 * Pairs the card action URL from a vote action with its CardActionMethodType; both fields are set
 * in the constructor and read through getters.
 */
package com.ss.android.lark.chat.service.dto.card;

/**
 * 投票put 最后返回值
 */
public class PutVoteActionResult {
    CardActionUrl url;
    CardActionMethodType methodType;

    public PutVoteActionResult(CardActionUrl url, CardActionMethodType methodType) {
        this.url = url;
        this.methodType = methodType;
    }

    public CardActionUrl getUrl() {
        return url;
    }

    public CardActionMethodType getMethodType() {
        return methodType;
    }
}
