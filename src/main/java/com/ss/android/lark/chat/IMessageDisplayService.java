/*
 * Produces the text shown for messages and chatters: rich display text needing a Context, a plain
 * summary string, and a chatter's display name.
 */
package com.ss.android.lark.chat;

import android.content.Context;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;

public interface IMessageDisplayService {
    CharSequence getMessageDisplayText(Context context, Message message);

    String getMessageSummary(Message message);

    String getChatterDisplayName(Chatter chatter);
}
