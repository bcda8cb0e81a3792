/*
 * Builds the avatar, name and status description for red packets the user sent. Unlike the grab
 * case, isP2P alone picks the source: the chatter for one-to-one packets and the chat for group
 * packets. There is no fallback to the other source, so a missing one logs an error and yields an
 * empty string. The group description adds grab counts to the status word.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment.parser;

import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.dto.RedPacketHistoryItem;
import com.ss.android.lark.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class SendParser extends BaseParser {
    @Override
    protected String resolveName(RedPacketHistoryItem item) {
        if (item.isP2P) {
            Chatter chatter = item.chatter;
            if (chatter != null) {
                return chatterNameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NAME);
            }
        } else {
            Chat chat = item.chat;
            if (chat != null) {
                return chat.getName();
            }
        }
        Log.e(TAG, "红包id:" + item.id + ", 名字为空, isP2P:" + item.isP2P);
        return "";
    }

    @Override
    protected String resolveAvatarKey(RedPacketHistoryItem item) {
        if (item.isP2P) {
            Chatter chatter = item.chatter;
            if (chatter != null) {
                return chatter.getAvatarKey();
            }
        } else {
            Chat chat = item.chat;
            if (chat != null) {
                return chat.getAvatarKey();
            }
        }
        Log.e(TAG, "红包id:" + item.id + ", 头像为空, isP2P:" + item.isP2P);
        return "";
    }

    @Override
    protected String resolveDescription(RedPacketHistoryItem item) {
        // One-to-one packets check for a grab first, so a packet that was grabbed and later
        // expired reads as received, not expired.
        if (item.isP2P) {
            if (item.grabNum != 0) {
                return UIHelper.getString(R.string.Lark_Legacy_HongbaoHistoryReceived);
            }
            if (item.isExpired) {
                return UIHelper.getString(R.string.Lark_Legacy_HistoryExpired);
            }
            return UIHelper.getString(R.string.Lark_Legacy_HongbaoHistoryUnreceived);
        } else {
            StringBuilder builder = new StringBuilder();
            // A fully grabbed group packet reads as received even when it has expired; with
            // totalNum and grabNum both 0 this branch also wins.
            if (item.grabNum == item.totalNum) {
                builder.append(UIHelper.getString(R.string.Lark_Legacy_HongbaoHistoryReceived));
            } else if (item.isExpired) {
                builder.append(UIHelper.getString(R.string.Lark_Legacy_HistoryExpired));
            } else {
                // When the packet is neither fully grabbed nor expired, none grabbed reads as
                // unreceived and some grabbed reads as received.
                if (item.grabNum == 0) {
                    builder.append(UIHelper.getString(R.string.Lark_Legacy_HongbaoHistoryUnreceived));
                } else {
                    builder.append(UIHelper.getString(R.string.Lark_Legacy_HongbaoHistoryReceived));
                }
            }
            // The grab counts fill the amount template that is appended after a space: grabNum 3
            // and totalNum 5, not expired, give the received label, a space, then the template
            // filled with 3 and 5.
            Map<String, String> params = new HashMap<>();
            params.put("grab_number", Integer.toString(item.grabNum));
            params.put("total_number", Integer.toString(item.totalNum));
            return builder.append(" ").append(UIHelper.mustacheFormat(R.string.Lark_Legacy_HongbaoHistoryAmount, params)).toString();
        }
    }
}
