/*
 * Implements the message display service by handing each call to a static utility. Display text
 * and the share-chat summary pass the message through unchanged. Chatter names always use the
 * NICKNAME_NAME rule, so callers of getChatterDisplayName cannot choose another naming rule
 * through this class.
 */
package com.ss.android.lark.chat.impl;

import android.content.Context;

import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.IMessageDisplayService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.chat.utils.MessageDisplayTextUtil;
import com.ss.android.lark.chat.utils.MessageInfoUtils;

public class MessageDisplayService implements IMessageDisplayService {
    @Override
    public CharSequence getMessageDisplayText(Context context, Message message) {
        return MessageDisplayTextUtil.getDisplayText(context, message);
    }

    @Override
    public String getMessageSummary(Message message) {
        return MessageInfoUtils.getShareChatSummary(message);
    }

    @Override
    public String getChatterDisplayName(Chatter chatter) {
        return ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NICKNAME_NAME);
    }
}
