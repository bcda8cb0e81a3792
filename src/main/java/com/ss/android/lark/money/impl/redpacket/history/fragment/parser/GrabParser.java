/*
 * Builds the avatar, name and empty description for red packets the user grabbed, preferring the
 * chatter over the chat.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment.parser;

import android.text.TextUtils;

import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.money.impl.redpacket.dto.RedPacketHistoryItem;

public class GrabParser extends BaseParser {
    @Override
    protected String resolveAvatarKey(RedPacketHistoryItem item) {
        // The chatter's avatar wins whenever it is present and the chat's is only a fallback; with
        // neither, an error is logged and an empty key is returned.
        if (item.chatter != null) {
            return item.chatter.getAvatarKey();
        } else if (item.chat != null) {
            return item.chat.getAvatarKey();
        } else {
            Log.e(TAG, "红包id:" + item.id + ", 头像为空, isP2P:" + item.isP2P);
            return "";
        }
    }

    @Override
    protected String resolveName(RedPacketHistoryItem item) {
        StringBuilder builder = new StringBuilder();
        String name1 = item.chatter == null ? "" : chatterNameService.getDisplayName(item.chatter, IChatterNameService.NameDisplayRule.NAME);
        builder.append(name1);
        // For group packets the chat name is added after the chatter name, joined by " - " only
        // when both are non-empty: Alice and Team give "Alice - Team", while a missing chatter
        // gives just "Team".
        if (!item.isP2P) {
            String name2 = item.chat == null ? "" : item.chat.getName();
            if (!TextUtils.isEmpty(name2)) {
                if (!TextUtils.isEmpty(name1)) {
                    builder.append(" - ");
                }
                builder.append(name2);
            }
        }
        return builder.toString();
    }

    @Override
    protected String resolveDescription(RedPacketHistoryItem item) {
        // Grabbed entries never show a description.
        return "";
    }
}
