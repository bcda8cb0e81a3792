/*
 * Reports message hits for a behavior. The single-message interface method wraps its message in a
 * one-element immutable list and passes it to the batch method, which forwards it to the reporter.
 */
package com.ss.android.lark.chat.service.impl.statistics;

import com.ss.android.lark.chat.IMessageHit;
import com.ss.android.lark.chat.entity.message.Message;

import java.util.Collections;
import java.util.List;

public class MessageHitImpl implements IMessageHit {

    @Override
    public void markMessageHit(Message message, String behavior) {
        hitMessages(Collections.singletonList(message), behavior);
    }

    public void hitMessages(List<Message> messages, String behavior) {
        MessageHitPoint.Companion.reportMessages(messages, behavior);
    }
}
